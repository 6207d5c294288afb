/*
 * Bundles one folder's permission summary with its subfolders and document items.
 */
package com.quarilor.model

data class FolderContents(
    val folderDetails: FolderDetails,
    val subFolders: List<Folder>,
    val documentItems: List<DocumentItem>
)
