/*
 * Shows the transactions that match filter values passed in the launching Intent, as a paged list
 * with a total amount and a record count. init reads the extras and splits the start and end
 * strings into date and time parts. initData and pull-to-refresh both load page one and replace
 * the list, while load-more appends the page held in currentPage. getqueryRange puts every filter
 * into the Api.GETQUERYRANGE URL, posts it through NetData, parses a QueryRangeBean, updates the
 * totals and adapter, and moves currentPage forward only while more rows remain. Tapping a row
 * opens an H5 refund or order detail page, chosen by the sign of the row's trade amount.
 */
package com.hz.hkrt.oem.oem.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.adapter.WakeLockEverAdapter;
import com.hz.hkrt.oem.common.base.BaseActivity;
import com.hz.hkrt.oem.common.widget.GridItemDecoration;
import com.hz.hkrt.oem.oem.WebActivity;
import com.hz.hkrt.oem.oem.bean.QueryRangeBean;
import com.hz.hkrt.oem.oem.network.Api;
import com.hz.hkrt.oem.oem.network.DataBack;
import com.hz.hkrt.oem.oem.network.NetData;
import com.hz.hkrt.oem.oem.utils.CustomSP;
import com.kongzue.dialog.v3.WaitDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SiftBookActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_list)
    RecyclerView mRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_yuan)
    TextView tvYuan;
    @BindView(R.id.tv_bisu)
    TextView tvBisu;

    private WakeLockEverAdapter mAdapter;
    /**
     * Filter values copied from the Intent in init; pnsId holds the "terminalId" extra and
     * mterminalId keeps its "" default.
     */
    private String mmodeId = "", mpayId = "", mterminalId = "",pnsId="",mqueryAmount="",mcashierId="";
    private String storeId;
    /**
     * When true, the query URL carries "APP" in the slot that format fills from this flag, and
     * otherwise an empty string.
     */
    private Boolean  app;
    /**
     * currentPage counts from 1 and is the page the next load-more will request; row is the page
     * size used both in the request and in the has-more check.
     */
    private int currentPage = 1;
    private int row = 20;
    /**
     * today and tomorrow hold the date parts of the start and end strings, and startTime and
     * endTime hold their time parts.
     */
    private String today = "", tomorrow = "";
    private String startTime = "", endTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        storeId = CustomSP.getStoreId();
        Intent intent1 = getIntent();
        mpayId = intent1.getStringExtra("payId");
        pnsId = intent1.getStringExtra("terminalId");
        mmodeId = intent1.getStringExtra("mmodeId");
        mcashierId = intent1.getStringExtra("mcashierId");
        mqueryAmount = intent1.getStringExtra("mqueryAmount");
        app = intent1.getBooleanExtra("app",false);
        String tv_start_time = intent1.getStringExtra("tv_start_time");
        String tv_end_time = intent1.getStringExtra("tv_end_time");
        // Both extras must be present and contain a space: "<date> <time>" gives split[0] the date
        // and split[1] the time. A missing extra throws NullPointerException, and one without a
        // space throws ArrayIndexOutOfBoundsException.
        String[] split = tv_start_time.split(" ");
        String[] split2 = tv_end_time.split(" ");
        today = split[0];
        startTime = split[1];
        tomorrow = split2[0];
        endTime = split2[1];
    }

    @Override
    protected void initData() {
        // Starting from page 1 means the first response replaces the adapter contents.
        currentPage = 1;
        WaitDialog.show(this, "等待中...");
        loadData(true);
    }

    @Override
    protected void initViews() {
        tvTitle.setText("筛选结果");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mAdapter = new WakeLockEverAdapter(R.layout.adapter_siftbook, this);
        mAdapter.setEmptyView(view);
        // A negative tradeAmount opens refundDetails.html and zero or positive opens
        // orderDetails.html. Both pass the row id, its payMode and "debt".
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            QueryRangeBean.PageVoBean.RowsBean subTitle = (QueryRangeBean.PageVoBean.RowsBean) adapter.getData().get(position);
            if (subTitle.getTradeAmount()<0){
                WebActivity.toWeb2(SiftBookActivity.this, Api.H5_BASE_URL +"/refundDetails.html",subTitle.getId(),subTitle.getPayMode(),"debt",null);
            }else{
                WebActivity.toWeb2(SiftBookActivity.this, Api.H5_BASE_URL +"/orderDetails.html",subTitle.getId(),subTitle.getPayMode(),"debt",null);
            }
        });

        GridItemDecoration gridItemDecoration = new GridItemDecoration(SizeUtils.dp2px(10), 0, getResources().getColor(R.color.color_background), false);
        mRv.setHasFixedSize(true);
        mRv.addItemDecoration(gridItemDecoration);
        mRv.setLayoutManager(linearLayoutManager);
        mRv.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh resets to page 1 before loading so the list restarts. Load-more reuses
                // currentPage, which the previous success already moved forward.
                currentPage = 1;
                loadData(true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {

                loadData(false);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sift_book;
    }

    /**
     * isPin true replaces the adapter data and false appends to it; tradeStatus is fixed at "1"
     * and tradeNo is empty.
     */
    private void loadData(boolean isPin) {
            getqueryRange(isPin,today,tomorrow,startTime,endTime, mterminalId, mpayId, mmodeId,mcashierId, "1","", storeId, currentPage, row,pnsId,mqueryAmount);
    }

    /*交易账单*/
    private void getqueryRange(boolean needRefresh,String startDate, String endDate, String startTime, String endTime, String terminalType, String payType, String payMode, String cashierId, String tradeStatus, String tradeNo, String storeId, int page, int rows, String pnsId, String queryAmount) {
        Map<String, Object> paramsMap = new HashMap<>();
        // paramsMap stays empty, so every filter travels in the formatted URL. Arguments are
        // placed by the order of this call, not the parameter list: the fifth slot gets the app
        // flag's value instead of terminalType, and cashierId comes last.
        NetData.post(this, String.format(Api.GETQUERYRANGE, startDate, endDate, startTime, endTime,app?"APP":"", payType, payMode, tradeStatus, tradeNo, storeId, page, rows,pnsId,queryAmount,cashierId), paramsMap, new DataBack() {
            @Override
            public void onSuccess(String result) {
                Log.e("DebtBookActivity", "onSuccess: " + result);
                final QueryRangeBean queryRangeBean = GsonUtils.fromJson(result, QueryRangeBean.class);
                List<QueryRangeBean.PageVoBean.RowsBean> rows = queryRangeBean.getPageVo().getRows();
                mRefreshLayout.finishRefresh(500);
                //交易合计
                tvYuan.setText(queryRangeBean.getTradeAmount() == null ? "0" : queryRangeBean.getTradeAmount() + "");
                //笔数
                tvBisu.setText(queryRangeBean.getPageVo().getTotal() + "");
                // Both total branches call setNewData, so a refresh always replaces the list, and
                // an empty result shows the empty view set in initViews.
                if (needRefresh) {
                    if (queryRangeBean.getPageVo().getTotal() == 0) {

                        mAdapter.setNewData(rows);
                    } else {

                        mAdapter.setNewData(rows);
                    }
                } else {

                    mAdapter.addData(rows);
                }
                // With row = 20 and total = 45: page 1 gives 20 < 45, so currentPage becomes 2;
                // page 2 gives 40 < 45, so it becomes 3; page 3 gives 60 >= 45, so no more data is
                // shown and currentPage stays at 3.
                if (currentPage * row >= queryRangeBean.getPageVo().getTotal()) {
                    if (needRefresh) {

                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefreshWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        if (mRefreshLayout != null)
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    if (needRefresh) {
                        if (mRefreshLayout != null)
                            mRefreshLayout.finishRefresh(500);
                    } else {
                        if (mRefreshLayout != null)
                            mRefreshLayout.finishLoadMore(500);
                    }
                    // Moving forward only while rows remain keeps load-more from asking for a page
                    // past the end.
                    currentPage++;
                }
            }

            @Override
            public void onFailure(String msg) {
                // Both animations are stopped because the failing call may have come from either
                // gesture; currentPage is unchanged, so a retry asks for the same page.
                mRefreshLayout.finishRefresh(500);
                mRefreshLayout.finishLoadMore(500);
            }
        });
    }

}
