/*
 * Lets the user pick one of several merchant accounts and then go on to store selection. init
 * reads the account list in one of two ways: it parses the JSON in the "extra_second" extra, or,
 * when that extra is empty, it takes the list from CustomSP. It then splits the list into boss
 * entries (type "1") and staff entries (all other types). initViews shows each group in its own
 * RecyclerView and hides a group's header when the group is empty. Tapping a row in either list
 * calls goToStore, which records the chosen id and starts SelectStoreActivity with request code 1.
 * If that screen returns result 1, this screen passes the data back to its own caller and closes.
 */
package com.hz.hkrt.oem.oem.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.jiguang.analytics.android.api.Account;
import cn.jiguang.analytics.android.api.AccountCallback;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.hz.hkrt.oem.PubConstant;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.adapter.SelectMerchantBossAdapter;
import com.hz.hkrt.oem.common.adapter.SelectMerchantStaffAdapter;
import com.hz.hkrt.oem.common.base.BaseActivity;
import com.hz.hkrt.oem.common.widget.GridItemDecoration;
import com.hz.hkrt.oem.oem.bean.LoginBean;
import com.hz.hkrt.oem.oem.home.SelectStoreActivity;
import com.hz.hkrt.oem.oem.jpush.TagAliasOperatorHelper;
import com.hz.hkrt.oem.oem.utils.CustomSP;

import java.util.ArrayList;
import java.util.List;

//    选择商户
public class SelectMerchantActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private Toolbar toolbar;
    @BindView(R.id.recycler_view_boss)
    RecyclerView recyclerViewBoss;
    @BindView(R.id.recycler_view_staff)
    RecyclerView recyclerViewStaff;

    /**
     * Holds the full account list, taken either from the JSON extra or from CustomSP. init splits
     * it into the two lists below, and initViews hands those two lists to the adapters.
     */
    private List<LoginBean> loginBeanList = new ArrayList<>();
    private List<LoginBean> bossloginBeanList = new ArrayList<>();
    private List<LoginBean> staffloginBeanList = new ArrayList<>();
    /**
     * Assigned only in the CustomSP branch of init; nothing else in this class reads it.
     */
    public String merchantId;
    @BindView(R.id.tv_boss)
    TextView tvBoss;
    @BindView(R.id.tv_staff)
    TextView tvStaff;

    private SelectMerchantBossAdapter mAdapter;
    private SelectMerchantStaffAdapter mAdapterS;
    /**
     * Holds the caller's "extra_thrid" value. goToStore compares it with "islogin" and "wxlogin"
     * and forwards it to SelectStoreActivity; SettingActivity passes "issetting".
     */
    private String type;
    /**
     * Holds the raw JSON from "extra_second". When it is empty, the accounts come from CustomSP;
     * in the two login cases, goToStore saves this string through CustomSP.save.
     */
    private String mLoginBeanJson;
    private LoginBean mLoginBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        type = getIntent().getStringExtra("extra_thrid");
        mLoginBeanJson = getIntent().getStringExtra("extra_second");

        // When no JSON is passed in, the stored user list and merchant id are used and no
        // analytics account is identified.
        if (StringUtils.isEmpty(mLoginBeanJson)){
            loginBeanList = CustomSP.getUser();
            merchantId = CustomSP.getMerchantId();
        }else {
            // Parses the JSON into a list of LoginBean, then identifies the first entry's phone
            // and nickname to JAnalytics; the callback's result code and message are ignored.
            loginBeanList = GsonUtils.fromJson(mLoginBeanJson, new TypeToken<List<LoginBean>>() {}.getType());
            Account account = new Account(loginBeanList.get(0).getPhone());
            account.setName(loginBeanList.get(0).getNickName());
            account.setPhone(loginBeanList.get(0).getPhone());
            JAnalyticsInterface.identifyAccount(getApplicationContext(), account, new AccountCallback() {
                @Override
                public void callback(int code, String msg) {

                }
            });
        }


        // Type "1" goes to the boss list and every other type goes to the staff list, keeping the
        // original order. For example, types "1","2","1" give two boss entries and one staff
        // entry.
        for (int i = 0; i < loginBeanList.size(); i++) {
            if (loginBeanList.get(i).getType().equals("1")){
                bossloginBeanList.add(loginBeanList.get(i));
            }else {
                staffloginBeanList.add(loginBeanList.get(i));
            }

        }

    }

    @Override
    protected int getLayoutId() {
        return   R.layout.activity_select_merchant;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        tvTitle.setText("选择商户");
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.finishActivity(SelectMerchantActivity.this);
            }
        });


        // Each RecyclerView gets its own layout manager and decoration object, because a
        // RecyclerView LayoutManager can be attached to only one RecyclerView at a time.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);

        GridItemDecoration gridItemDecoration = new GridItemDecoration(SizeUtils.dp2px(16), 0,
                ContextCompat.getColor(this, R.color.color_background), false);

        GridItemDecoration gridItemDecoration2 = new GridItemDecoration(SizeUtils.dp2px(16), 0,
                ContextCompat.getColor(this, R.color.color_background), false);




        mAdapter = new SelectMerchantBossAdapter(R.layout.item_select_merchant,this);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {


        });

        // Both lists handle taps the same way: the tapped row's id is passed to goToStore, then
        // the list is redrawn.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            String id = mAdapter.getData().get(position).getId();

            goToStore(id);
            mAdapter.notifyDataSetChanged();


        });

        recyclerViewBoss.setHasFixedSize(true);
        recyclerViewBoss.setLayoutManager(layoutManager);
        recyclerViewBoss.addItemDecoration(gridItemDecoration);
        recyclerViewBoss.setAdapter(mAdapter);

        mAdapterS = new SelectMerchantStaffAdapter(R.layout.item_select_merchant,this);

        recyclerViewStaff.setHasFixedSize(true);
        recyclerViewStaff.setLayoutManager(layoutManager2);
        recyclerViewStaff.addItemDecoration(gridItemDecoration2);
        recyclerViewStaff.setAdapter(mAdapterS);

        mAdapterS.setOnItemClickListener((adapter, view, position) -> {
            String id = mAdapterS.getData().get(position).getId();

            goToStore(id);
            mAdapterS.notifyDataSetChanged();


        });

        // Relies on init having filled both lists; a group with no entries has its header text set
        // to GONE.
        mAdapter.setNewData(bossloginBeanList);
        mAdapterS.setNewData(staffloginBeanList);

        tvBoss.setVisibility(bossloginBeanList.size()==0?View.GONE:View.VISIBLE);
        tvStaff.setVisibility(staffloginBeanList.size()==0?View.GONE:View.VISIBLE);



    }

    /**
     * When the chosen merchant differs from the stored one, PubConstant.selecthashMap and the
     * saved store id and name are cleared. Choosing the current merchant again keeps them.
     */
    private void goToStore(String id) {

        if (!id.equals(CustomSP.getMerchantId())){
            PubConstant.selecthashMap.clear();//置空已选择的集合
            CustomSP.saveStoreId("");
            CustomSP.saveStoreName("");
        }

        // Builds an alias-set request that uses the merchant id as the alias and passes it to
        // TagAliasOperatorHelper with that helper's current sequence value.
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
        tagAliasBean.alias = id;
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.getInstance().sequence, tagAliasBean);

        // The id is saved after the comparison above, so that comparison still sees the previously
        // stored merchant id.
        CustomSP.saveMerchantId(id);

        // Only the "islogin" and "wxlogin" paths save the JSON account list; the settings path
        // passes no JSON and skips this step.
        if (type.equals("islogin") || type.equals("wxlogin")){

            CustomSP.save(mLoginBeanJson);

        }

        // The store screen receives the merchant id under "extra" plus the same type value;
        // request code 1 matches the check in onActivityResult.
        Intent intent = new Intent(SelectMerchantActivity.this, SelectStoreActivity.class);
        intent.putExtra("extra",id);
        intent.putExtra("extra_thrid",type);
        ActivityUtils.startActivityForResult(SelectMerchantActivity.this,intent,1);

    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 for request 1 is forwarded, with the data unchanged and result 1, and
        // then this screen closes; any other result leaves it open.
        if (resultCode == 1 && requestCode == 1) {
            setResult(1, data);
            ActivityUtils.finishActivity(SelectMerchantActivity.this);

        }
    }
}
