/*
 * Puts the activity's content in one frame and the menu, with its shadow, in a second frame laid
 * over it. setMode orders the menu and shadow and setBehindOffsetRes sets the margin. toggle
 * switches visibility, fades the content and calls the listeners. The menu opens only through
 * toggle: this stub has no drag gesture, unlike SlidingMenu, which also opens when swiped.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Stand-in for SlidingMenu (not served): a small working one. It wraps the activity's content,
 * keeps the menu beside it, and toggle(true) opens or closes the menu; opening dims the content by the
 * fade degree, and with sliding enabled a touch on the content closes it.
 */
public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_CONTENT = 1;

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    private final FrameLayout above;
    private final LinearLayout behind;
    private final View shadow;
    private final FrameLayout menu;
    private int mode = LEFT;
    private boolean slidingEnabled = true;
    private float fadeDegree;
    private OnOpenedListener openedListener;
    private OnClosedListener closedListener;

    public SlidingMenu(Context context) {
        super(context);
        above = new FrameLayout(context);
        behind = new LinearLayout(context);
        shadow = new View(context);
        menu = new FrameLayout(context);
        behind.addView(shadow, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
        behind.addView(menu, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        behind.setVisibility(GONE);
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        this.mode = mode;
        behind.removeAllViews();
        behind.addView(mode == RIGHT ? shadow : menu);
        behind.addView(mode == RIGHT ? menu : shadow);
    }

    public void setSlidingEnabled(boolean slidingEnabled) {
        this.slidingEnabled = slidingEnabled;
    }

    /**
     * This stub ignores the touch mode, unlike SlidingMenu, where it sets where a drag on the
     * content can start the slide.
     */
    public void setTouchModeAbove(int touchMode) {
    }

    public void setShadowWidthRes(int resId) {
        shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        shadow.setBackgroundResource(resId);
    }

    public void setBehindOffsetRes(int resId) {
        LayoutParams params = (LayoutParams) behind.getLayoutParams();
        int offset = getResources().getDimensionPixelSize(resId);
        params.leftMargin = mode == RIGHT ? offset : 0;
        params.rightMargin = mode == RIGHT ? 0 : offset;
        behind.setLayoutParams(params);
    }

    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    /**
     * Attaches to the activity: its content moves above the menu, and the menu takes its place.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        // slideStyle is ignored, so only the content moves in this stub, unlike SlidingMenu, whose
        // slide style chooses whether the whole window or only the content slides.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeView(child);
            above.addView(child);
        }
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResId) {
        menu.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, menu, true);
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        openedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    public boolean isMenuShowing() {
        return behind.getVisibility() == VISIBLE;
    }

    /**
     * Toggles the menu; the stand-in shows no slide, so animate changes nothing.
     */
    public void toggle(boolean animate) {
        boolean open = !isMenuShowing();
        behind.setVisibility(open ? VISIBLE : GONE);
        above.setAlpha(open ? 1 - fadeDegree : 1);
        if (open && openedListener != null) {
            openedListener.onOpened();
        } else if (!open && closedListener != null) {
            closedListener.onClosed();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean onContent = mode == RIGHT ? event.getX() < behind.getLeft() : event.getX() > behind.getRight();
        if (isMenuShowing() && slidingEnabled && onContent) {
            toggle(true);
            return true;
        }
        return false;
    }
}
