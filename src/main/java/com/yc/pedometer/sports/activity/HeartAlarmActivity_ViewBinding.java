/*
 * Finds the toolbar, switch image and alarm row of HeartAlarmActivity in its layout and stores
 * them in the activity's fields, and unbind later drops them. Binding needs the content view set
 * first, and unbind may run only once.
 */
package com.yc.pedometer.sports.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yc.gloryfit.R;
import com.yc.pedometer.sports.widget.AppToolBar;

public class HeartAlarmActivity_ViewBinding implements Unbinder {
  private HeartAlarmActivity target;

  public HeartAlarmActivity_ViewBinding(HeartAlarmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HeartAlarmActivity_ViewBinding(HeartAlarmActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not of this class; the quoted text names the field
    // in that message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.heartYuSwitch = Utils.findRequiredViewAsType(source, R.id.heartYuSwitch, "field 'heartYuSwitch'", ImageView.class);
    target.rlHeartYujing = Utils.findRequiredViewAsType(source, R.id.rlHeartYujing, "field 'rlHeartYujing'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HeartAlarmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.heartYuSwitch = null;
    target.rlHeartYujing = null;
  }
}
