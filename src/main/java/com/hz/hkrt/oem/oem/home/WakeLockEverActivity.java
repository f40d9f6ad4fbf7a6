/*
 * Shows a screen-on list of today's transactions for the saved store, loaded page by page from a
 * range query, with rows pushed over the bus added at the top. onCreate registers for bus messages
 * and keeps the screen on, and init reads the store id used by every query. initViews builds the
 * adapter and the refresh and load-more handlers, and initData starts the first load. mAdapter is
 * created in initViews and must exist before oneParamFun or any load callback runs. loadData
 * builds the date range and getqueryRange posts the request, then fills the adapter, adds a footer
 * image and moves currentPage forward.
 */
package com.hz.hkrt.oem.oem.home;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.adapter.WakeLockEverAdapter;
import com.hz.hkrt.oem.common.base.BaseActivity;
import com.hz.hkrt.oem.oem.WebActivity;
import com.hz.hkrt.oem.oem.bean.JMessageBean;
import com.hz.hkrt.oem.oem.bean.QueryRangeBean;
import com.hz.hkrt.oem.oem.jpush.ScreenStatusReceiver;
import com.hz.hkrt.oem.oem.network.Api;
import com.hz.hkrt.oem.oem.network.DataBack;
import com.hz.hkrt.oem.oem.network.NetData;
import com.hz.hkrt.oem.oem.utils.CustomSP;
import com.kongzue.dialog.v3.WaitDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常亮听单模式页面
 */
public class WakeLockEverActivity extends BaseActivity {
    /**
     * Bus tag that routes posted string messages to oneParamFun.
     */
    public static final String TAG_ONE_PARAM = "TagOneParam";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_list)
    RecyclerView mRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    private WakeLockEverAdapter mAdapter;
    /**
     * Terminal type, pay type and pay mode filters for the query; these are empty strings and
     * nothing in this class changes them.
     */
    private String mmodeId = "", mpayId = "", mterminalId = "";
    /**
     * row is the page size. currentPage is the 1-based page the next load will ask for: a refresh
     * sets it back to 1, and it moves forward only after a load that leaves more rows on the
     * server.
     */
    private int row = 10, currentPage = 1;
    private String storeId;

    /**
     * Parses the JSON message into a JMessageBean and drops it if a shown row already has the same
     * id. Otherwise it copies the message fields into a new row at position 0. For example, with
     * rows A and B shown, a message with id B is ignored and one with id C appears above A.
     */
    @BusUtils.Bus(tag = TAG_ONE_PARAM)
    public void oneParamFun(String data) {
        JMessageBean currentJMessage = GsonUtils.fromJson(data, JMessageBean.class);
        Log.e("WakeLockEverActivity", "oneParamFun: -------" + data);
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            QueryRangeBean.PageVoBean.RowsBean rowsBeanInfo = mAdapter.getData().get(i);
            if (rowsBeanInfo.getId().equals(currentJMessage.getId())) {
                return;
            }
        }
        QueryRangeBean.PageVoBean.RowsBean rowsBean = new QueryRangeBean.PageVoBean.RowsBean();
        rowsBean.setRealAmount(currentJMessage.getRealAmount());
        rowsBean.setTradeAmount(currentJMessage.getTradeAmount());
        rowsBean.setTradeEndTime(currentJMessage.getTradeEndTime());
        rowsBean.setUserId(currentJMessage.getUserId());
        rowsBean.setPayType(currentJMessage.getPayType());
        rowsBean.setId(currentJMessage.getId());
        rowsBean.setPayMode(currentJMessage.getPayMode());
        rowsBean.setTerminalMdoel(currentJMessage.getTerminalMdoel());
        rowsBean.setTerminalName(currentJMessage.getTerminalName());
        rowsBean.setDiscountAmount(currentJMessage.getDiscountAmount());
        // A null terminal type becomes an empty string; the other fields are copied as they are.
        rowsBean.setTerminalType(currentJMessage.getTerminalType() == null ? "" : currentJMessage.getTerminalType());
        rowsBean.setSn(currentJMessage.getSn());
        mAdapter.addData(0,rowsBean);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusUtils.register(this);
        // Keeps the display on while this window is visible, which is what the screen's listening
        // mode depends on.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ScreenStatusReceiver sets this shared flag. Clearing it after autoRefresh means one flag
        // setting gives exactly one refresh on the next resume.
        if (ScreenStatusReceiver.isOnSreen) {
            mRefreshLayout.autoRefresh();
            ScreenStatusReceiver.isOnSreen = false;
        }
    }
    @Override
    protected void init(Bundle savedInstanceState) {
        // Read once here and passed as the store filter in every query.
        storeId = CustomSP.getStoreId();
    }

    @Override
    protected void initData() {
        loadData(true);
    }

    @Override
    protected void initViews() {
        tvTitle.setText("常亮听单模式");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View empty = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mAdapter = new WakeLockEverAdapter(R.layout.expanding_sub_item_wake, this);
        mAdapter.setEmptyView(empty);
        // A negative trade amount opens the refund detail page. Zero or a positive amount opens
        // the order detail page, and both pages get the row's id and pay mode.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            QueryRangeBean.PageVoBean.RowsBean rowsBean = (QueryRangeBean.PageVoBean.RowsBean) adapter.getData().get(position);
            if (rowsBean.getTradeAmount() < 0) {
                WebActivity.toWeb2(this, Api.H5_BASE_URL + "/refundDetails.html", rowsBean.getId(), rowsBean.getPayMode(), "debt", null);
            } else {
                WebActivity.toWeb2(this, Api.H5_BASE_URL + "/orderDetails.html", rowsBean.getId(), rowsBean.getPayMode(), "debt", null);
            }
        });
        mRv.setHasFixedSize(true);
        mRv.setLayoutManager(mLayoutManager);
        mRv.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The footer image is removed before each load; a successful load that has rows
                // adds it back at the end of the list.
                mAdapter.removeAllFooterView();
                // A refresh starts again from page 1, so setNewData replaces the list with the
                // first page.
                currentPage = 1;
                loadData(true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mAdapter.removeAllFooterView();
                // Load-more keeps currentPage, which the last successful load has already moved to
                // the next unread page.
                loadData(false);
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_wake_lock_ever;
    }

    /**
     * Asks for transactions from today to tomorrow. Tomorrow is now plus 24*60*60*1000 =
     * 86,400,000 ms, and both dates are formatted as yyyy-MM-dd.
     */
    private void loadData(boolean refresh) {
        WaitDialog.show(this, "请稍后...");

        String currentDate = TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd"));
        String afterDate = TimeUtils.millis2String(System.currentTimeMillis() + 24 * 60 * 60 * 1000, new SimpleDateFormat("yyyy-MM-dd"));
        // Start and end times and the trade number are empty, and the trade status is fixed at
        // "1".
        getqueryRange(refresh, currentDate, afterDate, "", "", mterminalId, mpayId, mmodeId, "1", "", storeId, currentPage, row);
    }

    private void getqueryRange(boolean refresh, String startDate, String endDate, String startTime, String endTime, String terminalType, String payType, String payMode, String tradeStatus, String tradeNo, String storeId, int page, int rows) {
        Map<String, Object> params = new HashMap<>();
        // The twelve values plus three empty strings fill the Api.GETQUERYRANGE template. The
        // params map is empty, so all query data goes in the URL.
        NetData.post(this, String.format(Api.GETQUERYRANGE, startDate, endDate, startTime, endTime, terminalType, payType, payMode, tradeStatus, tradeNo, storeId, page, rows, "", "", ""), params, new DataBack() {
            @Override
            public void onSuccess(String data) {
                Log.e("DebtBookActivity", "onSuccess: " + data);
                QueryRangeBean queryRangeBean = GsonUtils.fromJson(data, QueryRangeBean.class);
                List<QueryRangeBean.PageVoBean.RowsBean> rowsBeanList = queryRangeBean.getPageVo().getRows();
                // Runs on every success before the branches below, so a refresh indicator always
                // stops even when the result is empty.
                mRefreshLayout.finishRefresh(500);
                // A total of 0 empties the list on a refresh, so the empty view shows; a load-more
                // leaves the rows shown as they were.
                if (queryRangeBean.getPageVo().getTotal() == 0) {
                    if (refresh) {
                        mAdapter.setNewData(rowsBeanList);
                    }
                    return;
                }
                // A refresh replaces the list with this page, and load-more appends it after the
                // rows already shown.
                if (refresh) {
                    mAdapter.setNewData(rowsBeanList);
                } else {
                    mAdapter.addData(rowsBeanList);
                }
                // Built only when no footer is attached: a full-width, horizontally centred
                // LinearLayout holding one image.
                if (!mAdapter.hasFooterLayout()) {
                    LinearLayout linearLayout = new LinearLayout(WakeLockEverActivity.this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                    linearLayout.setLayoutParams(layoutParams);
                    ImageView imageView = new ImageView(WakeLockEverActivity.this);
                    imageView.setImageResource(R.mipmap.home_income_light_bottom);
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Gives the image 30 dp above and below, converted to pixels for the current
                    // screen density.
                    param.setMargins(0, SizeUtils.dp2px(30), 0, SizeUtils.dp2px(30));
                    param.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    imageView.setLayoutParams(param);
                    linearLayout.addView(imageView);
                    mAdapter.addFooterView(linearLayout);
                }
                // Checks whether the pages loaded so far cover the total. With row 10, currentPage
                // 2 and total 15, 20 >= 15, so loading is marked as finished. With total 25, 20 <
                // 25, so currentPage becomes 3.
                if (currentPage * row >= queryRangeBean.getPageVo().getTotal()) {
                    if (refresh) {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefreshWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    if (refresh) {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefresh(500);
                        }
                    } else {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishLoadMore(500);
                        }
                    }
                    // Moves forward only here, so the next load-more asks for the following page.
                    currentPage += 1;
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // Stops both the refresh and the load-more indicators, whichever one was running.
                // currentPage is left as it was, so a retry asks for the same page.
                mRefreshLayout.finishRefresh(500);
                mRefreshLayout.finishLoadMore(500);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus stops delivering messages to this
        // finished activity.
        BusUtils.unregister(this);
    }
}
