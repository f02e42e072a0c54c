/*
 * Mutable holder pairing an EntityValue member list with ProfilesInfo.
 */
package com.vk.im.engine.models

data class Suggestion(
    var list: EntityValue<List<Member>> = EntityValue(emptyList(), false),
    var info: ProfilesInfo = ProfilesInfo())
