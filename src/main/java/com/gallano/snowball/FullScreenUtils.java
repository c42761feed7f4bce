/*
 * Keeps an activity in immersive full-screen mode by re-hiding the system bars whenever the window
 * regains focus. The first call for a given activity also attaches a global layout listener to the
 * content view's first child. That listener compares the visible window height with the root view
 * height and re-hides the bars only when the covered part is at most a quarter of the root height.
 * Larger height losses leave the bars as they are. Activities are tracked in a weak set so each
 * one is hooked only once.
 */
package com.gallano.snowball;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class FullScreenUtils {

    /**
     * Backed by a WeakHashMap, so an entry disappears once its activity is garbage collected, and
     * add() returns false for an activity already present.
     */
    private static Set<Activity> listenedActivities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
    private View mChildOfContent;
    private int usableHeightPrevious;

    private FullScreenUtils(final Activity activity) {

        FrameLayout content = activity.findViewById(android.R.id.content);
        // Requires the content view to be set before the first focus change; with no child,
        // getChildAt(0) returns null and the next line fails.
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent(activity);
            }
        });
    }

    /**
     * 调整view的大小
     */
    private void possiblyResizeChildOfContent(Activity activity) {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            // Example: root 1920 and usable 1800 give a difference of 120, which is at most 480,
            // so the bars are re-hidden; usable 1200 gives 720, so they are left alone.
            int heightDifference = mChildOfContent.getRootView().getHeight() - usableHeightNow;
            int quarterHeight = mChildOfContent.getRootView().getHeight() / 4;
            // 高度差不超过四分之一时重新隐藏系统UI
            if (heightDifference <= quarterHeight) {
                hideSystemUI(activity);
            }
            // Recorded even when the bars are not hidden, so repeated layouts at the same height
            // do nothing.
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * 获得activity中工作区域的高度
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        //getWindowVisibleDisplayFrame 获得可见区域的大小
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }


    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        if (hasFocus) {
            hideSystemUI(activity);
        }
        // Runs on every call, focused or not; only the first add for an activity returns true and
        // registers a listener.
        if (listenedActivities.add(activity)) {
            new FullScreenUtils(activity);
        }
    }

    /**
     * 隐藏所有系统UI
     */
    private static void hideSystemUI(final Activity activity) {
        // 设置沉浸模式
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : 0));
    }

    /**
     * 显示系统UI
     */
    public static void showSystemUI(final Activity activity) {
        // Keeps the layout flags while dropping the hide flags, so the bars reappear but content
        // stays laid out as in full-screen mode.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

}
