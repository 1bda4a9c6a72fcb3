/*
 * A ConstraintLayout with two behaviours turned on from XML. In radio mode, tapping a child
 * selects it and deselects its siblings. In auto-press mode, the layout dims to 0.8 alpha while
 * pressed. radio() rewires the click listeners of all children after inflation and after each
 * addView, removeView or removeViewAt, so the indices stay in step with child positions.
 */
package com.talvalia.lib.ui.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvalia.lib.ui.R

class JConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * 单选
     */
    private var mJRadio: Boolean = false

    /**
     * 触摸半透明
     */
    private var mJAutoPress: Boolean = false

    /**
     * This receives the index of the tapped child, but only when that child was not already
     * selected.
     */
    var onChildSelectedCallback: ((Int) -> Unit)? = null

    init {
        val array: TypedArray =
                context.obtainStyledAttributes(attrs, R.styleable.JConstraintLayout)
        parseAttr(array)
        array.recycle()
    }

    private fun parseAttr(typedArray: TypedArray) {
        mJRadio = typedArray.getBoolean(R.styleable.JConstraintLayout_JRadio, false)
        mJAutoPress = typedArray.getBoolean(R.styleable.JConstraintLayout_JAutoPress, false)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (mJRadio) {
            radio()
        }
    }

    /**
     * A new child replaces every child's click listener, because the indices may have shifted.
     */
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        if (mJRadio) {
            radio()
        }
    }

    override fun removeView(view: View) {
        super.removeView(view)
        if (mJRadio) {
            radio()
        }
    }

    override fun removeViewAt(index: Int) {
        super.removeViewAt(index)
        if (mJRadio) {
            radio()
        }
    }

    /**
     * Each listener keeps the index i it was given when wired, and it reads the live childCount.
     * Example with three children where child 0 is selected: tapping child 1 deselects 0, selects
     * 1 and calls back with 1. Tapping child 1 again changes nothing and does not call back.
     */
    private fun radio() {
        val childCount = childCount
        for (i in 0 until childCount) {
            getChildAt(i).setOnClickListener {
                for (j in 0 until this.childCount) {
                    getChildAt(j).let { childAt ->
                        if (childAt.isSelected != (i == j)) {
                            childAt.isSelected = i == j
                            if (i == j) {
                                onChildSelectedCallback?.invoke(j)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        // The layout dims only when it is clickable, so a press on a non-clickable layout keeps
        // full opacity.
        val pressedAlpha = if (pressed && isClickable) 0.8f else 1.0f
        // The check skips writing alpha when it already matches.
        if (mJAutoPress && pressedAlpha != alpha)
            alpha = pressedAlpha
    }

    interface OnChildSelectedListener {
        fun setSelected(isSelected: Boolean, index: Int, view: View)
    }
}
