/*
 * Item provider for a multi-type quick adapter that builds each row from a ViewBinding rather than
 * a layout resource, then hands subclasses a typed binding holder.
 */
package com.talvalia.lib.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ReflectUtils
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvalia.lib.core.ext.arguments

abstract class JProvider<VB : ViewBinding, T> : BaseItemProvider<T>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Reflectively calls the binding class's static inflate with attachToParent false, which
        // leaves attaching the row to the RecyclerView.
        val binding: VB = ReflectUtils.reflect(arguments<VB>(0))
                .method(
                        "inflate",
                        LayoutInflater.from(context),
                        parent,
                        false
                )
                .get<VB>()
        return JViewBindingHolder(binding)
    }

    /**
     * Every holder here comes from onCreateViewHolder above, so the cast holds.
     */
    override fun convert(helper: BaseViewHolder, item: T) {
        convert(helper as JViewBindingHolder<VB>, item)
    }

    abstract fun convert(holder: JViewBindingHolder<VB>, item: T)

    override val layoutId: Int = 0
}
