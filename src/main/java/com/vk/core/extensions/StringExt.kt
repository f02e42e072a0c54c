/*
 * parseIntOrNull returns null for input that parseInt rejects, such as "", "12a" or "2147483648";
 * both transliteration helpers lowercase with the default locale first.
 */
package com.vk.core.extensions

import com.vk.core.text.Transliteration
import java.util.Locale

fun String.parseIntOrNull(): Int? = try {
    Integer.parseInt(this)
} catch (e: NumberFormatException) {
    null
}


fun String.transliterateToLatin() = Transliteration.toLatin(this.lowercase(Locale.getDefault()))
fun String.transliterateToCyrillic() = Transliteration.toCyrillic(this.lowercase(Locale.getDefault()))
