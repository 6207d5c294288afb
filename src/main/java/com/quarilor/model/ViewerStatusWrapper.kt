/*
 * Wraps the viewer status list and tells whether a PDF view can be shown.
 */
package com.quarilor.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ViewerStatusWrapper(
    @SerializedName("viewerStatuses") val viewerStatuses: List<ViewerStatus>
) : Parcelable {

    /**
     * True when any entry is a PDF viewer with status OK, so it is false for an empty list.
     */
    val isPdfAvailable: Boolean
        get() = viewerStatuses.any {
            it.viewerType == ViewerStatus.ViewerType.PDF && it.conversionStatus == ViewerStatus.ConversionStatus.OK
        }
}
