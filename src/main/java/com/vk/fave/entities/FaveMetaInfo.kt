package com.vk.fave.entities

/** What the fave request needs beyond the item's ids: the item's access key. */
class FaveMetaInfo(val accessKey: String?)
