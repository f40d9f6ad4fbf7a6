/*
 * Builds the index screen from a server-fed image banner, a tab bar switching a pager of three
 * IndexTradeFragment pages, and a two-column grid of six shortcut tiles. initView wires the pager
 * and tabs, fills the grid and requests the banner list. onResume and onPause start and stop the
 * banner's auto-play. Grid taps open screens by tile position, and getMerchInfo picks the next
 * onboarding screen from the server's operateStep.
 */
package com.hz.hkrt.oem.oem;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.reflect.TypeToken;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseLazyLoadingFragment;
import com.hz.hkrt.oem.common.widget.GridItemDecoration;
import com.hz.hkrt.oem.common.widget.NoScrollViewPager;
import com.hz.hkrt.oem.common.widget.TabEntity;
import com.hz.hkrt.oem.oem.bean.BannerBean;
import com.hz.hkrt.oem.oem.bean.IndexRvBean;
import com.hz.hkrt.oem.oem.bean.NetInBean;
import com.hz.hkrt.oem.oem.net.NetIn2Activity;
import com.hz.hkrt.oem.oem.net.NetIn3Activity;
import com.hz.hkrt.oem.oem.network.Api;
import com.hz.hkrt.oem.oem.network.DataBack;
import com.hz.hkrt.oem.oem.network.NetData;
import com.hz.hkrt.oem.oem.trade.QRCodeActivity;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IndexFragment extends BaseLazyLoadingFragment {


    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.tabLayout)
    CommonTabLayout mTabLayout;
    @BindView(R.id.vp_index_trade)
    NoScrollViewPager mVp;
    @BindView(R.id.rv_index)
    RecyclerView mRv;

    /**
     * Trade pages in tab order: page i is built with newInstance(i) and matches tab i of mTitles.
     */
    private ArrayList<BaseLazyLoadingFragment> fragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * Three tab titles. Their count must equal the three pages in fragments, because the tab
     * position is used directly as the page index.
     */
    private String[] mTitles = {"今日", "昨日", "本月"};
    /**
     * mRvTitles, mRvDs and mImgRes are parallel arrays read with the same index in initRv, so they
     * must keep the same length and order. A tile's position also selects its action in the click
     * handler.
     */
    private String[] mRvTitles = {"二维码收款", "申请激活", "商户入网", "结算记录", "交易记录", "消息"};
    private String[] mRvDs = {"可分类查看记录", "查看结算及详情", "查看退款及详情", "查看通知及信息", "管理各终端设备", "查看消息内容"};
    private int[] mImgRes = {R.mipmap.icon_index_qrcode, R.mipmap.icon_index_apply, R.mipmap.icon_index_merchant,
            R.mipmap.icon_index_cal, R.mipmap.icon_index_trade, R.mipmap.icon_index_msg};

    @Override
    protected String getLogTag() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index;
    }

    @Override
    protected void initView(View root) {
        fragments.add(IndexTradeFragment.newInstance(0));
        fragments.add(IndexTradeFragment.newInstance(1));
        fragments.add(IndexTradeFragment.newInstance(2));
        // A limit of 2 keeps both other trade pages loaded while one is shown.
        mVp.setOffscreenPageLimit(2);
        mVp.setAdapter(new HomePageAdapter(getChildFragmentManager(), fragments));

        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab position maps straight to the pager page; e.g. tab 2 shows the page built
                // with newInstance(2).
                mVp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        initRv();
        getBannerList();
    }

    private void initRv() {

        List<IndexRvBean> indexRvBeans = new ArrayList<>();
        // Two columns, so the six tiles form three rows.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        IndexAdapter indexAdapter = new IndexAdapter(R.layout.layout_index_item);
        // Only positions 0 and 5 open a screen: 0 opens the QR code screen and 5 opens the message
        // list. Other tiles do nothing when tapped.
        indexAdapter.setOnItemClickListener((adapter, view, position) -> {
            switch (position){
                case 0:
                    ActivityUtils.startActivity(new Intent(mContext, QRCodeActivity.class));
                    break;
                case 5:
                    ActivityUtils.startActivity(new Intent(mContext, MessageListActivity.class));
                    break;

            }
        });
        mRv.setHasFixedSize(true);
        mRv.setLayoutManager(layoutManager);
        mRv.setAdapter(indexAdapter);
        GridItemDecoration gridItemDecoration = new GridItemDecoration(1, 1, Color.parseColor("#FFDCDCDC"), false);
        mRv.addItemDecoration(gridItemDecoration);
        // Builds one bean per title; e.g. index 0 pairs icon_index_qrcode with the first title and
        // the first description.
        for (int i = 0; i < mRvTitles.length; i++) {
            indexRvBeans.add(new IndexRvBean(mImgRes[i], mRvTitles[i], mRvDs[i]));
        }
        indexAdapter.setNewData(indexRvBeans);
    }


    /**
     * Shows three vertical buttons. Only the cancel-slot button calls getMerchInfo to resume
     * earlier onboarding; the ok and other buttons just close the dialog. Returning false from
     * each listener lets the dialog dismiss as usual.
     */
    private void showNetInSelectDialog() {
        MessageDialog.show((AppCompatActivity) mContext, "提示", "提交入网信息", "重新填写", "继续上次填写", "取消")
                .setButtonOrientation(LinearLayout.VERTICAL)
                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                })
                .setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        getMerchInfo();
                        return false;
                    }
                })
                .setOnOtherButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                });
    }

    public static BaseLazyLoadingFragment newInstance() {
        return new IndexFragment();
    }

    /**
     * Requests banners of type 0. A failed request leaves the banner without data.
     */
    private void getBannerList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("bannerType", 0);
        NetData.post(this, Api.BANNER_LIST, params, new DataBack() {
            @Override
            public void onSuccess(String response) {
                // The TypeToken makes Gson build a List of BannerBean rather than a list of
                // generic maps.
                List<BannerBean> bannerBeans = GsonUtils.fromJson(response, new TypeToken<List<BannerBean>>() {
                }.getType());
                setBannerData(bannerBeans);
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    private void setBannerData(List<BannerBean> bannerBeans) {
        // Sets the adapter, circle indicator colours and 10 dp indicator spacing, and advances a
        // slide every 3000 ms.
        mBanner.setAdapter(new IndexBannerAdapter(bannerBeans, mContext))
                .setIndicator(new CircleIndicator(mContext))
                .setIndicatorSelectedColorRes(R.color.main_color)
                .setIndicatorNormalColorRes(R.color.gray)
                .setIndicatorGravity(IndicatorConfig.Direction.CENTER)
                .setIndicatorSpace((int) BannerUtils.dp2px(10))
                .setLoopTime(3000)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        BannerBean dataBean = (BannerBean) data;
                        if (TextUtils.isEmpty(dataBean.getLinkContent())) {

                        } else {

                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-play starts only once the banner view is bound, since mBanner is null before that.
        if (mBanner != null) {
            mBanner.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops auto-play while the fragment is paused; onResume restarts it.
        if (mBanner != null) {
            mBanner.stop();
        }
    }

    /**
     * Asks the server for the merchant's onboarding record and opens the screen for its
     * operateStep. Step 2 opens NetIn2Activity, step 3 opens NetIn3Activity, and any other step
     * opens nothing.
     */
    private void getMerchInfo() {
        NetData.post(mContext, Api.GET_MERCH_INFO, new HashMap(), new DataBack() {
            @Override
            public void onSuccess(String response) {
                NetInBean netInBean = GsonUtils.fromJson(response, NetInBean.class);
                switch (netInBean.getOperateStep()) {
                    case 2:
                        startActivity(new Intent(mContext, NetIn2Activity.class));
                        break;
                    case 3:
                        startActivity(new Intent(mContext, NetIn3Activity.class));
                        break;
                }
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }

    private void getUserInfo() {
        // Casts mContext to AppCompatActivity, so this fragment must be hosted by one; the other
        // dialogs here rely on the same cast.
        WaitDialog.show((AppCompatActivity) mContext, "入网状态查询中...");
        NetData.post(this, Api.USER_INFO, new HashMap(), new DataBack() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    /**
     * Single-button dialog showing msg with a fixed title.
     */
    private void showMsgDialog(String msg) {
        MessageDialog.show((AppCompatActivity) mContext, "提示信息", msg, "确定");
    }

}
