/*
 * Formats a byte count as kB below 1024 kB and as MB otherwise, with one decimal; 1536 bytes gives
 * "1.5 kB".
 */
package com.quarilor.util

import java.text.DecimalFormat

object FileUtils {
    fun formatFileSize(bytes: Long): String {
        val kb = bytes.toDouble() / 1024

        return if (kb < 1024) {
            "${FORMATTER_ONE_DECIMAL.format(kb)} kB"
        } else {
            "${FORMATTER_ONE_DECIMAL.format((kb / 1024))} MB"
        }
    }

    private val FORMATTER_ONE_DECIMAL = DecimalFormat("0.0")
}
