/*
 * Passes every touch event through listener hooks and watches horizontal moves so that a quick
 * rightward swipe can finish an activity. dispatchTouchEvent splits events by action. Down resets
 * the swipe state and lets listeners consume the gesture, move updates the swipe decision, up
 * either finishes mActivity or passes the event on, and cancel only notifies listeners. Finishing
 * needs slide-close enabled, an activity given to setSlideCloseEnable, and a last move that
 * counted as a rightward swipe within 200 ms. If an OnActivityFinish is set, it must also return
 * true.
 */
package com.talvalia.lib.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.app.AppCompatActivity

import com.talvalia.lib.core.utils.DeviceInfo

import kotlin.math.abs

/**
 * context!! throws when the layout is built with a null context.
 */
class MainEventLayout @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) : JFrameLayout(context!!, attrs) {

    /**
     * Resets the per-gesture state. The first listener whose onDown returns true consumes the
     * down, so children and later listeners never see it.
     */
    private fun down(ev: MotionEvent): Boolean {
        mTotalMove = 0f
        mOldMoveX = ev.x
        mOldMoveY = ev.y
        mOnDownListener?.onDown(ev)
        mOnDispatchTouchEventListeners.forEach {
            if (it.onDown(ev))
                return true
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun move(ev: MotionEvent) {
        mOnDispatchTouchEventListeners.forEach {
            it.onMove(ev)
        }
        if (mSlideCloseEnable) {
            // A stored 0 counts as unset and is replaced by this event's position, which makes
            // this step zero.
            if (mOldMoveX == 0f) {
                mOldMoveX = ev.x
            }
            if (mOldMoveY == 0f) {
                mOldMoveY = ev.y
            }
            if (mLastTime == 0L) {
                mLastTime = System.currentTimeMillis()
            }
            // Only leftward steps add to mTotalMove; rightward steps never reduce it.
            if (ev.x - mOldMoveX < 0) {
                mTotalMove += abs(ev.x - mOldMoveX)
            }
            // Thresholds scale with screen width in integer math. On a 1080 px screen, a step must
            // move more than 14 px rightward and more than twice its vertical change, and total
            // leftward travel must stay under 40 px. On a 720 px screen these limits are 9 px and
            // 26 px.
            val isRightSwipe = ev.x - mOldMoveX > mScreenWide * 14 / 1080 && ev.x - mOldMoveX > abs(ev.y - mOldMoveY) * 2f
            val isLeftTravelSmall = mTotalMove < mScreenWide * 40 / 1080
            // isClose reflects only the latest move, so a slow or vertical last step cancels the
            // swipe; mLastTime marks the last step that qualified.
            if (isRightSwipe && isLeftTravelSmall) {
                isClose = true
                mLastTime = System.currentTimeMillis()
            } else {
                isClose = false
            }
            mOldMoveX = ev.x
            mOldMoveY = ev.y
        }
    }

    private fun up(ev: MotionEvent): Boolean {
        if (mSlideCloseEnable && isClose) {
            //200毫秒以内才算滑动关闭
            if (System.currentTimeMillis() - mLastTime < 200 && mActivity != null) {
                if (mOnActivityFinish == null) {
                    mActivity!!.finish()
                    // A finishing up is consumed here: listeners get no onUp and children get no
                    // up.
                    return true
                } else {
                    // If onFinish returns false, the activity stays open and the up goes on to
                    // listeners and children.
                    if (mOnActivityFinish!!.onFinish()) {
                        mActivity!!.finish()
                        return true
                    }
                }
            }
        }
        mOnDispatchTouchEventListeners.forEach {
            it.onUp(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Cancel only notifies listeners; dispatchTouchEvent still passes it to children afterwards.
     */
    private fun cancel(ev: MotionEvent) {
        mOnDispatchTouchEventListeners.forEach {
            it.onCancel(ev)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                return down(ev)
            }
            MotionEvent.ACTION_MOVE -> {
                move(ev)
            }
            MotionEvent.ACTION_UP -> {
                return up(ev)
            }
            MotionEvent.ACTION_CANCEL -> {
                cancel(ev)
            }
        }
        // Move, cancel and any other action value reach the children here, after the hooks above.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Always claiming the event keeps this layout as the touch target when no child takes the
     * down, so it keeps getting the moves and the up.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        mOnTouchListener?.onTouch(event)
        return true
    }

    private var mOnActivityFinish: OnActivityFinish? = null

    interface OnActivityFinish {
        fun onFinish(): Boolean
    }

    /**
     * Time of the last step that counted as a rightward swipe; up compares it with the current
     * time.
     */
    private var mLastTime: Long = 0L
    private var isClose: Boolean = false
    private var mTotalMove = 0F //当次滑动的x轴总共移动的距离
    private val mOnDispatchTouchEventListeners: ArrayList<OnDispatchTouchEventListener> = arrayListOf()
    private var mOldMoveX = 0F
    private var mOldMoveY = 0F
    private var mOnDownListener: OnDownListener? = null
    private var mOnTouchListener: OnTouchListener? = null


    /**
     * 是否能滑动关闭界面
     */
    private var mSlideCloseEnable = true
    private var mActivity: AppCompatActivity? = null

    /**
     * Base class with empty defaults, so a listener overrides only the phases it needs; onDown
     * returning true claims the gesture.
     */
    abstract class OnDispatchTouchEventListener {

        open fun onDown(event: MotionEvent): Boolean {
            return false
        }

        open fun onMove(event: MotionEvent) {

        }

        open fun onUp(event: MotionEvent) {

        }

        open fun onCancel(event: MotionEvent) {

        }

    }

    //手势滑动的屏幕宽度
    private var mScreenWide: Int = DeviceInfo.sScreenRect.width()

    fun setSlideCloseEnable(slideCloseEnable: Boolean, activity: AppCompatActivity?) {
        this.mSlideCloseEnable = slideCloseEnable
        this.mActivity = activity
    }

    /**
     * Leaves any activity set earlier in place.
     */
    fun setSlideCloseEnable(slideCloseEnable: Boolean) {
        this.mSlideCloseEnable = slideCloseEnable
    }

    fun addOnDispatchTouchEventListener(onDispatchTouchEventListener: OnDispatchTouchEventListener) {
        this.mOnDispatchTouchEventListeners.add(onDispatchTouchEventListener)
    }

    fun setOnActivityFinish(onActivityFinish: OnActivityFinish?) {
        this.mOnActivityFinish = onActivityFinish
    }

    fun setOnDownListener(onDownListener: OnDownListener?) {
        this.mOnDownListener = onDownListener
    }

    fun setOnTouchEvent(onTouchEvent: OnTouchListener?) {
        this.mOnTouchListener = onTouchEvent
    }

    interface OnDownListener {

        fun onDown(event: MotionEvent)

    }

    interface OnTouchListener {

        fun onTouch(event: MotionEvent)

    }

}
