/*
 * Lets the user set up spoken payment announcements: two switches and a pair of image radio
 * buttons read their starting state from CustomSP and write every change straight back to it. A
 * row opens the system details screen for this app, and a text link shows the l_jiejue panel. The
 * isPanelOpen flag is shared by that link, the toolbar's back arrow and the Back key. While the
 * panel is shown, either back action hides it and clears the flag instead of leaving the screen.
 */
package com.hz.hkrt.oem.oem.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseActivity;
import com.hz.hkrt.oem.oem.utils.CustomSP;

public class VoiceSettingActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_jiejue)
    TextView tv_jiejue;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.switch_voice)
    Switch switchVoice;
    @BindView(R.id.iv_sl_success)
    ImageView ivSlSuccess;
    @BindView(R.id.iv_sl_amount)
    ImageView ivSlAmount;
    @BindView(R.id.switch_avoid)
    Switch switchAvoid;
    @BindView(R.id.l_4)
    LinearLayout l_4;
    @BindView(R.id.l_jiejue)
    LinearLayout l_jiejue;

    /**
     * True only while l_jiejue is shown. The tv_jiejue click sets it, and both back paths check it
     * before deciding whether to close the screen.
     */
    private boolean isPanelOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the window's views through
        // VoiceSettingActivity_ViewBinding; until this runs those fields are null and every
        // listener set on them would fail.
        ButterKnife.bind(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        tvTitle.setText("收款语音设置");
        // Looks up the same view the toolbar field is bound to; this local shadows the field.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors onBackPressed, so the arrow first closes an open panel and only a second
                // press finishes the activity.
                if (isPanelOpen) {
                    isPanelOpen = false;
                    l_jiejue.setVisibility(View.GONE);
                } else {

                    ActivityUtils.finishActivity(VoiceSettingActivity.this);
                }

            }
        });
    }

    @Override
    protected void initViews() {
        // The saved value is set before the listener is attached, so restoring it does not fire
        // onCheckedChanged and write the same value back.
        switchVoice.setChecked(CustomSP.getVoice());
        switchVoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Saves the new state unchanged, the same as saveVoice(isChecked).
                if (isChecked) {
                    CustomSP.saveVoice(true);
                } else {
                    CustomSP.saveVoice(false);
                }
            }
        });

        // Same order as for switchVoice: restore the saved escape flag first, then listen, so only
        // the user's own changes are saved.
        switchAvoid.setChecked(CustomSP.getEscape());
        switchAvoid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    CustomSP.saveEscape(true);
                } else {
                    CustomSP.saveEscape(false);
                }
            }
        });

        // Opens the system app details screen for this package, addressed by a package: URI built
        // from getPackageName() with no fragment.
        l_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);

            }
        });
        // The two images act as one radio pair: each click marks itself selected, resets the other
        // and stores the choice. Here false means the success image and true means the amount
        // image.
        ivSlSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivSlSuccess.setImageResource(R.mipmap.mine_set_book_radio_selecetd);
                ivSlAmount.setImageResource(R.mipmap.mine_set_book_radio_normal);
                CustomSP.saveIsVoiceAmount(false);
            }
        });
        ivSlAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivSlAmount.setImageResource(R.mipmap.mine_set_book_radio_selecetd);
                ivSlSuccess.setImageResource(R.mipmap.mine_set_book_radio_normal);
                CustomSP.saveIsVoiceAmount(true);
            }
        });
        // Restores the pair from storage with the same mapping as the click handlers, so the
        // screen always opens with exactly one image selected.
        if (CustomSP.getIsVoiceAmount()){
            ivSlAmount.setImageResource(R.mipmap.mine_set_book_radio_selecetd);
            ivSlSuccess.setImageResource(R.mipmap.mine_set_book_radio_normal);
        }else {
            ivSlSuccess.setImageResource(R.mipmap.mine_set_book_radio_selecetd);
            ivSlAmount.setImageResource(R.mipmap.mine_set_book_radio_normal);
        }

        // Shows the panel and raises the flag that makes the next back action hide it instead of
        // leaving the screen.
        tv_jiejue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPanelOpen = true;
                l_jiejue.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_setting;
    }

    /**
     * Tries the per-channel notification settings screen, passing the package and uid under the
     * platform extra keys and also under "app_package" and "app_uid". If starting it throws, for
     * example because no activity handles the action, the catch opens the same app details screen
     * as the l_4 row.
     */
    public void gotoNotificationSetting() {

        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, getApplicationInfo().uid);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Fall back to this app's details settings screen
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // While the panel is open, Back only hides it and clears the flag; otherwise the default
        // handling closes the activity.
        if (isPanelOpen) {
            isPanelOpen = false;
            l_jiejue.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }

    }
}
