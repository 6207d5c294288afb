/*
 * Holds one document record that Gson fills from the API's capitalized field names, and derives
 * parsed dates, a type from the name, formatted version labels and conversion state from it. View,
 * download and delete permissions come from the containing folder, and a document without a folder
 * is denied all three. The Parcelable code writes the fields in declaration order and reads them
 * back in that same order. Each nullable object, the folder id and the metadata list are preceded
 * by an int flag of 0 or 1, so writeToParcel and createFromParcel must always be changed together.
 */
package com.quarilor.model

import android.os.Parcel
import android.os.Parcelable
import com.quarilor.extensions.parseApiDate
import com.quarilor.util.ResourceProvider
import com.google.gson.annotations.SerializedName

@Suppress("unused")
data class Document(
    @SerializedName("ID") val id: Int,
    @SerializedName("Name") val name: String,
    @SerializedName("Author") val uploadedBy: ContactGeneralInfo?,
    @SerializedName("Uploaded") private val uploadDateApiFormatted: String,
    @SerializedName("Size") val sizeInBytes: Long,
    @SerializedName("RevisionID") val revisionId: Int,
    @SerializedName("RevisionNr") val revisionNumber: Int,
    @SerializedName("RevisionName") private val versionName: String,
    @SerializedName("NextRevisionName") private val nextVersionName: String?,
    @SerializedName("StatusID") val status: DocumentStatus,
    @SerializedName("ConversionStatus") private val conversionStatus: Int,
    @SerializedName("NrAnnotations") val annotationCount: Int,
    @SerializedName("FolderID") val folderId: Int?,
    @SerializedName("Folder") val folder: Folder?,
    @SerializedName("CheckedOutBy") val lockedBy: ContactGeneralInfo?,
    @SerializedName("CheckedOutOn") private val lockedDateApiFormatted: String?,
    @SerializedName("MetaData") val metaData: List<DocumentMetaData>?,
    @SerializedName("FileGuid") val fileGuid: String?
) : Parcelable {

    /**
     * The raw API string stays private and is parsed again on every access, never cached.
     */
    val uploadDate: Long
        get() = uploadDateApiFormatted.parseApiDate()

    /**
     * Computed from name on each read, so it is not stored in the parcel.
     */
    val type: DocumentType
        get() = DocumentType.getType(name)

    /**
     * The private revision name is inserted into a format string from ResourceProvider, so that
     * format must accept one string argument.
     */
    val version: String
        get() = ResourceProvider.getVersionString().format(versionName)

    /**
     * Null when the API sent no next revision name; otherwise it is formatted the same way as
     * version.
     */
    val nextVersion: String?
        get() = nextVersionName?.let { ResourceProvider.getVersionString().format(it) }

    /**
     * Null whenever CheckedOutOn was absent; otherwise it is parsed like uploadDate.
     */
    val lockedDate: Long?
        get() = lockedDateApiFormatted?.parseApiDate()

    /**
     * The folder alone decides; with no folder the answer is false, and the download and delete
     * checks below follow the same rule.
     */
    fun isViewAllowed(userId: Int): Boolean {
        folder?.let {
            return it.isViewAllowed(userId)
        }
        return false
    }

    fun isDownloadAllowed(userId: Int): Boolean {
        folder?.let {
            return it.isDownloadAllowed(userId)
        }
        return false
    }

    fun isDeleteAllowed(userId: Int): Boolean {
        folder?.let {
            return it.isDeleteAllowed(userId)
        }
        return false
    }

    /**
     * A positive conversionStatus means processing and zero means previewable, so a negative value
     * makes both flags false.
     */
    val isProcessing: Boolean
        get() = conversionStatus > 0

    val isPreviewable: Boolean
        get() = conversionStatus == 0

    /**
     * Reads in exactly the order writeToParcel writes. The non-null assertions assume name, upload
     * date and version name were never written as null.
     */
    companion object CREATOR : Parcelable.Creator<Document> {
        override fun createFromParcel(parcel: Parcel): Document = Document(
            parcel.readInt(),
            parcel.readString()!!,
            when (parcel.readInt()) {
                // The 0 or 1 presence flag is consumed here; on 1 the contact's own fields follow
                // directly.
                0 -> null
                else -> ContactGeneralInfo.CREATOR.createFromParcel(parcel)
            },
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString(),
            DocumentStatus.valueOf(parcel.readString()!!),
            parcel.readInt(),
            parcel.readInt(),
            when (parcel.readInt()) {
                0 -> null
                else -> parcel.readInt()
            },
            when (parcel.readInt()) {
                0 -> null
                else -> Folder.CREATOR.createFromParcel(parcel)
            },
            when (parcel.readInt()) {
                0 -> null
                else -> ContactGeneralInfo.CREATOR.createFromParcel(parcel)
            },
            parcel.readString(),
            when (parcel.readInt()) {
                // The list is stored as a flag, a count, then the items; for example, flag 1 and
                // count 2 read two entries, while flag 1 and count 0 give an empty list rather
                // than null.
                0 -> null
                else -> {
                    val count = parcel.readInt()
                    ArrayList<DocumentMetaData>(count).apply {
                        for (i in 0 until count) {
                            this.add(DocumentMetaData.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
            },
            parcel.readString()
        )

        override fun newArray(size: Int): Array<Document?> = arrayOfNulls(size)
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        when (uploadedBy) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                uploadedBy.writeToParcel(dest, flags)
            }
        }
        dest.writeString(uploadDateApiFormatted)
        dest.writeLong(sizeInBytes)
        dest.writeInt(revisionId)
        dest.writeInt(revisionNumber)
        dest.writeString(versionName)
        // Nullable strings need no flag because Parcel.writeString accepts null.
        dest.writeString(nextVersionName)
        // Stored by enum name, so createFromParcel's valueOf throws if the name no longer matches
        // a DocumentStatus constant.
        dest.writeString(status.name)
        dest.writeInt(conversionStatus)
        dest.writeInt(annotationCount)
        when (folderId) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeInt(folderId)
            }
        }
        when (folder) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                folder.writeToParcel(dest, flags)
            }
        }
        when (lockedBy) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                lockedBy.writeToParcel(dest, flags)
            }
        }
        dest.writeString(lockedDateApiFormatted)
        // Flag, size, then each item, matching the loop in createFromParcel.
        when (metaData) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeInt(metaData.size)
                metaData.forEach { it.writeToParcel(dest, flags) }
            }
        }
        dest.writeString(fileGuid)
    }
}
