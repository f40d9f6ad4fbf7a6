/*
 * Shows the city list from the server in a RecyclerView driven by a pull-to-refresh layout. Both
 * the refresh and the load-more gestures call loadData, which posts the city-list request; the
 * isRefresh flag only decides which of the layout's two indicators gets ended. The whole list
 * arrives in one reply, so each success replaces the adapter data instead of appending to it.
 */
package com.hz.hkrt.oem.oem.net;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseActivity;
import com.hz.hkrt.oem.oem.bean.CityBean;
import com.hz.hkrt.oem.oem.network.Api;
import com.hz.hkrt.oem.oem.network.DataBack;
import com.hz.hkrt.oem.oem.network.NetData;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityListActivity extends BaseActivity {

    @BindView(R.id.rv_list)
    RecyclerView mRv;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    private CityListAdapter mAdapter;

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mAdapter = new CityListAdapter(R.layout.item_city);
        mRv.setHasFixedSize(true);
        mRv.setLayoutManager(layoutManager);
        mRv.setAdapter(mAdapter);
        // Pull-to-refresh and load more both request the full list with empty params, and each
        // success replaces the adapter data and ends paging. Nothing loads until the user pulls.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(false, refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(true, refreshLayout);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_list;
    }

    /**
     * The callback captures isRefresh, so the indicator it ends is the one belonging to the
     * gesture that started this request.
     */
    private void loadData(boolean isRefresh, RefreshLayout refreshLayout) {
        Map<String, Object> params = new HashMap<>();
        NetData.post(this,
                Api.CITY_LIST,
                params,
                new DataBack() {
                    @Override
                    public void onSuccess(String data) {
                        // The whole list comes at once, so nothing is left to load after it.
                        if (isRefresh) refreshLayout.finishRefreshWithNoMoreData();
                        else refreshLayout.finishLoadMoreWithNoMoreData();
                        // Parses the reply as a JSON array of CityBean. setNewData drops any rows
                        // shown before, so a load more also leaves a single copy of the list, not
                        // two.
                        List<CityBean> cityBeans = GsonUtils.fromJson(data, new TypeToken<List<CityBean>>() {
                        }.getType());
                        mAdapter.setNewData(cityBeans);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // A failure ends the running indicator after 500 ms without the
                        // no-more-data mark, so the user can pull again to retry; rows already
                        // shown stay in place.
                        if (isRefresh) refreshLayout.finishRefresh(500);
                        else refreshLayout.finishLoadMore(500);
                    }
                });
    }
}
