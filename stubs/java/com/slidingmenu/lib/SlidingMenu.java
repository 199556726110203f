/*
 * Stand-in for the SlidingMenu library (not served by any registry), written from the app's calls:
 * the menu ("behind") lies under the content ("above"); showing the menu slides the content aside by
 * the menu's width, with the shadow drawn at the content's edge. A tap on the content beside an open
 * menu closes it. No drag gestures.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Lays the menu out at the left edge, as wide as getMenuWidth() gives, and shifts the content
 * right by that width while the menu shows. An offset set through setBehindOffsetRes takes
 * precedence over the behind width, and a later setBehindWidthRes clears that offset again. Unlike
 * the library, the content jumps between its two positions instead of scrolling there.
 */
public class SlidingMenu extends FrameLayout {

    public static final int TOUCHMODE_FULLSCREEN = 1;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }

    private View behind;
    private View above;
    private boolean behindShowing;
    /** Kept only: the menu opens and closes through toggle(), not by dragging. */
    private int touchModeAbove;
    private int behindWidth;
    private int behindOffset = -1;
    private int shadowWidth;
    private Drawable shadowDrawable;
    private OnOpenListener onOpenListener;
    private OnCloseListener onCloseListener;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setContent(View view) {
        if (above != null) {
            removeView(above);
        }
        above = view;
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        if (behind != null) {
            removeView(behind);
        }
        behind = view;
        behind.setVisibility(behindShowing ? VISIBLE : INVISIBLE);
        addView(behind, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = getResources().getDrawable(resId);
        invalidate();
    }

    public void setBehindWidthRes(int resId) {
        behindWidth = getResources().getDimensionPixelSize(resId);
        behindOffset = -1;
        requestLayout();
    }

    /** The menu then leaves this much of the content in view. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public void setOnOpenListener(OnOpenListener listener) {
        onOpenListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    public boolean isBehindShowing() {
        return behindShowing;
    }

    /**
     * Switches at once and calls the open or close listener straight away, whereas the library's
     * toggle() animates the slide.
     */
    public void toggle() {
        if (behindShowing) {
            showAbove();
        } else {
            showBehind();
        }
    }

    public void showBehind() {
        setBehindShowing(true);
        if (onOpenListener != null) {
            onOpenListener.onOpen();
        }
    }

    public void showAbove() {
        setBehindShowing(false);
        if (onCloseListener != null) {
            onCloseListener.onClose();
        }
    }

    private void setBehindShowing(boolean showing) {
        behindShowing = showing;
        if (behind != null) {
            behind.setVisibility(showing ? VISIBLE : INVISIBLE);
        }
        requestLayout();
        invalidate();
    }

    private int getMenuWidth() {
        return behindOffset >= 0 ? Math.max(0, getWidth() - behindOffset) : behindWidth;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int menuWidth = getMenuWidth();
        if (behind != null) {
            behind.layout(0, 0, menuWidth, bottom - top);
        }
        if (above != null) {
            above.setTranslationX(behindShowing ? menuWidth : 0);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (behindShowing && shadowDrawable != null) {
            int menuWidth = getMenuWidth();
            shadowDrawable.setBounds(menuWidth - shadowWidth, 0, menuWidth, getHeight());
            shadowDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return behindShowing && event.getX() >= getMenuWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (behindShowing && event.getX() >= getMenuWidth()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showAbove();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
