/*
 * Minimal contract for anything that exposes an attachment file name.
 */
package com.quarilor.model

interface IAttachment {
    val fileName: String
}
