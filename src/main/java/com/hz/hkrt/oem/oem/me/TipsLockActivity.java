/*
 * Shows three guide images as swipeable pages in a ViewPager under a fixed title. All setup
 * happens in onCreate after super.onCreate, and the init, initData and initViews hooks are left
 * empty. tvTitle and toolbar are used right after super.onCreate, so they must already be bound by
 * that point.
 */
package com.hz.hkrt.oem.oem.me;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseActivity;

import java.util.ArrayList;

//    设置后台锁定
public class TipsLockActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private ViewPager viewPager;
    private ArrayList<View> pageview;
    /**
     * Holds one ImageView per entry of imgs. They are built once in onCreate and reused by the
     * adapter, so each page view lasts as long as the screen.
     */
    private ImageView[] imgsArray;
    private ImageView imageView;
    //资源数组

    private int[] imgs = {R.mipmap.mine_yybb_set_a, R.mipmap.mine_yybb_set_b, R.mipmap.mine_yybb_set_c};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewPager = findViewById(R.id.viewPager);
        tvTitle.setText("设置后台锁定");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgsArray = new ImageView[imgs.length]; //把ViewPager的每个页面View放入数组，以便在 instantiateItem 方法中使用
        for (int i = 0; i < imgsArray.length; i++) {
            imageView = new ImageView(this);
            imageView.setBackgroundResource(imgs[i]);
            imgsArray[i] = imageView;
        } //框架要求实现的PagerAdapter

        PagerAdapter mPagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return imgs.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is its own view and instantiateItem returns that view as the key, so
                // this identity check matches a page to its key.
                return view == object;
            }

            // Removes the same view that instantiateItem added for this position, so the page can
            // be added again when it comes back into range.
            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(imgsArray[position]);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The prebuilt view for the position is added to the pager and also returned as
                // the page key.
                container.addView(imgsArray[position], 0);
                return imgsArray[position];
            }

        }; //显示数据
        viewPager.setAdapter(mPagerAdapter);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }


    @Override
    protected int getLayoutId() {
        return   R.layout.activity_tips_lock;
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initViews() {

    }

}
