package com.vk.api.internal

/** Measures the API calls of a manager that holds one; the app sets none. */
interface ApiProfiler
