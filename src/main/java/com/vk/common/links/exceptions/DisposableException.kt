package com.vk.common.links.exceptions

/** The opening of a link was disposed before it ended. */
class DisposableException : Exception()
