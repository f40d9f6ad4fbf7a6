/*
 * Hosts the report web page inside the fragment. initView loads reportForm.html through AgentWeb
 * into container. When a page with a title finishes loading, the web client passes the token and
 * then the store id and name to the page through two JavaScript calls. Each resume shows or hides
 * the empty-report views according to the merchant type read from HomeActivity.
 */
package com.hz.hkrt.oem.oem.news;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hz.hkrt.oem.PubConstant;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseLazyLoadingFragment;
import com.hz.hkrt.oem.common.utils.BarUtils;
import com.hz.hkrt.oem.oem.HomeActivity;
import com.hz.hkrt.oem.oem.network.Api;
import com.hz.hkrt.oem.oem.utils.CustomSP;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;

public class ReportFragment extends BaseLazyLoadingFragment {

    public static BaseLazyLoadingFragment newInstance() {
        return new ReportFragment();
    }
    @Override
    protected String getLogTag() {
        return null;
    }


    /**
     * Created in initView; the page-finished callback reaches the page's JavaScript through it.
     */
    protected AgentWeb mAgentWeb;

    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.l_empty_reports)
    LinearLayout l_empty_reports;
    @BindView(R.id.tv_gonetitle)
    TextView tv_gonetitle;

    private View v_statusbar;

    @Override
    protected int getLayoutId() {

        return R.layout.activity_report;
    }

    @Override
    protected void initView(View root) {

        v_statusbar=root.findViewById(R.id.v_statusbar);
        // Pads the top spacer to the status bar height.
        ViewGroup.LayoutParams l=v_statusbar.getLayoutParams();
        l.height= BarUtils.getStatusBarHeight();
        v_statusbar.setLayoutParams(l);
        // The -1, -1 layout params make the web view fill the container in both directions
        // (MATCH_PARENT).
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(container, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件
                .useDefaultIndicator()// 使用默认进度条
                .setWebViewClient(getWebViewClient())
                .createAgentWeb()
                .ready()
                .go(Api.H5_BASE_URL+"/reportForm.html");

    }


    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();

        // mContext must be a HomeActivity. Merchant type "2" shows the empty-report layout and its
        // title; any other type hides both. The check runs again on every resume.
        HomeActivity activity=(HomeActivity)mContext;
        if(activity.merchant.getType().equals("2")) {
            l_empty_reports.setVisibility(View.VISIBLE);
            tv_gonetitle.setVisibility(View.VISIBLE);
        }else{
            l_empty_reports.setVisibility(View.GONE);
            tv_gonetitle.setVisibility(View.GONE);
        }



    }

    protected WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling refuses the SSL error, so a page with a certificate problem does not
                // load.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // Runs the JavaScript handoff only when the page reports a non-empty title. The
                // token call is made before the report call.
                if (!TextUtils.isEmpty(view.getTitle())) {
                    mAgentWeb.getJsAccessEntrace().quickCallJs("callToken", PubConstant.MINI_TOKEN);
                    mAgentWeb.getJsAccessEntrace().quickCallJs("callReportForm", CustomSP.getStoreId(), CustomSP.getStoreName());
                }

                super.onPageFinished(view, url);


            }
        };
    }



}
