/*
 * Turns a communication attached to a PDF page into an IAnnotation by pairing it with the page
 * number. Each annotation getter forwards to the wrapped AnnotationCommunication. The parcel holds
 * the page int first, followed by the communication's own fields inline.
 */
package com.quarilor.model

import android.os.Parcel
import android.os.Parcelable
import android.text.Spanned

import be.nextapps.core.util.HtmlUtil

import com.google.gson.annotations.SerializedName

data class AnnotationPdf (
    @SerializedName("page") override val page: Int,
    @SerializedName("communication") val communication: AnnotationCommunication
) : IAnnotation, Parcelable
{
    companion object CREATOR : Parcelable.Creator<AnnotationPdf> {
        override fun createFromParcel(parcel: Parcel): AnnotationPdf {
            return AnnotationPdf(
                page = parcel.readInt(),
                communication = AnnotationCommunication.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<AnnotationPdf?> {
            return arrayOfNulls(size)
        }
    }

    override val annotationId: Int
        get() = communication.id

    override val annotationSubject: String
        get() = communication.subject

    // The wrapped communication keeps only the raw HTML string, so the styled body is rebuilt on
    // every access.
    override val annotationBody: Spanned
        get() = HtmlUtil.fromHtml(communication.body)

    override val annotationAuthor: ContactGeneralInfo
        get() = communication.author

    override val annotationCreateDate: Long
        get() = communication.sentDate

    override fun describeContents(): Int {
        return 0
    }

    // The page must come first, because createFromParcel reads it before handing the rest of the
    // parcel to AnnotationCommunication.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(page)
        communication.writeToParcel(dest, flags)
    }
}
