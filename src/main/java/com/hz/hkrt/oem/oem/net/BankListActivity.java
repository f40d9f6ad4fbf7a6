/*
 * Shows a list of banks fetched from the server and returns the one the user taps to the activity
 * that started it. Opening the screen triggers a refresh at once, the refresh posts the bank-info
 * request, and a successful reply replaces the adapter data. A tap puts that row's bank name and
 * code into the result intent and finishes the screen.
 */
package com.hz.hkrt.oem.oem.net;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.reflect.TypeToken;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseActivity;
import com.hz.hkrt.oem.common.widget.GridItemDecoration;
import com.hz.hkrt.oem.oem.bean.BankBean;
import com.hz.hkrt.oem.oem.network.Api;
import com.hz.hkrt.oem.oem.network.DataBack;
import com.hz.hkrt.oem.oem.network.NetData;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankListActivity extends BaseActivity {

    @BindView(R.id.rv_list)
    RecyclerView mRv;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    private BankListAdapter mAdapter;

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mAdapter = new BankListAdapter(R.layout.item_city);
        // The result extras "bank_name" and "bank_code" come from the tapped row, so a caller
        // started for a result reads them under those keys along with RESULT_OK.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            intent.putExtra("bank_name", mAdapter.getData().get(position).getBankName());
            intent.putExtra("bank_code", mAdapter.getData().get(position).getBankCode());
            setResult(RESULT_OK, intent);
            finish();
        });
        // Divider one dp thick, converted to pixels for the current screen density, in the color
        // #EBEBEB.
        GridItemDecoration decoration = new GridItemDecoration(SizeUtils.dp2px(1), 0, Color.parseColor("#EBEBEB"), false);
        mRv.setHasFixedSize(true);
        mRv.addItemDecoration(decoration);
        mRv.setLayoutManager(layoutManager);
        mRv.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> loadData(refreshLayout));
        // Starts the refresh animation and calls the listener above, so the list loads as soon as
        // the screen opens, without a pull.
        mRefreshLayout.autoRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_list;
    }

    /**
     * Sends an empty parameter map. On success the reply string is parsed as a JSON array of
     * BankBean and replaces the whole list; on either outcome the refresh indicator ends after a
     * 500 ms delay. A failure keeps whatever rows were already shown.
     */
    private void loadData(RefreshLayout refreshLayout) {
        Map<String, Object> params = new HashMap<>();
        NetData.post(this,
                Api.GET_BANK_INFO,
                params,
                new DataBack() {
            @Override
            public void onSuccess(String data) {
                refreshLayout.finishRefresh(500);
                List<BankBean> bankBeans = GsonUtils.fromJson(data, new TypeToken<List<BankBean>>() {
                }.getType());
                mAdapter.setNewData(bankBeans);
            }

            @Override
            public void onFailure(String errorMsg) {
                refreshLayout.finishRefresh(500);
            }
        });
    }
}
