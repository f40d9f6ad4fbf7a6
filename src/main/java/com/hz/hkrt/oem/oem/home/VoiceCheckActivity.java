/*
 * Runs a four-step check of whether spoken broadcast can work on this device, showing a spinning
 * icon for each step and then a success or error icon. A Handler drives the steps: initData posts
 * message 1, and each case posts the next code after rotationTime ms, so the steps always run in
 * the order 1 to 4. Each step stores its result in its own boolean flag. Step 4 combines all four
 * flags into the overall status and the main button's label. Clicking the button then either
 * closes the screen or saves the voice switch as on and starts the chain again from step 1.
 */
package com.hz.hkrt.oem.oem.home;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.flyco.roundview.RoundTextView;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseActivity;
import com.hz.hkrt.oem.oem.me.TipsLockActivity;
import com.hz.hkrt.oem.oem.utils.CustomSP;

import pub.devrel.easypermissions.EasyPermissions;

public class VoiceCheckActivity extends BaseActivity implements View.OnClickListener {


    /**
     * These fields are filled in by VoiceCheckActivity_ViewBinding from the layout ids named here,
     * and unbind sets them back to null.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_open_voice)
    TextView tvOpenVoice;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.l_top)
    LinearLayout lTop;
    @BindView(R.id.bt_bindcomfirm)
    Button btBindcomfirm;
    @BindView(R.id.tv_open)
    RoundTextView tvOpen;
    @BindView(R.id.iv_permisson)
    ImageView ivPermisson;
    @BindView(R.id.iv_volume)
    ImageView ivVolume;
    @BindView(R.id.iv_check)
    ImageView ivCheck;
    @BindView(R.id.iv_jpush)
    ImageView ivJpush;
    @BindView(R.id.cl_set)
    ConstraintLayout clSet;
    /**
     * These values must match the literal case labels 1 to 4 in the handler's switch, because the
     * switch does not use these fields; changing one value breaks the chain.
     */
    private int voicePermisson=1;
    private int voiceVolume=2;
    private int voiceSwitch=3;
    private int voiceJpush=4;
    /**
     * This is the delay in milliseconds before each step's result is read, so it is also how long
     * each spinner is shown; at 1000 a full run takes about 4 seconds.
     */
    public static int rotationTime=1000;


    /**
     * Each step writes one flag on every run, so results from an earlier run are replaced; step 4
     * marks the check complete only when all four are true.
     */
    private boolean ivPermissonBooblean=false;
    private boolean ivVolumeBooblean=false;
    private boolean ivCheckBooblean=false;
    private boolean ivJpushBooblean=false;

    /**
     * There is one animation shared by all four step icons; each step's setAnimation call replaces
     * it.
     */
    private RotateAnimation mObjectAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        tvTitle.setText("播报检测");
        // The button stays disabled until step 4 turns it on again, so it cannot start a second
        // chain while one is still running.
        btBindcomfirm.setEnabled(false);
        ivStatus.setImageResource(R.mipmap.mine_yybb_test_big_ongoing);
        setAnimation(ivPermisson);
        // This starts step 1 (permissions) after one rotationTime delay; the handler schedules
        // every later step.
        Message message=new Message();
        message.what=voicePermisson;
        handler.sendMessageDelayed(message,rotationTime);

    }
    /**
     * Replaces mObjectAnimator on every call, so only the most recently animated view can be
     * restarted by startAnimation. As the repeat count is INFINITE, the spin never ends on its own
     * and must be stopped with clearAnimation.
     */
    public void setAnimation(View view){
        mObjectAnimator = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();//设置为线性 匀速
        mObjectAnimator.setInterpolator(lin);
        // One turn takes 800 ms, so with the default 1000 ms step delay each spinner turns about
        // 1.25 times before it is cleared.
        mObjectAnimator.setDuration(800);//设置动画时间
        mObjectAnimator.setRepeatCount(Animation.INFINITE);//设置动画播放次数  无限循环
        mObjectAnimator.setFillAfter(true);//设置停留在最后一帧
        mObjectAnimator.setStartOffset(10);
        view.setAnimation(mObjectAnimator);
        startAnimation(view);
    }
    private void stopAnimation(View view) {//停止动画
        // Clearing the animation stops the infinite spin; each step does this before it sets its
        // result icon.
        view.clearAnimation();
    }

    private void startAnimation(View view){//开始动画
        view.startAnimation(mObjectAnimator);
    }

    // 依次检测权限、铃声模式、播报开关和推送连接，每步间隔 rotationTime
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Log.e("handlerhandler","handleMessage: ");
            // The cases are literal numbers matching voicePermisson, voiceVolume, voiceSwitch and
            // voiceJpush; a message with any other code does nothing.
            switch (msg.what){
                case 1:
                    stopAnimation(ivPermisson);
                    // 检测权限
                    String[] perms = {android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.READ_PHONE_STATE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    // All four permissions must be granted to pass; if any one is missing, the
                    // error icon is shown along with tvOpen, which opens this app's settings page.
                    if (EasyPermissions.hasPermissions(VoiceCheckActivity.this, perms)) {
                        ivPermisson.setImageResource(R.mipmap.mine_yybb_test_small_success);
                        ivPermissonBooblean=true;
                        tvOpen.setVisibility(View.GONE);

                    } else {//没有权限
                        ivPermissonBooblean=false;
                        ivPermisson.setImageResource(R.mipmap.mine_yybb_test_small_error);
                        tvOpen.setVisibility(View.VISIBLE);
                    }
                    // Each case ends by starting the next icon's spinner and posting the next
                    // step's code, which is what chains the steps in order.
                    ivVolume.setImageResource(R.mipmap.mine_yybb_test_small_ongoing);
                    setAnimation(ivVolume);
                    Message message=new Message();
                    message.what=voiceVolume;
                    handler.sendMessageDelayed(message,rotationTime);
                    break;
                case 2:
                    stopAnimation(ivVolume);
                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);//获取系统服务
                    int volume=audioManager.getRingerMode();
                    // Only normal ringer mode passes; vibrate and silent mode both fail this step.
                    if(volume== AudioManager.RINGER_MODE_NORMAL){
                        tvOpenVoice.setVisibility(View.GONE);
                        ivVolume.setImageResource(R.mipmap.mine_yybb_test_small_success);
                        ivVolumeBooblean=true;
                    }else {
                        tvOpenVoice.setVisibility(View.VISIBLE);
                        ivVolume.setImageResource(R.mipmap.mine_yybb_test_small_error);
                        ivVolumeBooblean=false;
                    }
                    ivCheck.setImageResource(R.mipmap.mine_yybb_test_small_ongoing);
                    setAnimation(ivCheck);
                    Message messagev=new Message();
                    messagev.what=voiceSwitch;
                    handler.sendMessageDelayed(messagev,rotationTime);
                    break;
                case 3:
                    stopAnimation(ivCheck);
                    // This reads the saved voice switch from CustomSP; the optimize path saves it
                    // as true before rerunning, so this step passes on that rerun.
                    if(CustomSP.getVoice()){
                        ivCheck.setImageResource(R.mipmap.mine_yybb_test_small_success);
                        ivCheckBooblean=true;
                    }else {
                        ivCheck.setImageResource(R.mipmap.mine_yybb_test_small_error);
                        ivCheckBooblean=false;
                    }
                    ivJpush.setImageResource(R.mipmap.mine_yybb_test_small_ongoing);
                    setAnimation(ivJpush);
                    Message message1=new Message();
                    message1.what=voiceJpush;
                    handler.sendMessageDelayed(message1,rotationTime);
                    break;
                case 4:
                    // This is the last step, so the button is enabled again here whatever the
                    // outcome.
                    btBindcomfirm.setEnabled(true);
                    stopAnimation(ivJpush);
                    // This step passes only if JPush reports an active connection at the moment it
                    // is checked.
                    if(JPushInterface.getConnectionState(VoiceCheckActivity.this)){
                        ivJpush.setImageResource(R.mipmap.mine_yybb_test_small_success);
                        ivJpushBooblean=true;
                    }else {
                        ivJpush.setImageResource(R.mipmap.mine_yybb_test_small_error);
                        ivJpushBooblean=false;
                    }

                    // For example, if the phone is on vibrate, ivVolumeBooblean is false, so the
                    // button reads "立即优化" and the status shows the error image even when the other
                    // three checks pass.
                    if(ivPermissonBooblean&&ivVolumeBooblean&&ivCheckBooblean&&ivJpushBooblean) {
                        btBindcomfirm.setText("完成");
                        ivStatus.setImageResource(R.mipmap.mine_yybb_test_big_success);
                        tvStatus.setText("播报检测完成");
                    }
                    else {
                        btBindcomfirm.setText("立即优化");
                        ivStatus.setImageResource(R.mipmap.mine_yybb_test_big_error);
                        tvStatus.setText("检测异常，请优化");
                    }
                    break;
            }
            // The base handleMessage is called after the switch, for every message code.
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initViews() {
        btBindcomfirm.setOnClickListener(this);
        tvOpen.setOnClickListener(this);
        clSet.setOnClickListener(this);
        // This local variable hides the toolbar field; its back navigation closes the screen.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_check;
    }
    /**
     * This is the request code sent with the app settings intent opened from tvOpen.
     */
    private int APP_SETTINGS_RC = 7534;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cl_set:
                // Tapping the settings row opens TipsLockActivity.
                ActivityUtils.startActivity(new Intent(this,TipsLockActivity.class));

                break;
            case R.id.tv_open:
                // This opens the system details page for this package, where the user can grant
                // the permissions checked in step 1.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(intent, APP_SETTINGS_RC);
                break;
            case R.id.bt_bindcomfirm:
                // The action depends on the button's current label, so these strings must match
                // exactly the labels that step 4 sets; any other label, such as the in-progress
                // text, makes a click do nothing.
                String text = btBindcomfirm.getText().toString();
                if (text.equals("完成")){
                    ActivityUtils.finishActivity(this);
                } else if (text.equals("立即优化")){
                    // This is the rerun: it disables the button, resets the status text, saves the
                    // voice switch as on, and starts again from step 1. The other three icons keep
                    // their old results until their own step reaches them.
                    btBindcomfirm.setEnabled(false);
                    tvTitle.setText("播报检测");
                    tvStatus.setText("播报正在检测");
                    btBindcomfirm.setText("正在检测....");

                    ivStatus.setImageResource(R.mipmap.mine_yybb_test_big_ongoing);
                    CustomSP.saveVoice(true);
                    setAnimation(ivPermisson);
                    Message message=new Message();
                    message.what=voicePermisson;
                    handler.sendMessageDelayed(message,rotationTime);
                }


                break;
        }
    }
}
