/*
 * Finds each HomeFragment view field by its layout id in the given root and assigns it, then
 * clears those fields again on unbind. The constructor uses Utils.findRequiredViewAsType, which
 * throws with the quoted field description when a view is missing or has another type. unbind
 * nulls every field and can run only once, since a second call throws IllegalStateException.
 * HomeFragment's null check on mBanner relies on these cleared fields.
 */
package com.hz.hkrt.oem.oem.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.oem.R;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind, and null marks the bindings as cleared.
   */
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.rTop1 = Utils.findRequiredViewAsType(source, R.id.r_top1, "field 'rTop1'", RelativeLayout.class);
    target.cContainer = Utils.findRequiredViewAsType(source, R.id.c_container, "field 'cContainer'", ConstraintLayout.class);
    target.cContainerBottom = Utils.findRequiredViewAsType(source, R.id.c_container_bottom, "field 'cContainerBottom'", ConstraintLayout.class);
    target.ivHeadService = Utils.findRequiredViewAsType(source, R.id.iv_head_service, "field 'ivHeadService'", ImageView.class);
    target.tvHomeTitle = Utils.findRequiredViewAsType(source, R.id.tv_home_title, "field 'tvHomeTitle'", TextView.class);
    target.tvHomeName = Utils.findRequiredViewAsType(source, R.id.tv_home_name, "field 'tvHomeName'", TextView.class);
    target.tvNumOrders = Utils.findRequiredViewAsType(source, R.id.tv_num_orders, "field 'tvNumOrders'", TextView.class);
    target.tvNumCustomer = Utils.findRequiredViewAsType(source, R.id.tv_num_customer, "field 'tvNumCustomer'", TextView.class);
    target.tvUnitPrice = Utils.findRequiredViewAsType(source, R.id.tv_unit_price, "field 'tvUnitPrice'", TextView.class);
    target.lCardSk = Utils.findRequiredViewAsType(source, R.id.l_card_sk, "field 'lCardSk'", LinearLayout.class);
    target.lCardZb = Utils.findRequiredViewAsType(source, R.id.l_card_zb, "field 'lCardZb'", LinearLayout.class);
    target.lCardJs = Utils.findRequiredViewAsType(source, R.id.l_card_js, "field 'lCardJs'", LinearLayout.class);
    target.lDpgl = Utils.findRequiredViewAsType(source, R.id.l_dpgl, "field 'lDpgl'", LinearLayout.class);
    target.lYggl = Utils.findRequiredViewAsType(source, R.id.l_yggl, "field 'lYggl'", LinearLayout.class);
    target.lSksb = Utils.findRequiredViewAsType(source, R.id.l_sksb, "field 'lSksb'", LinearLayout.class);
    target.lQyxx = Utils.findRequiredViewAsType(source, R.id.l_qyxx, "field 'lQyxx'", LinearLayout.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.lBanner = Utils.findRequiredViewAsType(source, R.id.l_banner, "field 'lBanner'", LinearLayout.class);
    target.lIndicator = Utils.findRequiredViewAsType(source, R.id.l_Indicator, "field 'lIndicator'", LinearLayout.class);
    target.tvEngage = Utils.findRequiredViewAsType(source, R.id.tv_engage, "field 'tvEngage'", TextView.class);
    target.bannerBottom = Utils.findRequiredViewAsType(source, R.id.banner_bottom, "field 'bannerBottom'", Banner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking a local copy lets the field be nulled first, so any later call reaches the check and
    // throws.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view drops the fragment's references to views from a destroyed layout.
    // Subclasses overriding unbind must call super.
    target.rTop1 = null;
    target.cContainer = null;
    target.cContainerBottom = null;
    target.ivHeadService = null;
    target.tvHomeTitle = null;
    target.tvHomeName = null;
    target.tvNumOrders = null;
    target.tvNumCustomer = null;
    target.tvUnitPrice = null;
    target.lCardSk = null;
    target.lCardZb = null;
    target.lCardJs = null;
    target.lDpgl = null;
    target.lYggl = null;
    target.lSksb = null;
    target.lQyxx = null;
    target.mBanner = null;
    target.lBanner = null;
    target.lIndicator = null;
    target.tvEngage = null;
    target.bannerBottom = null;
  }
}
