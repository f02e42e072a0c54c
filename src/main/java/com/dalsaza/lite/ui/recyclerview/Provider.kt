package com.dalsaza.lite.ui.recyclerview

/** An adapter of a card list that tells which block (card kind) each row belongs to. */
interface Provider {
    fun getBlockType(position: Int): Int
}
