/*
 * Pairs a page's background bitmap with its list of zoom levels.
 */
package com.quarilor.model

import android.graphics.Bitmap

data class DocumentPage(
    val background: Bitmap,
    val zoomLevels: List<ZoomLevel>
)
