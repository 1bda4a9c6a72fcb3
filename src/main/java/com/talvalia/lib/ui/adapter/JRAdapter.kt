/*
 * Quick adapter whose default holders are JViewHolder instances inflated from the one layoutResId,
 * so convert gets the extra JViewHolder helpers.
 */
package com.talvalia.lib.ui.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.util.getItemView

abstract class JRAdapter<T>(private val layoutResId: Int, data: MutableList<T>? = null) :
    BaseQuickAdapter<T, JViewHolder>(layoutResId, data) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): JViewHolder {
        return JViewHolder(parent.getItemView(layoutResId))
    }
}
