/*
 * Shows each store's name in a row with a check icon. Selection lives in the shared
 * PubConstant.selecthashMap, keyed by store id, not in the adapter. setItems replaces the list and
 * seeds the map with false for each id only while the map is empty. A tap sets every id in the
 * list to false, marks the tapped id true, redraws, and then reports the id and name to the
 * listener. Because the map sits outside the adapter, a tick can persist when the list is
 * reloaded.
 */
package com.hz.hkrt.oem.oem.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hz.hkrt.oem.PubConstant;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.oem.bean.StoreBean;

import java.util.List;

public class SelectStoreAdapter extends RecyclerView.Adapter<SelectStoreAdapter.ViewHolder> {

  private List<StoreBean.RowsBean> storeBeansList;
  private Activity activity;
  //定义接口
  public interface OnItemClickListener {
    /**
     * Receives the tapped store's id and name.
     */
    void onItemClick(String id,String bankName);
  }
  private OnItemClickListener onItemClickListener;
  //点击事件的接口调用
  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }
  public SelectStoreAdapter(Activity activity,List<StoreBean.RowsBean> storeList){
    this.activity = activity;
    // Keeps the caller's list reference; setItems later replaces it.
    storeBeansList = storeList;
  }

  /**
   * Resets only the ids in the current list; entries for ids from earlier lists stay in the map.
   */
  private void clearhashMap(){
    for (int i = 0; i < storeBeansList.size(); i++) {
      PubConstant.selecthashMap.put(storeBeansList.get(i).getId(),false);
    }
  }

  public void setItems(List<StoreBean.RowsBean> storeList) {
    this.storeBeansList = storeList;
    // Seeding only an empty map keeps an earlier selection when the list is reloaded.
    if (PubConstant.selecthashMap.isEmpty()&&storeList.size()!=0){
      clearhashMap();
    }
    notifyDataSetChanged();
  }
  @Override
  public int getItemCount() {
    return storeBeansList.size()>0?storeBeansList.size():0;
  }

  @Override
  public void onBindViewHolder(@NonNull SelectStoreAdapter.ViewHolder holder, int position) {
    holder.tvBankName.setText(storeBeansList.get(position).getName());
    // Boolean.TRUE.equals treats ids absent from the map (null) as unselected.
    if (PubConstant.selecthashMap!=null &&
            Boolean.TRUE.equals(PubConstant.selecthashMap.get(storeBeansList.get(position).getId())) ){
      holder.ivSelect.setVisibility(View.VISIBLE);
    }else {
      holder.ivSelect.setVisibility(View.GONE);
    }

    holder.tvBankName.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        clearhashMap();
        // The position captured at bind time is still correct here, because notifyDataSetChanged
        // rebinds every row after a tap.
        PubConstant.selecthashMap.put(storeBeansList.get(position).getId(),true);
        notifyDataSetChanged();
        if (onItemClickListener != null) {
          onItemClickListener.onItemClick(storeBeansList.get(position).getId(),storeBeansList.get(position).getName());
        }
      }
    });
  }

  @NonNull
  @Override
  public SelectStoreAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    //用来获取每个item的View
    View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_store,parent,false);
    return new SelectStoreAdapter.ViewHolder(view);
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {

    TextView tvBankName;
    ImageView ivSelect;

    public ViewHolder(View itemView) {
      super(itemView);
      tvBankName =  itemView.findViewById(R.id.tv_bank_name);
      ivSelect =  itemView.findViewById(R.id.iv_select);
    }
  }
}
