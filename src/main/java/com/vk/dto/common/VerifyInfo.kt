package com.vk.dto.common

/** The marks of a page: verified (its owner confirmed) and official. */
class VerifyInfo(val isVerified: Boolean, val isOfficial: Boolean)
