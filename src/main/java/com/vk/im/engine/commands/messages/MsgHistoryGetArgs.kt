/*
 * Immutable query parameters for loading a dialog's message history, assembled through the nested
 * Builder and checked once at construction. Every Builder setter returns the builder for chaining,
 * and several of them also switch the mode, so the last mode-setting call wins. build() hands the
 * builder to the private constructor, which copies each field and then runs validate. Validation
 * throws IllegalArgumentException on a bad dialog id, on an anchor that fails the check for its
 * mode, or on a limit below 1. Equality compares all ten fields.
 */
package com.vk.im.engine.commands.messages

import com.vk.im.engine.internal.Validation
import com.vk.im.engine.models.Direction
import com.vk.im.engine.models.Order
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.Weight

/**
 * Параметры запроса истории сообщений диалога.
 * Очередность может быть заданной локально (по weight) или же глобально (по vk id).
 */
class MsgHistoryGetArgs private constructor(builder: Builder) {

    val dialogId: Int = builder.dialogId
    val mode: MsgHistoryGetMode = builder.mode
    val vkId: Int = builder.vkId
    val weight: Weight = builder.weight
    val direction: Direction = builder.direction
    val limit: Int = builder.limit
    val source: Source = builder.source
    val orderBy: Order = builder.orderBy
    val isAwaitNetwork: Boolean = builder.awaitNetwork
    val extra: Any? = builder.extra

    /**
     * Runs after the property initializers above, so an invalid builder makes construction throw
     * rather than yield an unchecked object.
     */
    init {
        validate(builder)
    }

    private fun validate(builder: Builder) {
        if (!Validation.isValidDialogId(builder.dialogId)) {
            throw IllegalArgumentException("Illegal dialogId value: ${builder.dialogId}")
        }

        // Only the anchor the mode actually uses is checked: vkId for the two vk-id modes and
        // weight for the two weight modes; any other mode, such as AROUND_UNREAD, skips anchor
        // checks.
        when (builder.mode) {
            MsgHistoryGetMode.SINCE_VK_ID, MsgHistoryGetMode.AROUND_VK_ID -> {
                if (!Validation.isValidVkId(builder.vkId)) {
                    throw IllegalArgumentException("Illegal vkId value: ${builder.vkId}")
                }
            }

            MsgHistoryGetMode.SINCE_WEIGHT, MsgHistoryGetMode.AROUND_WEIGHT -> {
                if (!Validation.isValidWeight(builder.weight)) {
                    throw IllegalArgumentException("Illegal weight value: ${builder.weight}")
                }
            }

            else -> {
            }
        }

        // Builder.limit defaults to 0, so build() throws here unless setLimit was given a value of
        // at least 1.
        if (builder.limit < 1) {
            throw IllegalArgumentException("Illegal limit value: ${builder.limit}")
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MsgHistoryGetArgs) return false

        if (dialogId != other.dialogId) return false
        if (mode != other.mode) return false
        if (vkId != other.vkId) return false
        if (weight != other.weight) return false
        if (direction != other.direction) return false
        if (limit != other.limit) return false
        if (source != other.source) return false
        if (orderBy != other.orderBy) return false
        if (isAwaitNetwork != other.isAwaitNetwork) return false
        if (extra != other.extra) return false

        return true
    }

    /**
     * Folds the fields with the usual multiplier of 31; extra is left out, and equal objects still
     * get equal hashes because equals compares every field included here.
     */
    override fun hashCode(): Int {
        var result = dialogId
        result = 31 * result + mode.hashCode()
        result = 31 * result + vkId
        result = 31 * result + weight.hashCode()
        result = 31 * result + direction.hashCode()
        result = 31 * result + limit
        result = 31 * result + source.hashCode()
        result = 31 * result + orderBy.hashCode()
        result = 31 * result + isAwaitNetwork.hashCode()
        return result
    }

    override fun toString(): String {
        return "MsgHistoryGetArgs(" +
                "dialogId=$dialogId, " +
                "mode=$mode, " +
                "vkId=$vkId, " +
                "weight=$weight, " +
                "direction=$direction, " +
                "limit=$limit, " +
                "source=$source, " +
                "orderBy=$orderBy, " +
                "isAwaitNetwork=$isAwaitNetwork)"
    }

    class Builder {
        var dialogId: Int = 0
            private set

        /**
         * A bare builder means SINCE_VK_ID mode with vkId Int.MAX_VALUE, weight Weight.max(),
         * direction BEFORE, source CACHE and no network wait.
         */
        var mode: MsgHistoryGetMode = MsgHistoryGetMode.SINCE_VK_ID
            private set

        var vkId: Int = Int.MAX_VALUE
            private set
        var weight: Weight = Weight.max()
            private set
        var direction: Direction = Direction.BEFORE
            private set
        var limit: Int = 0
            private set
        /**
         * No builder method changes orderBy, so built args always carry Order.ASC.
         */
        var orderBy: Order = Order.ASC
            private set
        var source: Source = Source.CACHE
            private set
        var awaitNetwork: Boolean = false
            private set

        var extra: Any? = null
            private set

        /**
         * Caps a Long at Int.MAX_VALUE before narrowing; for example, 5000000000 becomes
         * 2147483647, while 42 stays 42.
         */
        private fun clampToInt(value: Long): Int {
            return Math.min(value, Integer.MAX_VALUE.toLong()).toInt()
        }

        fun setDialogId(dialogId: Int): Builder {
            this.dialogId = dialogId
            return this
        }

        fun aroundVkIdLong(vkId: Long): Builder {
            return setAroundVkId(clampToInt(vkId))
        }

        /**
         * Switches the mode to AROUND_VK_ID; any weight set earlier stays in the builder, but
         * validation then ignores it.
         */
        fun setAroundVkId(vkId: Int): Builder {
            this.mode = MsgHistoryGetMode.AROUND_VK_ID
            this.vkId = vkId
            return this
        }

        /**
         * Switches the mode to SINCE_WEIGHT and is the only builder method that changes direction
         * from its BEFORE default.
         */
        fun setWeightAndDirection(weight: Weight, direction: Direction): Builder {
            this.mode = MsgHistoryGetMode.SINCE_WEIGHT
            this.weight = weight
            this.direction = direction
            return this
        }

        fun setLimit(limit: Int): Builder {
            this.limit = limit
            return this
        }

        fun setSource(source: Source): Builder {
            this.source = source
            return this
        }

        fun setExtra(extra: Any?): Builder {
            this.extra = extra
            return this
        }

        fun setAwaitNetwork(awaitNetwork: Boolean): Builder {
            this.awaitNetwork = awaitNetwork
            return this
        }

        /**
         * Sets AROUND_UNREAD without touching vkId or weight, and validate checks no anchor for
         * this mode.
         */
        fun setAroundUnread(): Builder {
            this.mode = MsgHistoryGetMode.AROUND_UNREAD
            return this
        }

        fun build(): MsgHistoryGetArgs {
            return MsgHistoryGetArgs(this)
        }
    }
}
