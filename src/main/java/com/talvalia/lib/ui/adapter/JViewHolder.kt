/*
 * Extends the quick-adapter holder with typed view lookups, Glide image loading from a URL,
 * drawable, file or resource, and setters that return the holder for chaining. setText falls back
 * to showing the number when the id is not a string resource.
 */
package com.talvalia.lib.ui.adapter

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvalia.lib.ui.widget.JImageView
import com.talvalia.lib.ui.widget.JTextView
import java.io.File

open class JViewHolder(view: View) : BaseViewHolder(view) {
    /**
     * getView casts to the requested type, so a view of another type fails with a
     * ClassCastException.
     */
    fun getJTV(id: Int): JTextView {
        return getView(id)
    }

    fun getJIV(id: Int): JImageView {
        return getView(id)
    }

    /**
     * Reads the current text of the TextView with that id, as a String.
     */
    fun getString(id: Int): String {
        return getTV(id).text.toString()
    }

    @JvmOverloads
    open fun loadImage(viewId: Int, url: String?, @DrawableRes placeholderId: Int = 0, @DrawableRes errorId: Int = 0): JViewHolder {
        Glide.with(itemView.context)
                .load(url)
                .placeholder(placeholderId)
                .error(errorId)
                .into(getView<ImageView>(viewId))
        return this
    }

    @JvmOverloads
    open fun loadImage(viewId: Int, drawable: Drawable?, @DrawableRes placeholderId: Int = 0, @DrawableRes errorId: Int = 0): JViewHolder {
        Glide.with(itemView.context)
                .load(drawable)
                .placeholder(placeholderId)
                .error(errorId)
                .into(getView<ImageView>(viewId))
        return this
    }

    @JvmOverloads
    open fun loadImage(viewId: Int, file: File?, @DrawableRes placeholderId: Int = 0, @DrawableRes errorId: Int = 0): JViewHolder {
        Glide.with(itemView.context)
                .load(file)
                .placeholder(placeholderId)
                .error(errorId)
                .into(getView<ImageView>(viewId))
        return this
    }

    @JvmOverloads
    open fun loadImage(viewId: Int, @DrawableRes resourceId: Int?, @DrawableRes placeholderId: Int = 0, @DrawableRes errorId: Int = 0): JViewHolder {
        Glide.with(itemView.context)
                .load(resourceId)
                .placeholder(placeholderId)
                .error(errorId)
                .into(getView<ImageView>(viewId))
        return this
    }

    /**
     * isSelected drives state_selected in selector drawables and colour lists on that view.
     */
    open fun setSelect(viewId: Int, select: Boolean): JViewHolder {
        getView<View>(viewId).isSelected = select
        return this
    }

    /**
     * Passing null removes any listener set before.
     */
    open fun setOnClickListener(viewId: Int, onClick: View.OnClickListener?): JViewHolder {
        getView<View>(viewId).setOnClickListener(onClick)
        return this
    }

    fun getIV(viewId: Int): ImageView {
        return getView(viewId)
    }

    fun getTV(viewId: Int): TextView {
        return getView(viewId)
    }

    /**
     * First treats strId as a string resource; when the lookup throws NotFoundException, it shows
     * the number itself, so setText(id, 42) displays 42 if 42 is not a string resource.
     */
    override fun setText(viewId: Int, @StringRes strId: Int): BaseViewHolder {
        try {
            super.setText(viewId, strId)
        } catch (e: Resources.NotFoundException) {
            super.setText(viewId, strId.toString())
        }
        return this

    }
}
