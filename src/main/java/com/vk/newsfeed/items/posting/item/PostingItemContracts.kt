package com.vk.newsfeed.items.posting.item

/** The callbacks of the feed's posting row to its presenter ([PostingItemPresenterContract]); no file shows their members. */
interface PostingItemContracts {
    interface SuggestCallback

    interface HeaderCallback

    interface ButtonsCallback
}
