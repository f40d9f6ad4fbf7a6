/*
 * Runs a payment-amount screen: a custom keypad builds an amount or a simple add/subtract
 * expression, a popup lets the user pick a store, and the done key opens QRCodeScanActivity with
 * the store id and amount. The key callback writes the computed amount into tvInputContent, and
 * doneCallback reads it back from there. storeList and storeid are shared state. The store-list
 * request fills them, and a popup pick overwrites storeid. The same startup request also fetches
 * merchant credentials into static PubConstant fields. initKey needs the bound etInput and
 * keyboard_temp, so it runs only after super.onCreate.
 */
package com.hz.hkrt.oem.oem.home;

import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hz.hkrt.oem.PubConstant;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.adapter.PopwindowSelectStoreAdapter;
import com.hz.hkrt.oem.common.base.BaseActivity;
import com.hz.hkrt.oem.common.utils.TypefaceUtil;
import com.hz.hkrt.oem.common.widget.CustomPopWindow;
import com.hz.hkrt.oem.common.widget.keyboard.JokerCustomKeyBoradView;
import com.hz.hkrt.oem.common.widget.keyboard.JokerKeyBoradHelper;
import com.hz.hkrt.oem.oem.bean.MerchantBean;
import com.hz.hkrt.oem.oem.bean.StoreBean;
import com.hz.hkrt.oem.oem.network.Api;
import com.hz.hkrt.oem.oem.network.DataBack;
import com.hz.hkrt.oem.oem.network.NetData;
import com.hz.hkrt.oem.oem.utils.CustomSP;
import com.hz.hkrt.oem.oem.utils.FormatterUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CodeReceiveActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.tv_reamount)
    TextView tvReamount;
    @BindView(R.id.tvInputContent)
    TextView tvInputContent;
    @BindView(R.id.etInput)
    EditText etInput;
    @BindView(R.id.keyboard_temp)
    JokerCustomKeyBoradView keyboard_temp;
    /**
     * Stays usable after the activity closes, so onDestroy cancels any vibration still running.
     */
    private Vibrator mVibrator;

    private CustomPopWindow mPopWindow;
    /**
     * Rebuilt each time the popup opens, from whatever storeList holds at that moment.
     */
    private PopwindowSelectStoreAdapter storeAdapter;
    private RecyclerView recyclerView;
    /**
     * Starts empty, so opening the popup before the request answers shows an empty list.
     */
    private List<StoreBean.RowsBean> storeList = new ArrayList<>();
    private boolean isShowPop = false;

    private String storeid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        initKey();
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        getStoreData();
    }

    @Override
    protected void initViews() {
        Toolbar mTlToolbar = findViewById(R.id.toolbar);
        mTlToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shows the saved store name until the store list arrives, or the R.string.sift text when
        // no name is saved.
        tvTitle.setText(StringUtils.isEmpty(CustomSP.getStoreName()) ? getResources().getString(R.string.sift) : CustomSP.getStoreName());
        ivTitle.setVisibility(View.VISIBLE);
        ivTitle.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        TextView fuhao = findViewById(R.id.fuhao);
        // The HTML entity renders the yen sign ¥ before the amount.
        fuhao.setText(Html.fromHtml("&yen"));
        TypefaceUtil.getInstance().setDINProBold(tvInputContent);
    }

    private void getStoreData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", "1");
        map.put("rows", "999");
        map.put("type", "1");
        // Page 1, 999 rows and type "1" are sent both in the formatted URL and in the body map.
        NetData.post(this, String.format(Api.GETSTORELIST,1,999,"1"), map, new DataBack() {
            @Override
            public void onSuccess(String bean) {
                StoreBean storeBean = GsonUtils.fromJson(bean, StoreBean.class);
                // A null bean or null rows becomes an empty list, so the isEmpty check below never
                // sees null.
                storeList = storeBean == null || storeBean.getRows() == null ? new ArrayList<>() : storeBean.getRows();
                // With no store the title and storeid stay as they are. Otherwise the first store is
                // the default, and the loop below switches to the store id saved in CustomSP when it
                // is in the list.
                if (storeList.isEmpty()) {
                    return;
                }
                storeid = storeList.get(0).getId();
                tvTitle.setText(storeList.get(0).getName());
                // prefer the store saved in preferences over the first one
                for (int i = 0; i < storeList.size(); i++) {
                    // If several stores share the saved id, the last match in list order sets the
                    // title.
                    if (storeList.get(i).getId().equals(CustomSP.getStoreId())) {
                        storeid = storeList.get(i).getId();
                        tvTitle.setText(storeList.get(i).getName());
                    }
                }
            }

            // On failure the title keeps its saved or default name, and storeid is the saved store
            // the title names.
            @Override
            public void onFailure(String msg) {
                storeid = CustomSP.getStoreId();
            }
        });


        NetData.post(this, Api.GETMERCHANT_INFO,new HashMap<>(), new DataBack() {
            @Override
            public void onSuccess(String response) {
                MerchantBean merchantBean = GsonUtils.fromJson(response, MerchantBean.class);
                // Copies the merchant's access id, access key and app pn into static fields that
                // live for the whole process, not only this screen.
                PubConstant.ACCESSID = merchantBean.getAccessId();
                PubConstant.ACCESSKEY = merchantBean.getAccessKey();
                PubConstant.PN = merchantBean.getAppPn();
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_code_receive;
    }


    JokerKeyBoradHelper helper;

    private void initKey() {
        // With both focus flags off, tapping the field cannot raise the system keyboard, so text
        // reaches it only through the helper.
        etInput.setFocusable(false);
        etInput.setFocusableInTouchMode(false);
        helper = new JokerKeyBoradHelper(this, keyboard_temp);
        helper.setEditText(etInput);
        helper.setCallBack(new JokerKeyBoradHelper.KeyboardCallBack() {
            @Override
            public void keyCall(int code, String content) {
                // Every key press vibrates for 30 ms.
                mVibrator.vibrate(30);
                // while an operator is pending the previous result stays shown
                if (!content.endsWith("+") && !content.endsWith("-")) {
                    if (!content.equals("")) {
                        // A plain number such as "12.5" is parsed as a double and shown through
                        // the two-decimal formatter.
                        if (!(content.contains("+") || content.contains("-"))) {
                            tvInputContent.setText(FormatterUtil.formatCurrencyNoSignMaxTwoDecimal(Double.parseDouble(content)));
                        } else {
                            // Plus wins whenever present: "12+3" becomes "12,3", splits to
                            // ["12","3"], and goes to toCalculate with true.
                            if (content.contains("+")) {
                                content = content.replace("+", ",");
                                String[] data;
                                data = content.split(",");
                                String num = helper.toCalculate(data, true);
                                tvInputContent.setText(num);
                            } else if (content.startsWith("-")) {
                                int index = content.lastIndexOf("-");
                                // For "-5-2" the last minus is at index 2, giving "-5,2" and
                                // ["-5","2"]. For "-5" the index is 0, so the raw text is shown as
                                // typed.
                                if (index != 0) {
                                    StringBuilder stringBuilder = new StringBuilder(content);
                                    stringBuilder.replace(index, index + 1, ",");
                                    String result = stringBuilder.toString();
                                    String[] data = result.split(",");
                                    String num = helper.toCalculate(data, false);
                                    tvInputContent.setText(num);
                                } else {
                                    tvInputContent.setText(content);
                                }
                            } else {
                                // For "8-3" every minus becomes a comma, giving ["8","3"], which
                                // goes to toCalculate with false.
                                content = content.replace("-", ",");
                                String[] data;
                                data = content.split(",");
                                String num = helper.toCalculate(data, false);
                                tvInputContent.setText(num);
                            }
                        }
                    } else {
                        // Clearing all input also clears the shown amount.
                        tvInputContent.setText("");
                    }
                }

                // Once something has been typed, the done key is relabelled "收款".
                if (!content.isEmpty() && code == Keyboard.KEYCODE_DONE) {
                    Keyboard.Key key = helper.getKey(Keyboard.KEYCODE_DONE);
                    key.label = "收款";
                    Log.i("=--coed ", code + "   " + key.label);
                }
            }

            @Override
            public void doneCallback() {
                String num = etInput.getText().toString().trim();
                // The check reads the computed amount shown on screen, not the raw expression in
                // etInput.
                if (!StringUtils.isEmpty(tvInputContent.getText().toString())){
                    Intent intent = new Intent(CodeReceiveActivity.this, QRCodeScanActivity.class);
                    // storeid is null while the store list has not answered, or when it holds no store,
                    // and no store was picked.
                    intent.putExtra("extra", storeid);
                    // The shown amount is parsed again and re-formatted, so the scan screen
                    // receives it in the same two-decimal form.
                    intent.putExtra("extra_second", FormatterUtil.formatCurrencyNoSignMaxTwoDecimal(Double.parseDouble(tvInputContent.getText().toString())));
                    ActivityUtils.startActivity(intent);
                }else {
                    ToastUtils.showLong("请输入正确金额");
                }
            }

            @Override
            public void dateCallback(Keyboard.Key key) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_title || id == R.id.tv_title) {
            // Switches to the selected icon, and the dismiss listener below switches it back.
            ivTitle.setImageResource(R.mipmap.public_select_selected);
            showAllPopWindow();
        }
    }

    private void showAllPopWindow() {
        // Each open inflates a fresh view and builds a new popup, so the list reflects the latest
        // storeList.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_menu2, null);
        initStoreList(contentView);
        mPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ivTitle.setImageResource(R.mipmap.public_select_normal);
                    }
                })
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setView(contentView).create().showAsDropDown(toolbar, -20, 0);
    }

    private void initStoreList(View contentView) {
        recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        storeAdapter = new PopwindowSelectStoreAdapter(this, storeList);
        storeAdapter.setOnItemClickListener(new PopwindowSelectStoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String id, String name) {
                tvTitle.setText(name);
                // A pick holds only until a later store-list success runs, because that handler
                // resets storeid and the title.
                storeid = id;
                // mPopWindow is always set here, because items can be clicked only after
                // showAllPopWindow has assigned it.
                mPopWindow.dissmiss();
            }
        });
        recyclerView.setAdapter(storeAdapter);
    }

    @Override
    protected void onDestroy() {
        // Stops any vibration still running before the activity is torn down.
        mVibrator.cancel();
        super.onDestroy();
    }
}
