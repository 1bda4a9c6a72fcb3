/*
 * Extends AppCompatTextView so that the shown text is always an optional prefix (firstText), then
 * the body, then an optional suffix (lastText). Each of the three parts is spanned with its own
 * color, pixel size and style, while getText returns only the body. XML attributes read once in
 * init set up these parts, an underline flag, a typeface for empty text, and up to four compound
 * drawables with sizes, optional tint and padding. The firstText/lastText setters read the current
 * body, change the part, and set the body again, so the overridden setText rebuilds the whole
 * string. Pressing a clickable view dims it, and selection changes are reported to
 * onSelectedChangeListener.
 */
package com.talvalia.lib.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.drawable.DrawableCompat

import com.talvalia.lib.core.ext.toFloatOrDef
import com.talvalia.lib.ui.R

/**
 * Nullable function type, so a listener property of this type can stay null and be called with
 * ?.invoke.
 */
typealias OnSelectedChanged = ((View, Boolean) -> Unit)?

class JTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * 控制hint大小
     */
    private var mHintSize = 0f

    /**
     * 第一文本
     */
    private var firstText: String? = null

    /**
     * 第一文本大小
     */
    private var firstTextSize = 0f

    /**
     * 第一文本颜色
     */
    private var firstTextColor = 0

    /**
     * 最后文本
     */
    private var lastText: String? = null

    /**
     * 最后文本大小
     */
    private var lastTextSize = 0f

    /**
     * 最后文本颜色
     */
    private var lastTextColor = 0

    /**
     * hint文字字形
     */
    private var hintTypeface: Typeface? = null

    // Raw style int from JTextStyle, used as the body's StyleSpan style; 0 to 3 match Typeface
    // NORMAL, BOLD, ITALIC and BOLD_ITALIC.
    private var textTypeface = 0

    /** The paint's own typeface, kept while hintTypeface stands in for it. */
    private var ownTypeface: Typeface? = null
    // True while paint.typeface holds hintTypeface; it makes sure ownTypeface is saved only on the
    // first switch to the hint face.
    private var hintTypefaceShown = false

    // Span styles for the prefix and suffix; NORMAL (0) means no StyleSpan is added for that part.
    private var firstTextStyle: Int = 0
    private var lastTextStyle: Int = 0

    // Called from setSelected after the state changes; it is still null when JSelect selects the
    // view during init, so that selection reaches no listener.
    var onSelectedChangeListener: OnSelectedChanged = null

    init {
        // The typed array is recycled right after parseAttr, so parseAttr must not keep it.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.JTextView)
        parseAttr(typedArray)
        typedArray.recycle()
    }

    private fun parseAttr(typedArray: TypedArray) {
        // 处理下划线
        val underLine = typedArray.getBoolean(R.styleable.JTextView_JText_P, false)

        // first 属性
        firstText = typedArray.getString(R.styleable.JTextView_JFirstText)
        firstTextSize = typedArray.getDimension(R.styleable.JTextView_JFirstTextSize, 0f)
        firstTextColor = typedArray.getColor(R.styleable.JTextView_JFirstTextColor, 0)

        // last 属性
        lastText = typedArray.getString(R.styleable.JTextView_JLastText)
        lastTextSize = typedArray.getDimension(R.styleable.JTextView_JLastTextSize, 0f)
        lastTextColor = typedArray.getColor(R.styleable.JTextView_JLastTextColor, 0)

        // 处理是否选中
        val select = typedArray.getBoolean(R.styleable.JTextView_JSelect, false)
        // Only a true value is applied, so a false attribute leaves the inherited selection state
        // unchanged.
        if (select) {
            isSelected = select
        }

        if (underLine)
            // Underline is added to the paint's existing flags.
            paint.flags = paint.flags or Paint.UNDERLINE_TEXT_FLAG

        mHintSize = typedArray.getDimension(R.styleable.JTextView_JHintSize, 0f)

        // getTextStyle never returns null, so after this line any empty text switches the paint to
        // this typeface.
        hintTypeface = getTextStyle(typedArray.getInt(R.styleable.JTextView_JHintTextStyle, 0))

        textTypeface = typedArray.getInt(R.styleable.JTextView_JTextStyle, 0)

        firstTextStyle = typedArray.getInt(R.styleable.JTextView_JFirstTextStyle, 0)
        lastTextStyle = typedArray.getInt(R.styleable.JTextView_JLastTextStyle, 0)


        // Text set before these attributes were read had no prefix or suffix; setting it again
        // runs the overridden setText and wraps it.
        if (firstText != null || lastText != null) {
            val text = this.text
            setText(text)
        }

        val drawableLeft = typedArray.getDrawable(R.styleable.JTextView_JDrawableLeft)
        // An explicit width or height attribute overrides the drawable's intrinsic size, which
        // toFloatOrDef(0f) supplies as the default.
        val leftWidth = typedArray.getDimension(R.styleable.JTextView_JDrawableLeftWidth, drawableLeft?.intrinsicWidth.toFloatOrDef(0f))
        val leftHeight = typedArray.getDimension(R.styleable.JTextView_JDrawableLeftHeight, drawableLeft?.intrinsicHeight.toFloatOrDef(0f))
        // -1 marks 'no tint'; any other color is applied below as a single-color tint list.
        val leftHint = typedArray.getColor(R.styleable.JTextView_JDrawableLeftHint, -1)

        val drawableTop = typedArray.getDrawable(R.styleable.JTextView_JDrawableTop)
        val topWidth = typedArray.getDimension(R.styleable.JTextView_JDrawableTopWidth, drawableTop?.intrinsicWidth.toFloatOrDef(0f))
        val topHeight = typedArray.getDimension(R.styleable.JTextView_JDrawableTopHeight, drawableTop?.intrinsicHeight.toFloatOrDef(0f))
        val topHint = typedArray.getColor(R.styleable.JTextView_JDrawableTopHint, -1)

        val drawableRight = typedArray.getDrawable(R.styleable.JTextView_JDrawableRight)
        val rightWidth = typedArray.getDimension(R.styleable.JTextView_JDrawableRightWidth, drawableRight?.intrinsicWidth.toFloatOrDef(0f))
        val rightHeight = typedArray.getDimension(R.styleable.JTextView_JDrawableRightHeight, drawableRight?.intrinsicHeight.toFloatOrDef(0f))
        val rightHint = typedArray.getColor(R.styleable.JTextView_JDrawableRightHint, -1)

        val drawableBottom = typedArray.getDrawable(R.styleable.JTextView_JDrawableBottom)
        val bottomWidth = typedArray.getDimension(R.styleable.JTextView_JDrawableBottomWidth, drawableBottom?.intrinsicWidth.toFloatOrDef(0f))
        val bottomHeight = typedArray.getDimension(R.styleable.JTextView_JDrawableBottomHeight, drawableBottom?.intrinsicHeight.toFloatOrDef(0f))
        val bottomHint = typedArray.getColor(R.styleable.JTextView_JDrawableBottomHint, -1)

        // setCompoundDrawables draws each drawable at its bounds, so bounds are set first; for
        // example, a 96x96 px image with 24dp width and height at density 2 gets bounds (0, 0, 48,
        // 48).
        drawableLeft?.setBounds(0, 0, leftWidth.toInt(), leftHeight.toInt())
        drawableTop?.setBounds(0, 0, topWidth.toInt(), topHeight.toInt())
        drawableRight?.setBounds(0, 0, rightWidth.toInt(), rightHeight.toInt())
        drawableBottom?.setBounds(0, 0, bottomWidth.toInt(), bottomHeight.toInt())

        // DrawableCompat.wrap gives a drawable that accepts setTintList on every API level; an
        // untinted drawable is passed on unchanged.
        val finalDrawableLeft = drawableLeft?.let {
            if (leftHint != -1) {
                val drawable = DrawableCompat.wrap(it)
                DrawableCompat.setTintList(drawable, ColorStateList.valueOf(leftHint))
                drawable
            } else {
                it
            }
        }

        val finalDrawableTop = drawableTop?.let {
            if (topHint != -1) {
                val drawable = DrawableCompat.wrap(it)
                DrawableCompat.setTintList(DrawableCompat.wrap(drawable), ColorStateList.valueOf(topHint))
                drawable
            } else {
                it
            }
        }

        val finalDrawableRight = drawableRight?.let {
            if (rightHint != -1) {
                val drawable = DrawableCompat.wrap(it)
                DrawableCompat.setTintList(DrawableCompat.wrap(drawable), ColorStateList.valueOf(rightHint))
                drawable
            } else {
                it
            }
        }

        val finalDrawableBottom = drawableBottom?.let {
            if (bottomHint != -1) {
                val drawable = DrawableCompat.wrap(it)
                DrawableCompat.setTintList(DrawableCompat.wrap(drawable), ColorStateList.valueOf(bottomHint))
                drawable
            } else {
                it
            }
        }
        setCompoundDrawables(finalDrawableLeft, finalDrawableTop, finalDrawableRight, finalDrawableBottom)
        val paddingDrawable = typedArray.getDimension(R.styleable.JTextView_JDrawablePadding, 0f)
        // The padding is truncated to whole pixels and sits between the text and each drawable.
        setCompoundDrawablePadding(paddingDrawable.toInt())

    }

    // Maps an attribute int to a default typeface, for example 3 to BOLD_ITALIC; any value outside
    // 0 to 3 falls back to NORMAL.
    private fun getTextStyle(style: Int): Typeface {
        return when (style) {
            0 -> {
                Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            1 -> {
                Typeface.defaultFromStyle(Typeface.BOLD)
            }
            2 -> {
                Typeface.defaultFromStyle(Typeface.ITALIC)
            }
            3 -> {
                Typeface.defaultFromStyle(Typeface.BOLD_ITALIC)
            }
            else -> {
                Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        // The view dims to 0.8 only while it is pressed and clickable; alpha is assigned only when
        // the value differs.
        val alpha = if (pressed && isClickable) 0.8f else 1f
        if (alpha != this.alpha) {
            this.alpha = alpha
        }
    }

    // Returns only the body, because getText strips the prefix and suffix.
    fun text(): String = this.text.toString()

    // super.setText(CharSequence) still ends in the overridden setText(text, type), so the prefix
    // and suffix are added.
    fun text(text: CharSequence?) {
        super.setText(text)
    }

    // The body is read while the old prefix is still the one getText strips, and then reassigned
    // to rebuild with the new one. For example, '¥12元' with prefix '¥' and suffix '元':
    // firstText("$") reads '12' and shows '$12元'. A null argument becomes an empty prefix.
    fun firstText(text: CharSequence?) {
        val thisText = this.text
        this.firstText = text?.toString() ?: ""
        this.text = thisText
    }

    // Same order as firstText(CharSequence), with the prefix looked up from a string resource.
    fun firstText(stringRes: Int) {
        val thisText = this.text
        this.firstText = context.getString(stringRes)
        this.text = thisText
    }

    // Mirrors firstText for the suffix; null becomes an empty suffix.
    fun lastText(text: CharSequence?) {
        val thisText = this.text
        this.lastText = text?.toString() ?: ""
        this.text = thisText
    }

    fun lastText(stringRes: Int) {
        val thisText = this.text
        this.lastText = context.getString(stringRes)
        this.text = thisText
    }

    // Removes every occurrence of firstText and lastText from the shown text, not only the ends,
    // and returns a plain String without spans.
    override fun getText(): CharSequence {
        var thisText = super.getText().toString()
        this.firstText?.apply {
            thisText = thisText.replace(this, "")
        }
        this.lastText?.apply {
            thisText = thisText.replace(this, "")
        }
        return thisText
    }

    // Every setText path ends here, so the body is always wrapped as firstText + text + lastText.
    // Only empty text switches the paint to hintTypeface; the next non-empty text switches it back.
    override fun setText(text: CharSequence?, type: BufferType) {
        if (TextUtils.isEmpty(text) && hintTypeface != null) {
            // Saving only on the first switch stops repeated empty texts from storing the hint
            // face as the paint's own typeface.
            if (!hintTypefaceShown) ownTypeface = paint.typeface
            hintTypefaceShown = true
            paint.typeface = hintTypeface
        } else if (hintTypefaceShown) {
            paint.typeface = ownTypeface
            hintTypefaceShown = false
        }
        // Null parts become empty strings, so the builder always holds prefix + body + suffix.
        val firstText = this.firstText ?: ""
        val lastText = this.lastText ?: ""
        //待拼装的字符串
        val builder = SpannableStringBuilder(firstText + (text ?: "") + lastText)

        if (firstText.isNotEmpty()) {
            // A color or size of 0 means 'not set', and the view's current color and text size are
            // used instead; AbsoluteSizeSpan takes pixels (dip false), which matches getDimension.
            val realFirstTextColor = if (firstTextColor != 0) firstTextColor else currentTextColor
            val realFirstTextSize = if (firstTextSize != 0f) firstTextSize else textSize
            builder.setSpan(ForegroundColorSpan(realFirstTextColor), 0, firstText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            builder.setSpan(AbsoluteSizeSpan(realFirstTextSize.toInt(), false), 0, firstText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            if (firstTextStyle != Typeface.NORMAL) {
                builder.setSpan(StyleSpan(firstTextStyle), 0, firstText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }

        if (lastText.isNotEmpty()) {
            val realLastTextColor = if (lastTextColor != 0) lastTextColor else currentTextColor
            val realLastTextSize = if (lastTextSize != 0f) lastTextSize else textSize
            // The suffix span runs from builder.length - lastText.length to the end. For example,
            // '¥' + '12' + '元' has length 4, so the suffix covers [3,4) and the prefix [0,1).
            builder.setSpan(ForegroundColorSpan(realLastTextColor), builder.length - lastText.length, builder.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            builder.setSpan(AbsoluteSizeSpan(realLastTextSize.toInt(), false), builder.length - lastText.length, builder.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            if (lastTextStyle != Typeface.NORMAL) {
                builder.setSpan(StyleSpan(lastTextStyle), builder.length - lastText.length, builder.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }

        // Recovers the body from the built string; with a one-character prefix and body '12', the
        // span below covers [1,3).
        val otherText = builder.toString().removePrefix(firstText).removeSuffix(lastText)

        // The body always gets a StyleSpan from textTypeface, even when that value is 0 (normal).
        builder.setSpan(StyleSpan(textTypeface), firstText.length, (firstText + otherText).length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        super.setText(builder, type)

    }

    // If resid names no string resource, the number itself is shown; for example, text(42) shows
    // '42'.
    fun text(resid: Int) {
        try {
            super.setText(resid)
        } catch (e: Resources.NotFoundException) {
            this.text(resid.toString())
        }
    }

    // Notifies the listener on every call, even when the selected state does not change.
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        onSelectedChangeListener?.invoke(this, selected)
    }
}
