/*
 * A function object that returns an AnnotationDocument's page number as an Int selector.
 */
package com.quarilor.datamanager

import com.quarilor.model.AnnotationDocument

internal object AnnotationDocumentPageSelector: Function1<AnnotationDocument, Int>{
    override fun invoke(p1: AnnotationDocument): Int {
        return p1.page
    }
}
