/*
 * Extends FrameLayout with three behaviours set from XML: single selection over its direct
 * children, a dimmed alpha while pressed, and dropping clicks that come too soon after the last
 * accepted one. The attributes are read once in init. In radio mode the child click listeners are
 * rebuilt after inflation and after each add or remove through the overridden methods, because
 * each listener captures its child's index.
 */
package com.talvalia.lib.ui.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.talvalia.lib.ui.R

/**
 * @description : FrameLayout包装类
 */
open class JFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var mJRadio = false     //是否是单选控件
    private var mJAutoPress = false //是否在press状态显示透明度效果
    /**
     * With the default of 0, no click is blocked, because elapsed time is not negative.
     */
    private var mClickGap = 0       //屏蔽重复点击的时间间隔(毫秒)
    /**
     * Time of the last accepted click, starting at 0 so the first click passes.
     */
    private var mOldClickTime: Long = 0

    private var mOnItemSelectedListener: OnItemSelectedListener? = null

    init {
        context.obtainStyledAttributes(attrs, R.styleable.JFrameLayout).run {
            parseAttr(this)
            recycle()
        }
    }

    /**
     * 解析自定义属性
     */
    private fun parseAttr(typedArray: TypedArray) {
        /** 是否开启单选模式，开启后，接管child点击事件 */
        mJRadio = typedArray.getBoolean(R.styleable.JFrameLayout_JRadio, false)
        /** 按下时是否自动改变透明度 */
        mJAutoPress = typedArray.getBoolean(R.styleable.JFrameLayout_JAutoPress, false)
        /** 根view屏蔽短时间内的重复点击，避免重复操作 */
        mClickGap = typedArray.getInteger(R.styleable.JFrameLayout_JClickGap, 0)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (mJRadio) radio()
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        if (mJRadio) radio()
    }

    override fun removeView(view: View) {
        super.removeView(view)
        if (mJRadio) radio()
    }

    override fun removeViewAt(index: Int) {
        super.removeViewAt(index)
        if (mJRadio) radio()
    }

    /**
     * Replaces the click listener of every direct child. A click on child i reports i only if that
     * child was not already selected, then marks i selected and all others unselected, so clicking
     * the current choice again reports nothing.
     */
    private fun radio() {
        for (i in 0 until childCount) {
            getChildAt(i).setOnClickListener {
                for (j in 0 until childCount) {
                    if (i == j && !getChildAt(j).isSelected) {
                        mOnItemSelectedListener?.OnItemSelected(j)
                    }
                    getChildAt(j).isSelected = i == j
                }
            }
        }
    }

    fun setOnItemSelectedListener(onItemSelectedListener: OnItemSelectedListener?) {
        mOnItemSelectedListener = onItemSelectedListener
    }

    override fun performClick(): Boolean {
        val nowClickTime = System.currentTimeMillis()
        // Example: gap 500, accepted click at 1000, next click at 1300. Since 300 < 500 the click
        // is dropped, and the stamp stays at 1000.
        if (nowClickTime - mOldClickTime < mClickGap) {
            return false
        }
        mOldClickTime = nowClickTime
        return super.performClick()
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        // A view that is not clickable keeps full alpha even while pressed.
        val alpha: Float = if (pressed && isClickable) 0.8f else 1.0f
        // 开启autoPress时，按下降低透明度
        if (mJAutoPress && alpha != getAlpha()) {
            setAlpha(alpha)
        }
    }


    interface OnItemSelectedListener {
        fun OnItemSelected(position: Int)
    }


}
