/*
 * Parcelable contract for a titled metadata entry whose content may be absent.
 */
package com.quarilor.model

import android.os.Parcelable

interface IMetaData : Parcelable {
    val id: Int
    val title: String
    val isRequired: Boolean
    val formattedContent: String?
}
