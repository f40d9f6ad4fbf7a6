/*
 * Lists system messages in a pull-to-refresh list. initViews sets the title and back navigation,
 * builds the adapter with an empty-state view, and calls autoRefresh, which fires the refresh
 * listener and so loadData. loadData posts the list request for the first page. On success it
 * keeps the parsed NewsBean and hands its rows to the adapter. A row tap opens a web page for that
 * row's id, looked up by position in the kept NewsBean, so clicks depend on the last successful
 * load.
 */
package com.hz.hkrt.oem.oem;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseActivity;
import com.hz.hkrt.oem.common.widget.GridItemDecoration;
import com.hz.hkrt.oem.oem.bean.NewsBean;
import com.hz.hkrt.oem.oem.network.Api;
import com.hz.hkrt.oem.oem.network.DataBack;
import com.hz.hkrt.oem.oem.network.NetData;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.HashMap;
import java.util.Map;

public class MessageListActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView mRv;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private MessageListAdapter mAdapter;
    private View v_statusbar;
    private int NewType = 2;
    private final int READ_DETAILS = 1006;
    /**
     * Last parsed list response. Its rows are also the adapter's data, so the positions reported
     * by the click listener index into this list.
     */
    private NewsBean newsBean;

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        tvTitle.setText("系统消息");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Inflated without a parent. The adapter displays it in place of rows when the row list is
        // empty.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
        emptyView.findViewById(R.id.img_nodata)
                .setBackgroundResource(R.mipmap.empty_news);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mAdapter = new MessageListAdapter(R.layout.item_newlist_system);
        mAdapter.setEmptyView(emptyView);
        // Passes the tapped row's id and "news" to WebActivity together with the newsInfo.html
        // page under the H5 base URL.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            WebActivity.toWeb2(this, Api.H5_BASE_URL + "/newsInfo.html", newsBean.getRows().get(position).getId(), null, "news", null);
        });
        // Draws 1dp dividers in a light gray between items.
        GridItemDecoration decoration = new GridItemDecoration(SizeUtils.dp2px(1), 0, Color.parseColor("#EBEBEB"),
                false);
        // Declares that adapter changes never change the RecyclerView's own size, which lets it
        // skip relayout on updates.
        mRv.setHasFixedSize(true);
        mRv.addItemDecoration(decoration);
        mRv.setLayoutManager(layoutManager);
        mRv.setAdapter(mAdapter);

        // Each pull reloads the same first page rather than fetching further pages.
        mRefreshLayout.setOnRefreshListener((refreshLayout) -> {
            loadData(refreshLayout);
        });
        // Starts the refresh programmatically, so the first load runs without the user pulling.
        mRefreshLayout.autoRefresh();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_rv_with_refresh;
    }

    private void loadData(RefreshLayout refreshLayout) {
        Map<String, Object> params = new HashMap<>();
        // Schedules the refresh indicator to close after 500 ms, before the response arrives. Both
        // callbacks schedule it again.
        refreshLayout.finishRefresh(500);
        // Page 1 of 10 rows, no status filter, type "4" (system notices). No other page is ever
        // requested.
        NetData.post(this, String.format(Api.GETNEWSLIST, "1", "10", "", "4"), params, new DataBack() {
            @Override
            public void onSuccess(String response) {
                Log.e("11111111111", "onSuccess: " + response);
                refreshLayout.finishRefresh(500);
                newsBean = GsonUtils.fromJson(response, NewsBean.class);
                // Replaces the whole list rather than appending, which matches reloading a single
                // page.
                mAdapter.setNewData(newsBean.getRows());
            }

            @Override
            public void onFailure(String errorMsg) {
                refreshLayout.finishRefresh(500);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields once the base onCreate has run.
        ButterKnife.bind(this);
    }
}
