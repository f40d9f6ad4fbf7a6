/*
 * Sends JSON POST and GET requests through OkHttpUtils, tagged with the caller's page object, and
 * reports each reply to the given DataBack. Each callback works in two stages. First,
 * validateReponse sees the raw Response, closes the WaitDialog and, for a status other than 200,
 * reports the body's message itself and sets the callback's reported flag. Then onError checks
 * that flag so the same failure is not reported twice. Some reply codes also broadcast an Intent
 * with action com.hz.ponep.dialog through the App context, carrying type and msg extras.
 */
package com.hz.hkrt.oem.oem.network;

import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hz.hkrt.oem.App;
import com.hz.hkrt.oem.PubConstant;
import com.hz.hkrt.oem.oem.utils.SignUtils;
import com.kongzue.dialog.v3.WaitDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that send a request through OkHttpUtils and report the outcome to a DataBack.
 * Each one closes the shared WaitDialog as soon as any HTTP response arrives or the request fails.
 */
public class NetData {

    /**
     * Passes the map through SignUtils.getSignParams, sends the result as a JSON body with the
     * mini_token header, and reads the reply as an object with code, msg and optional data keys;
     * only code 10000 leads to onSuccess.
     */
    public static void post(Object pageTag, String url, Map<String, Object> map, final DataBack dataBack) {
        OkHttpUtils.postString().tag(pageTag)
                .url(url)
                .content(GsonUtils.toJson(SignUtils.getSignParams(map)))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .addHeader("mini_token", PubConstant.MINI_TOKEN)
                .build()
                .execute(new StringCallback() {
                    // Set when validateReponse has already reported the failed reply to dataBack.
                    private boolean reported;

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Also reached when no response arrives at all, such as a connection
                        // failure, so the dialog is closed here as well as in validateReponse.
                        WaitDialog.dismiss();
                        // Skipped when validateReponse has already passed the server's own message
                        // to dataBack for this request, so the caller sees one failure, not two.
                        if (dataBack != null && !reported) {
                            dataBack.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // Invalid JSON, or a reply missing "code" or "msg", ends in the catch
                        // below, which reports it to dataBack as a failure.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws when code or msg is absent, and the catch below
                            // then reports the parse error text instead of a server message.
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            switch (code) {
                                case "10000":
                                    if (dataBack != null) {
                                        // Example: {"code":"10000","msg":"ok"} has no data key and
                                        // yields onSuccess(""), while a reply that also carries
                                        // "data" passes that value to onSuccess as text.
                                        boolean has = jsonObject.has("data");
                                        if (has) {
                                            dataBack.onSuccess(jsonObject.getString("data"));
                                        } else {
                                            dataBack.onSuccess("");
                                        }
                                    }
                                    break;
                                case "99999":
                                    dataBack.onFailure(msg);
                                    break;
                                case "40001"://被迫下线
                                    dataBack.onFailure(msg);
                                    // Besides the failure report, broadcasts type dialog_offline
                                    // together with the server msg for the app-wide dialog
                                    // receiver.
                                    Intent intent = new Intent("com.hz.ponep.dialog");
                                    intent.putExtra("type", "dialog_offline");
                                    intent.putExtra("msg", msg);
                                    App.getContext().sendBroadcast(intent);
                                    break;
                                default:
                                    dataBack.onFailure(msg);
                                    // Any other code is reported and also shown to the user as a
                                    // short toast of the server message.
                                    ToastUtils.showShort(msg);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (dataBack != null) {
                                dataBack.onFailure(e.getMessage());
                            }
                        }
                    }

                    @Override
                    public boolean validateReponse(Response response, int id) {
                        // Runs for every response that arrives, before onResponse or onError, so
                        // closing the dialog here covers all replies that have a status.
                        WaitDialog.dismiss();
                        if (dataBack != null && response.code() != 200) {
                            JSONObject resjson = null;
                            try {
                                // Reads the error body for code and msg. A body that is not JSON,
                                // or that lacks either key, is only logged, reported stays false,
                                // and onError then reports the library's exception.
                                resjson = new JSONObject(response.body().string());
                                String code = resjson.getString("code");
                                String msg = resjson.getString("msg");
                                // Set only after both keys have parsed, so the flag is true
                                // exactly when one of the onFailure calls below is made.
                                reported = true;
                                switch (code) {
                                    // Code 2018 is reported and also broadcast as type
                                    // dialog_net_in; every other code is reported and shown as a
                                    // toast.
                                    case "2018":
                                        dataBack.onFailure(msg);
                                        Intent intent = new Intent("com.hz.ponep.dialog");
                                        intent.putExtra("type", "dialog_net_in");
                                        intent.putExtra("msg", msg);
                                        App.getContext().sendBroadcast(intent);
                                        break;
                                    default:
                                        dataBack.onFailure(msg);
                                        ToastUtils.showShort(msg);
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // The inherited check decides whether the reply goes on to onResponse or
                        // onError; this override only adds the early report and the dialog close.
                        return super.validateReponse(response, id);
                    }
                });
    }

    /**
     * Puts key and value into the caller's own map, skipping this when value is null, then signs
     * and sends it like the first overload but without the mini_token header.
     */
    public static void post(Object pageTag, String url, Map<String, Object> map, final String key, Object value, final DataBack dataBack) {
        if (value != null) map.put(key, value);
        OkHttpUtils.postString().tag(pageTag)
                .url(url)
                .content(GsonUtils.toJson(SignUtils.getSignParams(map)))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    // Set when validateReponse has already reported the failed reply to dataBack.
                    private boolean reported;

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        WaitDialog.dismiss();
                        if (dataBack != null && !reported) {
                            dataBack.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("33333333", "onResponse: ");
                        // Passes the whole body unparsed with no code check, so the caller must
                        // read any status field itself.
                        dataBack.onSuccess(response);
                    }

                    @Override
                    public boolean validateReponse(Response response, int id) {
                        WaitDialog.dismiss();
                        Log.e("33333","validateReponse:33 ");
                        if (dataBack != null && response.code() != 200) {
                            JSONObject resjson = null;
                            try {
                                // A failed status is reported only when the body is JSON with a
                                // return_code key. That value is not used; dataBack and the toast
                                // get the HTTP reason phrase from response.message().
                                resjson = new JSONObject(response.body().string());
                                // throws when the body carries no return_code
                                resjson.getString("return_code");
                                // Marks the failure as reported so onError does not send a second
                                // one.
                                reported = true;
                                dataBack.onFailure(response.message());
                                ToastUtils.showShort(response.message());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        return super.validateReponse(response, id);
                    }
                });
    }

    /**
     * Sends a plain GET to url exactly as given; no signing, header or JSON body is added.
     */
    public static void get(Object pageTag, String url, Map<String, Object> map, final DataBack dataBack) {
        OkHttpUtils.get().tag(pageTag)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    // Set when validateReponse has already reported the failed reply to dataBack.
                    private boolean reported;

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        WaitDialog.dismiss();
                        if (dataBack != null && !reported) {
                            dataBack.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Parsed only to check that the body is valid JSON. dataBack still
                            // receives the raw string, and a non-JSON body becomes onFailure with
                            // the parse message.
                            JSONObject jsonObject = new JSONObject(response);
                            dataBack.onSuccess(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (dataBack != null) {
                                dataBack.onFailure(e.getMessage());
                            }
                        }
                    }

                    @Override
                    public boolean validateReponse(Response response, int id) {
                        WaitDialog.dismiss();
                        // Same status handling as the first post: code 2018 also broadcasts
                        // dialog_net_in, other codes show a toast, and reported keeps onError from
                        // reporting again.
                        if (dataBack != null && response.code() != 200) {
                            JSONObject resjson = null;
                            try {
                                resjson = new JSONObject(response.body().string());
                                String code = resjson.getString("code");
                                String msg = resjson.getString("msg");
                                reported = true;
                                switch (code) {
                                    case "2018":
                                        dataBack.onFailure(msg);
                                        Intent intent = new Intent("com.hz.ponep.dialog");
                                        intent.putExtra("type", "dialog_net_in");
                                        intent.putExtra("msg", msg);
                                        App.getContext().sendBroadcast(intent);
                                        break;
                                    default:
                                        dataBack.onFailure(msg);
                                        ToastUtils.showShort(msg);
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // Only the inherited status check decides whether onResponse or onError
                        // follows.
                        return super.validateReponse(response, id);
                    }
                });
    }

}
