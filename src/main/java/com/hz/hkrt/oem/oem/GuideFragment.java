/*
 * Shows one guide page image taken from its argument bundle. newInstance stores the drawable id
 * and whether this is the final page. On the final page, a tap on the image saves false through
 * CustomSP.saveFirstOpen, starts HomeActivity and finishes the host activity. On every other page
 * the tap does nothing.
 */
package com.hz.hkrt.oem.oem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IdRes;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseFragment;
import com.hz.hkrt.oem.oem.utils.CustomSP;

public class GuideFragment extends BaseFragment{
    @BindView(R.id.img_guide)
    ImageView imgGuide;

    @Override
    protected void initViews() {
        // The defaults 0 and false apply when an argument is absent, so a page built without
        // newInstance is never treated as the last.
        int imgId = getArguments().getInt("imgId",0);
        boolean isLast = getArguments().getBoolean("isLast",false);
        Glide.with(mContext)
                .load(imgId)
                .into(imgGuide);
        imgGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isLast){
                    CustomSP.saveFirstOpen(false);
                    startActivity(new Intent(mContext, HomeActivity.class));
                    requireActivity().finish();
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guide;
    }

    public static GuideFragment newInstance(@IdRes int id,boolean isLast){
        Bundle mBundle = new Bundle();
        mBundle.putInt("imgId",id);
        mBundle.putBoolean("isLast",isLast);
        GuideFragment mFragment = new GuideFragment();
        mFragment.setArguments(mBundle);
        return mFragment;
    }
}
