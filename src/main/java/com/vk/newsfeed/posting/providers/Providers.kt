package com.vk.newsfeed.posting.providers

/** What the composer's screen presenter hands its parts (the older contract variant, `PostingPresenterContract`); no part asks for any yet. */
interface Providers
