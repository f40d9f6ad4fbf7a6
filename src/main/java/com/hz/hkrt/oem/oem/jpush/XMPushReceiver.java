/*
 * Receives MiPush callbacks and passes each one to JPush's Xiaomi plugin receiver so that JPush
 * still sees them. Only the notification-arrived callback does more. It reads the message content
 * as JSON and parses its m_content field into a XIAOMIBean. It then takes the pay channel and the
 * amount from the title and speaks the amount through VoicePlay when the voice setting is on.
 */
package com.hz.hkrt.oem.oem.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.service.PluginXiaomiPlatformsReceiver;

import com.blankj.utilcode.util.GsonUtils;
import com.hz.hkrt.oem.App;
import com.hz.hkrt.oem.common.voice.VoicePlay;
import com.hz.hkrt.oem.oem.bean.XIAOMIBean;
import com.hz.hkrt.oem.oem.utils.CustomSP;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class XMPushReceiver extends PushMessageReceiver {
    /**
     * A single delegate shared by every callback; each override forwards its arguments here first.
     */
    final PluginXiaomiPlatformsReceiver receiver =new PluginXiaomiPlatformsReceiver();

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        receiver.onReceivePassThroughMessage(context, miPushMessage);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        receiver.onNotificationMessageClicked(context, miPushMessage);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        receiver.onNotificationMessageArrived(context, miPushMessage);
        try {
            // The content is JSON whose m_content value is itself a JSON string, which Gson
            // decodes again below.
            JSONObject jsonObject = new JSONObject(miPushMessage.getContent());
            String m_content = jsonObject.getString("m_content");

            Log.e("xiaomi11111111111", "onReceivePassThroughMessage: "+m_content );
            // Messages whose text contains the cancel-payment phrase are skipped, so no amount is
            // spoken for them.
            if(!m_content.contains("取消支付")){
                // n_title holds "<pay channel>：<amount><unit>"
                XIAOMIBean xiaomiBean = GsonUtils.fromJson(m_content, XIAOMIBean.class);
                String n_title = xiaomiBean.getN_title();
                String[] split = n_title.split("：");
                // Stays WX when the channel part matches none of the four names below.
                String playType="WX";

                if(split[0].contains("微信")){
                    playType="WX";
                }else if(split[0].contains("支付宝")){
                    playType="ALI";

                }else if(split[0].contains("刷卡")){
                    playType="BANK";

                }else if(split[0].contains("云闪付")){
                    playType="UNIONQR";

                }
                if (CustomSP.getVoice()) {
                    // For a title "X：12.50元", split[1] is "12.50元". Dropping the last character
                    // leaves "12.50", which parses to 12.5 > 0, so "12.50" is played. A zero
                    // amount plays nothing. A title with no "：" makes split[1] throw, and a
                    // non-numeric amount fails to parse; the catch below absorbs both.
                    if(Double.parseDouble(split[1].substring(0,split[1].length()-1))>0){
                        VoicePlay.with(App.getContext())
                                .play(split[1].substring(0,split[1].length()-1), playType);
                    }
                }
            }

        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        receiver.onCommandResult(context, miPushCommandMessage);
    }


    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        receiver.onReceiveRegisterResult(context, miPushCommandMessage);
    }


}
