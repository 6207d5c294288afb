package com.quarilor.ui.documents.interfaces

import com.quarilor.model.Folder

/**
 * Declares how folder clicks will be handled.
 */
interface FolderClickListener {

    /**
     * Called with the folder the user tapped.
     */
    fun onFolderClicked(folder: Folder)
}
