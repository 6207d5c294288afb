/*
 * Turns text containing printf-style placeholders into a spannable in which each placeholder is
 * replaced by a clickable link. Both public overloads feed the private one: the first reads a
 * string resource, and the second rewrites a TextView's current text in place. Links are taken in
 * list order. Each one claims its positional placeholder, or else the first remaining plain %s. A
 * click reports the link's URL through the callback.
 */
package com.quarilor.util

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes

object SpanUtils {

    fun handleLinks(
        context: Context,
        @StringRes textRes: Int,
        links: List<Link>,
        linkClickCallback: (String) -> Unit
    ): CharSequence {
        // getText keeps any styling spans from the resource, which getString would drop.
        val unspannedText = context.getText(textRes)
        return handleLinks(context, unspannedText, links, linkClickCallback)
    }

    fun handleLinks(
        textView: TextView,
        links: List<Link>,
        linkClickCallback: (String) -> Unit
    ) {
        textView.text = handleLinks(textView.context, textView.text, links, linkClickCallback)
    }

    private fun handleLinks(
        context: Context,
        unspannedText: CharSequence,
        links: List<Link>,
        linkClickCallback: (String) -> Unit
    ): CharSequence {
        val spannableBuilder = SpannableStringBuilder(unspannedText)
        links.forEachIndexed { index, linkUrl ->
            val spanPlaceholder = if (spannableBuilder.contains("%${index + 1}\$s")) "%${index + 1}\$s" else "%s"
            val spanStartIdx = spannableBuilder.indexOf(spanPlaceholder)
            val spanEndIdx = spanStartIdx + spanPlaceholder.length

            // Spans are set on the placeholder range before it is replaced, and the inclusive
            // flags let them stretch over the inserted link text.
            spannableBuilder.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    view.cancelPendingInputEvents()
                    linkClickCallback(linkUrl.url)
                }

                override fun updateDrawState(textPaint: TextPaint) {
                    super.updateDrawState(textPaint)
                    // Super applies the link color and an underline; the underline is switched off
                    // here so only UnderlineSpan decides it.
                    textPaint.isUnderlineText = false
                }
            }, spanStartIdx, spanEndIdx, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

            linkUrl.linkColor?.let {
                spannableBuilder.setSpan(ForegroundColorSpan(it), spanStartIdx, spanEndIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            if (linkUrl.isUnderlined) {
                spannableBuilder.setSpan(UnderlineSpan(), spanStartIdx, spanEndIdx, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }

            spannableBuilder.replace(spanStartIdx, spanEndIdx, linkUrl.text)
        }

        return spannableBuilder
    }

    class Link(
        val text: String,
        val url: String,
        @ColorInt val linkColor: Int? = null,
        val isUnderlined: Boolean = true
    )
}
