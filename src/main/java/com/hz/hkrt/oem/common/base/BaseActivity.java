/*
 * Common base for the app's screens. onCreate fixes the start-up order: set the layout from
 * getLayoutId, bind ButterKnife views, then call init, initData and initViews, so all three may
 * use bound views. While a screen is in the foreground, it listens for app-wide dialog broadcasts
 * and shows a logout, offline or network-access prompt. Confirming logout or offline clears the
 * saved user and restarts at the login screen in a fresh task.
 */
package com.hz.hkrt.oem.common.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hz.hkrt.oem.oem.account.AccountLoginActivity;
import com.hz.hkrt.oem.oem.net.NetInActivity;
import com.hz.hkrt.oem.oem.network.Api;
import com.hz.hkrt.oem.oem.network.DataBack;
import com.hz.hkrt.oem.oem.network.NetData;
import com.hz.hkrt.oem.oem.utils.CustomSP;
import com.kongzue.dialog.v3.MessageDialog;

import java.util.HashMap;

public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder unbinder;

    // 全局弹窗广播 "com.hz.ponep.dialog" (type: dialog_logout / dialog_offline / dialog_net_in, msg), 只在前台时注册
    private final BroadcastReceiver dialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An unknown or missing type is ignored.
            String type = intent.getStringExtra("type");
            String msg = intent.getStringExtra("msg");
            if ("dialog_logout".equals(type)) {
                MessageDialog.show(BaseActivity.this, "提示", msg, "确定", "取消")
                        .setOnOkButtonClickListener((baseDialog, v) -> {
                            // The logout request is sent without waiting: both callbacks are empty
                            // and toLogin runs straight away, so the local session ends even if
                            // the request fails.
                            NetData.post(BaseActivity.this, Api.LOGOUT, new HashMap<>(), new DataBack() {
                                @Override
                                public void onSuccess(String response) {
                                }

                                @Override
                                public void onFailure(String errorMsg) {
                                }
                            });
                            toLogin();
                            return false;
                        });
            } else if ("dialog_offline".equals(type)) {
                // Not cancelable, so back or an outside tap cannot dismiss the offline prompt;
                // only the OK button closes it, and that button logs out.
                MessageDialog.build(BaseActivity.this).setTitle("提示").setMessage(msg)
                        .setOkButton("确定", (baseDialog, v) -> {
                            toLogin();
                            return false;
                        }).setCancelable(false).show();
            } else if ("dialog_net_in".equals(type)) {
                MessageDialog.show(BaseActivity.this, "提示", msg, "确定", "取消")
                        .setOnOkButtonClickListener((baseDialog, v) -> {
                            startActivity(new Intent(BaseActivity.this, NetInActivity.class));
                            return false;
                        });
            }
        }
    };

    // 清除登录信息, 回到登录页并清空任务栈
    private void toLogin() {
        // Clearing the data first means the new login task starts with no saved user.
        CustomSP.clearUserData();
        Intent intent = new Intent(this, AccountLoginActivity.class);
        // NEW_TASK together with CLEAR_TASK finishes every activity in the current task, so
        // pressing back from the login screen cannot return to a logged-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        init(savedInstanceState);
        initData();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so only the resumed screen shows the
        // dialog. The two calls must stay paired, because unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        IntentFilter filter = new IntentFilter("com.hz.ponep.dialog");
        // 发送方与本应用同一 uid, NOT_EXPORTED 仍能收到 (targetSdk 34 起必须指明)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(dialogReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(dialogReceiver, filter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(dialogReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is set in onCreate; unbinding here drops the bound view references once the
        // screen is destroyed.
        unbinder.unbind();
    }

    protected abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void initViews();
}
