/*
 * Holds one communication record that Gson fills from JSON through the serialized names, and that
 * can be passed between Android components as a Parcelable. The CREATOR rebuilds it by reading
 * fields in the same order writeToParcel writes them. The author's fields sit inline between body
 * and the sent date.
 */
package com.quarilor.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AnnotationCommunication (
    @SerializedName("id") override val id : Int,
    @SerializedName("subject") override val subject : String,
    @SerializedName("body") override val body : String,
    @SerializedName("author") override val author : ContactGeneralInfo,
    @SerializedName("sentDate") override val sentDateApiFormatted: String,
    @SerializedName("type") override val type : String,
    @SerializedName("name") override val name : String,
    @SerializedName("hasAttachments") override val hasAttachments : Boolean,
    @SerializedName("public") override val `public` : Boolean
) : ICommunication, Parcelable
{
    // Reads must mirror writeToParcel field for field. Adding, removing or reordering a property
    // on only one side shifts every later read onto the wrong value.
    companion object CREATOR : Parcelable.Creator<AnnotationCommunication> {
        override fun createFromParcel(parcel: Parcel): AnnotationCommunication {
            return AnnotationCommunication(
                id = parcel.readInt(),
                subject = parcel.readString(),
                body = parcel.readString(),
                author = ContactGeneralInfo.CREATOR.createFromParcel(parcel),
                sentDateApiFormatted = parcel.readString(),
                type = parcel.readString(),
                name = parcel.readString(),
                hasAttachments = parcel.readInt() != 0,
                `public` = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<AnnotationCommunication?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(subject)
        dest.writeString(body)
        // The author is written inline into the same parcel rather than as a separate Parcelable,
        // so ContactGeneralInfo's own field order decides where sentDateApiFormatted begins.
        author.writeToParcel(dest, flags)
        dest.writeString(sentDateApiFormatted)
        dest.writeString(type)
        dest.writeString(name)
        // Booleans go out as 1 or 0 and are read back as true for any non-zero int.
        dest.writeInt(if (hasAttachments) 1 else 0)
        dest.writeInt(if (`public`) 1 else 0)
    }
}
