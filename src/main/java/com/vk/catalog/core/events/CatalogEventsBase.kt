package com.vk.catalog.core.events

/** What a catalog row asks for, with the item it was asked on; `VideoCatalogEvent` carries it out. */
abstract class CatalogEventsBase<T>(val data: T)

/** Open the block as a section of its own. */
class OpenSection(data: Any?) : CatalogEventsBase<Any?>(data)

/** Open the item: a video, a link or an owner. */
class OpenVideo(data: Any?) : CatalogEventsBase<Any?>(data)

/** Show the block's first item in a sheet. */
class OpenPopup(data: Any?) : CatalogEventsBase<Any?>(data)

/** An action on the item, such as following its owner. */
class CatalogEvents(data: Any?) : CatalogEventsBase<Any?>(data)
