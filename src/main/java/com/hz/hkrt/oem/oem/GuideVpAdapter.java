/*
 * Supplies one GuideFragment per image id to the guide ViewPager.
 */
package com.hz.hkrt.oem.oem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class GuideVpAdapter extends FragmentPagerAdapter {
    private List<Integer> imgIds;
    public GuideVpAdapter(@NonNull FragmentManager fm,List<Integer> imgIds) {
        super(fm);
        this.imgIds = imgIds;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Only the final position is flagged as last: with four ids, only position 3 makes
        // position == size - 1 true.
        return GuideFragment.newInstance(imgIds.get(position),position==imgIds.size()-1);
    }

    @Override
    public int getCount() {
        return imgIds.size();
    }
}
