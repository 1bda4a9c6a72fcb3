/*
 * A button that reads two boolean XML attributes when it is built: one starts it selected and the
 * other underlines its text. Every call to setSelected is passed on to onSelectedChangeListener
 * along with the new state.
 */
package com.talvalia.lib.ui.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.talvalia.lib.ui.R

class JButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatButton(context, attrs, defStyleAttr) {

    /**
     * This is still null while the init block runs, so a selection set from XML is never reported.
     */
    var onSelectedChangeListener: ((view: View, selected: Boolean) -> Unit)? = null

    init {
        // The styled attributes are read once and then recycled; the array must not be used after
        // recycle.
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.JButton)
        parseAttr(array)
        array.recycle()
    }

    private fun parseAttr(typedArray: TypedArray) {
        val textP = typedArray.getBoolean(R.styleable.JButton_JText_P, false)
        val JSelect = typedArray.getBoolean(R.styleable.JButton_JSelect, false)
        // Only true is applied; false leaves the view's default unselected state untouched.
        if (JSelect) {
            isSelected = JSelect
        }
        if (textP) {
            // Underline is added to the paint's existing flags.
            paint.flags = paint.flags or Paint.UNDERLINE_TEXT_FLAG
        }
    }

    val string: String
        get() = text.toString()

    override fun setSelected(isSelected: Boolean) {
        super.setSelected(isSelected)
        // This fires on every call, even when the state does not change.
        onSelectedChangeListener?.invoke(this, isSelected)
    }
}
