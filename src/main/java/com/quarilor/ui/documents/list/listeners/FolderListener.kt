/*
 * Callbacks for a folder row, one for the row itself and one for its menu.
 */
package com.quarilor.ui.documents.list.listeners

import com.quarilor.model.Folder

interface FolderListener {
    fun onFolderClicked(folder: Folder)
    fun onFolderMenuClicked(folder: Folder)
}
