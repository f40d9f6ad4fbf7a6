/*
 * Runs a passive scan payment. The customer's payment code from the intent is sent in a signed
 * request with the merchant number and store id, while a paying dialog that cannot be cancelled
 * spins. The first response either settles the result page at once, or, when a password is awaited
 * or the status is not listed, starts a 30-second timer that re-queries the trade by trade_no
 * every 5 seconds. Every result path ends in common(), which closes the dialog and shows the
 * result views. The text of the two bottom buttons then decides what a click does.
 */
package com.hz.hkrt.oem.oem.home;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hz.hkrt.oem.PubConstant;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseActivity;
import com.hz.hkrt.oem.oem.bean.LoginBean;
import com.hz.hkrt.oem.oem.network.Api;
import com.hz.hkrt.oem.oem.network.DataBack;
import com.hz.hkrt.oem.oem.network.NetData;
import com.hz.hkrt.oem.oem.utils.CustomSP;
import com.hz.hkrt.oem.oem.utils.FormatterUtil;
import com.kongzue.dialog.v3.CustomDialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: PayResultActivity
 * @Description: 展示结果页面
 */
public class PayResultActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_result_title)
    ImageView ivResultTitle;
    @BindView(R.id.tv_result_title)
    TextView tvResultTitle;
    @BindView(R.id.tv_fail_reason)
    TextView tvFailReason;
    @BindView(R.id.tv_reamount)
    TextView tvReamount;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.tv_trade_amount)
    TextView tvTradeAmount;
    @BindView(R.id.l_trade_amount)
    LinearLayout lTradeAmount;
    @BindView(R.id.tv_trade_preferential)
    TextView tvTradePreferential;
    @BindView(R.id.l_trade_preferential)
    LinearLayout lTradePreferential;
    @BindView(R.id.tv_paytype)
    TextView tvPaytype;
    @BindView(R.id.l_paytype)
    LinearLayout lPaytype;
    @BindView(R.id.btn_again)
    Button btnAgain;
    @BindView(R.id.tv_back)
    TextView tvBack;
    private RotateAnimation mObjectAnimator;
    /**
     * Status label inside the paying dialog; it is assigned during onBind and rewritten when the
     * customer must enter a password.
     */
    private TextView tv_loading;
    /**
     * merchNo comes from the stored user list in init; storeid, amount and authCode come from
     * intent extras; trade_no and trade_type come from the first payment response and are reused
     * by queries and by the result display.
     */
    private String merchNo, storeid, amount, trade_type, trade_no, authCode;
    /**
     * Paying dialog; its onBind starts the payment, and common() dismisses it.
     */
    private CustomDialog customDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_result;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        //当前登录的商户号
        List<LoginBean> user = CustomSP.getUser();
        // Scans all stored logins for the one whose id equals the current merchant id; if several
        // match the last one wins, and if none match merchNo stays null.
        for (int i = 0; i < user.size(); i++) {
            if (user.get(i).getId().equals(CustomSP.getMerchantId())) {
                merchNo = user.get(i).getMerchNo();
            }
        }
        // Extras are read under fixed keys, so the caller must put the store id, the amount as a
        // decimal string and the scanned payment code under these names.
        storeid = getIntent().getStringExtra("extra");
        amount = getIntent().getStringExtra("extra_second");
        authCode = getIntent().getStringExtra("extra_thrid");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // The payment request is fired from inside onBind, so it starts only once the dialog view
        // exists and tv_loading is assigned before any response can write to it.
        customDialog = CustomDialog.show(this, R.layout.dialog_paying, new CustomDialog.OnBindView() {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                ImageView iv_loading = v.findViewById(R.id.iv_loading);
                tv_loading = v.findViewById(R.id.tv_loading);
                TextView tv_payingmoney = v.findViewById(R.id.tv_payingmoney);
                // amount must parse as a double; for example "12.5" is shown as the yen sign
                // followed by the amount formatted with two decimals.
                tv_payingmoney.setText(Html.fromHtml("&yen") + " " + FormatterUtil.formatCurrencyNoSignTwoDecimal(Double.parseDouble(amount)));
                setAnimation(iv_loading);
                scanQrCodePay();
            }
        });
        // The user cannot dismiss the dialog, so only common() closes it once a result is known.
        customDialog.setCancelable(false);
        btnAgain.setOnClickListener(this);
        tvBack.setOnClickListener(this);
    }

    private void scanQrCodePay() {
        // TreeMap keeps keys in ascending order, which gives calcSign a stable order for the
        // string it signs.
        Map<String, Object> params = new TreeMap<>();
        params.put("accessid", PubConstant.ACCESSID);
        params.put("auth_code", authCode);
        params.put("limit_pay", "0");
        params.put("merch_no", merchNo);
        params.put("hk_operator_id", CustomSP.getMerchantId());
        // Merchant order number: 12 digits of the current local time as yyMMddHHmmss, then an
        // 8-digit random number; Math.random()*9+1 lies in [1,10), and times 10000000 with the int
        // cast it gives 10000000 to 99999999.
        params.put("out_trade_no", getCurDateyymm() + (int) ((Math.random() * 9 + 1) * 10000000));
        params.put("pn", PubConstant.PN);
        params.put("hk_store_id", storeid);
        params.put("terminal_sn", "app" + merchNo);
        params.put("total_amount", amount);
        // The sign is computed over all other parameters and only then added, so it is never part
        // of its own input.
        String sign = calcSign(params);
        params.put("sign", sign);
        NetData.post(this, Api.PassiveScanPay2, params, null, null, new DataBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("11111111111", "onSuccess: " + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only return_code 10000 is read as an accepted request; any other code shows
                    // return_msg as a failure.
                    if (jsonObject.getString("return_code").equals("10000")) {
                        jsonObject.getString("out_trade_no");
                        trade_no = jsonObject.getString("trade_no");
                        trade_type = jsonObject.getString("trade_type");
                        String trade_status = jsonObject.getString("trade_status");
                        // Status 3 and any unlisted status hand over to polling; 1 and 2 settle
                        // the page at once.
                        switch (trade_status) {
                            case "3"://待输入密码
                                tv_loading.setText("等待消费者输入密码");
                                countTime();
                                break;
                            case "1"://交易成功
                                tvTradeAmount.setText(Html.fromHtml("&yen") + " " + FormatterUtil.formatCurrencyNoSignTwoDecimal(Double.parseDouble(amount)));
                                lTradeAmount.setVisibility(View.VISIBLE);
                                ivResultTitle.setImageResource(R.mipmap.home_sk_end_success);
                                tvResultTitle.setText("收款成功");
                                common(trade_type);
                                break;
                            case "2"://交易失败
                                String error_msg = jsonObject.getString("error_msg");
                                tvFailReason.setText(error_msg);
                                tvFailReason.setVisibility(View.VISIBLE);
                                ivResultTitle.setImageResource(R.mipmap.home_sk_end_fail);
                                tvResultTitle.setText("收款失败");
                                common(trade_type);
                                break;
                            default://交易未知: 查单直到有结果
                                countTime();
                                break;
                        }
                    } else {
                        String status_msg = jsonObject.getString("return_msg");
                        tvFailReason.setText(status_msg);
                        tvFailReason.setVisibility(View.VISIBLE);
                        ivResultTitle.setImageResource(R.mipmap.home_sk_end_fail);
                        tvResultTitle.setText("收款失败");
                        // trade_type is set only in the accepted branch, so on this path it is
                        // still null and common() hides the payment type row.
                        common(trade_type);
                        ToastUtils.showLong(status_msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showLong(e.toString());
                    onFailure(e.toString());
                }
            }

            // A request failure leaves the outcome unknown: the message is shown as the reason
            // under the unknown icon and title.
            @Override
            public void onFailure(String s) {
                tvFailReason.setText(s);
                tvFailReason.setVisibility(View.VISIBLE);
                ivResultTitle.setImageResource(R.mipmap.home_sk_end_unknown);
                tvResultTitle.setText("交易未知");
                common(trade_type);
            }
        });
    }

    /**
     * Created on the first countTime call, reused afterwards and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;

    /**
     * @Description 查单定时器
     * 用户输入密码期间，每5秒查一次结果，
     * 倒计时结束仍无结果则提示交易未知
     */
    private void countTime() {
        // A second call does not build another timer; start() restarts the same one from the full
        // 30 seconds.
        if (countDownTimer == null) {
            // 30 seconds in total with a 5-second tick; each tick sends one query, and if no
            // settling status arrives before the end, onFinish shows the unknown result and
            // switches the buttons to "query result" and "collect another".
            countDownTimer = new CountDownTimer(30 * 1000, 5 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String.valueOf((int) (millisUntilFinished / 1000));
                    queryCodeDetail();
                }

                @Override
                public void onFinish() {
                    //超时，交易结果未知
                    tvFailReason.setText("失败原因:交易超时");
                    tvFailReason.setVisibility(View.VISIBLE);
                    tvResultTitle.setText("交易未知");
                    ivResultTitle.setImageResource(R.mipmap.home_sk_end_unknown);
                    common(trade_type);
                    btnAgain.setText("查询交易结果");
                    tvBack.setText("再收一笔");
                }
            };
        }
        //启动定时器
        countDownTimer.start();
    }

    /**
     * @Description 取消定时查询
     */
    private void cancleTime() {
        // Stops the ticks, then runs onFinish directly so the timeout view (unknown title, query
        // button) appears at once instead of after the 30 seconds.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    private void queryCodeDetail() {
        Map<String, Object> params = new TreeMap<>();
        params.put("accessid", PubConstant.ACCESSID);
        // The query is signed the same way as the payment, over accessid and trade_no only.
        params.put("trade_no", trade_no);
        String sign = calcSign(params);
        params.put("sign", sign);
        NetData.post(this, Api.QueryPassiveScanPay2, params, null, null, new DataBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("return_code").equals("10000")) {
                        String trade_status = jsonObject.getString("trade_status");
                        // Status 3 changes nothing, so the timer keeps polling; 1 and 2 cancel the
                        // timer so no later tick overwrites the result; 4 goes through cancleTime
                        // to the timeout view; other values are ignored.
                        switch (trade_status) {
                            case "3"://待输入密码

                                break;
                            case "1"://交易成功
                                tvTradeAmount.setText(Html.fromHtml("&yen") + " " + FormatterUtil.formatCurrencyNoSignTwoDecimal(Double.parseDouble(amount)));
                                lTradeAmount.setVisibility(View.VISIBLE);
                                ivResultTitle.setImageResource(R.mipmap.home_sk_end_success);
                                tvResultTitle.setText("收款成功");
                                common(trade_type);
                                countDownTimer.cancel();
                                // Hides the reason line, which an earlier unknown state may have
                                // made visible before the user queried again.
                                tvFailReason.setVisibility(View.GONE);
                                btnAgain.setText("再收一笔");
                                tvBack.setText("返回首页");
                                break;
                            case "2"://交易失败
                                String error_msg = jsonObject.getString("error_msg");
                                tvFailReason.setText("失败原因:" + error_msg);
                                tvFailReason.setVisibility(View.VISIBLE);
                                ivResultTitle.setImageResource(R.mipmap.home_sk_end_fail);
                                tvResultTitle.setText("收款失败");
                                common(trade_type);
                                countDownTimer.cancel();
                                break;
                            case "4"://交易未知
                                tvFailReason.setText("失败原因:交易超时");
                                tvFailReason.setVisibility(View.VISIBLE);
                                tvResultTitle.setText("交易未知");
                                ivResultTitle.setImageResource(R.mipmap.home_sk_end_unknown);
                                common(trade_type);
                                // cancleTime also runs onFinish, which writes the same reason,
                                // title, icon and button texts once more.
                                cancleTime();
                                btnAgain.setText("查询交易结果");
                                tvBack.setText("再收一笔");
                                break;
                        }
                    } else {
                        ToastUtils.showLong(jsonObject.getString("return_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showLong(e.toString());
                }
            }

            @Override
            public void onFailure(String s) {

            }
        });
    }

    /**
     * Current local time as 12 digits, used as the prefix of out_trade_no.
     */
    public String getCurDateyymm() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "yyMMddHHmmss");
        String date = sDateFormat.format(new Date());
        return date;
    }

    private void common(String trade_type) {
        // Shared ending for every outcome: closes the paying dialog and shows the result icon, the
        // received amount and both buttons.
        customDialog.doDismiss();
        ivResultTitle.setVisibility(View.VISIBLE);
        tvReamount.setText(Html.fromHtml("&yen") + " " + FormatterUtil.formatCurrencyNoSignTwoDecimal(Double.parseDouble(amount)));
        // A null trade_type hides the payment type row; any value other than ALI or WX gets the
        // third label.
        lPaytype.setVisibility(trade_type == null ? View.GONE : View.VISIBLE);
        tvPaytype.setText("ALI".equals(trade_type) ? "支付宝" : "WX".equals(trade_type) ? "微信" : "银联二维码");
        btnAgain.setVisibility(View.VISIBLE);
        tvBack.setVisibility(View.VISIBLE);
    }

    private String calcSign(Map<String, Object> dataMap) {
        // Joins key=value pairs with & in map order, drops the trailing &, appends the access key
        // with no separator, then takes the MD5 and uppercases it; for example {a=1, b=2} becomes
        // "a=1&b=2" followed by the key. A null value is written as the text null.
        String originalData = "";
        for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
            originalData = originalData + entry.getKey() + "=" + entry.getValue() + "&";
        }
        originalData = originalData.substring(0, originalData.length() - 1) + PubConstant.ACCESSKEY;
        String value = md5(originalData);
        return value.toUpperCase();
    }

    private String md5(String string) {
        // Empty input yields an empty string rather than a digest.
        if (TextUtils.isEmpty(string)) {
            return "";
        } else {
            try {
                //获取加密算法实例
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                // processing object
                byte[] bytes = md5.digest(string.getBytes());
                // create a result string is empty
                String result = "";
                // string is converted to a byte, into hexadecimal
                for (byte b : bytes) {
                    // b & 0xFF maps the signed byte to 0..255; for example -1 becomes "ff" and 10
                    // becomes "a", which the next step pads to "0a", so the result is always 32
                    // lowercase hex characters.
                    String temp = Integer.toHexString(b & 0xFF);
                    // hexadecimal byte into a hex string
                    if (temp.length() == 1) {
                        // 1 string splicing a 0
                        temp = "0" + temp;
                    }
                    result = result + temp;
                }
                return result;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return "";
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Stops further ticks, so no query or view update runs after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    public void setAnimation(View view) {
        // A full turn around the view's centre at linear speed, 800 ms per turn, repeated until
        // the animation is cleared.
        mObjectAnimator = new RotateAnimation(0, 360
                , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        mObjectAnimator.setInterpolator(lin);
        mObjectAnimator.setDuration(800);//设置动画持续周期
        mObjectAnimator.setRepeatCount(Animation.INFINITE);//设置重复次数
        mObjectAnimator.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        mObjectAnimator.setStartOffset(10);//执行前的等待时间
        view.setAnimation(mObjectAnimator);
        view.startAnimation(mObjectAnimator);
    }

    private void stopAnimation(View view) {
        view.clearAnimation();
    }

    @Override
    public void onClick(View v) {
        // Both buttons act on their current text, which the result paths set; the label strings
        // here must match the ones set there.
        switch (v.getId()) {
            case R.id.btn_again:
                // With the query label, asks for the result once more; with any other label,
                // closes this page.
                if (btnAgain.getText().toString().equals("查询交易结果")) {
                    //查单接口
                    queryCodeDetail();
                } else {
                    ActivityUtils.finishActivity(this);
                }
                break;
            case R.id.tv_back:
                // The "collect another" label closes only this page; any other label also closes
                // CodeReceiveActivity.
                if (tvBack.getText().toString().equals("再收一笔")) {
                    ActivityUtils.finishActivity(this);
                } else {
                    ActivityUtils.finishActivity(CodeReceiveActivity.class);
                    ActivityUtils.finishActivity(this);
                }
                break;
        }
    }
}
