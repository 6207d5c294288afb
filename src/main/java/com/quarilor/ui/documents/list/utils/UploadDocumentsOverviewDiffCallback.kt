/*
 * Diff rules for the upload overview list. Only view type 0, which holds a File, can match, and it
 * matches on equal File hashCode. Contents use plain equality, and the payload is the new data.
 */
package com.quarilor.ui.documents.list.utils

import com.quarilor.ui.BaseDiffCallback
import com.quarilor.model.ListItem

import java.io.File

class UploadDocumentsOverviewDiffCallback(private val oldData: List<ListItem<*>>, private val newData: List<ListItem<*>>) :
    BaseDiffCallback(oldData, newData) {
    override fun areItemsTheSame(viewType: Int, oldData: Any?, newData: Any?): Boolean {
        when (viewType) {
            // Any other view type returns false.
            0 -> return (oldData as File).hashCode() == (newData as File).hashCode()
            else -> {}
        }
        return false
    }

    override fun areContentsTheSame(viewType: Int, oldData: Any?, newData: Any?): Boolean = oldData == newData

    override fun getChangePayload(viewType: Int, oldData: Any?, newData: Any?): Any? = newData
}
