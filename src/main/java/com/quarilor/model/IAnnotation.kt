/*
 * Read-only contract for a page annotation with author, subject, styled body and creation time.
 */
package com.quarilor.model

import android.text.Spanned

interface IAnnotation {
    val annotationId: Int
    val annotationAuthor: ContactGeneralInfo
    val annotationSubject: String
    val annotationBody: Spanned
    val annotationCreateDate: Long
    val page: Int
}
