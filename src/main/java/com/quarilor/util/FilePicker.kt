/*
 * Builds camera and content-picker intents and turns their results into files the app owns.
 * createCameraIntent creates a temporary JPEG in the external pictures folder, remembers it in
 * cameraFile and gives the camera app a FileProvider URI for it, so processCameraResult must be
 * called afterwards on the same instance. Picker results are copied stream by stream into the
 * internal files directory under the provider's display name. If the temp file cannot be created
 * or no matching app exists, the optional error listener is told and the intent is null.
 */
package com.quarilor.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

class FilePicker(private val context: Context) {
    /**
     * Set by createCameraIntent and read by processCameraResult. It is not cleared after being
     * read.
     */
    private var cameraFile: File? = null
    private var errorListener: FilePickerErrorListener? = null

    fun setErrorListener(errorListener: FilePickerErrorListener) {
        this.errorListener = errorListener
    }

    fun createCameraIntent(): Intent? {
        val file = createCameraFile()
        if (file != null) {
            // Stored before the activity check, so it is kept even when null is returned because
            // no camera app exists.
            cameraFile = file

            val uri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                file
            )

            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            if (cameraIntent.resolveActivity(context.packageManager) == null) {
                errorListener?.onErrorNoMatchingAppInstalled()
                return null
            }
            return cameraIntent
        } else {
            errorListener?.onErrorUnableToCreateCameraFile()
        }
        return null
    }

    fun createPickerIntent(
        onlyImages: Boolean = false,
        isMultiSelect: Boolean = false
    ): Intent? {
        val pickerIntent = Intent(Intent.ACTION_GET_CONTENT)
        pickerIntent.type = if (onlyImages) {
            "image/*"
        } else {
            "*/*"
        }
        pickerIntent.addCategory(Intent.CATEGORY_OPENABLE)
        // With multiple selection, a result can carry several URIs in clipData, which
        // processMultiPickerResult reads.
        pickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, isMultiSelect)
        if (pickerIntent.resolveActivity(context.packageManager) == null) {
            errorListener?.onErrorNoMatchingAppInstalled()
            return null
        }
        return pickerIntent
    }

    @Throws(IllegalStateException::class)
    fun processCameraResult(): File {
        return cameraFile
            ?: throw IllegalStateException("Processing a camera file can only be done after first calling createCameraIntent.")
    }

    @Throws(FileNotFoundException::class, IllegalStateException::class, IOException::class)
    fun processPickerResult(result: Intent?): File {
        val uri = result?.data
            ?: throw IllegalStateException("The provided result intent must not be null and should contain a data uri.")
        // outputStream truncates any existing file with the same name, so an earlier pick with
        // that name is overwritten.
        val file = createPickerFile(getFileName(uri))
        context.contentResolver?.openInputStream(uri)?.use { input ->
            file.outputStream().use { output ->
                input.copyTo(output)
            }
        }
        return file
    }

    @Throws(FileNotFoundException::class, IllegalStateException::class, IOException::class)
    fun processMultiPickerResult(result: Intent?): List<File> {
        val files = mutableListOf<File>()
        // A single choice can arrive in data even when multiple selection was allowed, and data is
        // checked before clipData.
        if (result?.data != null) {
            files.add(processPickerResult(result))
        } else if (result?.clipData != null) {
            for (i in 0 until result.clipData!!.itemCount) {
                val item = result.clipData!!.getItemAt(i)
                val fileName = getFileName(item.uri)
                val file = createPickerFile(fileName)
                files.add(file)
                context.contentResolver?.openInputStream(item.uri)?.use { input ->
                    file.outputStream().use { output ->
                        input.copyTo(output)
                    }
                }
            }
        } else {
            throw IllegalStateException("The provided result intent must not be null and should contain a data uri.")
        }
        return files
    }

    private fun createCameraFile(): File? {
        return try {
            // createTempFile inserts a unique part between prefix and suffix. Any exception yields
            // null, which createCameraIntent reports as onErrorUnableToCreateCameraFile.
            File.createTempFile(
                "Camera_${System.currentTimeMillis()}_",
                ".jpg",
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            )
        } catch (ignored: Exception) {
            null
        }
    }

    private fun createPickerFile(displayName: String?): File {
        // Only the last path element of the display name is kept, and an empty name, "." or ".."
        // falls back to a timestamp, so the file lands directly in filesDir. For example,
        // "a/b/report.pdf" becomes "report.pdf".
        val name = displayName
            ?.let { File(it).name }
            ?.takeUnless { it.isEmpty() || it == "." || it == ".." }
        return File(
            context.filesDir,
            name ?: "File_${System.currentTimeMillis()}"
        )
    }

    @Throws(IOException::class)
    private fun getFileName(fileUri: Uri): String {
        // The name comes from the provider's DISPLAY_NAME. If that is missing, the URI's last path
        // segment is used, and failing that the current time in milliseconds.
        val cursor = context.contentResolver?.query(fileUri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
        val fileName = cursor?.use {
            if (cursor.moveToFirst()) {
                val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (index >= 0) {
                    return@use cursor.getString(index)
                }
            }
            null
        }
        if (fileName != null) {
            return fileName
        }
        return fileUri.lastPathSegment ?: System.currentTimeMillis().toString()
    }

    interface FilePickerErrorListener {
        fun onErrorUnableToCreateCameraFile()
        fun onErrorNoMatchingAppInstalled()
    }
}
