/*
 * Binds ScreenActivity's filter screen views and sends clicks from six views to its OnClick
 * method. Four of those views are also stored as MyTextView fields. The two image views get fields
 * only, and the two overlay views view_top_tran and view_bottom_tran get listeners only. Each
 * clickable view is kept in a private field so unbind can detach its listener after nulling the
 * six activity fields.
 */
package com.admin.sole.raiskid.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.view.MyTextView;

public class ScreenBinding<T extends ScreenActivity> extends com.admin.sole.raiskid.base.BaseActivityUnbinder<T> {
  /**
   * These six references cover every view with a listener, including the two overlays that the
   * activity never stores.
   */
  private View ruShipCityView;

  private View chinaShipCityView;

  private View refreshAllView;

  private View enterView;

  private View topTranView;

  private View bottomTranView;

  public ScreenBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // The handler is OnClick with a capital O, matching the description string. A rename on the
    // activity must be mirrored in every forwarding call below.
    View view = finder.findRequiredView(source, R.id.tv_ru_ship_city, "field 'tvRuShipCity' and method 'OnClick'");
    // castView checks the view against MyTextView, so the layout must use that class for this id,
    // or binding throws.
    target.tvRuShipCity = finder.castView(view, R.id.tv_ru_ship_city, "field 'tvRuShipCity'", MyTextView.class);
    ruShipCityView = view;
    // All six listeners share the debouncing flag. A tap on an overlay and a tap on a button in
    // the same moment yield a single OnClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_china_ship_city, "field 'tvChinaShipCity' and method 'OnClick'");
    target.tvChinaShipCity = finder.castView(view, R.id.tv_china_ship_city, "field 'tvChinaShipCity'", MyTextView.class);
    chinaShipCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_refrush_all, "field 'tvRefrushAll' and method 'OnClick'");
    target.tvRefrushAll = finder.castView(view, R.id.tv_refrush_all, "field 'tvRefrushAll'", MyTextView.class);
    refreshAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_enter, "field 'tvEnter' and method 'OnClick'");
    target.tvEnter = finder.castView(view, R.id.tv_enter, "field 'tvEnter'", MyTextView.class);
    enterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The two arrow images are bound for display only and receive no listener, so nothing in
    // unbind touches them beyond the field reset.
    target.ivRuShipCityRight = finder.findRequiredViewAsType(source, R.id.iv_ru_ship_city_right, "field 'ivRuShipCityRight'", ImageView.class);
    target.ivChinaShipCityRight = finder.findRequiredViewAsType(source, R.id.iv_china_ship_city_right, "field 'ivChinaShipCityRight'", ImageView.class);
    // The overlay views are click-only. OnClick must handle their ids alongside the four text
    // views.
    view = finder.findRequiredView(source, R.id.view_top_tran, "method 'OnClick'");
    topTranView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.view_bottom_tran, "method 'OnClick'");
    bottomTranView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Captured before super.unbind() so that the field resets below still have the activity.
    T target = mTarget;
    super.unbind();
    target.tvRuShipCity = null;
    target.tvChinaShipCity = null;
    target.tvRefrushAll = null;
    target.tvEnter = null;
    target.ivRuShipCityRight = null;
    target.ivChinaShipCityRight = null;

    // Listener removal runs after the field resets and through the private references. Each
    // listener captures the target, so clearing them releases the activity from these views.
    ruShipCityView.setOnClickListener(null);
    ruShipCityView = null;
    chinaShipCityView.setOnClickListener(null);
    chinaShipCityView = null;
    refreshAllView.setOnClickListener(null);
    refreshAllView = null;
    enterView.setOnClickListener(null);
    enterView = null;
    topTranView.setOnClickListener(null);
    topTranView = null;
    bottomTranView.setOnClickListener(null);
    bottomTranView = null;
  }
}
