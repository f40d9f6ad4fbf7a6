/*
 * Binds the pages of a youth banner as settlement cards; every page uses the same item layout.
 * Texts are chosen by position, not taken from the BannerBean passed in. Both amounts and the
 * manual-withdraw flag sit in fields that setSettlement replaces together before it re-binds every
 * page. The refresh button forwards to the caller's listener, and the manual-withdraw button opens
 * the withdrawal H5 page in WebActivity.
 */
package com.hz.hkrt.oem.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.oem.WebActivity;
import com.hz.hkrt.oem.oem.bean.BannerBean;
import com.hz.hkrt.oem.oem.network.Api;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * 结算卡片: 第一页结算余额 (下面一行可提现余额), 第二页可提现余额 (可手动提现时显示手动提现入口).
 * 页数由传入的列表决定, 卡片内容只来自 setSettlement.
 */
public class EngageBannerAdapter extends BannerAdapter<BannerBean, EngageBannerAdapter.ViewHolder> {

    private Context context;
    /**
     * Shown until setSettlement is first called.
     */
    private String balance = "0.00";
    private String withdrawableBalance = "0.00";
    /**
     * False until setSettlement is called, so the manual-withdraw entry starts hidden.
     */
    private boolean supportManaulFlag;

    //定义接口
    public interface OnItemClickListener {
        void onRefreshClick();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public EngageBannerAdapter(List<BannerBean> datas, Context context) {
        super(datas);
        this.context = context;
    }

    /**
     * The Boolean is unboxed into a primitive field, so passing null throws NullPointerException;
     * notifyDataSetChanged then re-binds every page, so all pages show the new amounts together.
     */
    public void setSettlement(String balance, Boolean supportManaulFlag, String withdrawableBalance) {
        this.balance = balance;
        this.supportManaulFlag = supportManaulFlag;
        this.withdrawableBalance = withdrawableBalance;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_engage_banner, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindView(ViewHolder holder, BannerBean data, int position, int size) {
        // Only position 0 is the balance page; every other position, such as a third BannerBean,
        // is laid out as the withdrawable page.
        boolean first = position == 0;
        holder.tvBalanceTitle.setText(first ? "结算余额(元)" : "可提现余额(元)");
        holder.tvBalance.setText(first ? balance : withdrawableBalance);
        holder.tvWithdrawableBalance.setText("可提现余额 " + withdrawableBalance);
        holder.tvWithdrawableBalance.setVisibility(first ? View.VISIBLE : View.GONE);
        holder.tvManualWithdraw.setVisibility(!first && supportManaulFlag ? View.VISIBLE : View.GONE);
        // The listener is read at click time, so a listener set after binding still receives
        // clicks; with none set, the tap does nothing.
        holder.tvRefresh.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onRefreshClick();
            }
        });
        holder.tvManualWithdraw.setOnClickListener(v ->
                WebActivity.toWeb(context, Api.H5_BASE_URL + "/withdrawal.html", "withdrawal"));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvBalanceTitle;
        TextView tvBalance;
        TextView tvWithdrawableBalance;
        TextView tvRefresh;
        TextView tvManualWithdraw;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvBalanceTitle = itemView.findViewById(R.id.tv_balance_title);
            tvBalance = itemView.findViewById(R.id.tv_balance);
            tvWithdrawableBalance = itemView.findViewById(R.id.tv_withdrawable_balance);
            tvRefresh = itemView.findViewById(R.id.tv_refresh);
            tvManualWithdraw = itemView.findViewById(R.id.tv_manual_withdraw);
        }
    }
}
