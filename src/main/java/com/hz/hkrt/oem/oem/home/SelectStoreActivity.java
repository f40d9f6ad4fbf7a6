/*
 * Lists the stores and records the one the user picks, with its behaviour set by the "extra_thrid"
 * type string. For the two login types and "issetting", it first posts the "extra" id to a confirm
 * endpoint and loads stores only when that call succeeds; any other type loads stores directly. A
 * login with no stores goes straight to HomeActivity. Otherwise the adapter is filled, and a tap
 * saves the store id and name in CustomSP before opening HomeActivity or returning the name to the
 * caller. The hardware Back key is swallowed, so the user leaves through the toolbar icon or a
 * store tap.
 */
package com.hz.hkrt.oem.oem.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseActivity;
import com.hz.hkrt.oem.oem.HomeActivity;
import com.hz.hkrt.oem.oem.bean.StoreBean;
import com.hz.hkrt.oem.oem.network.Api;
import com.hz.hkrt.oem.oem.network.DataBack;
import com.hz.hkrt.oem.oem.network.NetData;
import com.hz.hkrt.oem.oem.utils.CustomSP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectStoreActivity extends BaseActivity {


    /**
     * Filled by SelectStoreActivity_ViewBinding; they are used in initViews.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Empty until the store list arrives; the adapter starts with it and setItems later swaps in
     * the server rows.
     */
    private List<StoreBean.RowsBean> storeList = new ArrayList<>();
    private SelectStoreAdapter storeAdapter;
    /**
     * type must be non-null, because initData and the click handlers call type.equals on it
     * directly.
     */
    private String type,id;
    private StoreBean storeBean;
    public static final String ISLOGIN = "islogin";
    public static final String ISWXLOGIN = "wxlogin";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void init(Bundle savedInstanceState) {

        type = getIntent().getStringExtra("extra_thrid");
        id = getIntent().getStringExtra("extra");

    }

    @Override
    protected void initData() {
        // Only the login types change the stored login flag: "wxlogin" sets it true, "islogin"
        // sets it false, and "issetting" keeps the value already saved.
        if (type.equals(ISWXLOGIN)||(type.equals(ISLOGIN)||type.equals("issetting"))){
            if (type.equals(ISWXLOGIN)){
                CustomSP.setisWXLogin(true);
            }else if (type.equals(ISLOGIN)){
                CustomSP.setisWXLogin(false);
            }
            getConfirm(type);

        }else {
            getStoreData();
        }
    }

    private void getConfirm(String type) {

        Map<String, Object> params = new HashMap<>();
        params.put("id",id);
        // The endpoint depends on the stored flag, which the login types have just written, so the
        // flag set in initData decides this request.
        NetData.post(this, CustomSP.getisWXLogin()?Api.GET_CONFIRMNEW:Api.GET_CONFIRM,params, new DataBack() {
            @Override
            public void onSuccess(String response) {
                getStoreData();
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });

    }

    private void getStoreData() {

        Map<String, Object> params = new HashMap<>();
        params.put("page","1");
        params.put("rows","999");

        // The same page (1) and size (999) sent in the body are also formatted into the URL, so
        // one request is meant to return every store.
        String url = String.format(Api.GETSTORELIST, 1, 999, "0");
        NetData.post(this, url,params, new DataBack() {
            @Override
            public void onSuccess(String response) {
                Log.e("111111111111111111", "onSuccess: " +response);
                storeBean = GsonUtils.fromJson(response,StoreBean.class);
                // A login with a total of 0 closes every activity and opens HomeActivity without
                // any store being chosen.
                if ((type.equals(ISWXLOGIN)||type.equals(ISLOGIN))&&storeBean.getTotal()==0){
                    ActivityUtils.finishAllActivities(false);
                    Intent intent = new Intent(SelectStoreActivity.this, HomeActivity.class);
                    ActivityUtils.startActivity(intent);
                }else {
                    // storeAdapter is created in initViews and must exist by the time this
                    // callback runs.
                    storeAdapter.setItems(storeBean.getRows());
                }



            }

            @Override
            public void onFailure(String errorMsg) {
            }

        });
    }

    @Override
    protected void initViews() {
        tvTitle.setText("选择门店");
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.public_head_cancel));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In settings mode, leaving by the icon without a tap saves the first store as the
                // default and returns its name with result code 1. With no rows, the screen just
                // finishes without a result.
                if (type.equals("issetting")){
                    if (storeBean != null && storeBean.getRows().size()>0){
                        CustomSP.saveStoreId(storeBean.getRows().get(0).getId());
                        CustomSP.saveStoreName(storeBean.getRows().get(0).getName());
                        Intent intent = new Intent();
                        intent.putExtra("name", storeBean.getRows().get(0).getName());
                        setResult(1,intent);
                    }
                }
                ActivityUtils.finishActivity(SelectStoreActivity.this);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        storeAdapter = new SelectStoreAdapter(this,storeList);
        storeAdapter.setOnItemClickListener(new SelectStoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String id, String name) {
                // The choice is saved for every type before branching; for a type that matches no
                // branch below, nothing else happens and the screen stays open.
                CustomSP.saveStoreId(id);
                CustomSP.saveStoreName(name);
                // Login types open HomeActivity with the store name and then close every activity.
                if (type.equals(ISLOGIN)||type.equals(ISWXLOGIN)){
                    Intent intent = new Intent(SelectStoreActivity.this, HomeActivity.class);
                    intent.putExtra("extra",name);
                    ActivityUtils.startActivity(intent);
                    ActivityUtils.finishAllActivities();
                }else if (type.equals("debt")){
                    // The name is also posted on the "TagNoParam" bus tag for other listeners.
                    BusUtils.post("TagNoParam",name);
                    Intent intent = new Intent();
                    intent.putExtra("name", name);
                    setResult(RESULT_OK,intent);
                    ActivityUtils.finishActivity(SelectStoreActivity.this);
                }else if (type.equals("issetting")){
                    Intent intent = new Intent();
                    intent.putExtra("name", name);
                    setResult(1,intent);
                    ActivityUtils.finishActivity(SelectStoreActivity.this);
                }
            }
        });

        recyclerView.setAdapter(storeAdapter);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_store;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back so this screen cannot be dismissed with the hardware key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
