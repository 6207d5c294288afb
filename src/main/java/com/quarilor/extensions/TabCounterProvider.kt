/*
 * Supplies an optional count per page; null hides that tab's counter.
 */
package com.quarilor.extensions

interface TabCounterProvider {

    fun getPageCounter(position: Int): Int?
}
