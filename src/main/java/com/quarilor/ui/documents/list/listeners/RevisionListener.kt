/*
 * Callbacks for a revision row, one for tapping the row and one for its menu.
 */
package com.quarilor.ui.documents.list.listeners

import com.quarilor.model.DocumentRevision

interface RevisionListener {
    fun onRevisionClicked(revision: DocumentRevision)
    fun onRevisionMenuClicked(revision: DocumentRevision)
}
