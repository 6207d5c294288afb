/*
 * Base RecyclerView holder built on a ViewBinding, with string lookups going through the row's
 * context.
 */
package com.quarilor.ui

import android.content.Context
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseViewHolder<BindingClass : ViewBinding>(protected val binding: BindingClass) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Read from the binding's root view on first use.
     */
    val context: Context by lazy { binding.root.context }

    fun getString(@StringRes resId: Int): String = context.getString(resId)

    fun getString(@StringRes resId: Int, formatArgs: Any): String = context.getString(resId, formatArgs)

}
