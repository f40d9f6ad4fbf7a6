/*
 * Looks up four required views in a root view, stores them in an IndexFragment's fields, and
 * clears those fields again on unbind. The constructor fills every field in one pass. After unbind
 * drops the target reference, any further unbind call throws.
 */
package com.hz.hkrt.oem.oem;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.widget.NoScrollViewPager;
import com.youth.banner.Banner;

public class IndexFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, so null means the bindings were already cleared.
   */
  private IndexFragment target;

  @UiThread
  public IndexFragment_ViewBinding(IndexFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from the source view or has a different
    // view type, so the layout must declare all four ids.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp_index_trade, "field 'mVp'", NoScrollViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", CommonTabLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_index, "field 'mRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeated call hits the guard above instead
    // of running the nulling twice.
    this.target = null;

    target.mBanner = null;
    target.mVp = null;
    target.mTabLayout = null;
    target.mRv = null;
  }
}
