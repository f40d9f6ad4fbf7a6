/*
 * Collects a merchant's settlement account details and saves them to the server before opening
 * NetIn3Activity. On start it fetches the existing merchant info and prefills the fields and the
 * stored province, city, county and bank codes. Picking a bank or an area in a child activity
 * updates the same codes through onActivityResult. A combined text-change stream keeps the next
 * button enabled only while the required fields are non-empty. nextStep sends the trimmed text
 * with the stored codes and passes on the id from the launching intent.
 */
package com.hz.hkrt.oem.oem.net;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseActivity;
import com.hz.hkrt.oem.oem.bean.BankDtoBean;
import com.hz.hkrt.oem.oem.bean.NetInBean;
import com.hz.hkrt.oem.oem.network.Api;
import com.hz.hkrt.oem.oem.network.DataBack;
import com.hz.hkrt.oem.oem.network.NetData;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.kongzue.dialog.v3.WaitDialog;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function7;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class NetIn2Activity extends BaseActivity {
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_bank_card)
    EditText etBankCard;
    @BindView(R.id.tv_open_bank)
    TextView tvOpenBank;
    @BindView(R.id.et_branch_bank)
    EditText etBankBranch;
    @BindView(R.id.tv_open_city)
    TextView tvOpenCity;
    @BindView(R.id.et_phone_num)
    EditText etPhoneNum;
    @BindView(R.id.tv_cal_way)
    TextView tvCalWay;
    @BindView(R.id.bt_next_step)
    Button btNextStep;
    /**
     * Request code for the bank picker; onActivityResult matches it to read the "bank_name" and
     * "bank_code" extras.
     */
    public static final int CHOOSE_BANK = 1003;

    /**
     * Merchant id from the launching intent, 0 when absent; it is not sent with the settlement
     * request, only forwarded to NetIn3Activity.
     */
    private int id;
    /**
     * Codes sent with the settlement request. They are set either by the prefill in setSettInfo or
     * by a picker result, and stay null until one of those runs.
     */
    private String selectedProvinceCode;
    private String selectedCityCode;
    private String selectedCountyCode;
    private String selectedBankCode;

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        id = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected void initViews() {
        // RxBinding's textChanges emits the current text on subscribe, so combineLatest produces
        // its first value at once and the button's initial state is computed before any typing.
        Observable<CharSequence> name = RxTextView.textChanges(etName);
        Observable<CharSequence> bankCardNum = RxTextView.textChanges(etBankCard);
        Observable<CharSequence> openBank = RxTextView.textChanges(tvOpenBank);
        Observable<CharSequence> openCity = RxTextView.textChanges(tvOpenCity);
        Observable<CharSequence> bankBranch = RxTextView.textChanges(etBankBranch);
        Observable<CharSequence> phoneNum = RxTextView.textChanges(etPhoneNum);
        Observable<CharSequence> calWay = RxTextView.textChanges(tvCalWay);
        // Each text change re-evaluates the form; for example, clearing the phone field emits
        // false and disables the button until it is filled again.
        Observable.combineLatest(name, bankCardNum, openBank, openCity, bankBranch, phoneNum, calWay, new Function7<CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean apply(CharSequence name, CharSequence bankCardNum, CharSequence openBank, CharSequence openCity, CharSequence bankBranch, CharSequence phoneNum, CharSequence calWay) throws Exception {
                boolean isNameValid = !TextUtils.isEmpty(name);
                boolean isBankCardNumValid = !TextUtils.isEmpty(bankCardNum);
                boolean isOpenBankValid = !TextUtils.isEmpty(openBank);
                boolean isOpenCityValid = !TextUtils.isEmpty(openCity);
                boolean isBankBranchValid = !TextUtils.isEmpty(bankBranch);
                boolean isPhoneNumValid = !TextUtils.isEmpty(phoneNum);
                boolean isCalWayValid = !TextUtils.isEmpty(calWay);
                return isNameValid && isBankCardNumValid && isOpenBankValid && isOpenCityValid && isBankBranchValid && isPhoneNumValid;
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                btNextStep.setEnabled(aBoolean);
            }
        });
        // Single debouncing turns a fast double tap into one call, so a picker is launched or the
        // form submitted only once.
        ClickUtils.applySingleDebouncing(new View[]{tvOpenBank, tvOpenCity, findViewById(R.id.img_scan), btNextStep}, listener);
        // The prefill is requested after the validation stream is subscribed, so text set by
        // setSettInfo passes through it and can enable the button.
        getData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchant_net_in2;
    }

    /**
     * Dispatches by view id; the two picker launches use request codes that onActivityResult
     * checks.
     */
    private View.OnClickListener listener = v -> {
        int id = v.getId();
        switch (id) {
            case R.id.bt_next_step:
                nextStep();
                break;
            case R.id.img_scan:
                ToastUtils.showShort("扫描暂未开通");
                break;
            case R.id.tv_open_bank:
                startActivityForResult(new Intent(this, BankListActivity.class), CHOOSE_BANK);
                break;
            case R.id.tv_open_city:
                // The area picker reuses NetInActivity's CHOOSE_AREA code, and the result branch
                // compares against that same constant.
                startActivityForResult(new Intent(this, ChooseAreaActivity.class), NetInActivity.CHOOSE_AREA);
                break;
        }
    };

    /**
     * Bank and area are sent as the stored codes, not as the label text shown in tvOpenBank and
     * tvOpenCity.
     */
    private void nextStep() {
        String strName = etName.getText().toString().trim();
        String strBankCardNum = etBankCard.getText().toString().trim();
        String strOpenBank = tvOpenBank.getText().toString().trim();
        String strOpenCity = tvOpenCity.getText().toString().trim();
        String strBankBranch = etBankBranch.getText().toString().trim();
        String strPhoneNum = etPhoneNum.getText().toString().trim();
        String strCalWay = tvCalWay.getText().toString().trim();
        Map<String, Object> params = new HashMap<>();
        params.put("accName", strName);
        params.put("accNum", strBankCardNum);
        params.put("bankProvCode", selectedProvinceCode);
        params.put("bankCityCode", selectedCityCode);
        params.put("bankAreaCode", selectedCountyCode);
        params.put("bankCode", selectedBankCode);
        params.put("bankNameBranch", strBankBranch);
        params.put("phone", strPhoneNum);
        WaitDialog.show(this, "提交中...");
        // On success it opens NetIn3Activity with the same merchant id, so the next step uploads
        // images for that merchant.
        NetData.post(this, Api.SAVE_MERCH_SETTLE_INFO, params, new DataBack() {
            @Override
            public void onSuccess(String response) {
                Intent intent = new Intent(NetIn2Activity.this, NetIn3Activity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data are ignored. A bank result sets its label and
        // code together; an area result sets all three codes and the label.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == CHOOSE_BANK) {
                tvOpenBank.setText(data.getStringExtra("bank_name"));
                selectedBankCode = data.getStringExtra("bank_code");
            } else if (requestCode == NetInActivity.CHOOSE_AREA) {
                selectedProvinceCode = data.getStringExtra("PROVINCE_CODE");
                selectedCityCode = data.getStringExtra("CITY_CODE");
                selectedCountyCode = data.getStringExtra("COUNTY_CODE");
                tvOpenCity.setText(data.getStringExtra("AREA_NAME"));
            }
        }
    }

    /**
     * Sends an empty parameter map, parses the response with Gson into NetInBean and prefills from
     * its bank part.
     */
    private void getData() {
        NetData.post(this, Api.GET_MERCH_INFO, new HashMap<String, Object>(), new DataBack() {
            @Override
            public void onSuccess(String response) {
                NetInBean netInBean = GsonUtils.fromJson(response, NetInBean.class);
                setSettInfo(netInBean.getBankDto());
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    /**
     * A null bankDto leaves the form untouched. Empty strings are written as "", and the name
     * cursor moves to the end of the prefilled name.
     */
    private void setSettInfo(BankDtoBean bankDto) {
        if (bankDto == null) return;
        etName.setText(TextUtils.isEmpty(bankDto.getAccName()) ? "" : bankDto.getAccName());
        if (!TextUtils.isEmpty(bankDto.getAccName()))
            etName.setSelection(bankDto.getAccName().length());
        etBankCard.setText(TextUtils.isEmpty(bankDto.getAccNum()) ? "" : bankDto.getAccNum());
        etPhoneNum.setText(TextUtils.isEmpty(bankDto.getPhone()) ? "" : bankDto.getPhone());
        etBankBranch.setText(TextUtils.isEmpty(bankDto.getBankNameBranch()) ? "" : bankDto.getBankNameBranch());
        tvOpenBank.setText(TextUtils.isEmpty(bankDto.getBankCodeName()) ? "" : bankDto.getBankCodeName());
        // The area label is built only when a province name exists; for example, names A, B and C
        // give "A-B-C".
        if (!TextUtils.isEmpty(bankDto.getBankProvCodeName()))
            tvOpenCity.setText(MessageFormat.format("{0}-{1}-{2}", bankDto.getBankProvCodeName(), bankDto.getBankCityCodeName(), bankDto.getBankAreaCodeName()));
        else tvOpenCity.setText("");
        // The codes are copied even when null, which replaces any value chosen earlier through a
        // picker.
        selectedProvinceCode = bankDto.getBankProvCode();
        selectedCityCode = bankDto.getBankCityCode();
        selectedCountyCode = bankDto.getBankAreaCode();
        selectedBankCode = bankDto.getBankCode();
    }
}
