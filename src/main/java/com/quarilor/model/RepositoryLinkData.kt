/*
 * Bundles a repository link with its metadata list for a Parcel: the link is written inline, then
 * a count and each metadata item through writeParcelable.
 */
package com.quarilor.model

import android.os.Parcel
import android.os.Parcelable

data class RepositoryLinkData(
    val repositoryLink: RepositoryLink,
    val metaDatas: List<IMetaData>
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        this.repositoryLink.writeToParcel(dest, flags)

        dest.writeInt(this.metaDatas.size)
        for (metaData in this.metaDatas) {
            // writeParcelable also stores the concrete class name, so readParcelable can restore
            // whichever IMetaData implementation was written.
            dest.writeParcelable(metaData, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<RepositoryLinkData> {
        override fun createFromParcel(parcel: Parcel): RepositoryLinkData {
            val repositoryLink = RepositoryLink.CREATOR.createFromParcel(parcel)
            val metaDataCount = parcel.readInt()
            val tempMetaDatas = mutableListOf<IMetaData?>()
            for (i in 0..< metaDataCount) {
                // This class's loader resolves that stored class name.
                tempMetaDatas.add(parcel.readParcelable(RepositoryLinkData::class.java.classLoader))
            }

            // readParcelable returns a nullable value, so the list is built as IMetaData? and then
            // cast.
            @Suppress("UNCHECKED_CAST")
            return RepositoryLinkData(
                repositoryLink = repositoryLink,
                metaDatas = tempMetaDatas as List<IMetaData>
            )
        }

        override fun newArray(size: Int): Array<RepositoryLinkData?> = arrayOfNulls(size)
    }
}
