/*
 * Shows a settings screen for two stored boolean flags read and written through CustomSP: a switch
 * sets the isDebtRemed flag, and two radio images choose the isDebtNamed flag. initViews reads
 * both flags, paints the radio images, the two preview images and the two extra text views for
 * whichever of the four combinations is stored, and then attaches the listeners. Each listener
 * updates only the flag it owns, writes it back to CustomSP straight away, and repaints the
 * previews using the cached value of the other flag. initData and init are left empty, so all
 * setup happens in initViews.
 */
package com.hz.hkrt.oem.oem.me;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseActivity;
import com.hz.hkrt.oem.oem.utils.CustomSP;

public class DebtBookSettingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.im_1)
    ImageView im1;
    @BindView(R.id.im_2)
    ImageView im2;
    @BindView(R.id.tv_1_check)
    ImageView tv1Check;
    @BindView(R.id.tv_2_check)
    ImageView tv2Check;
    @BindView(R.id.switch_btc)
    Switch switchBtc;

    @BindView(R.id.tv_remed1)
    TextView tvRemed1;
    @BindView(R.id.tv_remed2)
    TextView tvRemed2;

    @Override
    protected void initData() {

    }

    /**
     * Copies of the two stored flags, so each listener can pick preview images without reading
     * storage again. Each copy changes together with its CustomSP write, so the copy and the
     * stored value stay equal while the screen is open.
     */
    private boolean isNamed, isRemed;

    @Override
    protected void initViews() {
        // Both flags are read before any listener is attached, so the first tap already sees the
        // stored state.
        isNamed = CustomSP.getisDebtNamed();
        isRemed = CustomSP.getisDebtRemed();
        // The radio images depend only on the named flag, and the previews depend on both flags.
        // For example, remed true and named false gives tv2Check selected, im1 number_ps_normal
        // and im2 number_ps_selected.
        if (CustomSP.getisDebtRemed()) {
            tvRemed1.setVisibility(View.VISIBLE);
            tvRemed2.setVisibility(View.VISIBLE);
            // The change listener is only attached further down, so restoring the stored state
            // here does not fire it and does not write the flag back.
            switchBtc.setChecked(true);
            if (CustomSP.getisDebtNamed()) {
                tv1Check.setImageResource(R.mipmap.mine_set_book_radio_selecetd);
                tv2Check.setImageResource(R.mipmap.mine_set_book_radio_normal);
                im1.setImageResource(R.mipmap.mine_set_book_name_ps_selected);
                im2.setImageResource(R.mipmap.mine_set_book_name_ps_normal);
            } else {
                tv1Check.setImageResource(R.mipmap.mine_set_book_radio_normal);
                tv2Check.setImageResource(R.mipmap.mine_set_book_radio_selecetd);
                im1.setImageResource(R.mipmap.mine_set_book_number_ps_normal);
                im2.setImageResource(R.mipmap.mine_set_book_number_ps_selected);
            }
        } else {
            // With the flag off, the two extra text views are GONE, so they take no space in the
            // layout.
            switchBtc.setChecked(false);
            tvRemed1.setVisibility(View.GONE);
            tvRemed2.setVisibility(View.GONE);
            if (CustomSP.getisDebtNamed()) {
                tv1Check.setImageResource(R.mipmap.mine_set_book_radio_selecetd);
                tv2Check.setImageResource(R.mipmap.mine_set_book_radio_normal);
                im1.setImageResource(R.mipmap.mine_set_book_name_normal);
                im2.setImageResource(R.mipmap.mine_set_book_name_selected);
            } else {
                tv1Check.setImageResource(R.mipmap.mine_set_book_radio_normal);
                tv2Check.setImageResource(R.mipmap.mine_set_book_radio_selecetd);
                im1.setImageResource(R.mipmap.mine_set_book_number_normal);
                im2.setImageResource(R.mipmap.mine_set_book_number_selected);
            }
        }
        tvTitle.setText("账本设置");
        // This local variable hides the bound toolbar field but looks up the same view id, so both
        // refer to one view.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Turning the switch on or off changes the text visibility and the preview set, keeps the
        // radio images as they are, and then saves the new state.
        switchBtc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvRemed1.setVisibility(View.VISIBLE);
                    tvRemed2.setVisibility(View.VISIBLE);
                    isRemed = true;
                    // Uses the cached named flag because the radio images are not touched here;
                    // the onClick handler keeps that flag up to date.
                    if (isNamed) {
                        im1.setImageResource(R.mipmap.mine_set_book_name_ps_selected);
                        im2.setImageResource(R.mipmap.mine_set_book_name_ps_normal);
                    } else {
                        im1.setImageResource(R.mipmap.mine_set_book_number_ps_normal);
                        im2.setImageResource(R.mipmap.mine_set_book_number_ps_selected);
                    }
                    CustomSP.setisDebtRemed(true);
                } else {
                    tvRemed1.setVisibility(View.GONE);
                    tvRemed2.setVisibility(View.GONE);
                    isRemed = false;
                    if (isNamed) {
                        im1.setImageResource(R.mipmap.mine_set_book_name_normal);
                        im2.setImageResource(R.mipmap.mine_set_book_name_selected);
                    } else {
                        im1.setImageResource(R.mipmap.mine_set_book_number_normal);
                        im2.setImageResource(R.mipmap.mine_set_book_number_selected);
                    }
                    CustomSP.setisDebtRemed(false);
                }
            }
        });
        // Both radio images share the activity's onClick, which tells them apart by view id.
        tv1Check.setOnClickListener(this);
        tv2Check.setOnClickListener(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_debt_setting;
    }

    @Override
    public void onClick(View view) {
        // Only the two ids registered above reach this method, and any other id does nothing.
        // Tapping tv_2_check while isRemed is false saves named as false and shows number_normal
        // in im1 and number_selected in im2.
        switch (view.getId()) {
            case R.id.tv_1_check:
                CustomSP.setisDebtNamed(true);
                tv1Check.setImageResource(R.mipmap.mine_set_book_radio_selecetd);
                tv2Check.setImageResource(R.mipmap.mine_set_book_radio_normal);
                isNamed = true;
                // The previews use the ps image set only while the switch flag is on, the same
                // rule the switch listener applies.
                if (isRemed) {
                    im1.setImageResource(R.mipmap.mine_set_book_name_ps_selected);
                    im2.setImageResource(R.mipmap.mine_set_book_name_ps_normal);
                } else {
                    im1.setImageResource(R.mipmap.mine_set_book_name_normal);
                    im2.setImageResource(R.mipmap.mine_set_book_name_selected);
                }
                break;
            case R.id.tv_2_check:
                CustomSP.setisDebtNamed(false);
                tv1Check.setImageResource(R.mipmap.mine_set_book_radio_normal);
                tv2Check.setImageResource(R.mipmap.mine_set_book_radio_selecetd);
                isNamed = false;
                if (isRemed) {
                    im1.setImageResource(R.mipmap.mine_set_book_number_ps_normal);
                    im2.setImageResource(R.mipmap.mine_set_book_number_ps_selected);
                } else {
                    im1.setImageResource(R.mipmap.mine_set_book_number_normal);
                    im2.setImageResource(R.mipmap.mine_set_book_number_selected);
                }
                break;
        }
    }
}
