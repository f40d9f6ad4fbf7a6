/*
 * Banner adapter that loads each BannerBean's image URL into the holder's ImageView.
 */
package com.hz.hkrt.oem.oem;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.hz.hkrt.oem.oem.bean.BannerBean;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/**
 * 轮播图: 每页一张图片 (BannerBean.imgUrl).
 */
public class IndexBannerAdapter extends BannerImageAdapter<BannerBean> {

    private Context context;

    public IndexBannerAdapter(List<BannerBean> datas, Context context) {
        super(datas);
        this.context = context;
    }

    @Override
    public void onBindView(BannerImageHolder holder, BannerBean data, int position, int size) {
        // Glide is scoped to the context passed to the constructor, so image loads follow that
        // context's lifecycle.
        Glide.with(context).load(data.getImgUrl()).into(holder.imageView);
    }
}
