/*
 * Connects the activity's finish and back views to its onViewClicked handler through debouncing
 * click listeners, and keeps the views so unbind can detach them again.
 */
package com.yc.pedometer.sports.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yc.gloryfit.R;

public class ChannelActivity_ViewBinding implements Unbinder {
  private ChannelActivity target;

  private View view7f090961;

  private View view7f0900c0;

  public ChannelActivity_ViewBinding(ChannelActivity target) {
    // Without an explicit root, views are searched in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ChannelActivity_ViewBinding(final ChannelActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.txtFinish, "method 'onViewClicked'");
    view7f090961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view7f0900c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f090961.setOnClickListener(null);
    view7f090961 = null;
    view7f0900c0.setOnClickListener(null);
    view7f0900c0 = null;
  }
}
