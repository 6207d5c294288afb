/*
 * Turns a folder's permission checks for one user into plain flags.
 */
package com.quarilor.model

data class FolderDetails(
    val viewAllowed: Boolean,
    val downloadAllowed: Boolean,
    val deleteAllowed: Boolean,
    val deleteFromBinderAllowed: Boolean,
    val addAllowed: Boolean,
    val addRevisionAllowed: Boolean
) {
    /**
     * Delete rights depend on folder kind: a binder sets only deleteFromBinderAllowed, and any
     * other folder sets only deleteAllowed.
     */
    constructor(folder: Folder, userId: Int)
        : this(
        folder.isViewAllowed(userId),
        folder.isDownloadAllowed(userId),
        folder.isDeleteAllowed(userId) && !folder.isBinder,
        folder.isDeleteAllowed(userId) && folder.isBinder,
        folder.isUploadDocumentAllowed,
        folder.isAddRevisionAllowed(userId)
    )
}
