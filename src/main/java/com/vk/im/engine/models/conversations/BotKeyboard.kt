/*
 * Holds a bot keyboard and moves it through a stream: author, one-time flag, column count, the
 * number of rows, each row as its own list, then the members. The creator reads these back in the
 * same order and uses the row count to know how many row lists follow. equals compares every field
 * by value; hashCode mixes in all of them except the one-time flag.
 */
package com.vk.im.engine.models.conversations

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.Member

/**
 * A bot's keyboard in a dialog: rows of buttons laid on a grid of columnCount columns. A one-time
 * keyboard goes once a member of members answers.
 */
class BotKeyboard(
        val author: Member = Member(),
        val isOneTime: Boolean = false,
        val columnCount: Int = 1,
        val buttons: List<List<BotButton>> = emptyList(),
        val members: List<Member> = emptyList()
) : Serializer.StreamParcelableAdapter() {

    /** The row of the button at [position] when the rows are laid one after another. */
    fun getRow(position: Int): List<BotButton> {
        // Walks the rows while keeping the index of each row's first button. With row sizes 3 and
        // 2, positions 0 to 2 give the first row, 3 and 4 give the second, and 5 throws.
        var start = 0
        for (row in buttons) {
            if (position < start + row.size) return row
            start += row.size
        }
        throw IndexOutOfBoundsException("No button at $position")
    }

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(author)
        s.writeBoolean(isOneTime)
        s.writeInt(columnCount)
        s.writeInt(buttons.size)
        buttons.forEach { s.writeStreamParcelableList(it) }
        s.writeStreamParcelableList(members)
    }

    override fun equals(other: Any?): Boolean = other is BotKeyboard && author == other.author &&
            isOneTime == other.isOneTime && columnCount == other.columnCount && buttons == other.buttons &&
            members == other.members

    override fun hashCode(): Int = ((author.hashCode() * 31 + columnCount) * 31 + buttons.hashCode()) * 31 + members.hashCode()

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<BotKeyboard> = object : Serializer.ParcelableCreator<BotKeyboard>() {
            override fun createFromSerializer(s: Serializer): BotKeyboard {
                val author = s.readStreamParcelable<Member>(Member::class.java.classLoader)!!
                val oneTime = s.readBoolean()
                val columns = s.readInt()
                // List(n) runs the reader n times in order, rebuilding the rows in the order they
                // were written.
                val rows = List(s.readInt()) { s.readList<BotButton>(BotButton::class.java.classLoader) }
                return BotKeyboard(author, oneTime, columns, rows, s.readList<Member>(Member::class.java.classLoader))
            }

            override fun newArray(size: Int): Array<BotKeyboard?> = arrayOfNulls(size)
        }
    }
}
