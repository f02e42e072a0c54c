package com.vk.dto.polls

/** Which voters a poll's results count: everyone, or the user's friends only. */
class PollFilterParams(val friendsOnly: Boolean = false)
