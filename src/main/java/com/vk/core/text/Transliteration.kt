package com.vk.core.text

/**
 * Russian letters to Latin ones and back, lowercase, as names are typed in a search field. Other
 * characters pass unchanged; toCyrillic takes the longest Latin group first ("shch" before "sh").
 */
object Transliteration {
    private const val CYRILLIC = "абвгдеёжзийклмнопрстуфхцчшщъыьэюя"
    private val LATIN = arrayOf("a", "b", "v", "g", "d", "e", "e", "zh", "z", "i", "y", "k", "l", "m", "n", "o",
        "p", "r", "s", "t", "u", "f", "kh", "ts", "ch", "sh", "shch", "", "y", "", "e", "yu", "ya")
    private val FROM_LATIN = listOf("shch" to "щ", "zh" to "ж", "kh" to "х", "ts" to "ц", "ch" to "ч", "sh" to "ш",
        "yu" to "ю", "ya" to "я", "yo" to "ё", "x" to "кс", "a" to "а", "b" to "б", "c" to "ц", "d" to "д", "e" to "е",
        "f" to "ф", "g" to "г", "h" to "х", "i" to "и", "j" to "й", "k" to "к", "l" to "л", "m" to "м", "n" to "н",
        "o" to "о", "p" to "п", "q" to "к", "r" to "р", "s" to "с", "t" to "т", "u" to "у", "v" to "в", "w" to "в",
        "y" to "й", "z" to "з")

    @JvmStatic
    fun toLatin(text: String): String = buildString {
        for (c in text) {
            val i = CYRILLIC.indexOf(c)
            if (i >= 0) append(LATIN[i]) else append(c)
        }
    }

    @JvmStatic
    fun toCyrillic(text: String): String = buildString {
        var i = 0
        while (i < text.length) {
            val match = FROM_LATIN.firstOrNull { text.startsWith(it.first, i) }
            if (match == null) append(text[i++]) else {
                append(match.second)
                i += match.first.length
            }
        }
    }
}
