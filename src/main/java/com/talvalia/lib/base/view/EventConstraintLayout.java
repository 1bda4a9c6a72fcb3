/*
 * ConstraintLayout that reports touch events to optional callbacks and can take every gesture away
 * from its children. dispatchTouchEvent reports each ACTION_DOWN to the down listener before any
 * child sees it. While the intercept flag is set, onInterceptTouchEvent claims the stream, and
 * onTouchEvent passes events that reach this layout to the touch listener before normal handling.
 */
package com.talvalia.lib.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class EventConstraintLayout extends ConstraintLayout {

  private OnDownListener  mOnDownListener;//Down事件回调
  private OnTouchListener mOnTouchListener;//事件回调
  private boolean         mIntercept;//事件中断

  public EventConstraintLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override public boolean dispatchTouchEvent(MotionEvent ev) {
    // Only the first pointer's down is reported; later fingers arrive as ACTION_POINTER_DOWN.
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

  @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Returning true routes the rest of the gesture to this layout's onTouchEvent and cancels it
    // for the children.
    if (mIntercept) {
      return true;
    }
    return super.onInterceptTouchEvent(ev);
  }

  @Override public boolean onTouchEvent(MotionEvent ev) {
    if (mOnTouchListener != null) {
      mOnTouchListener.onTouch(ev);
    }
    return super.onTouchEvent(ev);
  }

  public void setOnDownListener(OnDownListener OnDownListener) {
    this.mOnDownListener = OnDownListener;
  }

  public void setOnTouchEvent(OnTouchListener onTouchEvent) {
    this.mOnTouchListener = onTouchEvent;
  }

  public void setInterceptEvent(boolean intercept) {
    this.mIntercept = intercept;
  }

  public interface OnDownListener {
    void onDown(MotionEvent ev);
  }

  public interface OnTouchListener {
    void onTouch(MotionEvent ev);
  }

}
