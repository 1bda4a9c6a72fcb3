/*
 * Quick adapter that inflates every row through the ViewBinding class given by arguments<VB>(0)
 * and wraps it in a JViewBindingHolder.
 */
package com.talvalia.lib.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ReflectUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talvalia.lib.core.ext.arguments

/**
 * Layout id 0 is passed because rows come from the binding, not from a layout resource.
 */
abstract class JRBindingAdapter<VB : ViewBinding, T>(data: MutableList<T>? = null) :
    BaseQuickAdapter<T, JViewBindingHolder<VB>>(
        0,
        data
    ) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): JViewBindingHolder<VB> {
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
}
