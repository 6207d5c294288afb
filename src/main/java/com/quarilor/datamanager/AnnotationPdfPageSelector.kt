/*
 * A function object that returns an AnnotationPdf's page as an Int selector.
 */
package com.quarilor.datamanager

import com.quarilor.model.AnnotationPdf

internal object AnnotationPdfPageSelector: Function1<AnnotationPdf, Int>{
    override fun invoke(pdf: AnnotationPdf): Int {
        return pdf.page
    }
}
