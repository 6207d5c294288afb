/*
 * Queues file downloads from the configured server into the public Downloads directory with the
 * system DownloadManager, sending the stored access token as a bearer header. init must run before
 * any download, because it sets the shared lateinit manager. Each public method builds a server
 * URL and passes it to downloadItem. downloadItem queues the request, then on the main thread
 * polls its status every second while a 30-second timer runs; whichever settles first disposes
 * both subscriptions and reports to the optional callback. The Boolean result only tells whether
 * queueing succeeded.
 */
package com.quarilor.datamanager

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.MimeTypeMap
import com.quarilor.util.PreferencesHelper
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object FileDownloadManager {

    /**
     * Set by init; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var downloadManager: DownloadManager

    fun init(context: Context) {
        downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    }

    fun downloadDocument(name: String, id: Int): Boolean {
        // The host is read from PreferencesHelper at call time. These two callers pass no
        // callback, so they learn only whether the request was queued.
        val downloadUri = Uri.parse("https://${PreferencesHelper.getServer()}/api/download/Document?a=DOWNLOAD&r=$id")
        return downloadItem(name, downloadUri)
    }

    fun downloadRevision(name: String, revisionId: Int): Boolean {
        val downloadUri = Uri.parse("https://${PreferencesHelper.getServer()}/api/download/Document?a=DOWNLOAD&revision=$revisionId")
        return downloadItem(name, downloadUri)
    }

    fun downloadAnnotatedPdf(
            name: String,
            projectId: Int,
            revisionId: Int,
            contentUriCallback: (contentUri: Uri?) -> Unit) {
        // replaceAfter swaps everything after the first dot for pdf, so report.final.docx becomes
        // report.pdf; a name without a dot stays unchanged.
        val annotatedName = name.replaceAfter(".", "pdf")
        val downloadUri = Uri.parse("https://${PreferencesHelper.getServer()}/api/reports/projects/$projectId/revisions/$revisionId/pdf")
        downloadItem(annotatedName, downloadUri, contentUriCallback)
    }

    private fun downloadItem(name: String, downloadUri: Uri,  contentUriCallback: ((contentUri: Uri?) -> Unit )? = null): Boolean {
        var timerSubscription: Disposable? = null
        var intervalSubscription: Disposable? = null
        try {
            // The extension is the text after the last dot, e.g. scan.pdf gives pdf. With no dot,
            // the whole name is used, and an unknown extension yields a null MIME type.
            val mimeType = MimeTypeMap
                    .getSingleton()
                    .getMimeTypeFromExtension(name.split(".").last())

            // The file is saved under name in the public Downloads directory, and the notification
            // stays visible during the download and after it completes.
            val downloadRequest = DownloadManager.Request(downloadUri)
                    .addRequestHeader("Authorization", "Bearer ${PreferencesHelper.getAccessToken()}")
                    .setTitle(name)
                    .setMimeType(mimeType)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalPublicDir(
                            Environment.DIRECTORY_DOWNLOADS,
                            name
                    )
            // The returned id is the key that getDownloadStatus filters on.
            val downloadId = downloadManager.enqueue(downloadRequest)

            // Give up waiting for the download after 30 seconds
            timerSubscription = Flowable.timer(30, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Fires once after 30 seconds. Only the waiting stops here, because
                        // nothing removes the queued download from DownloadManager.
                        timerSubscription?.dispose()
                        intervalSubscription?.dispose()
                        contentUriCallback?.invoke(null)
                    }, {})

            // Poll the download status every second
            intervalSubscription = Flowable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Both disposables are assigned before the first tick, one second away, so
                        // these branches see them set. Pending, paused or running states leave
                        // polling alive for the next tick.
                        when (getDownloadStatus(downloadId)) {
                            DownloadManager.STATUS_SUCCESSFUL -> {
                                timerSubscription?.dispose()
                                intervalSubscription?.dispose()
                                contentUriCallback?.invoke(downloadManager.getUriForDownloadedFile(downloadId))
                            }
                            DownloadManager.STATUS_FAILED -> {
                                timerSubscription?.dispose()
                                intervalSubscription?.dispose()
                                contentUriCallback?.invoke(null)
                            }
                            // No row matched the id in the query.
                            null -> {
                                timerSubscription?.dispose()
                                intervalSubscription?.dispose()
                                contentUriCallback?.invoke(null)
                            }
                            else -> {
                                /**
                                 * DownloadManager.STATUS_PENDING,
                                 * DownloadManager.STATUS_PAUSED,
                                 * DownloadManager.STATUS_RUNNING
                                 */
                            }
                        }
                    },{})

            // Completion is reported later through the callback, not by this value.
            return true
        } catch (exception: Exception) {
            // Any exception while building or queueing disposes whichever subscriptions exist and
            // hands the callback null.
            exception.printStackTrace()
            timerSubscription?.dispose()
            intervalSubscription?.dispose()
            contentUriCallback?.invoke(null)
            return false
        }
    }

    /**
     * Reads COLUMN_STATUS from the first row matching downloadId, or returns null when there is no
     * row.
     */
    private fun getDownloadStatus(downloadId: Long): Int? {
        val downloadsQuery = DownloadManager.Query().setFilterById(downloadId)
        val cursor = downloadManager.query(downloadsQuery)
        val status: Int? = if (cursor.moveToFirst()) {
            cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
        } else null
        // The cursor is closed on both paths before returning.
        cursor.close()
        return status
    }
}
