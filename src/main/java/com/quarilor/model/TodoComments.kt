/*
 * Groups a list of Log entries with a list of Communication entries.
 */
package com.quarilor.model

data class TodoComments(val logs: List<Log>,
                        val comments: List<Communication>)
