package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the swipe-reveal-layout library's SwipeRevealLayout, which no registry here
 * serves. A row of two children: the first (the secondary view) lies behind, the second (the main
 * view) on top. A horizontal swipe slides the main view aside to uncover the secondary view, as far
 * as its width, and back; on release the row settles open or closed, whichever is nearer.
 */
public class SwipeRevealLayout extends FrameLayout {

    interface OnStateChangeListener {
        void onStateChanged(boolean opened);
    }

    private final int touchSlop;
    private float downX;
    private float downTranslation;
    private boolean dragging;
    private boolean opened;
    private OnStateChangeListener stateChangeListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    /**
     * Reads none of the library's own attributes, such as dragEdge or mode, so the main view
     * always slides left.
     */
    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void setOnStateChangeListener(OnStateChangeListener listener) {
        stateChangeListener = listener;
    }

    void setOpened(boolean open) {
        opened = open;
        // Jumps there at once; the library's open and close can animate.
        mainView().setTranslationX(open ? -revealWidth() : 0);
        if (stateChangeListener != null) {
            stateChangeListener.onStateChanged(open);
        }
    }

    private View mainView() {
        return getChildAt(getChildCount() - 1);
    }

    private int revealWidth() {
        return getChildAt(0).getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The secondary view's width is known only now.
        mainView().setTranslationX(opened ? -revealWidth() : 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downTranslation = mainView().getTranslationX();
            dragging = false;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A tap stays with the children; a sideways move past the touch slop becomes a swipe.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float x = downTranslation + event.getX() - downX;
                mainView().setTranslationX(Math.max(-revealWidth(), Math.min(0, x)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Settles by position alone, where the library also opens or closes on a fast
                // fling.
                setOpened(mainView().getTranslationX() < -revealWidth() / 2f);
                break;
        }
        return true;
    }
}
