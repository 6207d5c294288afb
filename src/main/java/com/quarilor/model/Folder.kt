/*
 * Describes a folder that Gson fills from JSON and that Parcel carries between Android components.
 * Its type string sets the folder kind. Each permission check grants access either to everyone or
 * only to the owner. writeToParcel and CREATOR must use the same field order.
 */
package com.quarilor.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Folder(
    @SerializedName("ID") val id: Int,
    @SerializedName("Name") val name: String,
    @SerializedName("Path") val path: String,
    @SerializedName("Type") private val type: String,
    @SerializedName("NrChildren") val subFolderCount: Int,
    @SerializedName("NrItems") val documentCount: Int,
    @SerializedName("AuthorID") private val ownerId: Int,
    @SerializedName("Access") private val access: Access,
    @SerializedName("NrRepositoryLinks") private val numberOfForms: Int
) : Parcelable {

    /**
     * A binder also counts as a document folder.
     */
    val isDocumentFolder get() = "DOCUMENTS" == type || isBinder
    val isContactFolder get() = "ADDRESSBOOK" == type
    val isBinder get() = "BINDER" == type

    /**
     * Access is granted when the general flag is set, or when the owner flag is set and userId
     * equals ownerId. For example, with viewAllowed false, viewAllowedForOwner true and ownerId 7,
     * user 7 gets true and user 8 gets false.
     */
    fun isViewAllowed(userId: Int) =
        access.viewAllowed || (access.viewAllowedForOwner && userId == ownerId)

    fun isDownloadAllowed(userId: Int) =
        access.downloadAllowed || (access.downloadAllowedForOwner && userId == ownerId)

    fun isDeleteAllowed(userId: Int) =
        access.deleteAllowed || (access.deleteAllowedForOwner && userId == ownerId)

    val isUploadDocumentAllowed get() = !isBinder

    /**
     * Binders refuse revisions whatever the access flags say.
     */
    fun isAddRevisionAllowed(userId: Int) =
        !isBinder && (access.addRevisionAllowed ||
            (access.addRevisionAllowedForOwner && userId == ownerId))

    override fun describeContents() = 0

    /**
     * createFromParcel reads these values back one for one, so any field added or moved here must
     * change there too.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(path)
        dest.writeString(type)
        dest.writeInt(subFolderCount)
        dest.writeInt(documentCount)
        dest.writeInt(ownerId)
        access.writeToParcel(dest, flags)
        dest.writeInt(numberOfForms)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Folder> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                Folder(
                    readInt(),
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readInt(),
                    readInt(),
                    readInt(),
                    Access.CREATOR.createFromParcel(this),
                    readInt()
                )
            }

            override fun newArray(size: Int): Array<Folder?> {
                return arrayOfNulls(size)
            }
        }
    }
}
