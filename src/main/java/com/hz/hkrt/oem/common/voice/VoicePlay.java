/*
 * Announces each payment through one TextToSpeech engine shared by the whole process, created from
 * the application Context on the first call to with. play speaks its text at once if the engine is
 * ready; otherwise the text waits in pending until onInit succeeds and speaks the backlog in
 * order. If initialisation fails, ready stays false and announcements keep collecting in pending
 * without being spoken.
 */
package com.hz.hkrt.oem.common.voice;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.hz.hkrt.oem.oem.utils.CustomSP;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 收款语音播报：系统 TextToSpeech 读出 渠道 + 金额（或只报收款成功）
 */
public class VoicePlay implements TextToSpeech.OnInitListener {

    private static VoicePlay mInstance;
    private final TextToSpeech tts;
    private boolean ready;
    // 引擎就绪前到达的播报
    private final List<String> pending = new ArrayList<>();

    public static synchronized VoicePlay with(Context context) {
        if (mInstance == null) {
            mInstance = new VoicePlay(context.getApplicationContext());
        }
        return mInstance;
    }

    private VoicePlay(Context context) {
        tts = new TextToSpeech(context, this);
    }

    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            return;
        }
        tts.setLanguage(Locale.CHINA);
        ready = true;
        for (String text : pending) {
            speak(text);
        }
        pending.clear();
    }

    public void play(String amount, String payType) {
        // For example, ("12.50", "ALI") gives "支付宝收款12.50元" when amount announcement is on, and
        // "支付宝收款成功" when it is off.
        String text = channel(payType) + (CustomSP.getIsVoiceAmount() ? "收款" + amount + "元" : "收款成功");
        if (ready) {
            speak(text);
        } else {
            pending.add(text);
        }
    }

    private void speak(String text) {
        // QUEUE_ADD plays this text after anything already speaking instead of cutting it off; the
        // text also serves as the utterance id.
        tts.speak(text, TextToSpeech.QUEUE_ADD, null, text);
    }

    private static String channel(String payType) {
        // A null payType throws NullPointerException in the switch; any other unknown value is
        // announced as WeChat.
        switch (payType) {
            case "ALI":
                return "支付宝";
            case "BANK":
                return "刷卡";
            case "UNIONQR":
                return "云闪付";
            default:
                return "微信";
        }
    }
}
