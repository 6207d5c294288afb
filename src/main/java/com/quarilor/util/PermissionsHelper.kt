/*
 * Reports whether writing to external storage is allowed: above S_V2 it returns true without
 * checking, otherwise it asks ContextCompat whether WRITE_EXTERNAL_STORAGE is granted.
 */
package com.quarilor.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

class PermissionsHelper(private val context: Context) {
    fun hasWriteExternalStoragePermission(): Boolean {
        return  Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2 ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }
}
