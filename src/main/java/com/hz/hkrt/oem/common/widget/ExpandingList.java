/*
 * Vertical container that inflates ExpandingItem rows from a given layout and appends them, with
 * an optional head view inserted at the top. Index lookups skip any child that is not an
 * ExpandingItem, so adding the head does not shift item indices.
 */
package com.hz.hkrt.oem.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.hz.hkrt.oem.R;

/**
 * 竖直排列的 ExpandingItem 列表, 可在最上面加一个 "今日暂无交易" 头部.
 */
public class ExpandingList extends LinearLayout {

    public ExpandingList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * layoutId 的根布局须为 ExpandingItem.
     */
    public ExpandingItem createNewItem(int layoutId) {
        // The cast throws ClassCastException if the layout's root is some other view type.
        ExpandingItem item = (ExpandingItem) LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(item);
        return item;
    }

    public void addHeadView() {
        addView(LayoutInflater.from(getContext()).inflate(R.layout.expanding_list_head, this, false), 0);
    }

    /**
     * 第 index 个 ExpandingItem (不算头部).
     */
    public ExpandingItem getItemByIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            // index counts down only on ExpandingItem children; e.g. with the head first, index 0
            // returns the second child, and an index that is too large or negative returns null.
            if (getChildAt(i) instanceof ExpandingItem && index-- == 0) {
                return (ExpandingItem) getChildAt(i);
            }
        }
        return null;
    }
}
