/*
 * Shows one message's time and content, fetched by its id, and marks the message read once the
 * details have loaded. initViews reads "msg_statue" and "msgId" from the launching intent and
 * calls loadData. loadData shows a wait dialog and posts the details request. On success it fills
 * the views and, when the message was flagged unread, posts the read-status update.
 */
package com.hz.hkrt.oem.oem;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseActivity;
import com.hz.hkrt.oem.oem.bean.MessageDetailsBean;
import com.hz.hkrt.oem.oem.network.Api;
import com.hz.hkrt.oem.oem.network.DataBack;
import com.hz.hkrt.oem.oem.network.NetData;
import com.kongzue.dialog.v3.WaitDialog;

import java.util.HashMap;
import java.util.Map;

public class MessageDetailsActivity extends BaseActivity {

    @BindView(R.id.tv_msg_title)
    TextView tvMsgTitle;
    @BindView(R.id.tv_msg_time)
    TextView tvMsgTime;
    @BindView(R.id.tv_msg_content)
    TextView tvMsgContent;

    /**
     * True when the launching intent flagged the message unread, which decides whether
     * updateStatue runs after loading.
     */
    private boolean unRead;
    /**
     * Stays 0 when the intent carries no "msgId" extra.
     */
    private int msgId;

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        unRead = getIntent().getBooleanExtra("msg_statue", false);
        msgId = getIntent().getIntExtra("msgId", 0);
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_details;
    }

    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("msgId", msgId);
        WaitDialog.show(this, "加载中...");
        NetData.post(this, Api.MESSAGE_DETAILS, params, new DataBack() {
            @Override
            public void onSuccess(String response) {
                MessageDetailsBean messageDetailsBean = GsonUtils.fromJson(response, MessageDetailsBean.class);
                // A null or empty time or content is shown as an empty string.
                tvMsgTime.setText(TextUtils.isEmpty(messageDetailsBean.getCreateTime()) ? "" : messageDetailsBean.getCreateTime());
                tvMsgContent.setText(TextUtils.isEmpty(messageDetailsBean.getContent()) ? "" : messageDetailsBean.getContent());
                // Runs only inside the success callback, so a failed details load never marks the
                // message read.
                if (unRead) {
                    updateStatue();
                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });

    }

    /**
     * Sends the same msgId. Both callbacks ignore the outcome, so the screen looks the same
     * whether the update succeeds or fails.
     */
    private void updateStatue() {
        Map<String, Object> params = new HashMap<>();
        params.put("msgId", msgId);
        NetData.post(this, Api.UPDATE_MSG_READ, params, new DataBack() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }
}
