package com.vk.dto.stories.entities.stat

/**
 * A story's text statistics, made from a Serializer by `Creator` from six values read in this order: no file
 * names them or reads them back.
 */
@Suppress("UNUSED_PARAMETER")
class TextStatInfo(string1: String, string2: String, int1: Int, string3: String, string4: String, string5: String)
