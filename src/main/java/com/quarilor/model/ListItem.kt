/*
 * Pairs a value with an integer view type; out makes it covariant in T.
 */
package com.quarilor.model

data class ListItem<out T>(val viewType: Int, val data: T)
