/*
 * Attachment backed by a local File; fileName is the file's own name, not the id.
 */
package com.quarilor.model

import java.io.File

class AttachmentLocal (
        val id: String,
        val file: File
        ) : IAttachment {
    override val fileName: String
        get() = file.name
}
