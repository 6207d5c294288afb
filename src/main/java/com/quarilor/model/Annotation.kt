/*
 * Holds one annotation as read from JSON by Gson through the serialized key names, and turns the
 * raw fields into display values: the HTML body becomes styled text, the created string becomes a
 * parsed date, the region is normalized to its top-left corner, and the label number is anchored
 * according to the shape code. The object also goes through an Android Parcel. `writeToParcel` and
 * `Creator` must handle the fields in exactly the same order.
 */
package com.quarilor.model

import android.os.Parcel
import android.os.Parcelable
import android.text.Spanned
import be.nextapps.core.util.HtmlUtil
import com.quarilor.extensions.parseApiDate
import com.quarilor.util.GeometryUtils
import com.google.gson.annotations.SerializedName
import kotlin.math.min

data class Annotation(
        @SerializedName("ID")
        val id: Int,
        @SerializedName("Subject")
        val subject: String,
        @SerializedName("Body")
        val bodyHtml: String?,
        @SerializedName("Shape")
        val shapeType: Int,
        @SerializedName("RegionX")
        val shapeX: Int,
        @SerializedName("RegionY")
        val shapeY: Int,
        @SerializedName("RegionW")
        val shapeWidth: Int, // can be negative
        @SerializedName("RegionH")
        val shapeHeight: Int, // can be negative
        @SerializedName("DocumentView")
        val documentViewId: Int,
        @SerializedName("Page")
        val page: Int,
        @SerializedName("Author")
        val author: ContactGeneralInfo,
        @SerializedName("Created")
        private val createDateApiFormatted: String) : Parcelable {

    val body: Spanned
        get() = HtmlUtil.fromHtml(bodyHtml)

    val createDate: Long
        get() = createDateApiFormatted.parseApiDate()

    /**
     * Width may be negative, so the region can extend left of `shapeX`; for example, x=100 and
     * w=-40 give a left edge of 60.
     */
    val shapeLeft: Int
        get() = min(shapeX, shapeX + shapeWidth)

    /**
     * Uses the same rule as `shapeLeft`: y=50 and h=-20 give a top edge of 30.
     */
    val shapeTop: Int
        get() = min(shapeY, shapeY + shapeHeight)

    val numberPosition: Pair<Int, Int>
        get() = when (shapeType) {
            // Gives the midpoint of the segment from (x,y) to (x+w,y+h), for example x=10 and w=20
            // give 20; integer division truncates toward zero, so w=-5 adds -2.
            SHAPE_LINE, SHAPE_ARROW -> Pair(shapeX + shapeWidth / 2, shapeY + shapeHeight / 2)
            // Width and height are passed before x and y, which is the reverse of the other
            // branches.
            SHAPE_OVAL -> GeometryUtils.getEllipseEdgePoint(shapeWidth, shapeHeight, shapeX, shapeY)
            else -> Pair(shapeX, shapeY)
        }

    /**
     * Gets if the number should be drawn inside the shape or not.
     *
     * @return true if the number should be drawn inside the shape; false otherwise.
     */
    fun getNumberIsInsideShape(): Boolean = when (shapeType) {
        // Only the rectangle code returns true; every other code, including unknown ones, returns
        // false.
        SHAPE_RECTANGLE -> true
        else -> false
    }

    override fun describeContents(): Int = 0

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
        // Author fields are written inline here, so `Creator` reads them at this same position.
        author.writeToParcel(dest, flags)
        dest.writeString(createDateApiFormatted)
    }

    class Creator : Parcelable.Creator<Annotation> {
        /**
         * Subject and created string are forced non-null and would throw if missing; the body may
         * be null.
         */
        override fun createFromParcel(source: Parcel): Annotation = Annotation(source.readInt(),
                source.readString()!!,
                source.readString(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                ContactGeneralInfo.CREATOR.createFromParcel(source),
                source.readString()!!)

        override fun newArray(size: Int): Array<Annotation?> = arrayOfNulls(size)
    }

    companion object {
        const val SHAPE_RECTANGLE: Int = 0x00000000
        const val SHAPE_OVAL: Int = 0x00000001
        const val SHAPE_LINE: Int = 0x00000002
        const val SHAPE_ARROW: Int = 0x00000003

        @JvmField
        val CREATOR: Parcelable.Creator<Annotation> = Creator()
    }
}
