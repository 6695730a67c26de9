/*
 * Binds PageFragment's view fields and click handlers to its layout. The constructor looks up each
 * required id in the source view, casts it and stores it on the target. It also routes clicks on
 * seven views to target.onViewClicked through debouncing listeners. unbind undoes both halves: it
 * clears every bound field and removes each listener, and it may run only once. A missing view or
 * one of another type makes the constructor throw.
 */
package com.yc.pedometer.sports.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yc.gloryfit.R;

public class PageFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null afterwards marks the binding as already
   * released.
   */
  private PageFragment target;

  /**
   * This field and the other View fields keep the clickable views only so unbind can remove their
   * listeners.
   */
  private View view7f09096e;

  private View llNoDevView;

  private View ll_WeatherView;

  private View llHeartView;

  private View llSetView;

  private View llSetTargetView;

  private View view7f090963;

  /**
   * source is the fragment's root view; every id looked up here must exist in it.
   */
  public PageFragment_ViewBinding(final PageFragment target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception message if the id is not found.
    view = Utils.findRequiredView(source, R.id.llHeart, "field 'llHeart' and method 'onViewClicked'");
    // castView throws if the found view is not a LinearLayout.
    target.llHeart = Utils.castView(view, R.id.llHeart, "field 'llHeart'", LinearLayout.class);
    llHeartView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs its posted
    // re-enable, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven clickable views share this one handler; onViewClicked tells them apart by the
        // view passed in.
        target.onViewClicked(p0);
      }
    });
    target.txtHeart = Utils.findRequiredViewAsType(source, R.id.txtHeart, "field 'txtHeart'", TextView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", ImageView.class);
    target.txtLatestXiaohaoLabel = Utils.findRequiredViewAsType(source, R.id.txtLatestXiaohaoLabel, "field 'txtLatestXiaohaoLabel'", TextView.class);
    target.txtLatestValue = Utils.findRequiredViewAsType(source, R.id.txtLatestValue, "field 'txtLatestValue'", TextView.class);
    target.txtUnit = Utils.findRequiredViewAsType(source, R.id.txtUnit, "field 'txtUnit'", TextView.class);
    target.txtMonthLabel = Utils.findRequiredViewAsType(source, R.id.txtMonthLabel, "field 'txtMonthLabel'", TextView.class);
    target.txtMonthValue = Utils.findRequiredViewAsType(source, R.id.txtMonthValue, "field 'txtMonthValue'", TextView.class);
    // Like llHeart, txtGo is both a field and a click source, so it is looked up once and used for
    // both.
    view = Utils.findRequiredView(source, R.id.txtGo, "field 'txtGo' and method 'onViewClicked'");
    target.txtGo = Utils.castView(view, R.id.txtGo, "field 'txtGo'", TextView.class);
    view7f090963 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llCenterValue = Utils.findRequiredViewAsType(source, R.id.llCenterValue, "field 'llCenterValue'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llSetTarget, "field 'llSetTarget' and method 'onViewClicked'");
    target.llSetTarget = Utils.castView(view, R.id.llSetTarget, "field 'llSetTarget'", LinearLayout.class);
    llSetTargetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llSet, "field 'llSet' and method 'onViewClicked'");
    target.llSet = Utils.castView(view, R.id.llSet, "field 'llSet'", LinearLayout.class);
    llSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_Weather, "field 'll_Weather' and method 'onViewClicked'");
    target.ll_Weather = Utils.castView(view, R.id.ll_Weather, "field 'll_Weather'", LinearLayout.class);
    ll_WeatherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llHaveDev = Utils.findRequiredViewAsType(source, R.id.llHaveDev, "field 'llHaveDev'", LinearLayout.class);
    target.ivDevType = Utils.findRequiredViewAsType(source, R.id.ivDevType, "field 'ivDevType'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llNoDev, "field 'llNoDev' and method 'onViewClicked'");
    target.llNoDev = Utils.castView(view, R.id.llNoDev, "field 'llNoDev'", LinearLayout.class);
    llNoDevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtUnLinkDevStatus = Utils.findRequiredViewAsType(source, R.id.txtUnLinkDevStatus, "field 'txtUnLinkDevStatus'", TextView.class);
    target.ivWeather = Utils.findRequiredViewAsType(source, R.id.ivWeather, "field 'ivWeather'", ImageView.class);
    target.txtWeather = Utils.findRequiredViewAsType(source, R.id.txtWeather, "field 'txtWeather'", TextView.class);
    target.txtWeatherQuality = Utils.findRequiredViewAsType(source, R.id.txtWeatherQuality, "field 'txtWeatherQuality'", TextView.class);
    // txtMonthValue is already bound as a field above; this second lookup only attaches its click
    // listener.
    view = Utils.findRequiredView(source, R.id.txtMonthValue, "method 'onViewClicked'");
    view7f09096e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PageFragment target = this.target;
    // A second unbind throws instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so the binding no longer refers to the fragment.
    this.target = null;

    // Clearing these fields drops the fragment's references to the old views once its view is
    // gone.
    target.llHeart = null;
    target.txtHeart = null;
    target.ivBg = null;
    target.txtLatestXiaohaoLabel = null;
    target.txtLatestValue = null;
    target.txtUnit = null;
    target.txtMonthLabel = null;
    target.txtMonthValue = null;
    target.txtGo = null;
    target.llCenterValue = null;
    target.llSetTarget = null;
    target.llSet = null;
    target.ll_Weather = null;
    target.llHaveDev = null;
    target.ivDevType = null;
    target.llNoDev = null;
    target.txtUnLinkDevStatus = null;
    target.ivWeather = null;
    target.txtWeather = null;
    target.txtWeatherQuality = null;

    // The listeners capture target, so each one is removed from its view before the stored view
    // reference is dropped.
    llHeartView.setOnClickListener(null);
    llHeartView = null;
    view7f090963.setOnClickListener(null);
    view7f090963 = null;
    llSetTargetView.setOnClickListener(null);
    llSetTargetView = null;
    llSetView.setOnClickListener(null);
    llSetView = null;
    ll_WeatherView.setOnClickListener(null);
    ll_WeatherView = null;
    llNoDevView.setOnClickListener(null);
    llNoDevView = null;
    view7f09096e.setOnClickListener(null);
    view7f09096e = null;
  }
}
