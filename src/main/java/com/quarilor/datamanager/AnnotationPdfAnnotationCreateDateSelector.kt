/*
 * A function object that returns an AnnotationPdf's annotationCreateDate as a Long selector key.
 */
package com.quarilor.datamanager

import com.quarilor.model.AnnotationPdf

internal object AnnotationPdfAnnotationCreateDateSelector: Function1<AnnotationPdf, Long>{
    override fun invoke(annotation: AnnotationPdf): Long {
        return annotation.annotationCreateDate
    }
}
