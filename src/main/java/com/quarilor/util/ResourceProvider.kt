/*
 * Gives code without a Context access to app strings through a Resources reference stored once by
 * init. Every getter throws UninitializedPropertyAccessException until init has run. Most getters
 * return one fixed string resource, getMfaUrl formats its string with an argument, and the two
 * date getters pick between a with-time and a date-only variant.
 */
package com.quarilor.util

import android.content.Context
import android.content.res.Resources
import androidx.annotation.StringRes
import com.quarilor.R

object ResourceProvider {
    private lateinit var resources: Resources

    fun init(context: Context) {
        resources = context.resources
    }

    /**
     * discoverUrl fills the format argument of mfaUrlPart.
     */
    fun getMfaUrl(discoverUrl: String): String = resources.getString(R.string.mfaUrlPart, discoverUrl)
    fun getMfaHelpUrl(): String = resources.getString(R.string.mfaHelpUrl)

    fun getTodayString(withTime: Boolean): String = resources.getString(if (withTime) R.string.general_dateTodayWithTime else R.string.general_dateToday)
    fun getYesterdayString(withTime: Boolean): String = resources.getString(if (withTime) R.string.general_dateYesterdayWithTime else R.string.general_dateYesterday)
    fun getTomorrowString(): String = resources.getString(R.string.general_dateTomorrow)
    /**
     * Returned raw, with any format placeholders left unfilled.
     */
    fun getVersionString(): String = resources.getString(R.string.documentDetail_versionFormat)
    /**
     * Accepts any string resource id, and an id that does not exist makes Resources throw
     * NotFoundException.
     */
    fun getStatusStateString(@StringRes statusRes: Int): String = resources.getString(statusRes)

    fun getLockedEmptyLabelString(): String = resources.getString(R.string.documentDetail_lockedEmptyLabel)

    fun getYesString(): String = resources.getString(R.string.general_yes)
    fun getNoString(): String = resources.getString(R.string.general_no)

    fun getStreetString(): String = resources.getString(R.string.metadata_addressPlaceholder_street)
    fun getZipString(): String = resources.getString(R.string.metadata_addressPlaceholder_zip)
    fun getCityString(): String = resources.getString(R.string.metadata_addressPlaceholder_city)
    fun getStateString(): String = resources.getString(R.string.metadata_addressPlaceholder_state)
    fun getCountryString(): String = resources.getString(R.string.metadata_addressPlaceholder_country)
    fun getTelephoneString(): String = resources.getString(R.string.metadata_addressPlaceholder_telephone)
    fun getCellhoneString(): String = resources.getString(R.string.metadata_addressPlaceholder_cellphone)
}
