package com.belrolin.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * This class handles the recycler view touches
 */
public class ItemTouchListener implements RecyclerView.OnItemTouchListener {

    /**
     * on item click interface binding
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener itemClickListener;
    private GestureDetector gestureDetector;

    public ItemTouchListener(Context context, OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        // Only the lift of a single tap returns true, so scrolls and long presses never trigger a
        // click.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    /**
     * perform taps on recycler views items
     *
     * @param rv    object
     * @param touch event
     * @return should listen or not
     */
    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent touch) {
        View itemView = rv.findChildViewUnder(touch.getX(), touch.getY());
        // itemView is null when the touch falls between or outside the items.
        if (itemView != null && itemClickListener != null && gestureDetector.onTouchEvent(touch)) {
            itemClickListener.onItemClick(itemView, rv.getChildAdapterPosition(itemView));
        }
        // Never intercepts, so the children and the list still get the whole gesture, scrolling
        // included.
        return false;
    }

    /**
     * if touched on list
     *
     * @param rv    object
     * @param touch event
     */
    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent touch) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        //not required
    }
}
