package com.valtero.utils

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Shows the typed text through a mask in which each '#' takes one typed character and every other
 * character is shown as it is, e.g. mask "###-###-####" shows "0812345678" as "081-234-5678".
 * Fixed characters after the last typed one are not shown; the typed text itself is unchanged.
 */
class MaskVisualTransformation(private val mask: String) : VisualTransformation {

    private val slots = mask.count { it == '#' }

    override fun filter(text: AnnotatedString): TransformedText {
        val input = text.text.take(slots)
        val out = StringBuilder()
        var typed = 0
        for (c in mask) {
            if (typed == input.length) break
            if (c == '#') {
                out.append(input[typed])
                typed++
            } else {
                out.append(c)
            }
        }
        return TransformedText(AnnotatedString(out.toString()), object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int {
                if (offset == 0) return 0
                var seen = 0
                for (i in mask.indices) {
                    if (mask[i] == '#') {
                        seen++
                        if (seen == offset) return minOf(i + 1, out.length)
                    }
                }
                return out.length
            }

            override fun transformedToOriginal(offset: Int): Int =
                mask.take(offset).count { it == '#' }.coerceAtMost(input.length)
        })
    }
}
