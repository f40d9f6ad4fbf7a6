/*
 * Adapts a store list to a Spinner and keeps that Spinner, so each drop-down row can tick the
 * store at the spinner's current selection. The closed view is ArrayAdapter's own, built from the
 * layout passed to the constructor. Drop-down rows use the last layout given to
 * setDropDownViewResource, or the constructor's layout if none was set.
 */
package com.hz.hkrt.oem.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.oem.bean.StoreBean;

import java.util.List;

/**
 * 门店下拉框: 收起时显示门店名, 下拉项 (item_select_store) 给当前选中的门店打勾.
 */
public class SpinnerAdapter extends ArrayAdapter<StoreBean.RowsBean> {

    private Spinner spinner;
    /**
     * Tracked here so getDropDownView can inflate it; starts equal to the constructor's layout.
     */
    private int dropDownResource;

    public SpinnerAdapter(@NonNull Context context, int resource, @NonNull List<StoreBean.RowsBean> objects, Spinner spinner) {
        super(context, resource, objects);
        this.spinner = spinner;
        this.dropDownResource = resource;
    }

    @Override
    public void setDropDownViewResource(int resource) {
        super.setDropDownViewResource(resource);
        this.dropDownResource = resource;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused as they are, so the layout must contain tv_bank_name and
            // iv_select, or the lookups below return null and throw.
            convertView = LayoutInflater.from(getContext()).inflate(dropDownResource, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_bank_name)).setText(getItem(position).getName());
        convertView.findViewById(R.id.iv_select).setVisibility(position == spinner.getSelectedItemPosition() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
