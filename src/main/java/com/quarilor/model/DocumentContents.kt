/*
 * Gathers what a document display needs: name, upload date, the document's views, preview and
 * processing flags, and every annotation. Callers address views by list position, while
 * annotations refer to views by id. getDocumentViewId and getDocumentViewIndex translate between
 * the two.
 */
package com.quarilor.model

class DocumentContents(
        val documentName: String,
        val documentUploadDate: Long,
        val documentViews: List<DocumentView>,
        val previewable: Boolean,
        val processing: Boolean,
        val annotations: List<AnnotationWrapper>) {

    fun getDocumentViewId(index: Int): Int? {
        return documentViews.getOrNull(index)?.id
    }

    /**
     * Keeps only AnnotationDocument annotations whose view id matches the view at
     * documentViewIndex and whose page is pageIndex + 1; for example, index 0 with pageIndex 2
     * selects page 3 of the first view. An out-of-range index gives an empty list.
     */
    fun getAnnotations(documentViewIndex: Int, pageIndex: Int): List<AnnotationWrapper> {
        val result: MutableList<AnnotationWrapper> = mutableListOf()
        for (annotation in annotations) {
            val wrappedAnnotation = annotation.annotation
            if (wrappedAnnotation is AnnotationDocument) {
                val currentDocumentViewId: Int = wrappedAnnotation.documentViewId
                val wantedDocumentViewId: Int = getDocumentViewId(documentViewIndex) ?: continue
                // annotation pages are 1-based, pageIndex is 0-based
                if (currentDocumentViewId == wantedDocumentViewId && wrappedAnnotation.page == pageIndex + 1) {
                    result.add(annotation)
                }
            }
        }
        return result
    }

    fun getDocumentViewIndex(documentViewId: Int): Int {
        for (i in documentViews.indices) {
            if (documentViews[i].id == documentViewId)
                return i
        }
        // -1 means no view has this id.
        return -1
    }

    /**
     * True when every view has exactly one page, and also when there are no views.
     */
    val isSinglePagesDocument: Boolean
        get() {
            if (documentViews.isNotEmpty()) {
                for (view in documentViews) {
                    if (view.pageCount != 1) return false
                }
                return true
            }
            return true
        }
}
