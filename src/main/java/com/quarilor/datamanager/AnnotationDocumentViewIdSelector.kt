/*
 * A function object that returns an AnnotationDocument's documentViewId as an Int selector key.
 */
package com.quarilor.datamanager

import com.quarilor.model.AnnotationDocument

internal object AnnotationDocumentViewIdSelector: Function1<AnnotationDocument, Int>{
    override fun invoke(p1: AnnotationDocument): Int {
        return p1.documentViewId
    }
}
