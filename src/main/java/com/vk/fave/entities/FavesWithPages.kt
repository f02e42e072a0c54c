package com.vk.fave.entities

/** A page of faves; the first one comes with the faved people and communities. */
class FavesWithPages(val faves: Faves, val pages: List<FavePage>?) {
    class Faves(val items: List<FaveItem>, val count: Int)
}
