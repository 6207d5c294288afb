/*
 * Lists the kinds of task activity, pairing each with its API string, whether the app supports it,
 * and a question string resource.
 */
package com.quarilor.model

import androidx.annotation.StringRes
import com.quarilor.R

enum class TaskActivityType(val apiValue: String, val isSupported: Boolean, @StringRes val questionRes: Int) {
    /**
     * Only this entry and SET_DOCUMENT_STATUS are marked supported; a resource of 0 means it has
     * no question string.
     */
    USER_ACTIVITY("USER_ACTIVITY", true, 0),
    SET_DOCUMENT_STATUS("SET_DOCUMENT_STATUS", true, R.string.taskDetail_labelTypeSetDocumentStatus),
    ADD_TO_BINDER("ADD_TO_BINDER", false, R.string.taskDetail_labelTypeAddToBinder),
    REMOVE_FROM_BINDER("REMOVE_FROM_BINDER", false, R.string.taskDetail_labelTypeRemoveFromBinder),
    COPY_DOCUMENT("COPY_DOCUMENT", false, R.string.taskDetail_labelTypeCopyDocument),
    MOVE_ITEM("MOVE_ITEM", false, R.string.taskDetail_labelTypeMoveItem),
    HARD_DELETE_ITEM("HARD_DELETE_ITEM", false, R.string.taskDetail_labelTypeHardDeleteItem),
    MOVE_TO_RECYCLE_BIN("MOVE_TO_RECYCLE_BIN", false, R.string.taskDetail_labelTypeMoveToRecycleBin),
    REMOVE_FROM_STORAGE("REMOVE_FROM_STORAGE", false, R.string.taskDetail_labelTypeRemoveFromStorage),
    PROMOTE_MAJOR_VERSION("PROMOTE_MAJOR_VERSION", false, R.string.taskDetail_labelTypePromoteMajorVersion),
    SEND_NOTIFICATION("SEND_NOTIFICATION", false, R.string.taskDetail_labelTypeSendNotification),
    /**
     * The empty API value and the 0 resource match no real type string or Android resource.
     */
    UNKNOWN("", false, 0);
}
