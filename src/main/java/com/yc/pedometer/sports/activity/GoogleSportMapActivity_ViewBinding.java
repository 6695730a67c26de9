/*
 * Binds the sport map activity's layout views to its fields and attaches click listeners to seven
 * of them, using ButterKnife's Utils lookups. The constructor runs every lookup once against a
 * root view. It stores each found view in the activity and keeps its own reference to each view
 * that gets a listener. Six clickable views route to onViewClicked2 with the clicked view, while
 * ivSetting routes to the no-argument onViewClicked. unbind must be called at most once, after
 * binding; it reverses both steps by clearing the activity's fields and detaching the stored
 * listeners.
 */
package com.yc.pedometer.sports.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yc.gloryfit.R;
import com.yc.pedometer.sports.widget.ItemSelectorView;
import com.yc.pedometer.sports.widget.LongPressToFinishButton;

public class GoogleSportMapActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
     */
    private GoogleSportMapActivity target;

    /**
     * Kept only so unbind can detach the click listeners set on these views; views bound without a
     * listener are not kept here.
     */
    private View llLeftView;
    private View llCenterView;
    private View rlRightView;
    private View rlShowMapView;
    private View ivCloseMapView;
    private View ivShowLocationView;
    private View ivSettingView;

    /**
     * Uses the window's decor view as the search root, so every id below must be in the activity's
     * current content and setContentView has to have run before this.
     */
    public GoogleSportMapActivity_ViewBinding(GoogleSportMapActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GoogleSportMapActivity_ViewBinding(final GoogleSportMapActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, and the description string
        // only feeds that error message. castView then checks that the view is a LinearLayout and
        // throws, naming the field, if it is not.
        view = Utils.findRequiredView(source, R.id.llLeft, "field 'llLeft' and method 'onViewClicked2'");
        target.llLeft = Utils.castView(view, R.id.llLeft, "field 'llLeft'", LinearLayout.class);
        llLeftView = view;
        // DebouncingOnClickListener drops a click that arrives while a previous one is still being
        // handled, so a quick double tap yields one call. The clicked view is passed through, so
        // one handler method serves every view wired to onViewClicked2.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked2(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llCenter, "field 'llCenter' and method 'onViewClicked2'");
        target.llCenter = Utils.castView(view, R.id.llCenter, "field 'llCenter'", LinearLayout.class);
        llCenterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked2(p0);
            }
        });
        // The rlRight view is stored in the activity's llRight field, typed as a RelativeLayout.
        view = Utils.findRequiredView(source, R.id.rlRight, "field 'llRight' and method 'onViewClicked2'");
        target.llRight = Utils.castView(view, R.id.rlRight, "field 'llRight'", RelativeLayout.class);
        rlRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked2(p0);
            }
        });
        // These views take no listener, so findRequiredViewAsType does the lookup and the type
        // check in one call and no reference is kept here.
        target.rlCount = Utils.findRequiredViewAsType(source, R.id.rlCount, "field 'rlCount'", RelativeLayout.class);
        target.txtCountDown = Utils.findRequiredViewAsType(source, R.id.txtCountDown, "field 'txtCountDown'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.itemMainView = Utils.findRequiredViewAsType(source, R.id.itemMainView, "field 'itemMainView'", ItemSelectorView.class);
        target.itemOne = Utils.findRequiredViewAsType(source, R.id.itemOne, "field 'itemOne'", ItemSelectorView.class);
        target.itemTwo = Utils.findRequiredViewAsType(source, R.id.itemTwo, "field 'itemTwo'", ItemSelectorView.class);
        target.itemThr = Utils.findRequiredViewAsType(source, R.id.itemThr, "field 'itemThr'", ItemSelectorView.class);
        target.rlNoMap = Utils.findRequiredViewAsType(source, R.id.rlNoMap, "field 'rlNoMap'", RelativeLayout.class);
        // A second set of item views, itemMainView2 to itemThr2, is bound alongside the first set,
        // and both sets must exist in the layout.
        target.itemMainView2 = Utils.findRequiredViewAsType(source, R.id.itemMainView2, "field 'itemMainView2'", ItemSelectorView.class);
        target.itemOne2 = Utils.findRequiredViewAsType(source, R.id.itemOne2, "field 'itemOne2'", ItemSelectorView.class);
        target.itemTwo2 = Utils.findRequiredViewAsType(source, R.id.itemTwo2, "field 'itemTwo2'", ItemSelectorView.class);
        target.itemThr2 = Utils.findRequiredViewAsType(source, R.id.itemThr2, "field 'itemThr2'", ItemSelectorView.class);
        target.rlMap = Utils.findRequiredViewAsType(source, R.id.rlMap, "field 'rlMap'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.rlShowMap, "field 'rlShowMap' and method 'onViewClicked2'");
        target.rlShowMap = Utils.castView(view, R.id.rlShowMap, "field 'rlShowMap'", RelativeLayout.class);
        rlShowMapView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked2(p0);
            }
        });
        target.llHaveGoal = Utils.findRequiredViewAsType(source, R.id.llHaveGoal, "field 'llHaveGoal'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ivCloseMap, "field 'ivCloseMap' and method 'onViewClicked2'");
        target.ivCloseMap = Utils.castView(view, R.id.ivCloseMap, "field 'ivCloseMap'", ImageView.class);
        ivCloseMapView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked2(p0);
            }
        });
        target.txtGoals = Utils.findRequiredViewAsType(source, R.id.txtGoals, "field 'txtGoals'", TextView.class);
        target.txtFinishProgress = Utils.findRequiredViewAsType(source, R.id.txtFinishProgress, "field 'txtFinishProgress'", TextView.class);
        target.customUnLock = Utils.findRequiredViewAsType(source, R.id.customUnLock, "field 'customUnLock'", LongPressToFinishButton.class);
        target.rlUnlock = Utils.findRequiredViewAsType(source, R.id.rlUnlock, "field 'rlUnlock'", RelativeLayout.class);
        target.llOper = Utils.findRequiredViewAsType(source, R.id.llOper, "field 'llOper'", LinearLayout.class);
        target.rlLock = Utils.findRequiredViewAsType(source, R.id.rlLock, "field 'rlLock'", RelativeLayout.class);
        target.longPress = Utils.findRequiredViewAsType(source, R.id.longPress, "field 'longPress'", LongPressToFinishButton.class);
        target.ivMap = Utils.findRequiredViewAsType(source, R.id.ivMap, "field 'ivMap'", ImageView.class);
        target.txtSignal = Utils.findRequiredViewAsType(source, R.id.txtSignal, "field 'txtSignal'", TextView.class);
        // ivShowLocation and ivSetting get listeners but are not stored in the activity; only this
        // class holds them.
        view = Utils.findRequiredView(source, R.id.ivShowLocation, "method 'onViewClicked2'");
        ivShowLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked2(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSetting, "method 'onViewClicked'");
        ivSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Unlike the other six, this handler is called with no argument, so it cannot tell
                // which view was clicked.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        GoogleSportMapActivity target = this.target;
        // Clearing target first makes any second call fail here, before it touches views that were
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's view fields drops its references to the layout once binding ends.
        target.llLeft = null;
        target.llCenter = null;
        target.llRight = null;
        target.rlCount = null;
        target.txtCountDown = null;
        target.tvTitle = null;
        target.itemMainView = null;
        target.itemOne = null;
        target.itemTwo = null;
        target.itemThr = null;
        target.rlNoMap = null;
        target.itemMainView2 = null;
        target.itemOne2 = null;
        target.itemTwo2 = null;
        target.itemThr2 = null;
        target.rlMap = null;
        target.rlShowMap = null;
        target.llHaveGoal = null;
        target.ivCloseMap = null;
        target.txtGoals = null;
        target.txtFinishProgress = null;
        target.customUnLock = null;
        target.rlUnlock = null;
        target.llOper = null;
        target.rlLock = null;
        target.longPress = null;
        target.ivMap = null;
        target.txtSignal = null;

        // Each listener captures the activity as target, so without removing them the views would
        // still reach the activity. These fields are non-null whenever target was, because the
        // constructor either assigns all of them or throws.
        llLeftView.setOnClickListener(null);
        llLeftView = null;
        llCenterView.setOnClickListener(null);
        llCenterView = null;
        rlRightView.setOnClickListener(null);
        rlRightView = null;
        rlShowMapView.setOnClickListener(null);
        rlShowMapView = null;
        ivCloseMapView.setOnClickListener(null);
        ivCloseMapView = null;
        ivShowLocationView.setOnClickListener(null);
        ivShowLocationView = null;
        ivSettingView.setOnClickListener(null);
        ivSettingView = null;
    }
}
