/*
 * Frame layout that reports each touch-down to an optional listener before normal dispatch. It can
 * be told to intercept every touch event from its children, and it passes events that reach its
 * own onTouchEvent to a second listener.
 */
package com.talvalia.lib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 功能描述：做事件分发有点用
 */
public class EventFrameLayout extends JFrameLayout {
    private OnDownListener mOnDownListener;
    private OnTouchListener mOnTouchListener;
    private boolean mIntercept;

    public EventFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The check sits in dispatchTouchEvent so the down is reported even when a child goes on
        // to consume the gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            down(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void down(MotionEvent ev) {
        if (mOnDownListener != null) {
            mOnDownListener.onDown(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While this flag is set, events are taken from the children and delivered to this
        // layout's onTouchEvent instead.
        if (mIntercept) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener only observes the event; the return value still comes from the superclass.
        if (mOnTouchListener != null) mOnTouchListener.onTouch(event);
        return super.onTouchEvent(event);
    }

    public void setOnDownListener(OnDownListener mOnDownListener) {
        this.mOnDownListener = mOnDownListener;
    }

    public void setOnTouchEvent(OnTouchListener mOnTouchListener) {
        this.mOnTouchListener = mOnTouchListener;
    }

    public void setInterceptEvent(boolean doEvent) {
        this.mIntercept = doEvent;
    }


    public interface OnDownListener {
        void onDown(MotionEvent event);
    }

    public interface OnTouchListener {
        void onTouch(MotionEvent event);
    }
}
