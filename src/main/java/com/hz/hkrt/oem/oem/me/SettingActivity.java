/*
 * Settings screen that shows the name passed as "mname", the app version, and six debounced rows.
 * The rows open DebtBookSettingActivity, AccountManageActivity, ModifyPwdActivity,
 * SelectMerchantActivity or AboutActivity, or ask for logout. Logout is not carried out here:
 * showLogout only sends a broadcast with action "com.hz.ponep.dialog". The account-management and
 * merchant-switch screens both use request code 1, so a result of 1 from either one is handled the
 * same way in onActivityResult.
 */
package com.hz.hkrt.oem.oem.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseActivity;
import com.hz.hkrt.oem.oem.account.ModifyPwdActivity;

//    设置
public class SettingActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;


    /** 账户管理*/
    @BindView(R.id.l_set_zhgl)
    LinearLayout lSetZhgl;

    /** 账本设置*/
    @BindView(R.id.l_set_zbsz)
    LinearLayout lSetZbsz;

    @BindView(R.id.l_set_mdmercherpwd)
    LinearLayout lSetMdmercherpwd;


    /** 切换商户*/
    @BindView(R.id.l_set_change_mercher)
    LinearLayout lSetChangeMercher;
    @BindView(R.id.l_set_about)
    LinearLayout lSetAbout;

    @BindView(R.id.tv_logout)
    TextView tvLogout;

    @BindView(R.id.tv_mname)
    TextView tvMname;
    /**
     * Set from the "mname" extra in init and shown in tvMname by initData; if the extra is
     * missing, it stays null.
     */
    private String mname;
    @BindView(R.id.tv_about)
    TextView tvAbout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mname = getIntent().getStringExtra("mname");

    }

    @Override
    protected int getLayoutId() {
        return   R.layout.activity_setting;
    }

    @Override
    protected void initData() {

        tvTitle.setText(getResources().getString(R.string.setting));

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.finishActivity(SettingActivity.this);
            }
        });


        tvMname.setText(mname);

    }

    @Override
    protected void initViews() {

        // Appends the version name reported by AppUtils to a fixed prefix.
        tvAbout.setText("版本"+AppUtils.getAppVersionName());

        // applySingleDebouncing ignores rapid repeated taps on these views, so a quick double tap
        // does not start the same screen twice. tvTitle, tvMname and tvAbout get no listener.
        ClickUtils.applySingleDebouncing(new View[]{
            lSetZbsz,lSetZhgl,lSetMdmercherpwd,lSetChangeMercher,tvLogout,lSetAbout
        },listener);
    }

    /**
     * Dispatches on view id. Each view registered above has its own case, so default is never
     * reached from them.
     */
    private View.OnClickListener listener = v -> {
        switch (v.getId()){
            case R.id.l_set_zbsz:
                ActivityUtils.startActivity(new Intent(SettingActivity.this, DebtBookSettingActivity.class));
                break;
            case R.id.l_set_zhgl:
                Intent intent = new Intent(SettingActivity.this, AccountManageActivity.class);
                ActivityUtils.startActivityForResult(SettingActivity.this,intent,1);

                break;
            case R.id.l_set_mdmercherpwd:
                ActivityUtils.startActivity(new Intent(SettingActivity.this, ModifyPwdActivity.class));
                break;
            case R.id.l_set_change_mercher:
                // "issetting" makes SelectMerchantActivity skip saving JSON. Because no
                // "extra_second" is sent, that screen reads its accounts from CustomSP.
                Intent intent1= new Intent(SettingActivity.this, SelectMerchantActivity.class);
                intent1.putExtra("extra_thrid","issetting");
                ActivityUtils.startActivityForResult(SettingActivity.this,intent1,1);

                break;
            case R.id.tv_logout:
               showLogout();
                break;
            case R.id.l_set_about:
                ActivityUtils.startActivity(new Intent(SettingActivity.this,AboutActivity.class));

                break;
            default:
                break;
        }
    };

    private void showLogout() {
        // Only a broadcast is sent; the "dialog_logout" type and the message are for whichever
        // receiver handles this action.
        Intent intent = new Intent("com.hz.ponep.dialog");
        intent.putExtra("type", "dialog_logout");
        intent.putExtra("msg","退出当前账户?");
        sendBroadcast(intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On result 1 this screen reports RESULT_OK upward and posts the returned "name"
        // under "TagNoParam", then closes. data is read without a null check.
        if (resultCode == 1 && requestCode == 1) {
            setResult(RESULT_OK, data);
            BusUtils.post("TagNoParam",data.getStringExtra("name"));
            ActivityUtils.finishActivity(SettingActivity.this);

        }
    }

}
