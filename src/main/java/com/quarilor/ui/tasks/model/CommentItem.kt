/*
 * Puts logs and communications under one sealed type with a shared date: created date for logs,
 * sent date for communications.
 */
package com.quarilor.ui.tasks.model

import com.quarilor.model.Communication
import com.quarilor.model.Log

sealed class CommentItem {

    data class LogItem(val log: Log) : CommentItem() {
        override val date: Long
            get() = log.createdDate
    }

    data class CommunicationItem(val communication: Communication) : CommentItem() {
        override val date: Long
            get() = communication.sentDate
    }

    abstract val date: Long

}
