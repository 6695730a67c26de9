/*
 * Fills HistoryActivity's toolbar, tab layout and view pager fields from its layout, and unbind
 * empties them again. The one-argument constructor searches the window's decor view, so
 * setContentView must have run before it.
 */
package com.yc.pedometer.sports.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yc.gloryfit.R;
import com.yc.pedometer.sports.widget.AppToolBar;
import com.yc.pedometer.sports.widget.EnTabLayout;

public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  public HistoryActivity_ViewBinding(HistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HistoryActivity_ViewBinding(HistoryActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.mEnhanceTabLayout = Utils.findRequiredViewAsType(source, R.id.enhance_tab_layout, "field 'mEnhanceTabLayout'", EnTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_code, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    HistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means any later unbind hits the exception above
    // instead of running twice.
    this.target = null;

    target.toolbar = null;
    target.mEnhanceTabLayout = null;
    target.mViewPager = null;
  }
}
