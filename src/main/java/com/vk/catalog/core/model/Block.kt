/*
 * Base for catalog blocks. It holds the id, title, type, a mutable position and nextFrom, and a
 * sortKey, while subclasses own the items through getItems, addItems and clear. A block is built
 * from a type, from JSON, from another block, or from a Serializer stream that must read fields in
 * the order serializeTo writes them. copyFrom uses the abstract item methods to take over another
 * block's state.
 */
package com.vk.catalog.core.model

import android.util.Log
import com.vk.core.prefetch.PrefetchImageProvider
import com.vk.core.serialize.Serializer
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicLong

abstract class Block : Serializer.StreamParcelableAdapter,
        PrefetchImageProvider {
    final val id: String
    final val title: String
    final val type: Type
    /**
     * Starts at 0 when built from a type or from JSON; the copy and Serializer constructors carry
     * it over.
     */
    private var position: Int
    private var nextFrom: String?

    protected val subBlocks = ArrayList<Block>()

    /**
     * Returns subBlocks itself behind a read-only type, so later additions show through.
     */
    val childrenList: List<Block>
        get() = subBlocks

    abstract fun getItems(): List<*>

    abstract fun getItemsCount(): Int

    abstract fun addItems(items: List<*>)

    abstract fun clear()

    /** How many of the block's images make one of its items: 1 unless the block says otherwise. */
    open fun getSpanSize() = 1

    /** The blocks that show the given new items one by one, added to [childrenList]; none by default. */
    open fun createSubBlocks(items: List<*>) {}

    /**
     * Set once from the shared idGenerator, so blocks made in one process get increasing keys (0,
     * then 1, and so on). Only the Serializer constructor restores a saved key.
     */
    val sortKey: Long

    constructor(
            type: Type,
            title: String = "",
            id: String = ""
    ) : this(
            id = id,
            title = title,
            type = type,
            position = 0,
            nextFrom = null
    )

    /**
     * getString throws JSONException if id, title or type is absent, while next_from falls back to
     * null. The whole JSON is logged at warning level on every parse.
     */
    constructor(json: JSONObject) : this(
            id = json.getString("id").also {
                Log.w("BlockJson", json.toString())
            },
            title = json.getString("title"),
            type = Type.parse(json.getString("type")),
            position = 0,
            nextFrom = json.optString("next_from", null)
    )

    /**
     * Copies position and nextFrom but no items, and draws a new sortKey.
     */
    constructor(block: Block) : this(
            id = block.id,
            title = block.title,
            type = block.type,
            position = block.position,
            nextFrom = block.nextFrom
    )

    /**
     * A null id, title or type read from the stream throws through !!.
     */
    constructor(s: Serializer) : this(
            id = s.readString()!!,
            title = s.readString()!!,
            type = Type.parse(s.readString()!!),
            position = s.readInt(),
            nextFrom = s.readString(),
            sortKey = s.readLong()
    )

    constructor(
            id: String,
            title: String,
            type: Type,
            position: Int,
            nextFrom: String?,
            sortKey: Long = idGenerator.getAndIncrement()
    ) {
        this.id = id
        this.title = title
        this.type = type
        this.position = position
        this.nextFrom = nextFrom
        this.sortKey = sortKey
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    fun getPosition(): Int {
        return position
    }

    fun getNextFrom(): String? = nextFrom

    fun setNextFrom(from: String?) {
        this.nextFrom = from
    }

    /**
     * clear runs before addItems so the old items are replaced rather than appended to. The id,
     * title, type and sortKey stay unchanged.
     */
    fun copyFrom(block: Block) {
        position = block.position
        nextFrom = block.nextFrom
        clear()
        addItems(block.getItems())
    }

    override fun serializeTo(s: Serializer) {
        s.writeString(id)
        s.writeString(title)
        s.writeString(type.getKey())
        s.writeInt(position)
        s.writeString(nextFrom)
        s.writeLong(sortKey)
    }

    /** A block's kind, by the key the server gives in its "type". */
    enum class Type(private val key: String) {
        HEADER("header"), LINKS("links"), ACTION("action"), VIDEO_VIDEOS("videos"), UNKNOWN("");

        fun getKey() = key

        companion object {
            /** An unknown key gives UNKNOWN. */
            @JvmStatic
            fun parse(key: String) = values().firstOrNull { it.key == key } ?: UNKNOWN
        }
    }

    companion object {
        /**
         * Shared by all blocks; AtomicLong keeps the keys distinct across threads.
         */
        private val idGenerator = AtomicLong()
    }
}
