/*
 * Tells the upload-document list which rows stayed the same between an old and new list of
 * ListItem entries. It does this per view type, with the row's data passed in as Any. Identity
 * rules differ by view type: some types always match, view type 4 compares strings, and the
 * metadata input types compare ids. Contents compare only the relevant field for the name and
 * status inputs, and use full equality for every other type. The payload handed back on a change
 * is always the new data.
 */
package com.quarilor.ui.documents.list.utils

import com.quarilor.ui.BaseDiffCallback
import com.quarilor.model.ListItem

import com.quarilor.ui.documents.list.model.InputMetaDataAddressListItem
import com.quarilor.ui.documents.list.model.InputMetaDataCheckboxListItem
import com.quarilor.ui.documents.list.model.InputMetaDataChoiceListItem
import com.quarilor.ui.documents.list.model.InputMetaDataCurrencyListItem
import com.quarilor.ui.documents.list.model.InputMetaDataDateTimeListItem
import com.quarilor.ui.documents.list.model.InputMetaDataNumberListItem
import com.quarilor.ui.documents.list.model.InputMetaDataRatingListItem
import com.quarilor.ui.documents.list.model.InputMetaDataTextListItem
import com.quarilor.ui.documents.list.model.InputNameListItem
import com.quarilor.ui.documents.list.model.InputStatusListItem

class UploadDocumentDiffCallback(private val oldData: List<ListItem<*>>, private val newData: List<ListItem<*>>) :
    BaseDiffCallback(oldData, newData) {
    /**
     * Each branch casts the data to the type its view type carries, so a mismatched pairing of
     * view type and data throws ClassCastException instead of returning false.
     */
    override fun areItemsTheSame(viewType: Int, oldData: Any?, newData: Any?): Boolean {
        when (viewType) {
            // Rows of these types have no id, so any old row of one of these types matches any new
            // row of the same type.
            0, 1, 2, 3, 13 -> {
                // These view types are always treated as the same item
                return true
            }
            // For this view type the row data is a plain String, so the text itself serves as
            // identity.
            4 -> {
                return (oldData as String) == newData as String
            }
            5 -> return (oldData as InputMetaDataTextListItem).id == (newData as InputMetaDataTextListItem).id
            6 -> return (oldData as InputMetaDataNumberListItem).id == (newData as InputMetaDataNumberListItem).id
            7 -> return (oldData as InputMetaDataCurrencyListItem).id == (newData as InputMetaDataCurrencyListItem).id
            8 -> return (oldData as InputMetaDataDateTimeListItem).id == (newData as InputMetaDataDateTimeListItem).id
            9 -> return (oldData as InputMetaDataCheckboxListItem).id == (newData as InputMetaDataCheckboxListItem).id
            10 -> return (oldData as InputMetaDataChoiceListItem).id == (newData as InputMetaDataChoiceListItem).id
            11 -> return (oldData as InputMetaDataAddressListItem).id == (newData as InputMetaDataAddressListItem).id
            12 -> return (oldData as InputMetaDataRatingListItem).id == (newData as InputMetaDataRatingListItem).id
            else -> {}
        }
        // Unlisted view types never match, including types 5 to 12 whose ids differ.
        return false
    }

    /**
     * Only runs after areItemsTheSame matched, so it decides whether an existing row needs
     * rebinding.
     */
    override fun areContentsTheSame(viewType: Int, oldData: Any?, newData: Any?): Boolean {
        return when (viewType) {
            // Only the typed name matters here; other fields of the name input may differ without
            // counting as a content change.
            1 -> (oldData as InputNameListItem).name == (newData as InputNameListItem).name
            // Only the chosen status is compared, so a change elsewhere in the status item is
            // ignored.
            2 -> (oldData as InputStatusListItem).selectedStatus == (newData as InputStatusListItem).selectedStatus
            else -> oldData == newData
        }
    }

    /**
     * Returns the new row data itself, so a partial rebind receives the full updated item.
     */
    override fun getChangePayload(viewType: Int, oldData: Any?, newData: Any?): Any? = newData
}
