/*
 * Shows a splash advertisement image with a countdown skip label. newInstance packs the URLs into
 * the argument bundle. initViews reads them, starts a 4-second timer that updates the label about
 * once a second, and loads the image through Glide with a signature built from the current time.
 * Either the end of the countdown or a tap on the label calls the OnProgressListener, and
 * onDestroyView cancels the timer.
 */
package com.hz.hkrt.oem.oem;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseFragment;

public class ADFragment extends BaseFragment implements View.OnClickListener{
    @BindView(R.id.img_ad)
    ImageView imgAd;
    @BindView(R.id.tv_time)
    TextView tvTimer;
    /**
     * Created in initViews, then cancelled and cleared in onDestroyView so it stops ticking once
     * the view is gone.
     */
    private CountDownTimer mTimer = null;
    private ADFragment.OnProgressListener onProgressListener;

    @Override
    protected void initViews() {
        String imgUrl = getArguments().getString("imgUrl");
        getArguments().getString("linkUrl");
        tvTimer.setOnClickListener(this);
        mTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds are truncated: with 3500 ms left the label shows "跳过3", and below 1000
                // ms it shows only "跳过".
                if(millisUntilFinished/1000 == 0 ){
                    tvTimer.setText("跳过");
                }else{
                    tvTimer.setText(String.format("跳过%d",millisUntilFinished/1000));
                }
            }

            @Override
            public void onFinish() {
                // There is no callback if no listener was set before the countdown ended.
                if (onProgressListener != null) {
                    onProgressListener.onFinish();
                }
            }
        };
        Glide.with(mContext)
                .asDrawable().load(imgUrl)
                .apply(new RequestOptions()
                        .signature(new ObjectKey(System.currentTimeMillis())) ) //加载不缓存
                .into(imgAd);
        if (mTimer != null) {
            mTimer.start();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ad;
    }

    public static ADFragment  newInstance(String imgUrl, String linkUrl){
        ADFragment mFragment = new ADFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("imgUrl",imgUrl);
        mBundle.putString("linkUrl",linkUrl);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    public void onClick(View view) {
        // A tap on the label ends the ad early through the same listener the timer's onFinish
        // uses.
        if (onProgressListener != null) {
            onProgressListener.onFinish();
        }
    }

    public void setOnProgressListener(ADFragment.OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    /**
     * Notified when the ad should end, either by timeout or by a skip tap.
     */
    public interface OnProgressListener {
        void onFinish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
    }
}
