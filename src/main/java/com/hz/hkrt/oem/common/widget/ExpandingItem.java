/*
 * View for one expandable row. After inflation it finds the sub_items_container child, hides it
 * and makes every other direct child a click target. A click goes to the sub-item listener if one
 * is set; otherwise it toggles the container, and each toggle reports the new state to the state
 * listener. Sub-items are inflated into the container by position: createSubItems appends a batch
 * and expands the row, and callers fill in the views they get back or look up.
 */
package com.hz.hkrt.oem.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.hz.hkrt.oem.R;

/**
 * 可展开的一天交易: 头部 (expanding_layout 里 sub_items_container 以外的部分) + 子项容器.
 * 子项用 expanding_sub_item, isLoad 为 true 时最后一个子项是 "加载更多" (expanding_sub_item_footer).
 */
public class ExpandingItem extends LinearLayout {

    // 最后一个子项是否为加载更多
    public boolean isLoad;
    /**
     * Found in onFinishInflate; if the view is not inflated from XML, this stays null and every
     * sub-item method throws.
     */
    private LinearLayout mSubItemsContainer;
    /**
     * Starts false to match the container hidden in onFinishInflate; only toggleExpanded changes
     * it, which keeps the two in step.
     */
    private boolean mExpanded;
    private OnItemStateChanged mStateChangedListener;
    private OnClickSubItemListener mOnClickSubItemListener;

    public interface OnItemStateChanged {
        void itemCollapseStateChanged(boolean expanded);
    }

    public interface OnClickSubItemListener {
        void onClickitem();
    }

    public ExpandingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSubItemsContainer = findViewById(R.id.sub_items_container);
        mSubItemsContainer.setVisibility(GONE);
        // 点击头部: 设置了监听就交给监听, 否则展开/收起
        for (int i = 0; i < getChildCount(); i++) {
            // Only direct children are wired; the container gets no listener, so taps on sub-items
            // are not treated as header clicks.
            if (getChildAt(i) != mSubItemsContainer) {
                getChildAt(i).setOnClickListener(v -> {
                    // The listener is checked at click time; once set, it replaces expanding and
                    // collapsing on header clicks.
                    if (mOnClickSubItemListener != null) {
                        mOnClickSubItemListener.onClickitem();
                    } else {
                        toggleExpanded();
                    }
                });
            }
        }
    }

    public void setStateChangedListener(OnItemStateChanged listener) {
        mStateChangedListener = listener;
    }

    public void setOnClickSubItemListener(OnClickSubItemListener listener) {
        mOnClickSubItemListener = listener;
    }

    public void toggleExpanded() {
        mExpanded = !mExpanded;
        mSubItemsContainer.setVisibility(mExpanded ? VISIBLE : GONE);
        if (mStateChangedListener != null) {
            mStateChangedListener.itemCollapseStateChanged(mExpanded);
        }
    }

    /**
     * 追加 count 个子项 (isLoad 时最后一个为加载更多), 并展开.
     */
    public void createSubItems(int count) {
        for (int i = 0; i < count; i++) {
            // Each new item goes at the current end, because the count grows with each insert;
            // e.g. with 3 existing items, count 2 and isLoad set, positions 3 and 4 are filled and
            // position 4 is the footer.
            createSubItemJpush(getSubItemsCount(), isLoad && i == count - 1);
        }
        // Only expands; an item that is already expanded stays open, and the listeners are not
        // called again.
        if (!mExpanded) {
            toggleExpanded();
        }
    }

    /**
     * 在 position 处插入一个子项 (isFooter 时为加载更多) 并返回它.
     */
    public View createSubItemJpush(int position, boolean isFooter) {
        View view = LayoutInflater.from(getContext()).inflate(
                isFooter ? R.layout.expanding_sub_item_footer : R.layout.expanding_sub_item, mSubItemsContainer, false);
        // position may range from 0 to the current count, or be -1 to append; a larger value makes
        // addView throw IndexOutOfBoundsException.
        mSubItemsContainer.addView(view, position);
        return view;
    }

    public View getSubItemView(int position) {
        // Returns null for an out-of-range position instead of throwing.
        return mSubItemsContainer.getChildAt(position);
    }

    public int getSubItemsCount() {
        return mSubItemsContainer.getChildCount();
    }

    public void removeSubItemAt(int position) {
        mSubItemsContainer.removeViewAt(position);
    }

    public void removeAllSubItems() {
        mSubItemsContainer.removeAllViews();
    }
}
