/*
 * Describes one shape annotation on a page of a document view, with subject, HTML body, author and
 * creation time, decoded from JSON by Gson and passed around as a Parcelable. The raw region
 * fields come straight from the serialized data. Derived getters turn them into a top-left corner,
 * a spot for the annotation number, styled body text and a parsed date, and they recompute on
 * every access. The IAnnotation getters forward to these, so this type and AnnotationPdf can be
 * shown through the same interface.
 */
package com.quarilor.model

import android.os.Parcel
import android.os.Parcelable
import android.text.Spanned

import be.nextapps.core.util.HtmlUtil

import com.quarilor.extensions.parseApiDate
import com.quarilor.util.GeometryUtils
import com.google.gson.annotations.SerializedName

data class AnnotationDocument (
    @SerializedName("ID") val id: Int,
    @SerializedName("Subject") val subject: String,
    @SerializedName("Body") val bodyHtml: String?,
    @SerializedName("Shape") val shapeType: Int, // rectangle = 0, oval = 1, line = 2, arrow = 3
    @SerializedName("RegionX") val shapeX: Int,
    @SerializedName("RegionY") val shapeY: Int,
    @SerializedName("RegionW") val shapeWidth: Int,
    @SerializedName("RegionH") val shapeHeight: Int,
    @SerializedName("DocumentView") val documentViewId: Int,
    @SerializedName("Page") override val page: Int,
    @SerializedName("Author") val author: ContactGeneralInfo,
    @SerializedName("Created") private val createDateApiFormatted: String
) : IAnnotation, Parcelable
{
    companion object CREATOR : Parcelable.Creator<AnnotationDocument> {

        /**
         * These are the values the Shape field takes, and numberPosition and numberIsInsideShape
         * branch on them.
         */
        const val SHAPE_RECTANGLE = 0
        const val SHAPE_OVAL = 1
        const val SHAPE_LINE = 2
        const val SHAPE_ARROW = 3

        /**
         * The read order must match writeToParcel exactly, with the author's fields taken inline
         * between page and the creation date string.
         */
        override fun createFromParcel(parcel: Parcel): AnnotationDocument {
            return AnnotationDocument(
                id = parcel.readInt(),
                subject = parcel.readString(),
                bodyHtml = parcel.readString(),
                shapeType = parcel.readInt(),
                shapeX = parcel.readInt(),
                shapeY = parcel.readInt(),
                shapeWidth = parcel.readInt(),
                shapeHeight = parcel.readInt(),
                documentViewId = parcel.readInt(),
                page = parcel.readInt(),
                author = ContactGeneralInfo.CREATOR.createFromParcel(parcel),
                createDateApiFormatted = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AnnotationDocument?> {
            return arrayOfNulls(size)
        }
    }

    // Converted from bodyHtml by HtmlUtil on every read, with no cached result.
    val body : Spanned
        get() = HtmlUtil.fromHtml(bodyHtml)

    val createDate
        get() = createDateApiFormatted.parseApiDate()

    // A negative width puts the region to the left of shapeX, so the left edge is the smaller x
    // end: shapeX 100 with width -40 gives 60, and with width 40 gives 100.
    val shapeLeft : Int
        get() = Math.min(shapeX, shapeX + shapeWidth)

    // The same rule applies vertically: shapeY 50 with height 30 gives 50, and with height -30
    // gives 20.
    val shapeTop : Int
        get() = Math.min(shapeY, shapeY + shapeHeight)

    /**
     * Depending on the type of the annotation shape this will return the ideal location
     * at which to place the annotation number.
     */
    val numberPosition : Pair<Int, Int>
        get() {
            // Lines and arrows use the centre of their region, so x 10 with width 30 gives 25;
            // integer division truncates toward zero, so width -31 gives -5. Ovals defer to
            // GeometryUtils. Rectangles and any unknown shape value use the raw (shapeX, shapeY)
            // corner.
            return when (shapeType) {
                SHAPE_OVAL -> GeometryUtils.getEllipseEdgePoint(shapeWidth, shapeHeight, shapeX, shapeY)

                SHAPE_LINE,
                SHAPE_ARROW -> Pair(shapeX + (shapeWidth / 2), shapeY + (shapeHeight / 2))

                else -> Pair(shapeX, shapeY)
            }
        }

    // This is true only for rectangles. Every other value, including unknown ones, reports the
    // number as outside the shape.
    val numberIsInsideShape : Boolean
        get() = (shapeType == SHAPE_RECTANGLE)

    // IAnnotation

    override val annotationId: Int
        get() = id

    override val annotationSubject: String
        get() = subject

    override val annotationBody: Spanned
        get() = body

    override val annotationAuthor: ContactGeneralInfo
        get() = author

    override val annotationCreateDate: Long
        get() = createDate

    override fun describeContents(): Int {
        return 0
    }

    // Changing this order without changing createFromParcel the same way corrupts every field
    // after the change.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(subject)
        dest.writeString(bodyHtml)
        dest.writeInt(shapeType)
        dest.writeInt(shapeX)
        dest.writeInt(shapeY)
        dest.writeInt(shapeWidth)
        dest.writeInt(shapeHeight)
        dest.writeInt(documentViewId)
        dest.writeInt(page)
        author.writeToParcel(dest, flags)
        dest.writeString(createDateApiFormatted)
    }
}
