/*
 * Shows a store's trades as a list of day rows that expand into individual trades, and keeps the
 * list current from bus pushes, the screen-on flag, the store spinner and the store picker.
 * getTradeDate pages the day totals ten at a time and builds one ExpandingItem per day that has
 * trades. On a refresh it also loads the first day's item through getqueryRange, which appends
 * trade rows and a load-more footer through addSubItemsData. oneParamFun patches that first item
 * from a pushed trade through getqueryJPushRange, skipping ids already in firstRangeBean and
 * deferring through the handler while isOnfreshing is set. storeId, mpayId and mmodeId are shared
 * state read again by each day and trade query, and are changed by the filter dialog, the spinner
 * and the store picker.
 */
package com.hz.hkrt.oem.oem.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.hz.hkrt.oem.PubConstant;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.adapter.SpinnerAdapter;
import com.hz.hkrt.oem.common.utils.TypefaceUtil;
import com.hz.hkrt.oem.common.widget.ExpandingItem;
import com.hz.hkrt.oem.common.widget.ExpandingList;
import com.hz.hkrt.oem.common.widget.dialog.CoinSelectDialog;
import com.hz.hkrt.oem.oem.WebActivity;
import com.hz.hkrt.oem.oem.bean.DictionaryTerminalBean;
import com.hz.hkrt.oem.oem.bean.JMessageBean;
import com.hz.hkrt.oem.oem.bean.QueryRangeBean;
import com.hz.hkrt.oem.oem.bean.StoreBean;
import com.hz.hkrt.oem.oem.bean.TerminalBean;
import com.hz.hkrt.oem.oem.bean.TradeDateBean;
import com.hz.hkrt.oem.oem.db.ErrorDto;
import com.hz.hkrt.oem.oem.jpush.ScreenStatusReceiver;
import com.hz.hkrt.oem.oem.listener.CoinAndWalletDialogDelegate;
import com.hz.hkrt.oem.oem.network.Api;
import com.hz.hkrt.oem.oem.network.DataBack;
import com.hz.hkrt.oem.oem.network.NetData;
import com.hz.hkrt.oem.oem.utils.CustomSP;
import com.hz.hkrt.oem.oem.utils.FormatterUtil;
import com.kongzue.dialog.v3.WaitDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener for the more icon and the floating button, both registered in
 * onCreate.
 */
public class DebtBookActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Filter state picked in CoinSelectDialog. mpayId and mmodeId go into the day and trade
     * queries, all five are passed to SiftBookActivity on confirm, and three are read back by the
     * dialog's delegate.
     */
    private String mmodeId = "";
    private String mqueryAmount = "";
    private String mpayId = "";
    private String mterminalId = "";
    private String mcashierId = "";

    /**
     * Lists for the filter dialog, filled by getDictionaryEnum. They stay null until the matching
     * response arrives, and showCoinWalletDialog checks terminalList for that.
     */
    private List<TerminalBean.RowsBean> terminalList;
    private List<DictionaryTerminalBean> payTypeList;
    private List<DictionaryTerminalBean> payCashierList;
    /**
     * Page 1 of the first day's trades, kept from the last refresh or push. oneParamFun checks
     * pushed trade ids against its rows, and while it is null every push triggers a full refresh.
     */
    private QueryRangeBean firstRangeBean;
    /**
     * Next page of day totals to request. It is reset to 1 on refresh and advanced only while more
     * pages remain.
     */
    private int currentPage = 1;
    private int currentSubPage = 1;
    /**
     * Day rows accumulated across pages. onRefresh clears it, so element 0 is always the first row
     * of page 1, which createItems uses for jdate.
     */
    private List<TradeDateBean.RowsBean> allRowslist = new ArrayList<>();
    /**
     * Layout passed to the last refresh or load-more callback, used to end that gesture. It stays
     * null until the first such callback, so the initial load falls back to mRefreshLayout.
     */
    private RefreshLayout srefreshLayout;
    /**
     * True when the first day row reported zero trades and a head view took the place of its item.
     * Pushes then force a full refresh because there is no item to patch.
     */
    private Boolean isExpandHeader = false;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.NavigationView_FABtn)
    ImageView NavigationViewFABtn;
    private ScreenStatusReceiver mScreenStatusReceiver;
    /**
     * Page size for trade sub-items; the footer's page number is derived from it.
     */
    private int row = 10;
    /**
     * Set when a pull-to-refresh starts and cleared when a trade-range request finishes or the day
     * request fails. While it is set, pushes are deferred instead of touching the list in the
     * middle of a reload.
     */
    private boolean isOnfreshing = false;
    private CoinSelectDialog coinSelectDialog;
    /**
     * A message with what 1 triggers autoRefresh. The handler is created on the main thread, so it
     * runs there, and onDestroy drops pending messages so no refresh fires after the activity is
     * gone.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                mRefreshLayout.autoRefresh();
            }
        }
    };
    /**
     * Current store id, read from CustomSP. The day, trade, terminal and cashier requests are all
     * scoped to it.
     */
    private String storeId;
    /**
     * Stores from getStoreData; the spinner's positions index into this list.
     */
    private List<StoreBean.RowsBean> storeBeansList;
    private Spinner sp;
    /**
     * The spinner's internal popup, obtained by reflection in getStoreData; it stays null if that
     * reflection fails.
     */
    private ListPopupWindow popupWindow;
    /**
     * Holds one ExpandingItem per day with trades, plus a head view when the first day has none.
     */
    private ExpandingList mExpandingList;

    /**
     * Handles TAG_ONE_PARAM bus posts on the main thread. There
     * are three paths. During a refresh it schedules a single delayed refresh. When today has no
     * trades it reloads the whole list. Otherwise it redraws only today's item, and only if the
     * pushed trade is new.
     */
    @BusUtils.Bus(tag = TAG_ONE_PARAM, threadMode = BusUtils.ThreadMode.MAIN)
    public void oneParamFun(String data) {
        /**
         * 当正在刷新的时候自动延时刷新
         */
        if (isOnfreshing) {
            // Checking hasMessages collapses a burst of pushes: five pushes during one reload
            // still queue only one message, which fires 2000 ms later.
            if (!handler.hasMessages(1)) {
                Message message = new Message();
                message.what = 1;
                handler.sendMessageDelayed(message, 2000);
            }
        }/**
         * 当天没有交易时直接刷新
         */
        else if (isExpandHeader) {
            mRefreshLayout.autoRefresh();
        } else {
            // The push payload is JSON for a JMessageBean that carries the trade id and its end
            // time.
            JMessageBean jm = GsonUtils.fromJson(data, JMessageBean.class);
            // The first 10 characters are the yyyy-MM-dd part of the trade end time, so the string
            // must be at least that long. A trade from a day other than jdate cannot be patched
            // into the first item, so the whole list is reloaded, as it is while today's rows have
            // not loaded.
            if (firstRangeBean == null || !jm.getTradeEndTime().substring(0, 10).equals(jdate)) {//不是当前时间内的新的交易直接 刷新页面
                mRefreshLayout.autoRefresh();
                return;
            }
            // The id check covers only the rows held in firstRangeBean, which are at most row (10)
            // rows from page 1.
            for (int i = 0; i < firstRangeBean.getPageVo().getRows().size(); i++) {
                //如果存在说明刷新过该条数据，直接返回
                if (firstRangeBean.getPageVo().getRows().get(i).getId().equals(jm.getId())) {
                    return;
                }
            }
            // The range runs from the current date to the next one, found by adding 86,400,000 ms
            // (1000*60*60*24, which still fits in an int) before formatting.
            String nowDates = TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd"));
            String endDAs = TimeUtils.millis2String(System.currentTimeMillis() + 1000 * 60 * 60 * 24, new SimpleDateFormat("yyyy-MM-dd"));
            WaitDialog.show(this, "等待中...");
            // Reloads page 1 of that range into the first list item. Item 0 is the first day's
            // item here because isExpandHeader is false, so no head view took its place.
            getqueryJPushRange(jm, mExpandingList.getItemByIndex(0), true, nowDates, endDAs, "", "", mterminalId, mpayId, mmodeId, "1", "", storeId, 1, row);
        }

    }

    /**
     * Registers for bus pushes and the screen-on receiver, binds the views, then starts the first
     * day load and the dictionary and store requests. storeId is read from CustomSP before
     * loadData, so the first query uses the saved store.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BusUtils.register(this);
        registSreenStatusReceiver();
        setContentView(R.layout.activity_debt_book);
        storeId = CustomSP.getStoreId();
        // ButterKnife.bind must run after setContentView and before ivMore, NavigationViewFABtn or
        // mRefreshLayout are used.
        ButterKnife.bind(this);
        sp = this.findViewById(R.id.spinner);

        sp.setOnItemSelectedListener(new MySelectedListener());
        mExpandingList = findViewById(R.id.expanding_list_main);
        ivMore.setVisibility(View.VISIBLE);
        ivMore.setOnClickListener(this);
        NavigationViewFABtn.setOnClickListener(this);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.finishActivity(DebtBookActivity.this);
            }
        });
        // The first load runs with srefreshLayout still null, so getTradeDate ends it through
        // mRefreshLayout.
        loadData(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more appends the next page of days; currentPage was already advanced by the
                // previous response.
                loadData(false);
                srefreshLayout = refreshLayout;
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing allRowslist before loadData(true) makes the new page 1 start at index 0
                // again, so jdate follows the fresh first day.
                isOnfreshing = true;
                allRowslist.clear();
                srefreshLayout = refreshLayout;
                loadData(true);
            }
        });
        getDictionaryEnum();

        getStoreData();
    }

    /**
     * Fetches up to 999 stores in a single page, fills the spinner and selects the saved store. A
     * failed request leaves the spinner empty.
     */
    private void getStoreData() {
        Map<String, Object> paramst = new HashMap<>();
        paramst.put("page", "1");
        paramst.put("rows", "999");
        String url = String.format(Api.GETSTORELIST, 1, 999, "0");
        NetData.post(this, url, paramst, new DataBack() {
            @Override
            public void onSuccess(String value) {
                StoreBean storeBean = GsonUtils.fromJson(value, StoreBean.class);
                storeBeansList = storeBean.getRows();

                SpinnerAdapter spinnerAdapter = new SpinnerAdapter(DebtBookActivity.this, R.layout.support_simple_spinner_dropdown_item, storeBeansList, sp);
                spinnerAdapter.setDropDownViewResource(R.layout.item_select_store);
                sp.setAdapter(spinnerAdapter);

                // Every matching id is selected in turn, so with duplicate ids the last match
                // wins. A change of selection goes through MySelectedListener, which saves the
                // store and refreshes.
                for (int i = 0; i < storeBeansList.size(); i++) {
                    if (storeBeansList.get(i).getId().equals(CustomSP.getStoreId())) {
                        sp.setSelection(i);
                    }
                }
                // Reaches the Spinner's private mPopup field by reflection to set the dropdown
                // height to 20 pixels. If the field is missing or is not a ListPopupWindow, the
                // exception is swallowed and the default height stays.
                try {
                    Field popup = Spinner.class.getDeclaredField("mPopup");
                    popup.setAccessible(true);

                    // Get private mPopup member variable and try cast to ListPopupWindow
                    popupWindow = (ListPopupWindow) popup.get(sp);

                    // Set popupWindow height
                    popupWindow.setHeight(20);
                } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
                    // silently fail...
                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // ScreenStatusReceiver.isOnSreen is a static flag. When it is set, one refresh runs and
        // the flag is cleared so later resumes do not repeat it.
        if (ScreenStatusReceiver.isOnSreen) {
            mRefreshLayout.autoRefresh();
            ScreenStatusReceiver.isOnSreen = false;
        }
    }

    private void loadData(boolean isReFresh) {
        // Both refresh and load-more go through getTradeDate with a page size of 10, which must
        // match the 10 used in its no-more-data check.
        getTradeDate(isReFresh, "10");
    }

    /**
     * Loads one page of trades between startDate and endDate and appends them to item. On a
     * refresh the parsed response also becomes firstRangeBean for push deduplication. Both
     * outcomes clear isOnfreshing, which ends the deferral window in oneParamFun.
     */
    private void getqueryRange(ExpandingItem item, boolean isReFresh, String startDate, String endDate, String startTime, String endTime, String terminalId, String payType, String payMode, String tradeStatus, String tradeNo, String storeId, int page, int row) {
        Map<String, Object> paramst = new HashMap<>();
        String url = String.format(Api.GETQUERYRANGE, startDate, endDate, startTime, endTime, "", payType, payMode, tradeStatus, tradeNo, storeId, page, row, "", "", "");
        NetData.post(this, url, paramst, new DataBack() {
            @Override
            public void onSuccess(String value) {
                Log.e("DebtBookActivity", "onSuccess: " + value);
                if (isReFresh) {
                    firstRangeBean = GsonUtils.fromJson(value, QueryRangeBean.class);
                }

                QueryRangeBean queryRangeBean = GsonUtils.fromJson(value, QueryRangeBean.class);

                // If the item already has a load-more footer, it is the last sub-item. Removing it
                // first keeps the new rows and any new footer at the end.
                if (item.isLoad) {
                    item.removeSubItemAt(item.getSubItemsCount() - 1);
                }
                // More pages remain while the rows shown plus this page stay below the total. With
                // total 25 and row 10: 10+0<25 adds a footer, 10+10<25 adds another, then 5+20=25
                // adds the last five rows without a footer.
                if (queryRangeBean.getPageVo().getRows().size() + item.getSubItemsCount() < queryRangeBean.getPageVo().getTotal()) {
                    // The dates are passed on only when a footer is added, because its click
                    // handler requests the next page of the same range.
                    addSubItemsData(item, queryRangeBean.getPageVo().getRows(), startDate, endDate, true);
                } else {
                    addSubItemsData(item, queryRangeBean.getPageVo().getRows(), null, null, false);
                }
                isOnfreshing = false;
                // Hides the item's line1 divider, matching the expanded state that addItem's
                // listener sets.
                View line = item.findViewById(R.id.line1);
                line.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(String errorMsg) {
                isOnfreshing = false;
            }
        });

    }

    /**
     * Appends rows as sub-items, with one extra footer slot when isLoad is true. isLoad is stored
     * on the item even when rows is null or empty, in which case no views are added.
     */
    private void addSubItemsData(ExpandingItem item, List<QueryRangeBean.PageVoBean.RowsBean> rows, String startDate, String endDate, boolean isLoad) {
        item.isLoad = isLoad;
        if (rows == null || rows.size() < 1)
            return;
        if (item.isLoad)
            item.createSubItems(rows.size() + 1);//1是加载更多的Item
        else
            item.createSubItems(rows.size());


        // start is the index of the first new row slot. With 10 rows appended to 10 existing
        // sub-items plus a footer, the count becomes 21, so start = 20 - 10 = 10, the rows fill
        // 10..19 and the footer sits at 20.
        int start = item.isLoad ? item.getSubItemsCount() - 1 : item.getSubItemsCount();
        start = start - rows.size();
        for (int i = start; i < item.getSubItemsCount(); i++) {
            View view = item.getSubItemView(i);
            if (item.isLoad) {
                // Only the last slot is the footer; configureSubItemFooter turns its index i into
                // the next page number.
                if (item.getSubItemsCount() - 1 == i) {
                    configureSubItemFooter(item, view, item.isLoad, i, startDate, endDate);
                } else {
                    configureSubItem(view, rows.get(i - start));
                }
            } else {
                configureSubItem(view, rows.get(i - start));
            }
        }
    }

    /**
     * Requests page currentPage of per-day totals, rebuilds or extends the list, and ends the
     * refresh or load-more gesture. A refresh restarts at page 1 and, after clearing the list,
     * loads the first day's trades straight away.
     */
    private void getTradeDate(boolean isReFresh, String rows) {
        if (isReFresh) {
            currentPage = 1;
        }
        Map<String, Object> paramst2 = new HashMap<>();
        String tradeDate = String.format(Api.GETTRADEDATE, currentPage, rows, mpayId, mmodeId, storeId);
        NetData.post(this, tradeDate, paramst2, new DataBack() {
            @Override
            public void onSuccess(String value) {
                TradeDateBean tradeDateBean = GsonUtils.fromJson(value, TradeDateBean.class);

                if (isReFresh) {
                    mExpandingList.removeAllViews();
                    isExpandHeader = false;
                    // The first row decides the empty-first-day case. A total of "0" shows the
                    // head view and makes pushes fall back to full refreshes.
                    if (tradeDateBean.getRows().get(0).getTradeTotal().equals("0")) {
                        mExpandingList.addHeadView();
                        isExpandHeader = true;
                    }
                    // createItems returns the item for the first date only when that day has
                    // trades; otherwise no trade query runs.
                    ExpandingItem item = createItems(tradeDateBean.getRows());
                    if (item != null) {
                        // The trade range is computed from the clock, from the current date to the
                        // following date.
                        String nowDates = TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd"));
                        String endDAs = TimeUtils.millis2String(System.currentTimeMillis() + 1000 * 60 * 60 * 24, new SimpleDateFormat("yyyy-MM-dd"));
                        WaitDialog.show(DebtBookActivity.this, "等待中...");
                        getqueryRange(item, isReFresh, nowDates, endDAs, "", "", mterminalId, mpayId, mmodeId, "1", "", storeId, 1, row);
                    }
                } else {
                    createItems(tradeDateBean.getRows());
                }
                // Pages hold 10 days. With total 25, page 1 gives 10<25 and moves to page 2, page
                // 2 gives 20<25 and moves to page 3, and page 3 gives 30>=25 and turns off further
                // loading.
                if (currentPage * 10 >= tradeDateBean.getTotal()) {
                    if (isReFresh) {
                        if (srefreshLayout != null) {
                            srefreshLayout.finishRefreshWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        if (srefreshLayout != null) {
                            srefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    if (isReFresh) {
                        if (srefreshLayout != null) {
                            srefreshLayout.finishRefresh(500);
                        }
                    } else {
                        if (srefreshLayout != null) {
                            srefreshLayout.finishLoadMore(500);
                        }
                    }
                    // The page advances only after a page that leaves more behind, so the next
                    // load-more requests the following page.
                    currentPage = currentPage + 1;
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // A failure clears isOnfreshing and ends both gestures after 500 ms, so neither
                // indicator stays on.
                isOnfreshing = false;
                mRefreshLayout.finishRefresh(500);
                mRefreshLayout.finishLoadMore(500);
            }
        });
    }

    /**
     * Fires three independent requests for the filter dialog: the current store's terminals, the
     * current store's cashiers and the pay_type dictionary. Each result replaces its field, a
     * failure leaves the old value, and only the terminal request dismisses the wait dialog.
     */
    private void getDictionaryEnum() {
        Map<String, Object> paramst = new HashMap<>();
        String posList = String.format(Api.GETTERMINALLIST, storeId);
        NetData.post(this, posList, paramst, new DataBack() {
            @Override
            public void onSuccess(String value) {
                TerminalBean terminalBean = GsonUtils.fromJson(value, TerminalBean.class);
                terminalList = terminalBean.getRows();
                // A synthetic entry whose id, name and pn are all "APP" is appended after the
                // server's terminals.
                TerminalBean.RowsBean rowsBean = new TerminalBean.RowsBean();
                rowsBean.setId("APP");
                rowsBean.setName("APP");
                rowsBean.setPn("APP");
                terminalList.add(rowsBean);

                // If the dialog opened before this list arrived, it is waiting behind WaitDialog.
                // The list is pushed into its adapter and the wait ends.
                if (coinSelectDialog != null) {
                    if (coinSelectDialog.isShowing()) {
                        WaitDialog.dismiss();
                        coinSelectDialog.mTerminalListSelectAdapter.setItems(terminalList, true);
                    }
                }

            }

            @Override
            public void onFailure(String errorMsg) {
                WaitDialog.dismiss();
            }
        });
        Map<String, Object> paramstgetCashier = new HashMap<>();
        String getCashier = String.format(Api.GETCASHIER, storeId);
        NetData.post(this, getCashier, paramstgetCashier, new DataBack() {
            @Override
            public void onSuccess(String value) {

                payCashierList = GsonUtils.fromJson(value, new TypeToken<List<DictionaryTerminalBean>>() {
                }.getType());
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
        Map<String, Object> paramstDictionary = new HashMap<>();
        String dictionaryEnum = String.format(Api.GETDICTIONARYENUM, "pay_type");
        NetData.post(this, dictionaryEnum, paramstDictionary, new DataBack() {
            @Override
            public void onSuccess(String value) {

                payTypeList = GsonUtils.fromJson(value, new TypeToken<List<DictionaryTerminalBean>>() {
                }.getType());
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    /**
     * Date of the first accumulated day row, set by createItems. oneParamFun compares the first 10
     * characters of a pushed trade's end time against it.
     */
    private String jdate;

    /**
     * 全部数据
     *
     * @param rowsBeans
     */
    private ExpandingItem createItems(List<TradeDateBean.RowsBean> rowsBeans) {
        // Rows are appended, so allRowslist holds every day loaded since the last refresh, and
        // element 0 stays the first day of page 1.
        allRowslist.addAll(rowsBeans);
        jdate = allRowslist.get(0).getDate();
        ExpandingItem firstItem = null;
        // Days whose total is "0" get no item. Only the day equal to the first accumulated date is
        // returned, with its arrow shown as selected; the load-more caller ignores the result.
        for (int i = 0; i < rowsBeans.size(); i++) {
            if (!rowsBeans.get(i).getTradeTotal().equals("0")) {
                if (rowsBeans.get(i).getDate().equals(allRowslist.get(0).getDate())) {
                    firstItem = addItem(rowsBeans.get(i), R.color.blue, R.drawable.ic_ghost);
                    ImageView arrow = firstItem.findViewById(R.id.add_more_sub_items);
                    arrow.setImageResource(R.mipmap.public_select_selected);
                } else {
                    addItem(rowsBeans.get(i), R.color.blue, R.drawable.ic_ghost);
                }
            }
        }
        return firstItem;
    }

    /**
     * 单个数据
     *
     * @param dayRow
     * @param colorRes
     * @param iconRes
     */
    private ExpandingItem addItem(TradeDateBean.RowsBean dayRow, int colorRes, int iconRes) {
        // Inflates expanding_layout as a new list item. Its sub-items are loaded on the first
        // click rather than up front.
        ExpandingItem item = mExpandingList.createNewItem(R.layout.expanding_layout);

        // Expanded items hide line1 and show the selected arrow; collapsed items show the divider
        // and the normal arrow.
        item.setStateChangedListener(new ExpandingItem.OnItemStateChanged() {
            @Override
            public void itemCollapseStateChanged(boolean expanded) {
                if (expanded) {
                    View line = item.findViewById(R.id.line1);
                    line.setVisibility(ExpandingItem.INVISIBLE);
                    ImageView arrow = item.findViewById(R.id.add_more_sub_items);
                    arrow.setImageResource(R.mipmap.public_select_selected);
                } else {
                    View line = item.findViewById(R.id.line1);
                    line.setVisibility(View.VISIBLE);
                    ImageView arrow = item.findViewById(R.id.add_more_sub_items);
                    arrow.setImageResource(R.mipmap.public_select_normal);
                }
            }
        });
        item.setOnClickSubItemListener(new ExpandingItem.OnClickSubItemListener() {
            @Override
            public void onClickitem() {
                // With no sub-items yet, the day's first page is fetched instead of toggling. The
                // day is parsed as yyyy-MM-dd and 86,400,000 ms are added to get the end date.
                if (item.getSubItemsCount() == 0) {
                    WaitDialog.show(DebtBookActivity.this, "等待中...");
                    long startDa = TimeUtils.string2Millis(dayRow.getDate(), "yyyy-MM-dd");
                    String endDA = TimeUtils.millis2String(startDa + 1000 * 60 * 60 * 24, new SimpleDateFormat("yyyy-MM-dd"));
                    getqueryRange(item, false, dayRow.getDate(), endDA, "", "", mterminalId, mpayId, mmodeId, "1", "", storeId, 1, row);
                    ImageView arrow = item.findViewById(R.id.add_more_sub_items);
                    arrow.setImageResource(R.mipmap.public_select_selected);
                } else {
                    // Once rows exist, a click only expands or collapses the item.
                    item.toggleExpanded();
                }
            }
        });
        // The header shows the day's total after the HTML yen entity, then the date, then the
        // trade count followed by 笔.
        if (item != null) {
            ((TextView) item.findViewById(R.id.title)).setText("总计 " + Html.fromHtml("&yen") + FormatterUtil.formatCurrencyNoSignTwoDecimal(dayRow.getTradeAmount()));
            TypefaceUtil.getInstance().setDINProMedium(item.findViewById(R.id.title));
            ((TextView) item.findViewById(R.id.tv_time)).setText(dayRow.getDate());
            ((TextView) item.findViewById(R.id.bishu)).setText(dayRow.getTradeTotal() + "笔");

            // The empty listener on v_vertical_line makes taps there do nothing.
            item.findViewById(R.id.v_vertical_line).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
        return item;
    }

    /**
     * 加载更多的Item
     *
     * @param item
     * @param view
     * @param isLoad
     */
    private void configureSubItemFooter(ExpandingItem item, View view, boolean isLoad, int i, String startDate, String endDate) {
        view.findViewById(R.id.tv_isload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WaitDialog.show(DebtBookActivity.this, "等待中...");
                // When isHasJiGuang is set, the footer clears the flag and refreshes the whole
                // list instead of paging.
                if (isHasJiGuang) {
                    isHasJiGuang = false;
                    mRefreshLayout.autoRefresh();
                } else {
                    // The footer's index equals the number of rows shown, so with row 10 a footer
                    // at index 10 requests page 2 and one at index 20 requests page 3.
                    int page = (i / row) + 1;
                    getqueryRange(item, false, startDate, endDate, "", "", mterminalId, mpayId, mmodeId, "1", "", storeId, page, row);
                }


            }
        });
    }

    /**
     * 正常的Item
     *
     * @param view
     */
    private void configureSubItem(View view, QueryRangeBean.PageVoBean.RowsBean subTitle) {
        ((TextView) view.findViewById(R.id.tv_xiang_time))
                .setText(subTitle.getTradeEndTime().substring(11, subTitle.getTradeEndTime().length()));
        // With the debt-named setting, the user id is shown. Otherwise APP terminals show "APP",
        // named terminals show their name, and others show the model plus the last four characters
        // of the serial, which needs a serial of at least four characters.
        if (CustomSP.getisDebtNamed()) {
            ((TextView) view.findViewById(R.id.tv_xiang_phone)).setText(subTitle.getUserId());
        } else {
            ((TextView) view.findViewById(R.id.tv_xiang_phone)).setText(subTitle.getTerminalType().equals("APP") ? "APP" : (StringUtils.isEmpty(subTitle.getTerminalName()) ? subTitle.getTerminalMdoel() + " " + subTitle.getSn().substring(subTitle.getSn().length() - 4) : subTitle.getTerminalName()));
        }
        // The remark is set only when it is non-empty, leaving the layout's default text
        // otherwise.
        if (!StringUtils.isEmpty(subTitle.getRemark())) {
            ((TextView) view.findViewById(R.id.tv_remed1)).setText(subTitle.getRemark());
        }
        TextView tradea = view.findViewById(R.id.tv_tradea);
        // Negative amounts are red and keep the formatter's own sign; zero and positive amounts
        // get a "+" and the dark color. A discount of either sign is labelled 优惠, and a zero
        // discount leaves that field empty.
        if (subTitle.getTradeAmount() < 0) {
            tradea.setText("" + FormatterUtil.formatCurrencyNoSignTwoDecimal(subTitle.getTradeAmount()));
            tradea.setTextColor(getResources().getColor(R.color.red));
        } else {
            tradea.setText("+" + FormatterUtil.formatCurrencyNoSignTwoDecimal(subTitle.getTradeAmount()));
            tradea.setTextColor(getResources().getColor(R.color.color_black_1A));
        }
        ((TextView) view.findViewById(R.id.tv_realamount))
                .setText((subTitle.getDiscountAmount() > 0 || subTitle.getDiscountAmount() < 0) ? "优惠: " + FormatterUtil.formatCurrencyNoSignTwoDecimal(subTitle.getDiscountAmount()) : "");
        TypefaceUtil.getInstance().setDINProBold(tradea);
        // Four pay types map to icons; any other value leaves iv_wx with its layout image.
        if (subTitle.getPayType().equals("ALI")) {
            Glide.with(getApplicationContext()).load(R.mipmap.home_income_alipay).into((ImageView) view.findViewById(R.id.iv_wx));
        } else if (subTitle.getPayType().equals("UNIONQR")) {
            Glide.with(getApplicationContext()).load(R.mipmap.home_income_cloud).into((ImageView) view.findViewById(R.id.iv_wx));
        } else if (subTitle.getPayType().equals("WX")) {
            Glide.with(getApplicationContext()).load(R.mipmap.home_income_wechat).into((ImageView) view.findViewById(R.id.iv_wx));
        } else if (subTitle.getPayType().equals("BANK")) {
            Glide.with(getApplicationContext()).load(R.mipmap.home_income_bank).into((ImageView) view.findViewById(R.id.iv_wx));
        }

        // Trades that ended less than 60,000 ms (one minute) ago get the red highlight. The end
        // time is parsed with TimeUtils' default pattern.
        if (System.currentTimeMillis() - TimeUtils.string2Millis(subTitle.getTradeEndTime()) < 60000) {
            view.findViewById(R.id.rv_subitem_content).setBackgroundResource(R.drawable.shape_layerlist_red_10);
        }

        view.findViewById(R.id.rv_subitem_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Negative amounts open the refund details page and all others the order details
                // page, each with the trade id, the pay mode and "debt".
                if (subTitle.getTradeAmount() < 0) {
                    WebActivity.toWeb2(DebtBookActivity.this, Api.H5_BASE_URL + "/refundDetails.html", subTitle.getId(), subTitle.getPayMode(), "debt", null);
                } else {
                    WebActivity.toWeb2(DebtBookActivity.this, Api.H5_BASE_URL + "/orderDetails.html", subTitle.getId(), subTitle.getPayMode(), "debt", null);
                }

            }
        });
    }

    /**
     * Shows an input dialog. OK passes the typed text to positive, and cancel only closes the
     * dialog.
     */
    private void showInsertDialog(OnItemCreated positive) {
        final EditText editText = new EditText(this);
        AlertDialog.Builder inputDialog =
                new AlertDialog.Builder(this);
        inputDialog.setView(editText);
        inputDialog.setTitle("进入title");
        inputDialog.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        positive.itemCreated(editText.getText().toString());
                    }
                }
        );
        inputDialog.setNegativeButton(android.R.string.cancel, null);
        inputDialog.show();
    }

    /**
     * Receives the text confirmed in showInsertDialog.
     */
    interface OnItemCreated {
        void itemCreated(String title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.NavigationView_FABtn:
                ActivityUtils.startActivity(new Intent(this, WakeLockEverActivity.class));
                break;
            case R.id.iv_more:
                showCoinWalletDialog();
                break;
            // The store picker is started with request code 1, which onActivityResult uses to
            // reload for the new store.
            case R.id.iv_title:
            case R.id.tv_title:
                Intent intent = new Intent(this, SelectStoreActivity.class);
                intent.putExtra("extra_thrid", "debt");
                ActivityUtils.startActivityForResult(this, intent, 1);
                break;
            default:
                break;

        }
    }

    /**
     * Checked by the load-more footer. When true, a footer click refreshes the whole list instead
     * of requesting the next page.
     */
    private boolean isHasJiGuang = false;

    /**
     * Updates a day item's header from a trade-range response and fills one new sub-item at index
     * 0 with the response's first row. It works like configureSubItem, except that APP terminals
     * get no special label and a nameless terminal shows only its model.
     */
    private void addJPushSubItem(ExpandingItem firstitem, QueryRangeBean queryOrder) {
        // Reads row 0 of the response, so the response must hold at least one row.
        QueryRangeBean.PageVoBean.RowsBean firstrowsBean = queryOrder.getPageVo().getRows().get(0);
        ((TextView) firstitem.findViewById(R.id.title)).setText("总计 " + Html.fromHtml("&yen") + FormatterUtil.formatCurrencyNoSignTwoDecimal((queryOrder.getTradeAmount())));
        ((TextView) firstitem.findViewById(R.id.bishu)).setText(queryOrder.getPageVo().getTotal() + "笔");
        View firstViewJMessage = firstitem.createSubItemJpush(0, false);
        // The row is highlighted when the trade ended less than a minute ago, as in
        // configureSubItem.
        if (System.currentTimeMillis() - TimeUtils.string2Millis(firstrowsBean.getTradeEndTime()) < 60000) {
            firstViewJMessage.findViewById(R.id.rv_subitem_content).setBackgroundResource(R.drawable.shape_layerlist_red_10);
        }
        // substring(11) drops the 10-character date and its separator from a yyyy-MM-dd HH:mm:ss
        // end time, which leaves the clock part.
        if (firstrowsBean != null) {
            ((TextView) firstViewJMessage.findViewById(R.id.tv_xiang_time))
                    .setText(firstrowsBean.getTradeEndTime().substring(11, firstrowsBean.getTradeEndTime().length()));
            if (CustomSP.getisDebtNamed()) {
                ((TextView) firstViewJMessage.findViewById(R.id.tv_xiang_phone)).setText(firstrowsBean.getUserId());
            } else {
                ((TextView) firstViewJMessage.findViewById(R.id.tv_xiang_phone)).setText(StringUtils.isEmpty(firstrowsBean.getTerminalName()) ? firstrowsBean.getTerminalMdoel() : firstrowsBean.getTerminalName());
            }
            if (!StringUtils.isEmpty(firstrowsBean.getRemark())) {
                ((TextView) firstViewJMessage.findViewById(R.id.tv_remed1)).setText(firstrowsBean.getRemark());
            }
            if (firstrowsBean.getTradeAmount() < 0) {
                ((TextView) firstViewJMessage.findViewById(R.id.tv_tradea)).setText("" + FormatterUtil.formatCurrencyNoSignTwoDecimal(firstrowsBean.getTradeAmount()));
                ((TextView) firstViewJMessage.findViewById(R.id.tv_tradea)).setTextColor(getResources().getColor(R.color.red));
            } else {
                ((TextView) firstViewJMessage.findViewById(R.id.tv_tradea)).setText("+" + FormatterUtil.formatCurrencyNoSignTwoDecimal(firstrowsBean.getTradeAmount()));
                ((TextView) firstViewJMessage.findViewById(R.id.tv_tradea)).setTextColor(getResources().getColor(R.color.color_black_1A));
            }


            ((TextView) firstViewJMessage.findViewById(R.id.tv_realamount))
                    .setText((firstrowsBean.getDiscountAmount() > 0 || firstrowsBean.getDiscountAmount() < 0) ? "优惠: " + FormatterUtil.formatCurrencyNoSignTwoDecimal(firstrowsBean.getDiscountAmount()) : "");
            TypefaceUtil.getInstance().setDINProBold(firstViewJMessage.findViewById(R.id.tv_tradea));
            if (firstrowsBean.getPayType().equals("ALI")) {
                Glide.with(getApplicationContext()).load(R.mipmap.home_income_alipay).into((ImageView) firstViewJMessage.findViewById(R.id.iv_wx));
            } else if (firstrowsBean.getPayType().equals("UNIONQR")) {
                Glide.with(getApplicationContext()).load(R.mipmap.home_income_cloud).into((ImageView) firstViewJMessage.findViewById(R.id.iv_wx));
            } else if (firstrowsBean.getPayType().equals("WX")) {
                Glide.with(getApplicationContext()).load(R.mipmap.home_income_wechat).into((ImageView) firstViewJMessage.findViewById(R.id.iv_wx));
            } else if (firstrowsBean.getPayType().equals("BANK")) {
                Glide.with(getApplicationContext()).load(R.mipmap.home_income_bank).into((ImageView) firstViewJMessage.findViewById(R.id.iv_wx));
            }
        }
        // Uses the same routing as configureSubItem: refunds open refundDetails, all other trades
        // open orderDetails.
        firstViewJMessage.findViewById(R.id.rv_subitem_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstrowsBean.getTradeAmount() < 0) {
                    WebActivity.toWeb2(DebtBookActivity.this, Api.H5_BASE_URL + "/refundDetails.html", firstrowsBean.getId(), firstrowsBean.getPayMode(), "debt", null);
                } else {
                    WebActivity.toWeb2(DebtBookActivity.this, Api.H5_BASE_URL + "/orderDetails.html", firstrowsBean.getId(), firstrowsBean.getPayMode(), "debt", null);
                }
            }
        });
    }

    /**
     * Opens a new filter dialog each time and dismisses the previous one first.
     */
    private void showCoinWalletDialog() {
        // While the terminals have not arrived, a wait dialog covers the gap until
        // getDictionaryEnum's terminal response dismisses it and fills the open dialog.
        if (terminalList == null) {
            WaitDialog.show(this, "等待中...");
        }
        if (coinSelectDialog != null) {
            coinSelectDialog.dismiss();
        }

        coinSelectDialog = new CoinSelectDialog(this, new CoinAndWalletDialogDelegate() {
            @Override
            public void onConfirm(DictionaryTerminalBean dictionaryTerminalBean, TerminalBean.RowsBean rowsBean, String payid, String modeId, String terminalBean, String cashierBean, String queryAmount, String tv_start_time, String tv_end_time, Boolean isapp) {
                // The confirmed filters are stored here, so later day and trade queries on this
                // screen use mpayId and mmodeId. They are also handed to SiftBookActivity together
                // with the chosen time range and the APP flag.
                mpayId = payid;
                mterminalId = terminalBean;
                mcashierId = cashierBean;
                mmodeId = modeId;
                mqueryAmount = queryAmount;
                Intent intent = new Intent(DebtBookActivity.this, SiftBookActivity.class);
                intent.putExtra("payId", payid);
                intent.putExtra("terminalId", terminalBean);
                intent.putExtra("mmodeId", mmodeId);
                intent.putExtra("mcashierId", mcashierId);
                intent.putExtra("mqueryAmount", mqueryAmount);
                intent.putExtra("tv_start_time", tv_start_time);
                intent.putExtra("tv_end_time", tv_end_time);
                intent.putExtra("app", isapp);
                ActivityUtils.startActivity(DebtBookActivity.this, intent);
            }

            @Override
            public void onCancel(String mmodeId, String mqueryAmount) {
                // Cancel keeps the mode and amount that were chosen but leaves pay type, terminal
                // and cashier as they were.
                DebtBookActivity.this.mmodeId = mmodeId;
                DebtBookActivity.this.mqueryAmount = mqueryAmount;
                coinSelectDialog.dismiss();
            }

            @Override
            public List<TerminalBean.RowsBean> getTerminal() {
                return terminalList;
            }

            @Override
            public List<DictionaryTerminalBean> getPayType() {
                return payTypeList;
            }

            @Override
            public List<DictionaryTerminalBean> getPayCashier() {
                return payCashierList;
            }

            @Override
            public String getPayid() {
                return mpayId;
            }

            @Override
            public int getCloudAccountIndex() {
                return 0;
            }

            @Override
            public String getmodeId() {
                return mmodeId;
            }

            @Override
            public String getqueryAmountId() {
                return mqueryAmount;
            }
        });
        coinSelectDialog.setCanceledOnTouchOutside(false);
        coinSelectDialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 1 is the store picker. On success the new store id is read again, the
            // list is refreshed, and the store's terminals and cashiers are reloaded.
            if (requestCode == 1) {
                storeId = CustomSP.getStoreId();
                mRefreshLayout.autoRefresh();
                getDictionaryEnum();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in onCreate and drops any queued refresh message before
        // the activity goes away.
        unregisterReceiver(mScreenStatusReceiver);
        BusUtils.unregister(this);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Listens for ACTION_SCREEN_ON only; onResume reads the receiver's static isOnSreen flag.
     */
    private void registSreenStatusReceiver() {
        mScreenStatusReceiver = new ScreenStatusReceiver();
        IntentFilter screenStatusIF = new IntentFilter();
        screenStatusIF.addAction(Intent.ACTION_SCREEN_ON);    //开屏
        registerReceiver(mScreenStatusReceiver, screenStatusIF);
    }

    /**
     * Bus tag that oneParamFun is registered for; posters must use this exact string.
     */
    public static final String TAG_ONE_PARAM = "TagOneParam";

    /**
     * Reloads page 1 of a trade range into the given item after a push. The response replaces
     * firstRangeBean and is saved as an ErrorDto record with failed set to false. The item's
     * header and sub-items are then rebuilt from scratch.
     */
    private void getqueryJPushRange(JMessageBean jm, ExpandingItem actItemJpush, boolean isReFresh, String startDate, String endDate, String startTime, String endTime, String terminalId, String payType, String payMode, String tradeStatus, String tradeNo, String storeId, int page, int row) {
        Map<String, Object> paramst = new HashMap<>();
        String url = String.format(Api.GETQUERYRANGE, startDate, endDate, startTime, endTime, "", payType, payMode, tradeStatus, tradeNo, storeId, page, row, "", "", "");
        NetData.post(this, url, paramst, new DataBack() {
            @Override
            public void onSuccess(String value) {
                Log.e("DebtBookActivityJpush", "Jpush:onSuccess " + value);
                firstRangeBean = GsonUtils.fromJson(value, QueryRangeBean.class);

                ErrorDto errorDto = new ErrorDto();
                errorDto.setTimeDate(System.currentTimeMillis());
                // The record's precise time is the first row's end time, so this path needs at
                // least one row in the response.
                errorDto.setPreciseTime(firstRangeBean.getPageVo().getRows().get(0).getTradeEndTime());
                errorDto.setParameters(url);
                errorDto.setReturnData(value);
                errorDto.setStoreName(CustomSP.getStoreName());
                errorDto.setFailed(false);
                errorDto.save();

                // All sub-items are removed first, so the count term in the check below is zero
                // and page 1 is laid out fresh.
                actItemJpush.removeAllSubItems();
                ((TextView) actItemJpush.findViewById(R.id.title)).setText("总计 " + Html.fromHtml("&yen") + FormatterUtil.formatCurrencyNoSignTwoDecimal((firstRangeBean.getTradeAmount())));
                ((TextView) actItemJpush.findViewById(R.id.bishu)).setText(firstRangeBean.getPageVo().getTotal() + "笔");

                // Uses the same paging rule as getqueryRange: a footer is added only when this
                // page is smaller than the total.
                if (firstRangeBean.getPageVo().getRows().size() + actItemJpush.getSubItemsCount() < firstRangeBean.getPageVo().getTotal()) {
                    addSubItemsData(actItemJpush, firstRangeBean.getPageVo().getRows(), startDate, endDate, true);
                } else {
                    addSubItemsData(actItemJpush, firstRangeBean.getPageVo().getRows(), null, null, false);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // A failed push reload only clears isOnfreshing; the item keeps its previous rows.
                isOnfreshing = false;
            }
        });

    }

    /**
     * Applies a store picked in the spinner. It marks that store as the only selected entry in
     * PubConstant.selecthashMap, saves its id and name, and posts the name under the TagNoParam
     * bus tag. It then refreshes the list and reloads the dictionaries for that store.
     */
    class MySelectedListener implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(
                AdapterView<?> parent, View view, int position, long id) {
            Toast.makeText(DebtBookActivity.this, "您选择的是：" + position, Toast.LENGTH_SHORT)
                    .show();
            // Every loaded store is reset to false before the chosen one is set true, so only the
            // chosen id ends up true among the loaded stores.
            for(int i=0;i<storeBeansList.size();i++){
                PubConstant.selecthashMap.put(storeBeansList.get(i).getId(), false);
            }
                PubConstant.selecthashMap.put(storeBeansList.get(position).getId(), true);

            CustomSP.saveStoreId(storeBeansList.get(position).getId());
            CustomSP.saveStoreName(storeBeansList.get(position).getName());
            BusUtils.post("TagNoParam", storeBeansList.get(position).getName());
            // storeId is read again from CustomSP after saving, so the refresh and
            // getDictionaryEnum both query the new store.
            storeId = CustomSP.getStoreId();
            mRefreshLayout.autoRefresh();
            getDictionaryEnum();

        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
