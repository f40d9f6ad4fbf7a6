/*
 * A filter dialog fills three three-column grids from lists that a CoinAndWalletDialogDelegate
 * supplies, alongside two two-way toggle pairs and a start/end time range, and reports the choices
 * back to that delegate. The constructor pulls the lists and previous choices from the delegate in
 * initData before initView builds the views, because the toggle highlighting and the grid contents
 * depend on them. Selection state is split between the isSelected flags on list items and string
 * fields such as modeId and queryAmount, which the click handlers overwrite. On confirm,
 * listToString and listToString2 turn the flagged items into comma-separated strings, and the
 * delegate receives onConfirm followed by onCancel.
 */
package com.hz.hkrt.oem.common.widget.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.widget.GridItemDecoration;
import com.hz.hkrt.oem.oem.bean.DictionaryTerminalBean;
import com.hz.hkrt.oem.oem.bean.TerminalBean;
import com.hz.hkrt.oem.oem.home.CashierListSelectAdapter;
import com.hz.hkrt.oem.oem.home.PayTypeListSelectAdapter;
import com.hz.hkrt.oem.oem.home.TerminalListSelectAdapter;
import com.hz.hkrt.oem.oem.listener.CoinAndWalletDialogDelegate;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Dialog with the DialogThemeNoTitle style, stretched to full screen width by setWeight and built
 * entirely in its constructor.
 */
public class CoinSelectDialog extends Dialog {

    private AppCompatActivity activity;
    private RecyclerView rv_paytype;
    private RecyclerView rvTerminal;
    private RecyclerView rvCashierSelect;
    private TextView tvReceiveCashier, tvReset, tvSelectOk;
    private TextView tv_start_time, tv_end_time;
    private TextView rtv_consume, rtv_receive, rtv_299, rtv_301;
    private PayTypeListSelectAdapter mPayTypeListSelectAdapter;
    public TerminalListSelectAdapter mTerminalListSelectAdapter;
    public CashierListSelectAdapter mCashierListSelectAdapter;
    private ImageView ivDialogClear;
    private LinearLayout llRootView;
    /**
     * Current choices as strings; an empty string means nothing is chosen. The click handlers only
     * ever store "FRONT_CONSUME" or "WX_FRONT_REFUND" in modeId, and "0" or "1" in queryAmount.
     */
    private String terminalId = "";
    private String payId = "";
    private String modeId = "";
    private String queryAmount = "";
    private String cashierId = "";
    /**
     * The same list objects are handed to the adapters, and confirm reads isSelected from them, so
     * confirm sees only selections that are recorded on these item objects.
     */
    private List<TerminalBean.RowsBean> terminalBeanList;
    private List<DictionaryTerminalBean> payCashierList;
    private List<DictionaryTerminalBean> PayTypeList;
    private CoinAndWalletDialogDelegate dialogDelegate;
    private DictionaryTerminalBean payBean;
    private TerminalBean.RowsBean terminalBean;
    /**
     * Set to true by listToString2 when a selected terminal's pn is "APP"; confirm resets it to
     * false before rebuilding terminalId.
     */
    private Boolean isapp = false;
    /**
     * Title for the time picker; the start and end click handlers set it right before calling
     * selectTime.
     */
    private String timeText;

    /**
     * The delegate must not be null here, because initData dereferences it before the null checks
     * used elsewhere in the class.
     */
    public CoinSelectDialog(AppCompatActivity activity, CoinAndWalletDialogDelegate delegate) {
        super(activity, R.style.DialogThemeNoTitle);
        this.activity = activity;
        this.dialogDelegate = delegate;
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.CoinSelectDialogStyle);
        }
        // initData has to run first, since initView reads modeId, queryAmount and the three lists
        // while it builds the views.
        initData();
        initView(activity);
    }

    private PayTypeListSelectAdapter.ClickListener payTypeClickListener = new PayTypeListSelectAdapter.ClickListener() {
        @Override
        public void selectWalletType(String wallet, int walletId, int cloudAccountIndex) {

        }
    };

    private TerminalListSelectAdapter.ClickListener terminalClickListener = new TerminalListSelectAdapter.ClickListener() {
        @Override
        public void selectWalletType(String wallet, int walletId, int cloudAccountIndex) {

        }
    };

    private void initView(AppCompatActivity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_coin_wallet_select, null);
        setContentView(view);
        // Full screen width; only the width is applied by setWeight.
        setWeight(1.0, 1.0);
        ivDialogClear = view.findViewById(R.id.iv_dialog_coinselect_del);
        rv_paytype = view.findViewById(R.id.rv_paytype);
        rvTerminal = view.findViewById(R.id.rv_termial);
        rvCashierSelect = view.findViewById(R.id.rv_cashier);
        tvReceiveCashier = view.findViewById(R.id.tv_dialog_receive_cashier);
        tvReset = view.findViewById(R.id.tv_select_reset);
        tvSelectOk = view.findViewById(R.id.tv_select_ok);
        llRootView = view.findViewById(R.id.ll_root_view);
        // The close icon only reports a cancel with the current modeId and queryAmount; nothing
        // here dismisses the dialog itself.
        ivDialogClear.setOnClickListener(new DialogDismissListener());
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset refills the grids with true as setItems' second argument (initView's first
                // fill passes false), then clears all five strings and greys all four toggles.
                // payBean, terminalBean and isapp keep their old values.
                mPayTypeListSelectAdapter.setItems(PayTypeList, true);
                mTerminalListSelectAdapter.setItems(terminalBeanList, true);
                mCashierListSelectAdapter.setItems(payCashierList, true);
                terminalId = "";
                payId = "";
                modeId = "";
                queryAmount = "";
                cashierId = "";
                rtv_receive.setBackgroundResource(R.drawable.shape_s_grey_c4);
                rtv_receive.setTextColor(activity.getResources().getColor(R.color.color_black_1A));
                rtv_consume.setBackgroundResource(R.drawable.shape_s_grey_c4);
                rtv_consume.setTextColor(activity.getResources().getColor(R.color.color_black_1A));
                rtv_299.setBackgroundResource(R.drawable.shape_s_grey_c4);
                rtv_299.setTextColor(activity.getResources().getColor(R.color.color_black_1A));
                rtv_301.setBackgroundResource(R.drawable.shape_s_grey_c4);
                rtv_301.setTextColor(activity.getResources().getColor(R.color.color_black_1A));
            }
        });
        tvSelectOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These overwrite any payId set by the grid callback, using the items' isSelected
                // flags. Both lists must be non-null here, because only the terminal list is
                // checked. Example: selected ids 3 and 7 give "3,7".
                payId = listToString(PayTypeList, ',');
                cashierId = listToString(payCashierList, ',');
                // When the terminal list is null, terminalId keeps whatever the grid callback
                // stored last and isapp is not reset.
                if (terminalBeanList != null) {
                    isapp=false;
                    terminalId = listToString2(terminalBeanList, ',');
                }
                if (dialogDelegate != null) {
                    // The times are passed as the displayed "yyyy-MM-dd HH:mm" text. onCancel
                    // follows with the same mode and amount values.
                    dialogDelegate.onConfirm(payBean,terminalBean, payId, modeId, terminalId, cashierId, queryAmount,tv_start_time.getText().toString(),tv_end_time.getText().toString(),isapp);
                    dialogDelegate.onCancel(modeId, queryAmount);
                }
            }
        });
        // These lookups must come before the default-time block below, which writes into both
        // views.
        tv_start_time = view.findViewById(R.id.tv_start_time);
        tv_end_time = view.findViewById(R.id.tv_end_time);


        tv_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title must be set before selectTime, because the picker reads timeText while
                // it is being built.
                timeText = "开始时间";
                selectTime(true);
            }
        });

        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeText = "结束时间";
                selectTime(false);
            }
        });
        // Default range is from now to the end of today. substring(0, 10) keeps the ten-character
        // yyyy-MM-dd part, so a start of "…-MM-dd 14:05" yields an end of "…-MM-dd 23:59".
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String format = TimeUtils.date2String(date, sdf);
        tv_start_time.setText(format);
        tv_end_time.setText(format.substring(0, 10) + " 23:59");

        // The highlight checks below use these views, so the lookups must precede them.
        rtv_consume = view.findViewById(R.id.rtv_consume);
        rtv_receive = view.findViewById(R.id.rtv_receive);
        rtv_299 = view.findViewById(R.id.rtv_299);
        rtv_301 = view.findViewById(R.id.rtv_301);
        // Restores the delegate's earlier mode by highlighting its toggle and greying the other
        // one. An empty or unknown modeId changes no styling. Reassigning the same value leaves
        // modeId as it was.
        if (modeId.equals("FRONT_CONSUME")) {
            rtv_consume.setBackgroundResource(R.mipmap.public_filter_selected);
            rtv_consume.setTextColor(activity.getResources().getColor(R.color.color_news_titletag));
            rtv_receive.setBackgroundResource(R.drawable.shape_s_grey_c4);
            rtv_receive.setTextColor(activity.getResources().getColor(R.color.color_black_1A));
            modeId = "FRONT_CONSUME";
        } else if (modeId.equals("WX_FRONT_REFUND")) {
            rtv_receive.setBackgroundResource(R.mipmap.public_filter_selected);
            rtv_receive.setTextColor(activity.getResources().getColor(R.color.color_news_titletag));
            rtv_consume.setBackgroundResource(R.drawable.shape_s_grey_c4);
            rtv_consume.setTextColor(activity.getResources().getColor(R.color.color_black_1A));
            modeId = "WX_FRONT_REFUND";
        }
        // Same restore for the amount pair: "0" highlights rtv_299 and "1" highlights rtv_301.
        if (queryAmount.equals("0")) {
            rtv_299.setBackgroundResource(R.mipmap.public_filter_selected);
            rtv_299.setTextColor(activity.getResources().getColor(R.color.color_news_titletag));
            rtv_301.setBackgroundResource(R.drawable.shape_s_grey_c4);
            rtv_301.setTextColor(activity.getResources().getColor(R.color.color_black_1A));
            queryAmount = "0";
        } else if (queryAmount.equals("1")) {
            rtv_301.setBackgroundResource(R.mipmap.public_filter_selected);
            rtv_301.setTextColor(activity.getResources().getColor(R.color.color_news_titletag));
            rtv_299.setBackgroundResource(R.drawable.shape_s_grey_c4);
            rtv_299.setTextColor(activity.getResources().getColor(R.color.color_black_1A));
            queryAmount = "1";
        }
        // consume and receive behave as a radio pair. Tapping one highlights it, greys the other
        // and stores its mode string. There is no way to deselect a toggle except Reset.
        rtv_consume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rtv_consume.setBackgroundResource(R.mipmap.public_filter_selected);
                rtv_consume.setTextColor(activity.getResources().getColor(R.color.color_news_titletag));
                rtv_receive.setBackgroundResource(R.drawable.shape_s_grey_c4);
                rtv_receive.setTextColor(activity.getResources().getColor(R.color.color_black_1A));
                modeId = "FRONT_CONSUME";
            }
        });
        rtv_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rtv_receive.setBackgroundResource(R.mipmap.public_filter_selected);
                rtv_receive.setTextColor(activity.getResources().getColor(R.color.color_news_titletag));
                rtv_consume.setBackgroundResource(R.drawable.shape_s_grey_c4);
                rtv_consume.setTextColor(activity.getResources().getColor(R.color.color_black_1A));
                modeId = "WX_FRONT_REFUND";
            }
        });
        // The second radio pair stores queryAmount "0" for rtv_299 and "1" for rtv_301.
        rtv_299.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rtv_299.setBackgroundResource(R.mipmap.public_filter_selected);
                rtv_299.setTextColor(activity.getResources().getColor(R.color.color_news_titletag));
                rtv_301.setBackgroundResource(R.drawable.shape_s_grey_c4);
                rtv_301.setTextColor(activity.getResources().getColor(R.color.color_black_1A));
                queryAmount = "0";
            }
        });
        rtv_301.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rtv_301.setBackgroundResource(R.mipmap.public_filter_selected);
                rtv_301.setTextColor(activity.getResources().getColor(R.color.color_news_titletag));
                rtv_299.setBackgroundResource(R.drawable.shape_s_grey_c4);
                rtv_299.setTextColor(activity.getResources().getColor(R.color.color_black_1A));
                queryAmount = "1";
            }
        });

        // The adapters are created inside these init methods, so the calls must come before the
        // setItems calls that follow.
        initTerminalRecycleView();
        initPayTypeRecycleView();
        initPayCashierRecycleView();
        mPayTypeListSelectAdapter.setItems(PayTypeList, false);
        mTerminalListSelectAdapter.setItems(terminalBeanList, false);
        mCashierListSelectAdapter.setItems(payCashierList, false);
        // The cashier heading is shown only when there is at least one cashier item; a null or
        // empty list leaves it blank.
        if (payCashierList != null && payCashierList.size() >= 1) {
            tvReceiveCashier.setText("收款款台");
        } else {
            tvReceiveCashier.setText("");
        }
    }

    /**
     * Inner class, so it reads the dialog's current modeId and queryAmount at click time rather
     * than at construction.
     */
    class DialogDismissListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (dialogDelegate != null) {
                dialogDelegate.onCancel(modeId, queryAmount);
            }
        }
    }

    /**
     * timeText must be set before this call, because setTitleText reads it when the picker is
     * built. isStart picks which text view gets the chosen time.
     */
    private void selectTime(boolean isStart) {


        // The chosen date is formatted with the same pattern as the defaults, so confirm always
        // receives strings in one format. The toast echoes the value.
        TimePickerView pvTime = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String format = TimeUtils.date2String(date, sdf);
                if (isStart) {
                    tv_start_time.setText(format);
                } else {
                    tv_end_time.setText(format);
                }
                Toast.makeText(activity, format, Toast.LENGTH_SHORT).show();
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setTitleText(timeText)
                .setOutSideCancelable(false)
                .setSubmitColor(activity.getResources().getColor(R.color.color_news_titletag))
                .setCancelColor(activity.getResources().getColor(R.color.color_86))
                .setTitleBgColor(Color.WHITE)

                .setLabel("年", "月", "日", "时", "分", "")
                .isDialog(true)
                .build();

        // The picker's own dialog window is sized to the full screen width and height. Its content
        // container is then set to match width, wrap content and bottom gravity, so the wheels sit
        // at the bottom of that window.
        setWeight2(pvTime.getDialog(), 1.0, 1.0);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.leftMargin = 0;
        params.rightMargin = 0;
        pvTime.getDialogContainerLayout().setLayoutParams(params);
        pvTime.getDialog().getWindow().setGravity(Gravity.BOTTOM);
        //动画效果
        pvTime.getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_style);

        // A new picker is built on every tap, so the title and the isStart target always match the
        // button that opened it.
        pvTime.show();
    }

    /**
     * Three columns with a 10dp white item decoration. The callback's payBean is what onConfirm
     * later receives, while its payId is replaced at confirm by listToString.
     */
    private void initPayTypeRecycleView() {
        mPayTypeListSelectAdapter = new PayTypeListSelectAdapter(activity);

        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        rv_paytype.setHasFixedSize(true);
        rv_paytype.setLayoutManager(layoutManager);
        rv_paytype.setAdapter(mPayTypeListSelectAdapter);

        GridItemDecoration gridItemDecoration = new GridItemDecoration(0,
                SizeUtils.dp2px(10), Color.WHITE, false);
        rv_paytype.addItemDecoration(gridItemDecoration);

        mPayTypeListSelectAdapter.setOnClickWhiteAreaListener(new PayTypeListSelectAdapter.OnClickWhiteAreaListener() {
            @Override
            public void onClickWhiteArea(String id, DictionaryTerminalBean dictionaryTerminalBean) {
                payId = id;
                payBean = dictionaryTerminalBean;
            }
        });
        mPayTypeListSelectAdapter.setOnClickListener(payTypeClickListener);
    }

    /**
     * Same grid setup for terminals. The callback keeps the tapped bean and id. terminalId is
     * rebuilt from the flags at confirm whenever the list is non-null.
     */
    private void initTerminalRecycleView() {
        mTerminalListSelectAdapter = new TerminalListSelectAdapter(activity);

        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        rvTerminal.setHasFixedSize(true);
        rvTerminal.setLayoutManager(layoutManager);
        rvTerminal.setAdapter(mTerminalListSelectAdapter);

        GridItemDecoration gridItemDecoration = new GridItemDecoration(0,
                SizeUtils.dp2px(10), Color.WHITE, false);
        rvTerminal.addItemDecoration(gridItemDecoration);

        mTerminalListSelectAdapter.setOnClickWhiteAreaListener(new TerminalListSelectAdapter.OnClickWhiteAreaListener() {
            @Override
            public void onClickWhiteArea(String id, TerminalBean.RowsBean dictionaryTerminalBean) {
                terminalBean=dictionaryTerminalBean;
                terminalId = id;
            }
        });
        mTerminalListSelectAdapter.setOnClickListener(terminalClickListener);
    }

    /**
     * The cashier click callback does nothing, so cashierId comes only from the items' isSelected
     * flags when confirm is pressed.
     */
    private void initPayCashierRecycleView() {
        mCashierListSelectAdapter = new CashierListSelectAdapter(activity);

        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        rvCashierSelect.setHasFixedSize(true);
        rvCashierSelect.setLayoutManager(layoutManager);
        rvCashierSelect.setAdapter(mCashierListSelectAdapter);

        GridItemDecoration gridItemDecoration = new GridItemDecoration(0,
                SizeUtils.dp2px(10), Color.WHITE, false);
        rvCashierSelect.addItemDecoration(gridItemDecoration);

        mCashierListSelectAdapter.setOnClickWhiteAreaListener(new CashierListSelectAdapter.OnClickWhiteAreaListener() {
            @Override
            public void onClickWhiteArea(String id, DictionaryTerminalBean dictionaryTerminalBean) {
            }
        });
    }

    /**
     * Runs before any view exists. terminalId and cashierId are not taken from the delegate and
     * start empty.
     */
    private void initData() {
        terminalBeanList = dialogDelegate.getTerminal();
        PayTypeList = dialogDelegate.getPayType();
        payCashierList = dialogDelegate.getPayCashier();
        modeId = dialogDelegate.getmodeId();
        queryAmount = dialogDelegate.getqueryAmountId();
        payId = dialogDelegate.getPayid();
    }

    // 设置本dialog的宽度为屏幕宽度的百分比
    private void setWeight(double widthPercent, double heightPercent) {
        WindowManager m = this.getWindow().getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        Point size = new Point();// 创建一个点来存放数据
        d.getSize(size);
        lp.width = (int) (size.x * widthPercent);// 宽度设置为屏幕的百分比
        this.getWindow().setAttributes(lp);
    }

    /**
     * 设置dialog的宽度和高度
     *
     * @param dialog        要操作的dialog
     * @param widthPercent  屏幕宽度的百分比
     * @param heightPercent 屏幕高度的百分比
     */
    private void setWeight2(Dialog dialog, double widthPercent, double heightPercent) {
        WindowManager m = dialog.getWindow().getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        Point size = new Point();// 创建一个点来存放数据
        d.getSize(size);
        lp.width = (int) (size.x * widthPercent);// 宽度设置为屏幕的百分比
        lp.height = (int) (size.y * heightPercent);// 高度设置为屏幕的百分比
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Appends each selected item's id followed by the separator, then drops the final separator.
     * Example: ids 2 and 5 selected builds "2,5," and returns "2,5". No selection returns "". A
     * null list throws.
     */
    public String listToString(List<DictionaryTerminalBean> list, char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                sb.append(list.get(i).getId());
                sb.append(separator);
            }
        }
        return "".equals(sb.toString()) ? "" : sb.toString().substring(0, sb.toString().length() - 1);
    }

    /**
     * Joins the pn of each selected terminal, except that a pn of "APP" sets isapp to true instead
     * of being added. Example: selected "A1", "APP" and "B2" return "A1,B2" with isapp true. Each
     * selected item needs a non-null pn for the equals call.
     */
    public String listToString2(List<TerminalBean.RowsBean> list, char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                if(list.get(i).getPn().equals("APP")){
                    isapp=true;
                }else {
                    sb.append(list.get(i).getPn());
                    sb.append(separator);
                }

            }
        }
        // An empty builder, meaning nothing selected or only "APP", returns "" instead of trimming
        // a missing separator.
        return "".equals(sb.toString()) ? "" : sb.toString().substring(0, sb.toString().length() - 1);
    }

}
