/*
 * Attaches HistoryDetailFragment's detail views to its fields: the time, distance and unit texts,
 * the three heart rows, the Peisu and other ItemHistoryView rows, the scroll container and three
 * LinearLayout sections. Only the constructor taking a root view exists, since a fragment has no
 * window; the caller passes the fragment's inflated view. unbind then nulls all 18 fields.
 */
package com.yc.pedometer.sports.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yc.gloryfit.R;
import com.yc.pedometer.sports.widget.ItemHistoryView;

public class HistoryDetailFragment_ViewBinding implements Unbinder {
  private HistoryDetailFragment target;

  /**
   * source must be the fragment's own view tree holding every id below; binding against another
   * root throws on the first missing id.
   */
  public HistoryDetailFragment_ViewBinding(HistoryDetailFragment target, View source) {
    this.target = target;

    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    // Eleven of the fields are ItemHistoryView; each lookup also fails if the view found is of
    // another class.
    target.itemAvgHeart = Utils.findRequiredViewAsType(source, R.id.itemAvgHeart, "field 'itemAvgHeart'", ItemHistoryView.class);
    target.itemHighHeart = Utils.findRequiredViewAsType(source, R.id.itemHighHeart, "field 'itemHighHeart'", ItemHistoryView.class);
    target.itemLowestHeart = Utils.findRequiredViewAsType(source, R.id.itemLowestHeart, "field 'itemLowestHeart'", ItemHistoryView.class);
    target.itemHighPeisu = Utils.findRequiredViewAsType(source, R.id.itemHighPeisu, "field 'itemHighPeisu'", ItemHistoryView.class);
    target.itemLowestPeisu = Utils.findRequiredViewAsType(source, R.id.itemLowestPeisu, "field 'itemLowestPeisu'", ItemHistoryView.class);
    target.itemPingjunPeisu = Utils.findRequiredViewAsType(source, R.id.itemPingjunPeisu, "field 'itemPingjunPeisu'", ItemHistoryView.class);
    target.itemPaShengPi = Utils.findRequiredViewAsType(source, R.id.itemPaShengPi, "field 'itemPaShengPi'", ItemHistoryView.class);
    target.txtDistance = Utils.findRequiredViewAsType(source, R.id.txtDistance, "field 'txtDistance'", TextView.class);
    target.itemDuration = Utils.findRequiredViewAsType(source, R.id.itemDuration, "field 'itemDuration'", ItemHistoryView.class);
    target.itemalo = Utils.findRequiredViewAsType(source, R.id.itemalo, "field 'itemalo'", ItemHistoryView.class);
    target.itemXiaJiangMi = Utils.findRequiredViewAsType(source, R.id.itemXiaJiangMi, "field 'itemXiaJiangMi'", ItemHistoryView.class);
    target.itemStep = Utils.findRequiredViewAsType(source, R.id.itemStep, "field 'itemStep'", ItemHistoryView.class);
    target.txtUnit = Utils.findRequiredViewAsType(source, R.id.txtUnit, "field 'txtUnit'", TextView.class);
    target.llGaodu = Utils.findRequiredViewAsType(source, R.id.llGaodu, "field 'llGaodu'", LinearLayout.class);
    target.llPeisu = Utils.findRequiredViewAsType(source, R.id.llPeisu, "field 'llPeisu'", LinearLayout.class);
    // llParent is a NestedScrollView despite its prefix; the class given here must match the
    // layout's view.
    target.llParent = Utils.findRequiredViewAsType(source, R.id.llParent, "field 'llParent'", NestedScrollView.class);
    target.llHeart = Utils.findRequiredViewAsType(source, R.id.llHeart, "field 'llHeart'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HistoryDetailFragment target = this.target;
    // A second call fails; nulling the fields below stops the fragment, which can outlive its
    // view, from holding the old views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTime = null;
    target.itemAvgHeart = null;
    target.itemHighHeart = null;
    target.itemLowestHeart = null;
    target.itemHighPeisu = null;
    target.itemLowestPeisu = null;
    target.itemPingjunPeisu = null;
    target.itemPaShengPi = null;
    target.txtDistance = null;
    target.itemDuration = null;
    target.itemalo = null;
    target.itemXiaJiangMi = null;
    target.itemStep = null;
    target.txtUnit = null;
    target.llGaodu = null;
    target.llPeisu = null;
    target.llParent = null;
    target.llHeart = null;
  }
}
