package com.vk.im.engine.models.users

/**
 * Grammatical case of a user's name: nominative, genitive, dative, accusative, instrumental,
 * prepositional.
 */
enum class UserNameCase {
    NOM,
    GEN,
    DAT,
    ACC,
    INS,
    ABL
}
