/*
 * Searches trade records by the order number typed in etSearch and lists the results. initViews
 * sets up the list with TradeRecordListAdapter and an empty view, recolors the search button as
 * the text changes, and wires a debounced click that runs loadData when the trimmed text is
 * non-empty. loadData posts a "page" map and a "param" map to Api.GET_TRADRECORD_LIST and replaces
 * the adapter's data with the response's entity list.
 */
package com.hz.hkrt.oem.oem.trade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseActivity;
import com.hz.hkrt.oem.oem.bean.BaseListRes;
import com.hz.hkrt.oem.oem.bean.TradeRecordBean;
import com.hz.hkrt.oem.oem.network.Api;
import com.hz.hkrt.oem.oem.network.DataBack;
import com.hz.hkrt.oem.oem.network.NetData;
import com.hz.hkrt.oem.oem.utils.SignUtils;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.kongzue.dialog.v3.WaitDialog;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class TradeRecordSearchActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_toolbar_search)
    TextView tvSearch;
    @BindView(R.id.rv_list)
    RecyclerView mRv;
    /**
     * Created in initViews; loadData relies on it existing, since its callback replaces the
     * adapter's data.
     */
    private TradeRecordListAdapter mAdapter;

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // 交易记录显示列表
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mAdapter = new TradeRecordListAdapter(R.layout.item_trade);
        mAdapter.setEmptyView(emptyView);
        // Tells the RecyclerView its size does not depend on the adapter's content.
        mRv.setHasFixedSize(true);
        mRv.setLayoutManager(mLayoutManager);
        mRv.setAdapter(mAdapter);


        // textChanges also emits the current text on subscribe, so the button colour is set
        // immediately, before any typing.
        RxTextView.textChanges(etSearch).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                tvSearch.setTextColor(ContextCompat.getColor(TradeRecordSearchActivity.this, TextUtils.isEmpty(charSequence) ? R.color.black : R.color.deep_blue));
                // Text of only spaces counts as non-empty here and makes the button clickable, so
                // the click handler trims and checks again.
                tvSearch.setClickable(!TextUtils.isEmpty(charSequence));
            }
        });

        // Debounced so rapid taps start only one search; "  " trims to empty and shows the toast
        // instead.
        ClickUtils.applySingleDebouncing(findViewById(R.id.tv_toolbar_search), v -> {
            if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                loadData();
            } else {
                ToastUtils.showShort("搜索内容不能为空");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trade_record_search;
    }

    private void loadData() {
        Map<String, Object> requestParamsMap = new HashMap<>();
        // 分页参数
        Map<String, Object> paramsPageMap = new HashMap<>();
        // Always asks for page 1 with up to 100 records; later pages are never requested.
        paramsPageMap.put("pageNo", 1);
        paramsPageMap.put("pageSize", 100);
        // 查询所需参数
        String strSearchKey = etSearch.getText().toString().trim();
        Map<String, Object> paramsSearch = new HashMap<>();
        // The trimmed text is sent as "orderNumber".
        paramsSearch.put("orderNumber", strSearchKey);
        // 添加到请求集合中
        requestParamsMap.put("page", SignUtils.sortMapObjectByKey(paramsPageMap));
        requestParamsMap.put("param", paramsSearch);

        WaitDialog.show(TradeRecordSearchActivity.this, "搜索中...");
        NetData.post(TradeRecordSearchActivity.this, Api.GET_TRADRECORD_LIST, requestParamsMap, new DataBack() {
            @Override
            public void onSuccess(String data) {
                BaseListRes<TradeRecordBean> mTradeRecordBean = GsonUtils.fromJson(data, new TypeToken<BaseListRes<TradeRecordBean>>() {
                }.getType());
                // Replaces the list with the returned entities; an empty result brings back the
                // empty view.
                mAdapter.setNewData(mTradeRecordBean.getEntityList());
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

}
