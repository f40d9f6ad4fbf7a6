/*
 * Hosts the first-run guide. initViews makes the status bar transparent and gives four guide
 * images, in display order, to a GuideVpAdapter set on the ViewPager.
 */
package com.hz.hkrt.oem.oem;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseActivity;
import com.hz.hkrt.oem.common.utils.BarUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    @BindView(R.id.vp)
    ViewPager mVp;
    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        //透明状态栏
        BarUtils.transparentStatusBar(this);
        // The list order is the page order. The last entry becomes the page whose tap leaves the
        // guide, so appending an image moves that exit to the new final page.
        List<Integer> imgIds = new ArrayList<>();
        imgIds.add(R.mipmap.icon_guide1);
        imgIds.add(R.mipmap.icon_guide2);
        imgIds.add(R.mipmap.icon_guide3);
        imgIds.add(R.mipmap.icon_guide4);
        GuideVpAdapter mAdapter = new GuideVpAdapter(getSupportFragmentManager(),imgIds);
        mVp.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }
}
