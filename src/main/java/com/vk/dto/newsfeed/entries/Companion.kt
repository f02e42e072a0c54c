/*
 * Stateless holder whose public constructor ignores its marker and delegates to the private one.
 */
package com.vk.dto.newsfeed.entries

import kotlin.jvm.internal.DefaultConstructorMarker

class Companion {
    private constructor() {
    }

    constructor(marker: DefaultConstructorMarker?) : this() {
    }
}
