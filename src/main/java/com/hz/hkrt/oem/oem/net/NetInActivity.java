/*
 * Collects a merchant's details in a form, keeps the submit button enabled only while every
 * required field is filled, and posts the entries to Api.SAVE_MERCH_INFO. Text fields and the
 * checkbox feed one combined stream that recomputes the button state on each change. The date
 * comes from a time picker and the area from a ChooseAreaActivity result. The area codes wait in
 * fields until nextStep reads them into the request, and the id in a successful reply is handed to
 * NetIn2Activity. On start, initViews also requests the current merchant info.
 */
package com.hz.hkrt.oem.oem.net;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseActivity;
import com.hz.hkrt.oem.oem.bean.NetInBean;
import com.hz.hkrt.oem.oem.network.Api;
import com.hz.hkrt.oem.oem.network.DataBack;
import com.hz.hkrt.oem.oem.network.NetData;
import com.jakewharton.rxbinding3.widget.RxCompoundButton;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.kongzue.dialog.v3.WaitDialog;

import io.reactivex.Observable;
import io.reactivex.functions.Function9;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getLayoutId names the layout and initViews wires every listener and stream; init and initData
 * hold no code.
 */
public class NetInActivity extends BaseActivity {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell an
     * area choice from a scope choice.
     */
    public static final int CHOOSE_AREA = 1001;
    public static final int CHOOSE_SCOPE = 1000;

    @BindView(R.id.et_legal_name)
    EditText etLegalName;
    @BindView(R.id.et_id_card_num)
    EditText etIdCardNum;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.et_phone_num)
    EditText etPhoneNum;
    @BindView(R.id.et_merchant_name)
    EditText etMerchName;
    @BindView(R.id.tv_scope)
    TextView tvScope;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.et_details_address)
    EditText etAddress;
    @BindView(R.id.bt_next_step)
    Button btNextStep;
    @BindView(R.id.cb)
    CheckBox cb;

    /**
     * Built on the first showPvTime call and reused on later calls.
     */
    private TimePickerView pvTime;
    private String selectedIndustryCode;
    /**
     * The three area codes stay null until an area result arrives, and nextStep then sends them as
     * they are.
     */
    private String selectedProvinceCode;
    private String selectedCityCode;
    private String selectedCountyCode;

    /**
     * Shared by the debounced views set up in initViews; it dispatches on the clicked view's id,
     * so a view added there needs a matching case here.
     */
    private View.OnClickListener listener = v -> {
        switch (v.getId()) {
            case R.id.bt_next_step:
                nextStep();
                break;
            case R.id.ll_scope:
                break;
            case R.id.ll_address:
                // The chosen area comes back through onActivityResult under CHOOSE_AREA, which
                // fills the codes and the city label.
                startActivityForResult(new Intent(this, ChooseAreaActivity.class), CHOOSE_AREA);
                break;
            case R.id.tv_date:
                showPvTime();
                break;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchant_net_in1;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void initViews() {
        // RxBinding emits each view's current text on subscription and then every change, so
        // combineLatest yields a first value at once and the button starts disabled when any field
        // is empty.
        Observable<CharSequence> legalName = RxTextView.textChanges(etLegalName);
        Observable<CharSequence> idCardNum = RxTextView.textChanges(etIdCardNum);
        // tvDate is not typed into; the picker callback sets its text, and that setText still
        // reaches this stream.
        Observable<CharSequence> date = RxTextView.textChanges(tvDate);
        Observable<CharSequence> phoneNum = RxTextView.textChanges(etPhoneNum);
        Observable<CharSequence> merchName = RxTextView.textChanges(etMerchName);
        Observable<CharSequence> scope = RxTextView.textChanges(tvScope);
        Observable<CharSequence> city = RxTextView.textChanges(tvCity);
        Observable<CharSequence> address = RxTextView.textChanges(etAddress);
        // The checkbox state stands in for the date requirement: while it is checked, an empty
        // date still passes.
        Observable<Boolean> longTerm = RxCompoundButton.checkedChanges(cb);
        Observable.combineLatest(legalName, idCardNum, date, phoneNum, merchName, scope,
                city, address, longTerm, new Function9<CharSequence, CharSequence, CharSequence,
                        CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, Boolean, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence legalName, CharSequence idCardNum, CharSequence date, CharSequence phoneNum,
                                         CharSequence merchName, CharSequence scope, CharSequence city,
                                         CharSequence address, Boolean longTerm) throws Exception {

                        boolean isLegalNameValid = !TextUtils.isEmpty(legalName);
                        boolean isIdCardNumValid = !TextUtils.isEmpty(idCardNum);
                        boolean isDateValid = !TextUtils.isEmpty(date);
                        boolean isPhoneNumValid = !TextUtils.isEmpty(phoneNum);
                        boolean isMerchNameValid = !TextUtils.isEmpty(merchName);
                        boolean isScopeValid = !TextUtils.isEmpty(scope);
                        boolean isCityValid = !TextUtils.isEmpty(city);
                        boolean isAddressValid = !TextUtils.isEmpty(address);
                        // Every field must be non-empty except the date, which may be empty while
                        // the box is checked. Example: all fields filled, no date and box
                        // unchecked gives false; checking the box gives true without touching the
                        // date.
                        return isLegalNameValid && isIdCardNumValid && (longTerm || isDateValid) && isPhoneNumValid && isMerchNameValid && isScopeValid && isCityValid && isAddressValid;
                    }
                }).subscribe(aBoolean -> btNextStep.setEnabled(aBoolean));

        // applySingleDebouncing drops clicks that follow a previous one too soon, so a double tap
        // does not post the form or open the area screen twice.
        ClickUtils.applySingleDebouncing(new View[]{findViewById(R.id.ll_scope), findViewById(R.id.ll_address),
                findViewById(R.id.tv_date), btNextStep}, listener);

        // Runs after the listeners are set; its reply arrives later through DataBack.
        getData();
    }

    @Override
    protected void initData() {
    }


    /**
     * Hides the soft keyboard first so it does not sit over the picker, then builds the picker if
     * needed and shows it.
     */
    private void showPvTime() {
        //关闭软键盘
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this);
        }
        if (pvTime == null) {
            pvTime = new TimePickerBuilder(this, (date, v) -> {
                // A picked day is written as yyyy-MM-dd, so the fifth of March 2030 becomes
                // 2030-03-05.
                String s = TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd"));
                tvDate.setText(s);
            }).build();
        }
        pvTime.show();
    }

    /**
     * Reads and trims the entries, builds the request map, shows a wait dialog and posts it; on
     * success it opens NetIn2Activity with the merchant id from the reply.
     */
    private void nextStep() {
        String strLegalName = etLegalName.getText().toString().trim();
        String strIdCardNum = etIdCardNum.getText().toString().trim();
        String strPhoneNum = etPhoneNum.getText().toString().trim();
        String strMerchName = etMerchName.getText().toString().trim();
        String strDetailsAddress = etAddress.getText().toString().trim();
        String strDate = "";
        // With the box checked, the fixed date string replaces whatever tvDate shows, so a date
        // picked earlier is ignored.
        if(cb.isChecked()){
            strDate = "2099-01-01";
        }else {
            strDate = tvDate.getText().toString().trim();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("legalPerson", strLegalName);//法人姓名
        params.put("legalPhone", strPhoneNum);//法人电话
        params.put("mercName", strMerchName);//商户全称
        params.put("idCardValidityPeroid", strDate);//身份证有效期(例 2020-02-02)
        params.put("idCardNum", strIdCardNum);//身份证号
        // These hold the last area result and are null if none was received; HashMap accepts the
        // nulls and they are passed on.
        params.put("provCode", selectedProvinceCode);//省编码
        params.put("cityCode", selectedCityCode);//城市编码
        params.put("areaCode", selectedCountyCode);//区编码
        params.put("addrDetail", strDetailsAddress);//商户地址详情
        // Sends the displayed scope label, not a code.
        params.put("customMccType", tvScope.getText().toString().trim());//经营范围
        WaitDialog.show(this, "提交中...");
        NetData.post(this, Api.SAVE_MERCH_INFO, params, new DataBack() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // The reply must carry an integer "id"; if it is missing or not numeric,
                    // getInt throws, the exception is printed and no screen opens.
                    int merchantId = jsonObject.getInt("id");
                    Intent intent = new Intent(NetInActivity.this, NetIn2Activity.class);
                    // Stored as an int extra, so the next screen has to read it as an int.
                    intent.putExtra("id", merchantId);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * Only successful results that carry data are applied; a cancelled pick keeps the previous
     * codes and labels.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == CHOOSE_SCOPE) {
                selectedIndustryCode = data.getStringExtra("IndustryCode");
                // Setting the label reruns the enable check from initViews, since that stream
                // watches this TextView.
                tvScope.setText(data.getStringExtra("IndustryName"));
            } else if (requestCode == CHOOSE_AREA) {
                selectedProvinceCode = data.getStringExtra("PROVINCE_CODE");
                selectedCityCode = data.getStringExtra("CITY_CODE");
                selectedCountyCode = data.getStringExtra("COUNTY_CODE");
                // As with the scope label, this setText re-evaluates the button state.
                tvCity.setText(data.getStringExtra("AREA_NAME"));
            }
        }

    }

    /**
     * Posts an empty parameter map to Api.GET_MERCH_INFO and parses the reply into NetInBean.
     */
    private void getData() {
        Map<String, Object> params = new HashMap<>();
        NetData.post(this, Api.GET_MERCH_INFO, params, new DataBack() {
            @Override
            public void onSuccess(String json) {
                NetInBean netInBean = GsonUtils.fromJson(json, NetInBean.class);

            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

}
