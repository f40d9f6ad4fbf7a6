/*
 * Builds the "me" tab inside HomeActivity: the merchant profile header, a voice on/off switch
 * stored through CustomSP, and menu rows that open web pages or activities through one debounced
 * click listener. initView needs the bound views and a HomeActivity host, because profile text and
 * several menu targets come from that activity's merchant object. At the end of initView,
 * getpolicy loads a bank cooperation policy. Its result decides whether the cooperation row shows,
 * whether the policy dialog pops up, and whether getMerchRelation loads the reward balance.
 * Closing the dialog with its checkbox (isCheck) ticked sends the policy request again with flag
 * "true".
 */
package com.hz.hkrt.oem.oem.me;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.flyco.roundview.RoundTextView;
import com.google.gson.reflect.TypeToken;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseLazyLoadingFragment;
import com.hz.hkrt.oem.common.utils.BarUtils;
import com.hz.hkrt.oem.oem.HomeActivity;
import com.hz.hkrt.oem.oem.WebActivity;
import com.hz.hkrt.oem.oem.bean.LoginBean;
import com.hz.hkrt.oem.oem.bean.PolicyBean;
import com.hz.hkrt.oem.oem.home.VoiceCheckActivity;
import com.hz.hkrt.oem.oem.network.Api;
import com.hz.hkrt.oem.oem.network.DataBack;
import com.hz.hkrt.oem.oem.network.NetData;
import com.hz.hkrt.oem.oem.utils.CustomSP;
import com.kongzue.dialog.v3.CustomDialog;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends BaseLazyLoadingFragment {
    @BindView(R.id.img_avatar)
    ImageView imgAvatar;
    @BindView(R.id.iv_wen)
    ImageView ivWen;
    @BindView(R.id.tv_user_shponame)
    TextView tvUserShponame;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.rtv_tags)
    RoundTextView rtvTags;
    @BindView(R.id.cl_userInfo)
    ConstraintLayout clUserInfo;
    @BindView(R.id.cl_shxx)
    ConstraintLayout clShxx;
    @BindView(R.id.cl_yybb)
    ConstraintLayout clYybb;
    @BindView(R.id.cl_yhfk)
    ConstraintLayout clYhfk;
    @BindView(R.id.cl_scsb)
    ConstraintLayout clScsb;
    @BindView(R.id.cl_fwjl)
    ConstraintLayout clFwjl;
    /**
     * Not annotated, so the binding class leaves it alone; initView looks it up, and
     * setMenuFwjlName can only run after that.
     */
    public TextView tvMenuFwjlName;
    @BindView(R.id.cl_set)
    ConstraintLayout clSet;
    @BindView(R.id.cl_gzh)
    ConstraintLayout clGzh;
    /**
     * Like rYhhz below, found by hand in initView rather than bound.
     */
    private Switch switchBtc;
    private RelativeLayout rYhhz;
    @BindView(R.id.tv_yhhz_content)
    TextView tvYhhzCntent;
    @BindView(R.id.tv_yhhd_button)
    TextView tvYhhzbutton;
    /**
     * Set from the first policy entry each time getpolicy succeeds with a non-blank response.
     */
    public String policyId;
    /**
     * Checkbox state in the policy dialog. It is a field that nothing resets, so it carries over
     * if the dialog is shown again.
     */
    private boolean isCheck = false;
    /**
     * 点击监听事件
     */
    private View.OnClickListener listener = (v) -> {
        // Only views passed to applySingleDebouncing in initView reach this switch. Any other id
        // falls through and does nothing.
        switch (v.getId()) {
            case R.id.cl_shxx:
                // 商户信息
                WebActivity.toWeb2(mContext, Api.H5_BASE_URL + "/merchantsInfo.html",
                        null, null, "merchant", ((HomeActivity) mContext).merchant.getType());
                break;
            case R.id.cl_yybb:
                // 语音播报设置
                startActivity(new Intent(mContext, VoiceSettingActivity.class));
                break;
            case R.id.cl_yhfk:
                // 用户反馈
                WebActivity.toWeb(mContext, "https://support.qq.com/product/YOUR_PRODUCT_ID", "yhfk");
                break;
            case R.id.cl_scsb:
                // 收款设备
                WebActivity.toWebscsb(mContext, Api.H5_BASE_URL + "/terminalUnit.html", null, null, "sksb",
                        null, ((HomeActivity) mContext).merchant.getMerchNo());

                break;
            case R.id.cl_fwjl:
                // 服务记录
                ((HomeActivity) mContext).showServer();
                break;
            case R.id.cl_set:
                // 设置
                Intent settingIntent = new Intent(mContext, SettingActivity.class);
                // The settings screen receives the merchant short name under the "mname" extra.
                settingIntent.putExtra("mname", ((HomeActivity) mContext).merchant.getMerchShortName());
                startActivity(settingIntent);
                break;
            case R.id.cl_gzh:
                // 关注微信公众号
                Intent gzhIntent = new Intent(mContext, GzhActivity.class);
                startActivity(gzhIntent);
                break;
            // 银行收款卡语音验证
            case R.id.iv_wen:
                startActivity(new Intent(mContext, VoiceCheckActivity.class));
                break;
            // 点击 银行合作按钮
            case R.id.tv_yhhd_button:
                // Opened from the cooperation row's button, whether it reads 立即报名 or 查看奖励.
                WebActivity.toWeb2(mContext, Api.H5_BASE_URL + "/amountWithdrawalAccount.html",
                        null, null, "withbusinessdrawal", null);
                break;
        }
    };

    /**
     * Creates the fragment with no arguments bundle; all data comes from CustomSP and the host
     * activity.
     */
    public static BaseLazyLoadingFragment newInstance() {
        return new MeFragment();
    }

    @Override
    protected String getLogTag() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView(View root) {
        tvMenuFwjlName = root.findViewById(R.id.tv_menu_fwjl_name);
        // Only the first stored user is read. When the list is null or its avatar URL is null, the
        // bundled icon is loaded instead.
        List<LoginBean> loginBeans = CustomSP.getUser();
        if (loginBeans != null && loginBeans.get(0).getAvatarUrl() != null) {
            Glide.with(mContext).load(loginBeans.get(0).getAvatarUrl()).into(imgAvatar);
        } else {
            Glide.with(mContext).load(R.mipmap.icon_mine_avatar).into(imgAvatar);
        }
        rYhhz = root.findViewById(R.id.r_yhhz);
        switchBtc = root.findViewById(R.id.switch_btc);
        // The saved state is applied before the listener is attached, so this setChecked writes
        // nothing back.
        switchBtc.setChecked(CustomSP.getVoice());
        switchBtc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle saves the new state right away.
                if (isChecked) {
                    CustomSP.saveVoice(true);
                } else {
                    CustomSP.saveVoice(false);
                }
            }
        });
        // 手动添加 clUserInfo 高度为 200dp+statusbar的高度
        ViewGroup.LayoutParams lp = clUserInfo.getLayoutParams();
        // Status bar height plus 200dp in pixels; for example, a 63 px status bar at density 3
        // gives 63 + 600 = 663 px.
        lp.height = BarUtils.getStatusBarHeight() + SizeUtils.dp2px(200f);
        clUserInfo.setLayoutParams(lp);
        // One listener serves all nine views, and rapid repeat clicks on them are dropped. The
        // cooperation row itself is not clickable; only its button is.
        ClickUtils.applySingleDebouncing(new View[]{clShxx, clYybb, clYhfk, clScsb, clFwjl, clSet, clGzh, ivWen, tvYhhzbutton}, listener);

        HomeActivity homeActivity = (HomeActivity) mContext;
        homeActivity.getSubscriptionInformation();
        getUserData();
        // The empty flag is the first request. The dialog's close button later sends "true".
        getpolicy("");
    }

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        // Syncs the switch to the stored value on each resume. If the value differs, the change
        // listener fires and saves that same value again.
        if (CustomSP.getVoice()) {
            switchBtc.setChecked(true);
        } else {
            switchBtc.setChecked(false);
        }
    }

    /**
     * @param name FWJLName 服务记录名字
     */
    public void setMenuFwjlName(String name) {
        // A null name clears the label instead of passing null to setText.
        if (name == null) {
            tvMenuFwjlName.setText("");
        } else {
            tvMenuFwjlName.setText(name);
        }
    }

    /**
     * 获取用户信息
     */
    public void getUserData() {

        HomeActivity homeActivity = (HomeActivity) mContext;
        tvUserShponame.setText(homeActivity.merchant.getMerchShortName());
        // 1 管理员，2 员工，其余为店长
        rtvTags.setText(homeActivity.merchant.getType().equals("1") ? "管理员" : (homeActivity.merchant.getType().equals("2") ? "员工" : "店长"));
        tvUsername.setText(homeActivity.merchant.getName());
    }

    /**
     * Replaces whatever avatar initView loaded with the given URL.
     */
    public void upDateimgAvatar(String headimgurl) {
        Glide.with(mContext).load(headimgurl).into(imgAvatar);
    }

    /**
     * 获取银行合作的按钮
     */
    public void getpolicy(String Flag) {

        // Flag is substituted into the GETPOLICY pattern, and the POST body is an empty map.
        String url = String.format(Api.GETPOLICY, Flag);
        NetData.post(this, url, new HashMap(), new DataBack() {
            @Override
            public void onSuccess(String info) {

                // A blank or whitespace-only response hides the whole cooperation row.
                if (!StringUtils.isTrimEmpty(info)) {
                    rYhhz.setVisibility(View.VISIBLE);

                    // The response is parsed as a JSON array, and only its first element is used.
                    List<PolicyBean> PolicyBeanList = GsonUtils.fromJson(
                            info, new TypeToken<List<PolicyBean>>() {
                            }.getType());

                    String applyAmount = PolicyBeanList.get(0).getApplyAmount();
                    String receiveAmount = PolicyBeanList.get(0).getReceiveAmount();
                    String memoryAmount = PolicyBeanList.get(0).getMemoryAmount();
                    String booflag = PolicyBeanList.get(0).getFlag();
                    String status = PolicyBeanList.get(0).getMerchantStatus();
                    policyId = PolicyBeanList.get(0).getId();

                    // With an empty merchant status, the button reads 立即报名 and the dialog appears
                    // unless the flag is exactly "true". For example, flag "false" or "" shows it.
                    // Any non-empty status switches the button to 查看奖励 and loads the balance
                    // instead.
                    if (StringUtils.isEmpty(status)) {
                        if (StringUtils.isEmpty(booflag) || !booflag.equals("true")) {
                            showpolicyDialog(applyAmount, receiveAmount, memoryAmount);
                        }
                        tvYhhzbutton.setText("立即报名");
                    } else {
                        tvYhhzbutton.setText("查看奖励");
                        getMerchRelation();
                    }

                } else {
                    rYhhz.setVisibility(View.GONE);
                }
            }

            // Failures are ignored, so the row keeps its current visibility and text.
            @Override
            public void onFailure(String errMsg) {

            }
        });

    }

    /**
     * Reads balanceAmount from the JSON object into the row's content text. A missing key or
     * invalid JSON throws JSONException, which is printed, and the text stays unchanged.
     */
    private void getMerchRelation() {
        NetData.post(this, Api.GETMERCHRELATIONAMOUNT, new HashMap(), new DataBack() {
            @Override
            public void onSuccess(String info) {

                try {
                    JSONObject json = new JSONObject(info);

                    String balanceAmount = json.getString("balanceAmount");

                    // "&yen" renders as the yen sign. For example, a balance of "12.50" shows
                    // "可提现银行奖励 ¥ 12.50".
                    tvYhhzCntent.setText("可提现银行奖励 " + Html.fromHtml("&yen") + " " + balanceAmount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errMsg) {

            }
        });
    }

    /**
     * Non-cancelable dialog. Each of the three reward rows is made visible only when its amount
     * string is non-empty.
     */
    private void showpolicyDialog(String applyAmount, String receiveAmount, String memoryAmount) {
        HomeActivity activity = (HomeActivity) mContext;

        CustomDialog.show(activity, R.layout.dialog_policy, new CustomDialog.OnBindView() {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                v.findViewById(R.id.l_content);

                if (!StringUtils.isEmpty(applyAmount)) {
                    RelativeLayout r_a = v.findViewById(R.id.r_a);
                    r_a.setVisibility(View.VISIBLE);
                    TextView tv_a_content = v.findViewById(R.id.tv_a_content);
                    tv_a_content.setText("开通指定银行卡，奖励" + applyAmount + "元，次日结算");
                }

                if (!StringUtils.isEmpty(receiveAmount)) {
                    RelativeLayout r_b = v.findViewById(R.id.r_b);
                    r_b.setVisibility(View.VISIBLE);
                    TextView tv_b_content = v.findViewById(R.id.tv_b_content);
                    tv_b_content.setText("实收金额*" + receiveAmount + "，次日结算");
                }

                if (!StringUtils.isEmpty(memoryAmount)) {
                    RelativeLayout r_c = v.findViewById(R.id.r_c);
                    r_c.setVisibility(View.VISIBLE);
                    TextView tv_c_content = v.findViewById(R.id.tv_c_content);
                    tv_c_content.setText("每月储蓄金额，奖励储蓄金额*" + memoryAmount + "，每月10号结算");
                }

                ImageView iv_delete = v.findViewById(R.id.iv_delete);
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closing always dismisses the dialog. With the box ticked, the policy is
                        // requested again with "true", and that response goes through getpolicy's
                        // handling once more.
                        dialog.doDismiss();
                        if (isCheck) {
                            getpolicy("true");
                        }
                    }
                });

                ImageView iv_check_normal = v.findViewById(R.id.iv_check_normal);
                iv_check_normal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The image shows the state after the toggle, and the flag flips
                        // afterwards.
                        if (isCheck) {
                            iv_check_normal.setImageResource(R.mipmap.mine_yhhd_check_normal);
                        } else {
                            iv_check_normal.setImageResource(R.mipmap.mine_yhhd_check_selected);
                        }
                        isCheck = !isCheck;

                    }
                });

                // Opens the offer page but leaves the dialog open.
                View tv_next = v.findViewById(R.id.tv_next);
                tv_next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WebActivity.toWeb2(mContext, Api.H5_BASE_URL + "/bankOpenCardOffer.html", null, null, "opencardoffer", null);
                    }
                });

            }
        }).setCancelable(false);
    }


}
