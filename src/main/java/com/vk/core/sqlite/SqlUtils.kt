package com.vk.core.sqlite

object SqlUtils {
    /**
     * The SQL on one line: each run of blanks and line breaks becomes one space, and the ends are
     * trimmed.
     */
    @JvmStatic
    fun normalizeSql(sql: String): String = sql.trim().replace(Regex("\\s+"), " ")
}
