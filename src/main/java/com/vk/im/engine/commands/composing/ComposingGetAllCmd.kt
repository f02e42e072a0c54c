/*
 * Returns the composing store's typing entries by dialog id, reading them at the engine's
 * server-adjusted time. All instances are equal and share hash code 0.
 */
package com.vk.im.engine.commands.composing

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.models.typing.MsgComposing

/** Who is typing now, by dialog id. */
class ComposingGetAllCmd : BaseImEngineCmd<Map<Int, List<MsgComposing>>>() {

    override fun execute(env: ImEnvironment): Map<Int, List<MsgComposing>> = env.composing.getAll(env.currentTimeMillis())

    override fun equals(other: Any?): Boolean = other is ComposingGetAllCmd

    override fun hashCode(): Int = 0

    override fun toString(): String = "ComposingGetAllCmd()"
}
