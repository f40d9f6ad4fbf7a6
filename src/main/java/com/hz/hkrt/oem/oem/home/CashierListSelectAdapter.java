/*
 * RecyclerView adapter that shows DictionaryTerminalBean items as toggle chips. setItems stores
 * the caller's list and can clear every selection. A tap on a row flips that bean's selected flag,
 * tells the white-area listener, and redraws all rows. onBindViewHolder paints each chip from its
 * bean's selected flag, so the beans themselves hold the selection state. The list is shared
 * rather than copied, so toggles are visible to the caller.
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

import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.oem.bean.DictionaryTerminalBean;

import java.util.List;

public class CashierListSelectAdapter extends RecyclerView.Adapter<CashierListSelectAdapter.ViewHolder> {
    private AppCompatActivity activity;
    private List<DictionaryTerminalBean> allWalletList;
    private boolean isReSet;
    private OnClickWhiteAreaListener onClickWhiteAreaListener;
    private ClickListener clickListener;

    public void setOnClickWhiteAreaListener(OnClickWhiteAreaListener onClickWhiteAreaListener) {
        this.onClickWhiteAreaListener = onClickWhiteAreaListener;
    }

    /**
     * A null list is ignored and the previous list stays. With isReSet true, every bean is marked
     * unselected before the redraw, so 3 beans with 2 selected show 0 selected.
     */
    public void setItems(List<DictionaryTerminalBean> allWalletList, boolean isReSet) {
        if (allWalletList == null) {
            return;
        }
        this.allWalletList = allWalletList;
        this.isReSet = isReSet;
        if (isReSet) {
            for (DictionaryTerminalBean bean : allWalletList) {
                bean.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    public CashierListSelectAdapter(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // Before the first non-null setItems the count is 0, so binding never indexes a null list.
        return allWalletList == null ? 0 : allWalletList.size();
    }

    public void setOnClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paytype_select, parent, false);
        final ViewHolder orderLisHolder = new ViewHolder(itemView);
        // The listener is attached once per holder. Holders are recycled across positions, so the
        // position comes from the tag and not from a captured value.
        orderLisHolder.rlWalletSelectTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is written in onBindViewHolder, so it is null until the holder has been
                // bound, and the tap is then ignored.
                Integer position = (Integer) orderLisHolder.itemView.getTag();
                if (position != null) {
                    // Only the tapped bean is flipped, so several items can be selected at once.
                    allWalletList.get(position).setSelected(!(allWalletList.get(position).isSelected()));
                    if (onClickWhiteAreaListener != null) {
                        // The bean is passed after the toggle, so its isSelected already shows the
                        // new state.
                        onClickWhiteAreaListener.onClickWhiteArea(allWalletList.get(position).getId(), allWalletList.get(position));
                    }
                    isReSet = false;
                    // Rebinding every row repaints all chips from their beans, including the one
                    // just flipped.
                    notifyDataSetChanged();
                }
            }
        });
        return orderLisHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Stores the current position for the click handler in onCreateViewHolder.
        holder.itemView.setTag(position);
        DictionaryTerminalBean bean = allWalletList.get(position);
        holder.tvName.setText(bean.getName());
        // Selected chips get the filter-selected image and the title-tag colour; unselected chips
        // get the grey shape and black text.
        if (bean.isSelected()) {
            holder.tvName.setBackgroundResource(R.mipmap.public_filter_selected);
            holder.tvName.setTextColor(activity.getResources().getColor(R.color.color_news_titletag));
        } else {
            holder.tvName.setBackgroundResource(R.drawable.shape_s_grey_c4);
            holder.tvName.setTextColor(activity.getResources().getColor(R.color.color_black_1A));
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        RelativeLayout rlWalletSelectTitle;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_coin_name);
            rlWalletSelectTitle = itemView.findViewById(R.id.rl_wallet_select_title);
        }
    }

    /**
     * Callback taking a wallet id, a type and a minimum coin number; the adapter only stores it
     * through setOnClickListener.
     */
    public interface ClickListener {
        void selectWalletType(String walletId, int type, int minCoinNum);
    }

    /**
     * Called after each toggle with the bean's id and the bean itself.
     */
    public interface OnClickWhiteAreaListener {
        void onClickWhiteArea(String id, DictionaryTerminalBean wallet);
    }
}
