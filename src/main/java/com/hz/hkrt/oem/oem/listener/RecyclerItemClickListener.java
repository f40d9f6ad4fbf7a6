/*
 * Turns raw touches on a RecyclerView into item taps and long presses: a GestureDetector
 * classifies the gesture, and the child view under the touch point plus its adapter position go to
 * the listener. Taps are reported from onInterceptTouchEvent, long presses from the detector's own
 * callback.
 */
package com.hz.hkrt.oem.oem.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 条目的点击 / 长按
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private final OnItemClickListener mListener;
    private final GestureDetector mGestureDetector;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public RecyclerItemClickListener(final RecyclerView recyclerView, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true marks a completed single tap; onInterceptTouchEvent relies on
                // this value to decide whether to fire onItemClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Coordinates are relative to the RecyclerView; a press between rows finds no
                // child and reports nothing.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && mListener != null) {
                    mListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // Because of short-circuiting, the detector only sees events that land on a child while a
        // listener is set; returning true makes the RecyclerView intercept, so the child's own
        // click handling loses the rest of this gesture.
        if (child != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            // The position can be RecyclerView.NO_POSITION (-1) when the child is being removed or
            // not yet laid out.
            mListener.onItemClick(child, rv.getChildAdapterPosition(child));
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
