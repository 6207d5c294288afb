/*
 * Sets up app-wide helpers once per process: onCreate initialises logging first, then
 * ResourceProvider and FileDownloadManager, each given this Application as context.
 */
package com.quarilor

import android.app.Application
import com.quarilor.datamanager.FileDownloadManager
import com.quarilor.util.LoggingUtils
import com.quarilor.util.ResourceProvider

class QuarilorApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // LoggingUtils also initialises PreferencesHelper, which everything after it reads.
        LoggingUtils.initialize(this)
        ResourceProvider.init(this)
        FileDownloadManager.init(this)
    }
}
