/*
 * Replaces up to two matches of a tag in a TextView's text with baseline-aligned image spans. The
 * factory is called once per span, so each span gets its own drawable.
 */
package com.lanlevio.language.learning.common

import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.widget.TextView

fun TextView.replaceTagWithDrawable(
    tag: String,
    drawableFactory: () -> Drawable,
    ignoreCase: Boolean = true
) {
    val firstIndex = text.indexOf(tag, startIndex = 0, ignoreCase = ignoreCase)

    if (firstIndex >= 0) {
        // Reuses the text when it is already a SpannableString, so spans set earlier survive.
        // Otherwise it wraps the text in a new one.
        val spannable = (text as? SpannableString) ?: SpannableString(text)
        spannable.setSpan(
            ImageSpan(drawableFactory.invoke(), DynamicDrawableSpan.ALIGN_BASELINE),
            firstIndex,
            firstIndex + tag.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        text = spannable
    }

    // If the first search found nothing, firstIndex is -1, so this search starts at 0 and also
    // finds nothing.
    val secondIndex = text.indexOf(tag, startIndex = firstIndex + 1, ignoreCase = ignoreCase)

    // A second match counts only if it starts more than one character after the first. With tag
    // "x" in "xx", first is 0 and second is 1, and 1 > 1 fails, so only one span is set.
    if (secondIndex > firstIndex + 1) {
        val spannable = (text as? SpannableString) ?: SpannableString(text)
        spannable.setSpan(
            ImageSpan(drawableFactory.invoke(), DynamicDrawableSpan.ALIGN_BASELINE),
            secondIndex,
            secondIndex + tag.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        text = spannable
    }
}
