/*
 * Prepares a viewer launch: it signs in against the given server, selects project 1 from the
 * projects the API returns, and builds the viewer's intent for that project, folder, document and
 * revision.
 */
package com.quarilor.ui.tileviewer

import android.content.Intent
import com.quarilor.api.ApiManager
import com.quarilor.datamanager.DataManager
import com.quarilor.stubserver.StubServer
import com.quarilor.testing.signIn
import com.quarilor.ui.tileviewer.activity.DocumentViewerActivity
import org.robolectric.RuntimeEnvironment

// What the viewer tests share: sign in and open a document's revision as the document screens do.

/** Signs ann in on Harbour Bridge (project 1) and gives the viewer's intent for the revision of a document in [folderId]. */
fun viewerIntent(server: StubServer, folderId: Int, documentId: Int, name: String, revisionId: Int, revisionNumber: Int): Intent {
    signIn(server)
    // blockingGet waits for the fetch, and first throws NoSuchElementException when project 1 is
    // not in the list.
    DataManager.selectProject(ApiManager.getProjects().blockingGet().first { it.id == 1 })
    return DocumentViewerActivity.getIntent(RuntimeEnvironment.getApplication(), 1, folderId, documentId, name, revisionId, revisionNumber, null)
}
