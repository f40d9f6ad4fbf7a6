/*
 * Base activity that hosts an AgentWeb browser inside a container the subclass provides. The
 * browser is built as soon as the subclass sets its layout, so getAgentWebParent must return a
 * view from that layout. Back-key handling and the pause, resume and destroy callbacks are
 * forwarded to the browser. The subclass must call setContentView(int) in onCreate, because those
 * callbacks use mAgentWeb without a check.
 */
package com.hz.hkrt.oem.oem;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;

/**
 * 带 AgentWeb 的页面: 子类 setContentView 后 mAgentWeb 即已创建并开始加载 getUrl().
 */
public abstract class BaseAgentWebActivity extends AppCompatActivity {

    protected AgentWeb mAgentWeb;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // getWebViewClient and getUrl may return null, as their annotations allow, and both are
        // passed straight to the builder.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(getAgentWebParent(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebViewClient(getWebViewClient())
                .createAgentWeb()
                .ready()
                .go(getUrl());
    }

    @NonNull
    protected abstract ViewGroup getAgentWebParent();

    @Nullable
    protected abstract String getUrl();

    @Nullable
    protected abstract WebViewClient getWebViewClient();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the key first, for example to go back in web history; the activity handles
        // it only when AgentWeb declines.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before the activity's own destroy runs.
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }
}
