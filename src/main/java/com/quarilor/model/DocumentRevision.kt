/*
 * Holds one revision of a document decoded from the API by Gson, whose @SerializedName keys map
 * JSON fields onto the constructor properties. It also derives values such as the formatted
 * version, parsed dates, document type and conversion state. Permission checks go to the folder,
 * so they follow whichever folder is assigned to the mutable folder property. The class is
 * Parcelable: writeToParcel writes every property in a fixed order and Creator.createFromParcel
 * reads them back in that same order, so adding, removing or reordering a field means changing
 * both methods together.
 */
package com.quarilor.model

import android.os.Parcel
import android.os.Parcelable
import com.quarilor.extensions.parseApiDate
import com.quarilor.util.ResourceProvider
import com.google.gson.annotations.SerializedName

data class DocumentRevision(

    @SerializedName("ID") val revisionId: Int,

    @SerializedName("Name") val displayName: String,

    @SerializedName("DocumentID") val id: Int,

    @SerializedName("DocumentName") val documentName: String,

    @SerializedName("Description") val description: String,

    @SerializedName("Author") val uploader: Contact,

    @SerializedName("Uploaded") private val uploadDateApiFormatted: String,

    @SerializedName("RevisionName") private val versionName: String,

    @SerializedName("RevisionNr") val revisionNumber: Int,

    @SerializedName("NrRevisions") val revisionCount: Int,

    @SerializedName("Size") val sizeInBytes: Long,

    @SerializedName("StatusID") val status: Int,

    @SerializedName("ConversionStatus") private val conversionStatus: Int,

    @SerializedName("NrAnnotations") val annotationCount: Int,

    @SerializedName("IsLastRevision") val isMostRecent: Boolean,

    @SerializedName("Views") val documentViews: List<DocumentView>,

    @SerializedName("Folder") var folder: Folder,

    @SerializedName("NrLinks") var attachmentCount: Int,

    @SerializedName("CheckedOutBy") val lockedBy: ContactGeneralInfo?,

    @SerializedName("CheckedOutOn") private val lockedDateApiFormatted: String?,

    @SerializedName("MetaData") val metaData: List<DocumentMetaData>,

    @SerializedName("FileGuid") val fileGuid: String?

) : Parcelable {

    /**
     * Computed on every access by putting versionName into the format string from
     * ResourceProvider, so the output depends on that string's placeholder.
     */
    val version: String
        get() = String.format(ResourceProvider.getVersionString(), versionName)

    val uploadDate: Long
        get() = uploadDateApiFormatted.parseApiDate()

    val type: DocumentType
        get() = DocumentType.getType(documentName)

    /**
     * Null when the API sent no checkout date; otherwise it is parsed the same way as uploadDate.
     */
    val lockedDate: Long?
        get() = lockedDateApiFormatted?.let { it.parseApiDate() }

    /**
     * None of the three permission checks uses revision data; each depends only on folder, which
     * is a var and can be replaced after construction.
     */
    fun isViewAllowed(userId: Int) : Boolean {
        return folder.isViewAllowed(userId)
    }

    fun isDownloadAllowed(userId: Int) : Boolean {
        return folder.isDownloadAllowed(userId)
    }

    fun isDeleteAllowed(userId: Int) : Boolean {
        return folder.isDeleteAllowed(userId)
    }

    /**
     * A positive conversionStatus means processing and exactly zero means previewable, so 2 gives
     * true and false, while a negative value makes both properties false.
     */
    val isProcessing: Boolean
        get() = conversionStatus > 0

    val isPreviewable: Boolean
        get() = conversionStatus == 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(revisionId)
        dest.writeString(displayName)
        dest.writeInt(id)
        dest.writeString(documentName)
        dest.writeString(description)
        // Nested objects are written inline with no presence marker, so uploader and folder must
        // never be null and must be read back at this same position.
        uploader.writeToParcel(dest, flags)
        dest.writeString(uploadDateApiFormatted)
        dest.writeString(versionName)
        dest.writeInt(revisionNumber)
        dest.writeInt(revisionCount)
        dest.writeLong(sizeInBytes)
        dest.writeInt(status)
        dest.writeInt(conversionStatus)
        dest.writeInt(annotationCount)
        // The Boolean is stored as 1 or 0, and the reader treats any non-zero int as true.
        dest.writeInt(if (isMostRecent) 1 else 0)
        // Each list is preceded by its size so the reader knows how many elements to consume
        // before the next field.
        dest.writeInt(documentViews.size)
        for (documentView in documentViews) {
            documentView.writeToParcel(dest, flags)
        }
        folder.writeToParcel(dest, flags)
        dest.writeInt(attachmentCount)
        // Because lockedBy is nullable, a 0/1 flag comes first, and the contact is written only
        // when the flag is 1.
        if (lockedBy == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            lockedBy.writeToParcel(dest, flags)
        }
        dest.writeString(lockedDateApiFormatted)
        dest.writeInt(metaData.size)
        for (item in metaData) {
            item.writeToParcel(dest, flags)
        }
        dest.writeString(fileGuid)
    }

    class Creator : Parcelable.Creator<DocumentRevision> {

        override fun createFromParcel(parcel: Parcel): DocumentRevision {
            // Named arguments are evaluated in source order, so each read here matches the write
            // at the same position; the !! on required strings throws if a null was written for
            // them.
            return DocumentRevision(
                    revisionId = parcel.readInt(),
                    displayName = parcel.readString()!!,
                    id = parcel.readInt(),
                    documentName = parcel.readString()!!,
                    description = parcel.readString()!!,
                    uploader = Contact.CREATOR.createFromParcel(parcel),
                    uploadDateApiFormatted = parcel.readString()!!,
                    versionName = parcel.readString()!!,
                    revisionNumber = parcel.readInt(),
                    revisionCount = parcel.readInt(),
                    sizeInBytes = parcel.readLong(),
                    status = parcel.readInt(),
                    conversionStatus = parcel.readInt(),
                    annotationCount = parcel.readInt(),
                    isMostRecent = parcel.readInt() != 0,
                    documentViews = parcel.readInt().let { count ->
                        ArrayList<DocumentView>(count).apply {
                            (0 until count).forEach {
                                // Reads exactly count entries in sequence; a wrong count would
                                // shift every later field.
                                add(DocumentView.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    folder = Folder.CREATOR.createFromParcel(parcel),
                    attachmentCount = parcel.readInt(),
                    lockedBy = if (parcel.readInt() == 0) null else {
                        ContactGeneralInfo.CREATOR.createFromParcel(parcel)
                    },
                    lockedDateApiFormatted = parcel.readString(),
                    metaData = parcel.readInt().let { count ->
                        ArrayList<DocumentMetaData>(count).apply {
                            (0 until count).forEach {
                                add(DocumentMetaData.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    fileGuid = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DocumentRevision?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentRevision> = Creator()
    }

}
