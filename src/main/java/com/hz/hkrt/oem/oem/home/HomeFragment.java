/*
 * Builds the merchant home screen and keeps its figures current. initView fits the top bar under
 * the status bar, wires the click handlers, sets up the lower settlement banner with its indicator
 * moved into an outside container, and asks for the top banner list. Each time the fragment is
 * shown, onFragmentResume reloads business figures and the settlement balance while the static
 * isHomeResher flag is true. A successful business-data reply clears that flag, and onPause sets
 * it again. Replies arrive through DataBack callbacks that fill text views and the banner adapter,
 * while clicks open activities or web pages, some allowed or refused by the merchant type string
 * ("1", "2") held by HomeActivity.
 */
package com.hz.hkrt.oem.oem.home;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.adapter.EngageBannerAdapter;
import com.hz.hkrt.oem.common.base.BaseLazyLoadingFragment;
import com.hz.hkrt.oem.common.utils.BarUtils;
import com.hz.hkrt.oem.common.utils.TypefaceUtil;
import com.hz.hkrt.oem.oem.HomeActivity;
import com.hz.hkrt.oem.oem.IndexBannerAdapter;
import com.hz.hkrt.oem.oem.WebActivity;
import com.hz.hkrt.oem.oem.bean.BannerBean;
import com.hz.hkrt.oem.oem.bean.MerchInfoBean;
import com.hz.hkrt.oem.oem.bean.NewsBean;
import com.hz.hkrt.oem.oem.network.Api;
import com.hz.hkrt.oem.oem.network.DataBack;
import com.hz.hkrt.oem.oem.network.NetData;
import com.hz.hkrt.oem.oem.utils.CustomSP;
import com.hz.hkrt.oem.oem.utils.FormatterUtil;
import com.kongzue.dialog.v3.TipDialog;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.Indicator;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseLazyLoadingFragment implements View.OnClickListener {

    @BindView(R.id.r_top1)
    RelativeLayout rTop1;
    @BindView(R.id.c_container)
    ConstraintLayout cContainer;
    @BindView(R.id.c_container_bottom)
    ConstraintLayout cContainerBottom;
    @BindView(R.id.iv_head_service)
    ImageView ivHeadService;
    @BindView(R.id.tv_home_title)
    TextView tvHomeTitle;
    @BindView(R.id.tv_home_name)
    TextView tvHomeName;
    @BindView(R.id.tv_num_orders)
    TextView tvNumOrders;
    @BindView(R.id.tv_num_customer)
    TextView tvNumCustomer;
    @BindView(R.id.tv_unit_price)
    TextView tvUnitPrice;
    @BindView(R.id.l_card_sk)
    LinearLayout lCardSk;
    @BindView(R.id.l_card_zb)
    LinearLayout lCardZb;
    @BindView(R.id.l_card_js)
    LinearLayout lCardJs;
    @BindView(R.id.l_dpgl)
    LinearLayout lDpgl;
    @BindView(R.id.l_yggl)
    LinearLayout lYggl;
    @BindView(R.id.l_sksb)
    LinearLayout lSksb;
    @BindView(R.id.l_qyxx)
    LinearLayout lQyxx;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.l_banner)
    LinearLayout lBanner;
    @BindView(R.id.l_Indicator)
    LinearLayout lIndicator;
    @BindView(R.id.tv_engage)
    TextView tvEngage;
    @BindView(R.id.banner_bottom)
    Banner bannerBottom;

    private List<NewsBean.RowsBean> arrList;

    /**
     * Created in initView and later given figures by getSettleAmount, so getSettleAmount must not
     * run before initView.
     */
    private EngageBannerAdapter engageBannerAdapter;
    /**
     * Last trade amount from the business-data reply, kept after it is shown in tvHomeName.
     */
    private Double jamount;

    private int count = 0;


    public HomeFragment() {
    }

    /**
     * Returns the fragment typed as the lazy-loading base class the host works with.
     */
    public static BaseLazyLoadingFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected String getLogTag() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView(View root) {
        //给控件提前测量一下
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        rTop1.measure(w, h);
        // With UNSPECIFIED and size 0, rTop1 reports its natural height before layout. That height
        // is then extended by the status bar height, so a 56 px bar under a 24 px status bar
        // becomes 80 px tall.
        int h1 = rTop1.getMeasuredHeight();

        int vheight = BarUtils.getStatusBarHeight() + h1;
        // Copying the current params keeps width and other settings, and only the height is
        // replaced.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(rTop1.getLayoutParams());
        params.height = vheight;
        rTop1.setLayoutParams(params);
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning takes all current constraints of cContainer, so applyTo changes only the three
        // margins set here. The top margin is 10dp plus the status bar height, which keeps the
        // title below the status bar.
        constraintSet.clone(cContainer);
        constraintSet.setMargin(R.id.tv_home_title, ConstraintSet.TOP, SizeUtils.dp2px(10) + BarUtils.getStatusBarHeight());
        constraintSet.setMargin(R.id.tv_home_title, ConstraintSet.LEFT, SizeUtils.dp2px(20));
        constraintSet.setMargin(R.id.tv_home_title, ConstraintSet.BOTTOM, SizeUtils.dp2px(10));
        constraintSet.applyTo(cContainer);

        ConstraintSet constraintSet1 = new ConstraintSet();
        constraintSet1.clone(cContainerBottom);
        // Pushes c_top1 down by 50dp plus the status bar height to match the taller top bar.
        constraintSet1.setMargin(R.id.c_top1, ConstraintSet.TOP, SizeUtils.dp2px(50) + BarUtils.getStatusBarHeight());
        constraintSet1.applyTo(cContainerBottom);

        tvHomeTitle.setOnClickListener(this);
        lCardSk.setOnClickListener(this);
        lCardZb.setOnClickListener(this);
        lCardJs.setOnClickListener(this);

        lDpgl.setOnClickListener(this);
        lYggl.setOnClickListener(this);
        lSksb.setOnClickListener(this);
        lQyxx.setOnClickListener(this);

        ivHeadService.setOnClickListener(this);

        //结算广告
        final ArrayList<BannerBean> engagels = new ArrayList<>();
        // The adapter starts with a two-item list, and its content is filled later through
        // setSettlement.
        engagels.add(new BannerBean());
        engagels.add(new BannerBean());
        engageBannerAdapter = new EngageBannerAdapter(engagels, mContext);
        bannerBottom.setAdapter(engageBannerAdapter);

        // The refresh button re-requests the balance, and the toast appears at once rather than
        // after the reply arrives.
        engageBannerAdapter.setOnItemClickListener(new EngageBannerAdapter.OnItemClickListener() {
            @Override
            public void onRefreshClick() {
                getSettleAmount();
                ToastUtils.showLong("更新成功");
            }
        });
        // Auto looping is off, so the settlement pages change only when swiped.
        bannerBottom.isAutoLoop(false);

        Indicator mIndicator = new RectangleIndicator(mContext);
        // Passing false keeps the indicator out of the banner's own layout, so it can be shown
        // inside lIndicator below.
        bannerBottom.setIndicator(mIndicator, false);
        bannerBottom.setIndicatorSelectedColorRes(R.color.black);
        bannerBottom.setIndicatorNormalColorRes(R.color.gray);
        bannerBottom.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
        bannerBottom.setIndicatorSelectedWidth(SizeUtils.dp2px(12));
        // Removing it first clears it if it already sits in lIndicator, because addView throws
        // when the child already has a parent.
        lIndicator.removeView(mIndicator.getIndicatorView());
        //把指示器放到外部容器中显示
        lIndicator.addView(mIndicator.getIndicatorView());

        getBannerList();//获取轮播页数据

    }

    /**
     * Static and shared by every instance: true means business and settlement data are reloaded on
     * the next fragment resume. It is cleared only by a successful business-data reply and set
     * again in onPause.
     */
    public static Boolean isHomeResher = true;

    @Override
    public void onResume() {
        super.onResume();
        // The top banner plays only while the fragment is resumed, and the null check covers
        // fields cleared by unbind.
        if (mBanner != null) {
            mBanner.start();
        }
        Log.e("home11111111", "onResume: ");
    }

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume ();
        Log.e("home onFragmentResume", "onResume: ");
        //在每次切换到该页面时执行
        if (isHomeResher) {
            // The store id from CustomSP may be replaced by the merchant id inside
            // getBusinessData.
            getBusinessData(CustomSP.getStoreId());
            getSettleAmount();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Any pause, such as leaving for another screen, forces a reload on the next return.
        isHomeResher = true;
        if (mBanner != null) {
            mBanner.stop();
        }
    }


    //轮播图广告
    private void getBannerList() {
        Map<String, Object> params = new HashMap<>();
        params.put("tag", "OEM_MERCH_APP");
        NetData.post(this, Api.BANNER_LIST, params, new DataBack() {
            @Override
            public void onSuccess(String response) {
                // The reply body is parsed as a JSON array of BannerBean.
                List<BannerBean> bannerBeans = GsonUtils.fromJson(response, new TypeToken<List<BannerBean>>() {
                }.getType());
                setBannerData(bannerBeans);
            }

            // On failure nothing is retried, and the top banner never gets an adapter.
            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }


    //获取业务数据
    public void getBusinessData(String storeid) {

        // The host must be HomeActivity, or the cast throws ClassCastException, and
        // merchant.getType() must not be null for the equals calls.
        final HomeActivity homeActivity = (HomeActivity) mContext;
        // Only type "1" sees the settlement banner, its title and its indicator, while other types
        // hide them even though getSettleAmount still runs for them.
        if (!homeActivity.merchant.getType().equals("1")) {
            bannerBottom.setVisibility(View.GONE);
            tvEngage.setVisibility(View.GONE);
            lIndicator.setVisibility(View.GONE);
        } else {
            bannerBottom.setVisibility(View.VISIBLE);
            tvEngage.setVisibility(View.VISIBLE);
            lIndicator.setVisibility(View.VISIBLE);
        }

        // No body parameters are sent, and the id goes into the URL through String.format. Type
        // "2" uses merchant.getId(), and any other type uses storeid.
        Map<String, Object> params = new HashMap<>();
        NetData.post(this,
                String.format(Api.BUSINESSDATA,
                        homeActivity.merchant.getType().equals("2") ?
                                homeActivity.merchant.getId() : storeid),
                params, new DataBack() {
                    @Override
                    public void onSuccess(String response) {

                        MerchInfoBean merchInfoBean = GsonUtils.fromJson(response, MerchInfoBean.class);
                        // Concatenating with "" passes text, so setText never reads the number as
                        // a string resource id.
                        tvNumOrders.setText("" + merchInfoBean.getTradeCount());
                        tvNumCustomer.setText("" + merchInfoBean.getPersonNum());

                        double tradeCount = merchInfoBean.getTradeCount();
                        // Widening to double keeps the division below in floating point.
                        double personNum = merchInfoBean.getPersonNum();

                        // If personNum is 0, "0" is shown. Otherwise tradeAmount is divided by
                        // personNum; for example, 250.00 over 10 shows 25.00.
                        tvUnitPrice.setText(merchInfoBean.getPersonNum() == 0 ? "0" : FormatterUtil.formatCurrencyNoSignTwoDecimal(merchInfoBean.getTradeAmount() / personNum));
                        jamount = merchInfoBean.getTradeAmount();
                        // Shows the trade amount with two decimals in the DIN bold typeface.
                        tvHomeName.setText(FormatterUtil.formatCurrencyNoSignTwoDecimal(jamount));
                        TypefaceUtil.getInstance().setDINProBold(tvHomeName);
                        // The title comes from the stored store name, not from the reply.
                        tvHomeTitle.setText(CustomSP.getStoreName());
                        // Cleared only here, so a failed or unparsed reply leaves the flag true
                        // and the next resume tries again.
                        isHomeResher = false;
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                    }
                });
    }

    /**
     * Posts with no parameters and expects a JSON object with balance, withdrawableBalance and a
     * boolean supportManaulFlag. If any key is missing, getString or getBoolean throws
     * JSONException, which is caught, and the adapter keeps its earlier figures.
     */
    public void getSettleAmount() {//获取结算余额
        Map<String, Object> params = new HashMap<>();
        NetData.post(this,
                Api.GET_SETTLEAMOUNT,
                params, new DataBack() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e("结算", "onSuccess: " + response);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            String balance = jsonObject.getString("balance");
                            String withdrawableBalance = jsonObject.getString("withdrawableBalance");
                            // 是否可以手动提现
                            Boolean supportManaulFlag = jsonObject.getBoolean("supportManaulFlag");

                            // Reached only after all three keys have been read.
                            engageBannerAdapter.setSettlement(balance, supportManaulFlag, withdrawableBalance);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                    }
                });
    }

    /**
     * Each call installs a new adapter and a new indicator, and slides change every 3000 ms.
     * Clicking a slide opens its imgLink in WebActivity only when the link is non-empty, so slides
     * without a link do nothing.
     */
    private void setBannerData(final List<BannerBean> getbannerbean) {
        mBanner.setAdapter(new IndexBannerAdapter(getbannerbean, mContext));
        mBanner.setIndicator(new RectangleIndicator(mContext));
        mBanner.setIndicatorSelectedColorRes(R.color.black);
        mBanner.setIndicatorNormalColorRes(R.color.gray);
        mBanner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
        mBanner.setIndicatorSelectedWidth(SizeUtils.dp2px(12));
        mBanner.setLoopTime(3000);

        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                if (!TextUtils.isEmpty(((BannerBean) data).getImgLink())) {
                    WebActivity.toWebBanner(mContext, ((BannerBean) data).getImgLink());
                }
            }
        });

    }

    /**
     * 设置 RecyclerView 头尾item的padding
     *
     * @param itemPadding padding
     */
    private void setRecyclerViewPadding(int itemPadding) {
        // Child 0 of ViewPager2 is its internal RecyclerView. Vertical orientation pads top and
        // bottom by itemPadding, while horizontal ignores itemPadding and pads 20dp left and
        // right.
        RecyclerView rv = (RecyclerView) bannerBottom.getViewPager2().getChildAt(0);
        //这一句很关键，不然无法居中显示，纵向居中 ,因为Orientation.VERTICAL ，所以只设置上下
        if (bannerBottom.getViewPager2().getOrientation() == RecyclerView.VERTICAL)
            rv.setPadding(0, itemPadding, 0, itemPadding);
        else
            rv.setPadding(SizeUtils.dp2px(20), 0, SizeUtils.dp2px(20), 0);
        // Turning off clipping lets neighbouring pages draw into the padding, so part of the next
        // page shows.
        rv.setClipToPadding(false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onClick(View view) {
        // Routes each tile by view id. The settlement records page is only for type "1", and
        // store, staff and device pages refuse type "2" with a lock dialog. The payment, ledger,
        // company-info and service entries open for every type.
        HomeActivity activity = (HomeActivity) mContext;
        switch (view.getId()) {
            case R.id.tv_home_title:
                Intent intent = new Intent(activity, SelectStoreActivity.class);
                // SelectStoreActivity receives the extra "extra_thrid" with the value "debt".
                intent.putExtra("extra_thrid", "debt");
                ActivityUtils.startActivity(activity, intent);
                break;
            case R.id.l_card_sk://收款
                ActivityUtils.startActivity(new Intent(mContext, CodeReceiveActivity.class));
                break;
            case R.id.l_card_zb://账本
                ActivityUtils.startActivity(new Intent(mContext, DebtBookActivity.class));
                break;
            case R.id.l_card_js://结算
                if (activity.merchant.getType().equals("1")) {
                    // Page URLs are built from Api.H5_BASE_URL, and the extra string argument
                    // ("record" here) tags the page opened.
                    WebActivity.toWeb2(mContext, Api.H5_BASE_URL + "/record.html", null, null, "record", null);
                } else {
                    TipDialog.show(activity,
                            "暂无权限",
                            R.mipmap.public_pop_lock);
                }
                break;
            case R.id.l_dpgl://门店管理
                if (!activity.merchant.getType().equals("2")) {
                    WebActivity.toWeb2(mContext, Api.H5_BASE_URL + "/store.html", null, null, "dpgl", activity.merchant.getType());
                } else {
                    TipDialog.show(activity,
                            "您是员工无法查看",
                            R.mipmap.public_pop_lock);
                }
                break;
            case R.id.l_yggl://员工管理
                if (!activity.merchant.getType().equals("2")) {
                    WebActivity.toWeb2(mContext, Api.H5_BASE_URL + "/staff.html", null, null, "staff", activity.merchant.getType());
                } else {
                    TipDialog.show(activity,
                            "您是员工无法查看",
                            R.mipmap.public_pop_lock);
                }

                break;
            case R.id.l_sksb://收款设备
                if (!activity.merchant.getType().equals("2")) {
                    // Unlike the other pages, the device page also receives the merchant number.
                    WebActivity.toWebscsb(mContext, Api.H5_BASE_URL + "/terminalUnit.html", null, null, "sksb", null, activity.merchant.getMerchNo());
                } else {
                    TipDialog.show(activity,
                            "您是员工无法查看",
                            R.mipmap.public_pop_lock);
                }
                break;
            case R.id.l_qyxx://企业信息
                WebActivity.toWeb2(mContext, Api.H5_BASE_URL + "/SignUpInfo.html", null, null, "sign", null);

                break;
            case R.id.iv_head_service://客服
                // Customer service is handled by the host activity.
                activity.showServer();
                break;
        }
    }


}
