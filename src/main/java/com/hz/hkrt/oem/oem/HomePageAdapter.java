/*
 * Pager adapter that serves a fixed list of lazy-loading fragments by position.
 */
package com.hz.hkrt.oem.oem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.hz.hkrt.oem.common.base.BaseLazyLoadingFragment;

import java.util.List;

/**
 * 只有当前页进入 RESUMED, 切页时 BaseLazyLoadingFragment.onFragmentResume 随之调用.
 */
public class HomePageAdapter extends FragmentPagerAdapter {

    private List<BaseLazyLoadingFragment> fragments;

    /**
     * The list is stored as passed, and getItem and getCount read it directly. Page count and
     * order therefore follow that list.
     */
    public HomePageAdapter(FragmentManager fm, List<BaseLazyLoadingFragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
