/*
 * Lists terminal records in a RecyclerView where each row toggles a selected flag stored on the
 * record itself. The list passed to setItems is kept as is, not copied, so selection changes show
 * up in the caller's objects. A row click flips the flag, reports the record to
 * OnClickWhiteAreaListener if one is set, and redraws every row. onBindViewHolder stores the
 * adapter position in the item view's tag, which the click handler created in onCreateViewHolder
 * reads to find the record.
 */
package com.hz.hkrt.oem.oem.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.oem.bean.TerminalBean;

import java.util.List;

public class TerminalListSelectAdapter extends RecyclerView.Adapter<TerminalListSelectAdapter.ViewHolder> {

    private List<TerminalBean.RowsBean> allWalletList;
    private boolean isReSet;
    private int walletId, walletIdorCloudIndex;
    private AppCompatActivity activity;

    public TerminalListSelectAdapter(AppCompatActivity context) {
        this.activity = context;

    }

    public void setOnClickWhiteAreaListener(OnClickWhiteAreaListener onClickWhiteAreaListener) {
        this.onClickWhiteAreaListener = onClickWhiteAreaListener;
    }

    private OnClickWhiteAreaListener onClickWhiteAreaListener;

    /**
     * A null list is ignored and the previous list stays. When isReSet is true, every record is
     * unselected before the redraw.
     */
    public void setItems(List<TerminalBean.RowsBean> allWalletList, boolean isReSet) {
        if (allWalletList == null) return;
        this.allWalletList = allWalletList;
        this.isReSet = isReSet;

        if (isReSet) {
            for (TerminalBean.RowsBean detailBean : allWalletList) {
                detailBean.setSelected(false);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return allWalletList == null ? 0 : allWalletList.size();
    }


    public void setOnClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private ClickListener clickListener;

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        RelativeLayout rlWalletSelectTitle;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_coin_name);
            rlWalletSelectTitle = itemView.findViewById(R.id.rl_wallet_select_title);
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_paytype_select, viewGroup, false);
        ViewHolder orderLisHolder = new ViewHolder(itemView);

        orderLisHolder.rlWalletSelectTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the tag at click time, so a recycled holder acts on
                // whatever row it is currently bound to; it is null only before the first bind.
                Integer position = (Integer) orderLisHolder.itemView.getTag();
                if (position != null) {
                    // The flag flips before the listener runs, so the listener receives the record
                    // in its new state.
                    allWalletList.get(position).setSelected(!allWalletList.get(position).isSelected());

                    if (onClickWhiteAreaListener != null) {
                        onClickWhiteAreaListener.onClickWhiteArea(allWalletList.get(position).getId(), allWalletList.get(position));
                    }

                    isReSet = false;

                    // A full redraw restyles every row to match the flags.
                    notifyDataSetChanged();
                }
            }
        });

        return orderLisHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.setTag(position);

        TerminalBean.RowsBean walletBean = allWalletList.get(position);

        // A null or whitespace-only name falls back to modelName, a space and the last four
        // characters of sn. For example, sn "ABC123456" gives "3456". An sn shorter than four
        // characters makes substring throw.
        holder.tvName.setText(StringUtils.isSpace(walletBean.getName()) ? walletBean.getModelName() + " " + walletBean.getSn().substring(walletBean.getSn().length() - 4) : walletBean.getName()) ;
        // Selected rows get the filter-selected background and title-tag color, and other rows get
        // the grey shape and black text.
        if (walletBean.isSelected()) {
            holder.tvName.setBackgroundResource(R.mipmap.public_filter_selected);
            holder.tvName.setTextColor(activity.getResources().getColor(R.color.color_news_titletag));
        } else {
            holder.tvName.setBackgroundResource(R.drawable.shape_s_grey_c4);
            holder.tvName.setTextColor(activity.getResources().getColor(R.color.color_black_1A));
        }
    }

    /**
     * Callback with a wallet id, row position and adapter index, stored through
     * setOnClickListener.
     */
    public interface ClickListener {
        void selectWalletType(String walletId, int pos, int selectAdapterIndex);
    }

    /**
     * Receives the tapped record's id together with the record after its selected flag has been
     * flipped.
     */
    public interface OnClickWhiteAreaListener {
        void onClickWhiteArea(String walletId, TerminalBean.RowsBean walletBean);
    }
}
