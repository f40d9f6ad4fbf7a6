/*
 * Shows a web page in an AgentWeb view and links it to native code. A static launcher packs the
 * url, a "type" and some context extras into the intent. onCreate reads those extras back and
 * registers the JS bridge objects. When a page finishes loading, the type picks which named JS
 * function receives the token and extra data. The page can call back through the bridges to open a
 * month picker, whose choice returns through callRecordDate, to clear a shared selection map, or
 * to download an image into the gallery.
 */
package com.hz.hkrt.oem.oem;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hz.hkrt.oem.App;
import com.hz.hkrt.oem.PubConstant;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.oem.utils.AndroidInterfaceWeb;
import com.hz.hkrt.oem.oem.utils.CustomSP;
import com.just.agentweb.WebViewClient;
import com.kongzue.dialog.v3.WaitDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;

public class WebActivity extends BaseAgentWebActivity {

    private TextView tvTitle;
    /**
     * Intent extras read once in onCreate. Each one is null when the launcher used did not put it,
     * for example toWeb sets only url and type.
     */
    private String id;
    private String payMode;
    private String identity;
    private String name;
    private String type;
    /**
     * Only toWebscsb puts this extra. The page gets it through callTerminal when the type is
     * "sksb".
     */
    private String merchno;

    @Override

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        Toolbar toolbar=findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.finishActivity(WebActivity.this);
            }
        });

        tvTitle = findViewById(R.id.tv_title);

        // The extras are copied into fields because onPageFinished reads them later, once for each
        // page load, to build the JS calls.
        id = getIntent().getStringExtra("id");
        payMode = getIntent().getStringExtra("payMode");
        identity = getIntent().getStringExtra("identity");
        name = getIntent().getStringExtra("storeName");
        type = getIntent().getStringExtra("type");
        merchno = getIntent().getStringExtra("merchno");

        // An empty default lets the equals checks here and in onPageFinished run without a null
        // check when the launcher gave no type.
        if (type == null) {
            type = "";
        }

        // Only these three types turn on the toolbar here. The nested ternary maps "yhfk" to the
        // feedback title and "imgLink" to the message title, and any other match ("banner") falls
        // to the last title.
        if (type.equals("yhfk") || type.equals("banner") || type.equals("imgLink")) {
            toolbar.setVisibility(View.VISIBLE);
            tvTitle.setText(type.equals("yhfk") ? "用户反馈" : type.equals("imgLink") ? "消息详情" : "商户通");
        }

        // Each AndroidInterfaceWeb instance is exposed to page script under the given name. Its
        // WebJsInterfaceCallback.goDate receives the string the page passes.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("GoBack", new AndroidInterfaceWeb(mAgentWeb, this, new AndroidInterfaceWeb.WebJsInterfaceCallback() {
            @Override
            public void goDate(String url) {
            }
        }));
        mAgentWeb.getJsInterfaceHolder().addJavaObject("GoSave", new AndroidInterfaceWeb(mAgentWeb, this, new AndroidInterfaceWeb.WebJsInterfaceCallback() {
            @Override
            public void goDate(String url) {
            }
        }));
        // JS bridge methods run off the UI thread, so the picker, which builds views, is posted to
        // the UI thread first.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("GoDate", new AndroidInterfaceWeb(mAgentWeb, this, new AndroidInterfaceWeb.WebJsInterfaceCallback() {
            @Override
            public void goDate(String url) {
                WebActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WebActivity.this.selectTime();
                    }
                });
            }
        }));
        mAgentWeb.getJsInterfaceHolder().addJavaObject("GoRefresh", new AndroidInterfaceWeb(mAgentWeb, this, new AndroidInterfaceWeb.WebJsInterfaceCallback() {
            @Override
            public void goDate(String url) {
                // Clears a static map shared through PubConstant, so other screens reading it see
                // an empty selection afterwards.
                PubConstant.selecthashMap.clear();
            }
        }));
        mAgentWeb.getJsInterfaceHolder().addJavaObject("GoPicture", new AndroidInterfaceWeb(mAgentWeb, this, new AndroidInterfaceWeb.WebJsInterfaceCallback() {
            @Override
            public void goDate(String url) {
                WaitDialog.show(WebActivity.this,"正在加载...");
                // The url comes from the page. The file always lands at the same path under
                // external storage, so each download overwrites the one before.
                OkHttpUtils.get().url(url).build().execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "shouquan", "shouquan"+".png") {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        WaitDialog.dismiss();
                        ToastUtils.showLong("下载失败");
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        // The MIME type comes from the file name alone, and the name here always
                        // ends in .png.
                        String type = getMimeType(response);
                        WaitDialog.dismiss();
                        ToastUtils.showLong("下载完成");
                        // From Android Q on, the image is copied as bytes into a new MediaStore
                        // row. Older versions leave the file where it is and have the media
                        // scanner index it, and the scan callback reports the saved path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            ContentValues values = new ContentValues();
                            // 媒体库不许写 _data 列: 按名字登记, 图片经返回的 uri 写入
                            values.put(MediaStore.Images.Media.DISPLAY_NAME, response.getName());
                            values.put(MediaStore.Images.Media.MIME_TYPE, type);
                            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            try (OutputStream out = getContentResolver().openOutputStream(uri)) {
                                Files.copy(response.toPath(), out);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            MediaScannerConnection.scanFile(App.getContext(), new String[]{response.getPath()}, new String[]{type}, (path, uri) -> {
                                ToastUtils.showShort("图片已成功保存到" + path);
                            });
                        }
                        // This broadcast is sent after either branch, so on older versions the
                        // file is scanned both ways.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(response)));
                    }
                });
            }
        }));

    }

    /**
     * Looks up the content type from the file name's extension through the JDK's FileNameMap. The
     * file's contents are never read.
     */
    public static String getMimeType(File file) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        return fileNameMap.getContentTypeFor(file.getName());
    }

    @Override
    @NonNull
    protected ViewGroup getAgentWebParent() {
        // AgentWeb attaches its WebView inside this container from the layout.
        return findViewById(R.id.container);
    }

    @Override
    @Nullable
    protected String getUrl() {
        // The page to load. Every launcher puts it under "url".
        return getIntent().getStringExtra("url");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // AgentWeb gets the first chance at the key, for example to step back through page
        // history. Only a key it doesn't consume reaches the default handling, which can close the
        // activity.
        if (mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Nullable
    @Override
    protected WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Reject pages whose certificate can't be verified
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The injection runs only once the page reports a non-empty title, which shows its
                // content has loaded. Every page gets the token first, and then at most one
                // type-specific call follows.
                if (!TextUtils.isEmpty(view.getTitle())) {
                    mAgentWeb.getJsAccessEntrace().quickCallJs("callToken", PubConstant.MINI_TOKEN);

                    // Each branch calls one named JS function with its own arguments. "news" and
                    // "recordetail" share callNews with the id, and any type not listed gets only
                    // the token.
                    if (type.equals("dpgl")) {
                        mAgentWeb.getJsAccessEntrace().quickCallJs("callStore", identity);
                    }  else if (type.equals("debt")) {
                        mAgentWeb.getJsAccessEntrace().quickCallJs("callByAndroid", id, payMode);
                    } else if (type.equals("news")) {
                        mAgentWeb.getJsAccessEntrace().quickCallJs("callNews", id);
                    } else if (type.equals("sksb")) {
                        // The terminal call adds the stored store id from CustomSP and a constant
                        // from PubConstant to the merchno extra.
                        mAgentWeb.getJsAccessEntrace().quickCallJs("callTerminal", merchno, CustomSP.getStoreId(), PubConstant.TERMINALIMAGE);
                    } else if (type.equals("agreement1")) {
                        mAgentWeb.getJsAccessEntrace().quickCallJs("callAgreement", "1");
                    } else if (type.equals("agreement2")) {
                        mAgentWeb.getJsAccessEntrace().quickCallJs("callAgreement", "2");
                    } else if (type.equals("record")) {
                        mAgentWeb.getJsAccessEntrace().quickCallJs("callRecord");
                    } else if (type.equals("merchant")) {
                        mAgentWeb.getJsAccessEntrace().quickCallJs("callMerchantInfo", identity);
                    } else if (type.equals("sign")) {
                        mAgentWeb.getJsAccessEntrace().quickCallJs("callSignUpInfo");
                    } else if (type.equals("staff")) {
                        mAgentWeb.getJsAccessEntrace().quickCallJs("callStaff", identity, CustomSP.getStoreId(), CustomSP.getStoreName());
                    } else if (type.equals("recordetail")) {
                        mAgentWeb.getJsAccessEntrace().quickCallJs("callNews", id);
                    } else if (type.equals("withdrawal")) {
                        mAgentWeb.getJsAccessEntrace().quickCallJs("callWithdrawal");
                    }   else if (type.equals("opencardoffer")) {
                        mAgentWeb.getJsAccessEntrace().quickCallJs("callOpenCardOffer");
                    }    else if (type.equals("withbusinessdrawal")) {
                        mAgentWeb.getJsAccessEntrace().quickCallJs("callBusinessWithdrawal");
                    }


                }
                super.onPageFinished(view, url);
            }


        };
    }


    private void selectTime() {
        // Both calendars start at the current date. The range runs from the first day six months
        // back to the first day of the current month. Calendar months are zero-based here.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        int year = endDate.get(Calendar.YEAR);
        int month = endDate.get(Calendar.MONTH);
        endDate.set(year, month, 1);
        // Example: in June (month 5), month - 6 is -1, and the lenient Calendar rolls that to
        // December of the year before. In March (month 2), the other branch sets 12 - (6 - 2) = 8,
        // which is September of the year before. Both give six months back.
        if (month >= 5) {
            startDate.set(year, month - 6, 1);
        } else {
            startDate.set(year - 1, 12 - (6 - month), 1);
        }


        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                // Only year and month can be picked, so the day, hour and minute come from what
                // the picker returns. The whole string is handed to the page through
                // callRecordDate.
                String strDate = TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd HH:mm"));
                mAgentWeb.getJsAccessEntrace().quickCallJs("callRecordDate", strDate);
            }
        }).setType(new boolean[]{true, true, false, false, false, false})
                .setTitleText("选择日期")
                .setOutSideCancelable(false)
                .setSubmitColor(this.getResources().getColor(R.color.color_news_titletag))
                .setCancelColor(this.getResources().getColor(R.color.color_86))
                .setTitleBgColor(Color.WHITE)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "", "", "", "")
                .build();
        pvTime.show();


    }

    /**
     * Puts only url and type, so id, payMode, identity and merchno stay null in the opened
     * activity.
     */
    public static void toWeb(Context mContext, String url, String type) {
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", type);

        mContext.startActivity(intent);
    }

    /**
     * Covers the types whose JS calls need id, payMode or identity, but it leaves merchno unset.
     */
    public static void toWeb2(Context mContext, String url, String id, String payMode, String type, String identity) {
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("id", id);
        intent.putExtra("payMode", payMode);
        intent.putExtra("type", type);
        intent.putExtra("identity", identity);
        mContext.startActivity(intent);
    }

    /**
     * The fixed "banner" type shows the toolbar with its title, and after load the page gets only
     * the token.
     */
    public static void toWebBanner(Context mContext, String url) {
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", "banner");

        mContext.startActivity(intent);
    }

    /**
     * The fixed "imgLink" type shows the toolbar with the message-detail title, and after load the
     * page gets only the token.
     */
    public static void toWebimgLink(Context mContext, String url) {
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", "imgLink");

        mContext.startActivity(intent);
    }

    /**
     * The only launcher that puts merchno, which the "sksb" branch passes to callTerminal.
     */
    public static void toWebscsb(Context mContext, String url, String id, String payMode, String type, String identity, String merchno) {
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("id", id);
        intent.putExtra("payMode", payMode);
        intent.putExtra("type", type);
        intent.putExtra("identity", identity);
        intent.putExtra("merchno", merchno);
        mContext.startActivity(intent);
    }
}
