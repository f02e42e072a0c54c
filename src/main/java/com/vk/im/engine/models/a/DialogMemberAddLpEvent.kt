/*
 * LpEvent carrying a dialog id and a Member, compared by value.
 */
package com.vk.im.engine.models.a

import com.vk.im.engine.models.Member

data class DialogMemberAddLpEvent(val dialogId: Int,
                                  val member: Member) : LpEvent
