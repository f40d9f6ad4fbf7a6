/*
 * Hosts the main four-page screen, where a bottom navigation bar drives a pager of home, report,
 * news and "me" fragments. The activity also listens on BusUtils tags to refresh those fragments
 * when the merchant changes, a push message arrives or an avatar is updated. On creation it
 * restores the token from a file, picks the current merchant from the stored user list and uploads
 * the push registration ID. Network calls go through NetData.post with DataBack callbacks, and
 * their results land in shared state such as PubConstant's terminal fields, phoneNum and the
 * fragments. The bus handlers read fragments by fixed index, so they depend on initViews having
 * built the list in that order.
 */
package com.hz.hkrt.oem.oem;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hz.hkrt.oem.PubConstant;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseActivity;
import com.hz.hkrt.oem.common.base.BaseLazyLoadingFragment;
import com.hz.hkrt.oem.common.utils.BarUtils;
import com.hz.hkrt.oem.common.widget.NoScrollViewPager;
import com.hz.hkrt.oem.oem.bean.JMessageBean;
import com.hz.hkrt.oem.oem.bean.LoginBean;
import com.hz.hkrt.oem.oem.bean.SubscriptionBean;
import com.hz.hkrt.oem.oem.bean.TerminalImagesBean;
import com.hz.hkrt.oem.oem.home.HomeFragment;
import com.hz.hkrt.oem.oem.me.MeFragment;
import com.hz.hkrt.oem.oem.network.Api;
import com.hz.hkrt.oem.oem.network.DataBack;
import com.hz.hkrt.oem.oem.network.NetData;
import com.hz.hkrt.oem.oem.news.NewsFragment;
import com.hz.hkrt.oem.oem.news.ReportFragment;
import com.hz.hkrt.oem.oem.utils.CustomSP;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.TipDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class HomeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.navigationView)
    BottomNavigationView navigationView;
    @BindView(R.id.vp_home)
    NoScrollViewPager mVp;

    /**
     * Stored user whose id equals CustomSP.getMerchantId(). It is set in onCreate and re-resolved
     * in noParamFun, and stays null when no stored user matches.
     */
    public LoginBean merchant;

    /**
     * Pages in pager order: 0 HomeFragment, 1 ReportFragment, 2 NewsFragment, 3 MeFragment. The
     * bus handlers and getSubscriptionInformation cast by these indices, so changing the order in
     * initViews means updating them too.
     */
    private List<BaseLazyLoadingFragment> fragments;
    public static final String TAG_NO_PARAM = "TagNoParam";
    public static final String TAG_ONE_PARAM = "TagOneParam";
    public static final String TAG_STICKY_PARAM = "TagStickyParam";
    /**
     * Holds the getImg subscription so onDestroy can cancel a download still in progress.
     */
    private Disposable disposable;
    /**
     * Service manager phone from the subscription response; while it is null, showServer offers
     * only the hotline entry.
     */
    private String phoneNum;

    // Consumes long clicks on the bottom navigation items
    private View.OnLongClickListener mlongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // Returning true marks the long press as handled, so the navigation item gets no
            // default long-press behavior.
            return true;
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusUtils.register(this);
        // Reads the whole mercherConfig file from the app files directory and stores its content
        // as the token before the upload request below is sent.
        CustomSP.saveToken(FileIOUtils.readFile2String(getFilesDir() + "/mercherConfig"));
        List<LoginBean> user = CustomSP.getUser();
        // Linear scan that keeps the last user whose id equals the stored merchant id. If none
        // match, merchant keeps its previous value, which is null on a fresh activity.
        for (int i = 0; i < user.size(); i++) {
            if (user.get(i).getId().equals(CustomSP.getMerchantId())) {
                this.merchant = user.get(i);
            }
        }
        Log.e("打印打印打印打印", "onCreate: "+ JPushInterface.getRegistrationID(this) );
        // Sends the push registration ID to the server so pushes can be addressed to this device.
        updateAliasBinds();

    }

    /**
     * Runs on the main thread for TAG_NO_PARAM events and re-syncs every page that depends on the
     * current merchant.
     */
    @BusUtils.Bus(tag = TAG_NO_PARAM, threadMode = BusUtils.ThreadMode.MAIN)
    public void noParamFun(String name) {
        Log.d("HomeActivity", "noParamFun: -------不带参数");
        // Remember the old id so a real merchant switch can be told apart from a plain refresh; it
        // is null when there was no merchant.
        String merchantBefore = merchant == null ? null : merchant.getId();
        List<LoginBean> user = CustomSP.getUser();
        for (int i = 0; i < user.size(); i++) {
            if (user.get(i).getId().equals(CustomSP.getMerchantId())) {
                this.merchant = user.get(i);
            }
        }
        NewsFragment newsFragment = (NewsFragment) fragments.get(2);
        newsFragment.RefreshList();
        MeFragment meFragment = (MeFragment) fragments.get(3);
        meFragment.getUserData();
        // Subscription and policy data are reloaded only when the id changed, e.g. from null to a
        // matching user, or from one id to another. Re-posting with the same merchant skips them.
        if (merchant != null && !merchant.getId().equals(merchantBefore)) {
            getSubscriptionInformation();
            meFragment.getpolicy("");
        }
        // If the Me page (index 3) is showing, the user is sent back to home and a tip is shown
        // after 500 ms, staying for 2000 ms.
        if (mVp.getCurrentItem() == 3) {
            mVp.setCurrentItem(0);
            // Keeps the bottom bar's selection in step with the pager, which setCurrentItem alone
            // does not change.
            navigationView.setSelectedItemId(R.id.navigation_home);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    TipDialog.show(HomeActivity.this, "切换商户成功", R.mipmap.public_pop_lock_success).setTipTime(2000);
                }
            },500);

        }


    }

    /**
     * Handles TAG_ONE_PARAM events, whose payload is parsed as a JMessageBean, and reloads the
     * home page's business data for the stored store id.
     */
    @BusUtils.Bus(tag = TAG_ONE_PARAM, threadMode = BusUtils.ThreadMode.MAIN)
    public void oneParamFun(String desc) {
        Log.d("HomeActivity", "oneParamFun: 语音播报" + desc);
        JMessageBean jMessageBean = GsonUtils.fromJson(desc, JMessageBean.class);
        HomeFragment homeFragment = (HomeFragment) fragments.get(0);

        homeFragment.getBusinessData(CustomSP.getStoreId());

    }

    /**
     * Passes the posted string to the Me page to refresh its avatar.
     */
    @BusUtils.Bus(tag = TAG_STICKY_PARAM, threadMode = BusUtils.ThreadMode.MAIN)
    public void oneStickyParam(String tag) {
        Log.d("BusUtilsActivity", "oneStickyParam: -------" + tag);
        MeFragment meFragment = (MeFragment) fragments.get(3);
        meFragment.upDateimgAvatar(tag);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // 品牌配置: 登录后进入首页时闪屏还没请求过
        if (PubConstant.TERMINALCode == null) {
            // Requests OEM parameters with paramsType 1 for the first stored user's merchant
            // number, so the stored user list must not be empty here.
            Map<String, Object> params = new HashMap<>();
            params.put("paramsType", "1");
            params.put("merchNo", CustomSP.getUser().get(0).getMerchNo());
            NetData.post(this, Api.OEM, params, new DataBack() {
                @Override
                public void onSuccess(String response) {
                    try {
                        // The terminalImages field is itself a JSON string, so it is read with
                        // JSONObject and then parsed by Gson. Both parts are kept in PubConstant
                        // as JSON strings.
                        TerminalImagesBean object = GsonUtils.fromJson(new JSONObject(response).getString("terminalImages"), TerminalImagesBean.class);
                        PubConstant.TERMINALIMAGE = GsonUtils.toJson(object.getTerminalImage());
                        PubConstant.TERMINALCode = GsonUtils.toJson(object.getTerminalCode());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Failures are ignored; because TERMINALCode is still null, a later initData sends
                // the request again.
                @Override
                public void onFailure(String errorMsg) {
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        BarUtils.transparentStatusBar(this);
        // The add order fixes the page indices used throughout this class.
        fragments = new ArrayList<>();
        fragments.add(HomeFragment.newInstance());
        fragments.add(ReportFragment.newInstance());
        fragments.add(NewsFragment.newInstance());
        fragments.add(MeFragment.newInstance());
        HomePageAdapter mAdapter = new HomePageAdapter(getSupportFragmentManager(), fragments);
        mVp.setAdapter(mAdapter);
        // A limit of 3 keeps all three non-visible pages of the four loaded next to the visible
        // one.
        mVp.setOffscreenPageLimit(3);

        // Maps each bottom item to its page index; returning true lets the bar show the item as
        // selected.
        navigationView.setOnNavigationItemSelectedListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.navigation_me:
                    mVp.setCurrentItem(3);
                    break;
                case R.id.navigation_news:
                    mVp.setCurrentItem(2);
                    break;
                case R.id.navigation_exports:
                    mVp.setCurrentItem(1);
                    break;
                case R.id.navigation_home:
                    mVp.setCurrentItem(0);
                    break;
            }


            return true;
        });

        // The item views sit inside the bar's first child, the menu view, and carry the menu item
        // ids. Each one gets the consuming long-click listener.
        navigationView.getChildAt(0).findViewById(R.id.navigation_home).setOnLongClickListener(mlongClickListener);
        navigationView.getChildAt(0).findViewById(R.id.navigation_news).setOnLongClickListener(mlongClickListener);
        navigationView.getChildAt(0).findViewById(R.id.navigation_exports).setOnLongClickListener(mlongClickListener);
        navigationView.getChildAt(0).findViewById(R.id.navigation_me).setOnLongClickListener(mlongClickListener);

    }

    /**
     * Uses the cached REGISTER_ID when present, otherwise asks JPush and caches the answer. An
     * empty answer is cached too, so the next call asks JPush again. The upload's outcome is not
     * checked.
     */
    private void updateAliasBinds() {
        SPUtils spUtils = SPUtils.getInstance();
        String registerId = spUtils.getString("REGISTER_ID", "");
        if (TextUtils.isEmpty(registerId)) {
            registerId = JPushInterface.getRegistrationID(this);
            spUtils.put("REGISTER_ID", registerId);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("appDeviceNum", registerId);
        NetData.post(this, Api.UPLOAD_APP_DEVICENUM, params, new DataBack() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }


    /**
     * Downloads imgUrl at original size through Glide and copies it to "launcher" in the cache
     * directory. It then saves that path through CustomSP.saveADUrl on the main thread.
     */
    private void getImg(String imgUrl) {
        disposable = Observable.create(
                new ObservableOnSubscribe<File>() {
                    @Override
                    public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                        // get() blocks until the download finishes, which is why subscribeOn moves
                        // this work to Schedulers.io().
                        emitter.onNext(Glide.with(HomeActivity.this)
                                .downloadOnly()
                                .load(imgUrl)
                                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                .get());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<File, String>() {
                    @Override
                    public String apply(File file) throws Exception {
                        if (file == null) {
                            return null;
                        }
                        // The fixed file name means each download overwrites the previous launcher
                        // image.
                        String savePath = getCacheDir() + "/launcher";
                        File saveFile = new File(savePath);
                        FileUtils.copy(file, saveFile);
                        return savePath;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        CustomSP.saveADUrl(path);
                    }
                });


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending getImg chain so it cannot write the cache file or saved path after the
        // activity is gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Unregistering stops bus events from reaching handlers that touch this activity's
        // fragments.
        BusUtils.unregister(this);
    }


    /**
     * Fetches the current merchant's subscription with no parameters. On success it keeps the
     * service manager phone for showServer and shows the operator name on the Me page.
     */
    public void getSubscriptionInformation() {
        Map<String, Object> map = new HashMap<>();
        NetData.post(this, Api.GETSUBSCRIPTION, map, new DataBack() {
            @Override
            public void onSuccess(String response) {
                SubscriptionBean subscriptionBean = GsonUtils.fromJson(response, SubscriptionBean.class);
                HomeActivity.this.phoneNum = subscriptionBean.getPhone();
                MeFragment meFragment = (MeFragment) HomeActivity.this.fragments.get(3);
                meFragment.setMenuFwjlName(subscriptionBean.getOperator());
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    /**
     * Request code sent with the CALL_PHONE permission request in showServer.
     */
    private int REQUEST_CODE_ALBUM_PERMISSIONS = 1010;

    /**
     * Shows a bottom menu with the hotline and, once getSubscriptionInformation has set phoneNum,
     * the service manager. Index 0 dials the hotline and index 1 dials phoneNum.
     */
    public void showServer() {

        BottomMenu.show(this, phoneNum == null ? new String[]{"客服热线  400-123-4567"} : new String[]{"客服热线  400-123-4567",
                        "服务经理  " + phoneNum},
                new OnMenuItemClickListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onClick(String text, int index) {

                        // The call is placed only when CALL_PHONE is already granted. Otherwise
                        // permission is requested; since onPermissionsGranted does nothing, the
                        // user picks the entry again to call.
                        if (EasyPermissions.hasPermissions(HomeActivity.this, android.Manifest.permission.CALL_PHONE)) {
                            PhoneUtils.call(index == 0 ? "400-123-4567" : phoneNum);
                        } else {
                            EasyPermissions.requestPermissions(HomeActivity.this, getString(R.string.rationale_ask_again)
                                    , REQUEST_CODE_ALBUM_PERMISSIONS, android.Manifest.permission.CALL_PHONE);
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which reports back through onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 1 is acted on, and it reads the stored store id.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 1:
                    String storeId = CustomSP.getStoreId();
                    break;
            }
        }
    }
}
