/*
 * A function object that returns an AnnotationDocument's createDate as a Long selector key.
 */
package com.quarilor.datamanager

import com.quarilor.model.AnnotationDocument

internal object AnnotationDocumentCreateDateSelector: Function1<AnnotationDocument, Long>{
    override fun invoke(p1: AnnotationDocument): Long {
        return p1.createDate
    }
}
