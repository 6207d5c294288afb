/*
 * Wraps an attachment with flags for first and last position. As a plain class, its instances
 * compare by reference.
 */
package com.quarilor.ui.tasks.model

import com.quarilor.model.IAttachment

class TaskAttachmentListItem(
        val attachment: IAttachment,
        val isFirst: Boolean,
        val isLast: Boolean
)
