/*
 * Keeps an activity's content above the soft keyboard in full-screen mode. assistActivity hooks a
 * global-layout listener onto the first child of the content frame, so it must run after
 * setContentView. On each layout pass, when the visible frame's height has changed, the child's
 * height is set to that visible height if more than a quarter of the root view is covered;
 * otherwise it goes back to match_parent.
 */
package com.talvalia.lib.core.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Full-screen activities do not resize for the soft keyboard (Android issue 5497): the content's
 * height is set to the visible frame whenever that changes.
 */
public class AndroidBug5497Workaround {
    private final View mChildOfContent;
    private final FrameLayout.LayoutParams frameLayoutParams;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // With no content set yet this child is null, and the next line throws.
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Example: root 2000 px and visible 1200 gives a difference of 800, more than 500, so
            // the height becomes 1200. A visible height of 1900 gives a difference of 100, so the
            // height is match_parent.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            mChildOfContent.requestLayout();
            // Starts at 0, so the first layout pass always resizes; equal heights after that do
            // nothing.
            usableHeightPrevious = usableHeightNow;
        }
    }
}
