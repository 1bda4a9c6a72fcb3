package com.talvalia.lib.ui.adapter

import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** A holder built from a ViewBinding, which it keeps for the adapter's convert. */
class JViewBindingHolder<VB : ViewBinding>(val viewBinding: VB) : BaseViewHolder(viewBinding.root)
