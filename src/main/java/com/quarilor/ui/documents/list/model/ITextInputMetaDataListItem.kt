/*
 * Extends metadata input fields with text content in raw, focused and formatted forms, plus focus
 * state.
 */
package com.quarilor.ui.documents.list.model

interface ITextInputMetaDataListItem : IInputMetaDataListItem {
    val content: String?
    val focusedContent: String?
    val formattedContent: String?
    val isFocused: Boolean
}
