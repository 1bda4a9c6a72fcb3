/*
 * Extends AppCompatImageView with XML attributes for a starting drawable, selected state, fallback
 * padding and tap-to-preview, plus Glide loading from a URL or a resource. Each loaded source is
 * remembered in imageUrl or mImageResource, so the preview click listener can open an XPopup
 * viewer on the same image, preferring the URL. While pressed and clickable, the view dims to 0.8
 * alpha.
 */
package com.talvalia.lib.ui.widget

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.talvalia.lib.ui.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.util.SmartGlideImageLoader

open class JImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Used by setLayoutParams only when the view has no padding of its own.
     */
    private var mJPadding = 0
    private var mImageResource = 0
    private var mJPreView = false
    var imageUrl: String? = null
        private set

    init {
        context.obtainStyledAttributes(attrs, R.styleable.JImageView).run {
            parseAttr(this)
            recycle()
        }
    }

    /**
     * The preview listener is installed only here, so JPreView can only be turned on from XML.
     */
    private fun parseAttr(typedArray: TypedArray) {
        val jSrc = typedArray.getDrawable(R.styleable.JImageView_JSrc)
        mJPreView = typedArray.getBoolean(R.styleable.JImageView_JPreView, false)
        if (jSrc != null) {
            setImageDrawable(jSrc)
        }
        val jSelect = typedArray.getBoolean(R.styleable.JImageView_JSelect, false)
        if (jSelect) {
            isSelected = jSelect
        }
        mJPadding = typedArray.getDimension(R.styleable.JImageView_JPadding, 0f).toInt()
        if (mJPreView) {
            setOnClickListener {
                // A non-empty URL wins; otherwise the remembered resource is shown, and with
                // neither the tap does nothing.
                if (!TextUtils.isEmpty(imageUrl)) {
                    XPopup.Builder(context).asImageViewer(
                        this, imageUrl, SmartGlideImageLoader()
                    ).show()
                } else if (mImageResource != 0) {
                    XPopup.Builder(context).asImageViewer(
                        this, mImageResource, SmartGlideImageLoader()
                    ).show()
                }
            }
        }
    }

    /**
     * Example: width 40 and JPadding 8 give padding 8 on every side and width 56. MATCH_PARENT and
     * WRAP_CONTENT are negative and left alone. Once padding is non-zero, later calls skip this,
     * so sizes grow only once; the caller's params object is changed in place.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        // 未设置padding时使用JPadding，并按padding扩大固定尺寸
        if (paddingLeft == 0 && paddingTop == 0 && paddingRight == 0 && paddingBottom == 0
            && mJPadding != 0
        ) {
            setPadding(mJPadding, mJPadding, mJPadding, mJPadding)
            if (params.width > 0) params.width += mJPadding * 2
            if (params.height > 0) params.height += mJPadding * 2
        }
        super.setLayoutParams(params)
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        val alpha: Float = if (pressed && isClickable) 0.8f else 1.0f
        // Unlike JFrameLayout, no attribute controls this dimming.
        if (alpha != getAlpha()) {
            setAlpha(alpha)
        }
    }

    override fun setImageResource(@DrawableRes resId: Int) {
        super.setImageResource(resId)
        mImageResource = resId
    }

    /**
     * Sets neither imageUrl nor mImageResource, so preview still shows the earlier source.
     */
    fun setGif(@DrawableRes gif: Int) {
        Glide.with(context).load(gif).into(this)
    }

    fun loadImage(
        url: String?,
        @DrawableRes placeholder: Int = 0,
        @DrawableRes error: Int = 0
    ) {
        // Stored before the destroyed check, so preview works even when loading is skipped.
        // mImageResource is kept, so an empty URL falls back to it on preview.
        imageUrl = url
        if (context is Activity && (context as Activity).isDestroyed) {
            return
        }
        val requestOptions = RequestOptions()
            .placeholder(placeholder)
            .error(error)
        Glide.with(this)
            .load(url)
            .apply(requestOptions)
            .into(this)
    }

    fun loadImage(
        resId: Int,
        @DrawableRes placeholder: Int = 0,
        @DrawableRes error: Int = 0
    ) {
        mImageResource = resId
        // Clearing the URL makes preview use this resource.
        imageUrl = null
        if (context is Activity && (context as Activity).isDestroyed) {
            return
        }
        val requestOptions = RequestOptions()
            .placeholder(placeholder)
            .error(error)
        Glide.with(this)
            .load(resId)
            .apply(requestOptions)
            .into(this)
    }
}
