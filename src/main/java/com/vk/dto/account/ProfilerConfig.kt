package com.vk.dto.account

import com.vk.core.serialize.Serializer

/** The API profiler's settings, made from a Serializer by `ProfilerConfigCreator`; no file shows a field of them. */
class ProfilerConfig(@Suppress("UNUSED_PARAMETER") s: Serializer)
