/*
 * Shows news rows in a RecyclerView using one of three layouts, chosen for the whole list rather
 * than per row. setItems or addData store the rows together with a mode, and getItemViewType
 * returns that mode for every position. onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder casts it back by reading the same mode, so the mode and the holder classes must
 * stay in step. In the all mode, each row's type field picks the label and colours of its tag.
 */
package com.hz.hkrt.oem.oem.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.flyco.roundview.RoundTextView;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.oem.bean.NewsBean;

import java.util.ArrayList;
import java.util.List;

public class NewListAdapter extends RecyclerView.Adapter<NewListAdapter.ViewHolder> {
    /**
     * View-type codes; getItemViewType maps any mode other than 0 or 1 to VIEW_TYPE_ALL.
     */
    public final int VIEW_TYPE_SYSTEM = 0;
    public final int VIEW_TYPE_TOACCOUNT = 1;
    public final int VIEW_TYPE_ALL = 2;
    private List<NewsBean.RowsBean> newsList;
    private Context context;
    /**
     * Current mode, starting as VIEW_TYPE_ALL; onBindViewHolder reads it again to decide which
     * holder fields to fill.
     */
    private int NewType;

    public NewListAdapter(Context context) {
        newsList = new ArrayList<>();
        this.context = context;
        NewType = VIEW_TYPE_ALL;
    }


    /**
     * Returns the held list itself, not a copy, so changes made through it show up once the
     * adapter is notified.
     */
    public List<NewsBean.RowsBean> getList() {
        return newsList;
    }

    /**
     * Keeps the given list by reference and switches the mode; the list must not be null, since
     * getItemCount calls size() on it.
     */
    public void setItems(List<NewsBean.RowsBean> list, int Type) {
        this.newsList = list;
        this.NewType = Type;
        notifyDataSetChanged();
    }

    /**
     * Behaves exactly like setItems: the held list is replaced, not extended, so a caller wanting
     * more rows must pass the combined list.
     */
    public void addData(List<NewsBean.RowsBean> list, int Type) {
        this.newsList = list;
        this.NewType = Type;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (NewType == VIEW_TYPE_SYSTEM) {
            return VIEW_TYPE_SYSTEM;
        } else if (NewType == VIEW_TYPE_TOACCOUNT){
            return VIEW_TYPE_TOACCOUNT;
        } else {
            return VIEW_TYPE_ALL;
        }
    }

    @NonNull
    @Override
    public NewListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // VIEW_TYPE_ALL falls to default and reuses the system row layout and holder; its tag
        // label is filled in at bind time.
        switch (viewType) {
            case VIEW_TYPE_SYSTEM:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_newlist_system, parent, false);
                NewListAdapter.SystemViewHolder systemViewHolder = new NewListAdapter.SystemViewHolder(v1);
                return systemViewHolder;
            case VIEW_TYPE_TOACCOUNT:
                View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_newslist_account, parent, false);
                NewListAdapter.AccountViewHolder accountViewHolder = new AccountViewHolder(v2);
                return accountViewHolder;
            default:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_newlist_system, parent, false);
                NewListAdapter.SystemViewHolder systemallViewHolder = new NewListAdapter.SystemViewHolder(v);
                return systemallViewHolder;
        }
    }

    @Override
  public void onBindViewHolder(@NonNull NewListAdapter. ViewHolder holder, int position) {
        // Each cast must match the holder made for the current mode: the system and all modes use
        // SystemViewHolder, and the toaccount mode uses AccountViewHolder.
        if (NewType == VIEW_TYPE_SYSTEM) {
            ((SystemViewHolder)holder).tvSystem_time.setText(newsList.get(position).getPublishTime());
            ((SystemViewHolder)holder).tvSystem_content.setText(newsList.get(position).getContent());
            ((SystemViewHolder)holder).tvSystem_title.setText(newsList.get(position).getTitle());
            // Only type 4 rows can show an image, and only when linkContent is non-empty. Every
            // other path sets the image to GONE, so a recycled holder never keeps an earlier row's
            // picture.
            if(newsList.get(position).getType().equals("4")){
                if(!StringUtils.isEmpty(newsList.get(position).getLinkContent())){
                    ((SystemViewHolder) holder).tvSystem_img.setVisibility(View.VISIBLE);
                    // The linkContent text is the image source Glide loads into the row.
                    Glide.with(context.getApplicationContext()).load(newsList.get(position).getLinkContent()).into(((SystemViewHolder)holder).tvSystem_img);
                }else{
                    ((SystemViewHolder) holder).tvSystem_img.setVisibility(View.GONE);
                }

            }else{
                ((SystemViewHolder) holder).tvSystem_img.setVisibility(View.GONE);
            }
        } else if (NewType == VIEW_TYPE_TOACCOUNT){
            ((AccountViewHolder)holder).tvAccount_time.setText(newsList.get(position).getPublishTime());
            ((AccountViewHolder)holder).tvAccount_content.setText(newsList.get(position).getContent());
            ((AccountViewHolder)holder).tvAccount_title.setText(newsList.get(position).getTitle());
        } else {
            ((SystemViewHolder)holder).tvSystem_time.setText(newsList.get(position).getPublishTime());
            ((SystemViewHolder)holder).tvSystem_content.setText(newsList.get(position).getContent());
            ((SystemViewHolder)holder).tvSystem_title.setText(newsList.get(position).getTitle());
            // Same image rule as the system mode, plus the tag. Type 4 rows get the blue
            // background, color_news_titletag text and the first label; every other type gets the
            // green background, color_news_titletag2 and the second label. Both branches set all
            // three, so recycling leaves no stale tag.
            if(newsList.get(position).getType().equals("4")){
                if(!StringUtils.isEmpty(newsList.get(position).getLinkContent())){
                    ((SystemViewHolder) holder).tvSystem_img.setVisibility(View.VISIBLE);
                    Glide.with(context.getApplicationContext()).load(newsList.get(position).getLinkContent()).into(((SystemViewHolder)holder).tvSystem_img);
                }else{
                    ((SystemViewHolder) holder).tvSystem_img.setVisibility(View.GONE);
                }
                ((SystemViewHolder) holder).rtvSystem.setBackgroundColor(context.getResources().getColor(R.color.color_blue_titlebg));
                ((SystemViewHolder) holder).rtvSystem.setTextColor(context.getResources().getColor(R.color.color_news_titletag));
                ((SystemViewHolder) holder).rtvSystem.setText("系统通知");
            }else{
                ((SystemViewHolder) holder).tvSystem_img.setVisibility(View.GONE);
                ((SystemViewHolder) holder).rtvSystem.setBackgroundColor(context.getResources().getColor(R.color.color_green_titlebg));
                ((SystemViewHolder) holder).rtvSystem.setTextColor(context.getResources().getColor(R.color.color_news_titletag2));
                ((SystemViewHolder) holder).rtvSystem.setText("到账记录");
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per held item, and every row uses the current mode's layout.
        return newsList.size();
    }


    /**
     * Common base so onCreateViewHolder can return either holder type; it looks up no views
     * itself.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the views of item_newlist_system for both the system and all modes; rtvSystem is
     * written only in the all mode.
     */
    class SystemViewHolder extends ViewHolder {
        TextView tvSystem_title;
        TextView tvSystem_content;
        TextView tvSystem_time;
        RoundTextView rtvSystem;
        ImageView tvSystem_img;

        SystemViewHolder(View itemView) {
            super(itemView);

            tvSystem_title = itemView.findViewById(R.id.tv_system_title);
            tvSystem_content = itemView.findViewById(R.id.tv_system_content);
            tvSystem_img = itemView.findViewById(R.id.tv_system_img);
            tvSystem_time = itemView.findViewById(R.id.tv_system_time);
            rtvSystem = itemView.findViewById(R.id.rtv_system);
        }
    }

    /**
     * Holds the views of item_newslist_account for the toaccount mode, whose binding fills title,
     * content and time.
     */
    class AccountViewHolder extends ViewHolder {
        TextView tvAccount_title;
        TextView tvAccount_content;
        RoundTextView rtvAccount;
        TextView tvAccount_time;

        AccountViewHolder(View itemView) {
            super(itemView);
            tvAccount_title = itemView.findViewById(R.id.tv_account_title);
            rtvAccount = itemView.findViewById(R.id.rtv_account);
            tvAccount_time = itemView.findViewById(R.id.tv_account_time);
            tvAccount_content = itemView.findViewById(R.id.tv_account_content);
        }
    }

}
