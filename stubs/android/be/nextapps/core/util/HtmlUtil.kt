// Stand-in for the maker's library object be.nextapps.core.util.HtmlUtil (not obtainable), written from its
// callers, com.quarilor.model.Annotation, AnnotationDocument and AnnotationPdf.
package be.nextapps.core.util

import android.text.Spanned
import androidx.core.text.HtmlCompat

object HtmlUtil {

    /** A null body gives empty text. */
    fun fromHtml(html: String?): Spanned = HtmlCompat.fromHtml(html ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
}
