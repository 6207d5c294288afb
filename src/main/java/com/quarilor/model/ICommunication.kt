/*
 * Shared read-only contract for sent communications.
 */
package com.quarilor.model

import com.quarilor.extensions.parseApiDate

interface ICommunication {
    val id: Int
    val name: String
    val subject: String
    val type: String
    val public: Boolean
    val hasAttachments: Boolean
    val sentDateApiFormatted: String
    /**
     * Parsed from the API-formatted string on every access; the result is not cached.
     */
    val sentDate get() = sentDateApiFormatted.parseApiDate()
    val body: String
    val author: ContactGeneralInfo
}
