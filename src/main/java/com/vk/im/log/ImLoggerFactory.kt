package com.vk.im.log

object ImLoggerFactory {

    /** The least severe level written; the engine's config gives it (ImConfig.logLevel). */
    @JvmStatic
    @Volatile
    var level: LogLevel = LogLevel.VERBOSE

    @JvmStatic
    fun create(tag: String): ImLogger = ImLogger(tag)

    @JvmStatic
    fun getLogger(cls: Class<*>): ImLogger = ImLogger(cls.simpleName)
}
