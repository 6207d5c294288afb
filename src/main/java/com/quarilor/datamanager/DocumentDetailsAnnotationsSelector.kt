/*
 * Picks which annotation stream to follow for a viewer status. It returns the PDF annotations
 * flowable when the wrapped status reports isPdfAvailable. Otherwise it returns the document
 * annotations flowable.
 */
package com.quarilor.datamanager

import com.quarilor.model.AnnotationWrapper
import com.quarilor.model.Optional
import com.quarilor.model.ViewerStatusWrapper
import io.reactivex.Flowable
import org.reactivestreams.Publisher

internal class DocumentDetailsAnnotationsSelector(
        private val pdfAnnotationsFlowable: Flowable<List<AnnotationWrapper>>,
        private val documentAnnotationsFlowable: Flowable<List<AnnotationWrapper>>
) : Function1<Optional<out ViewerStatusWrapper>, Publisher<out List<AnnotationWrapper>>> {

    override fun invoke(viewerStatusWrapperOptional: Optional<out ViewerStatusWrapper>): Publisher<out List<AnnotationWrapper>> {
        // An empty Optional, where data is null, also falls back to the document annotations
        // flowable.
        return viewerStatusWrapperOptional.data?.let { viewerStatusWrapper ->
            (if (viewerStatusWrapper.isPdfAvailable) {
                pdfAnnotationsFlowable
            } else {
                documentAnnotationsFlowable
            })?: documentAnnotationsFlowable
        } ?: documentAnnotationsFlowable
    }

}
