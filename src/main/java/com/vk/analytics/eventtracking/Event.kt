/*
 * Builds analytics events: the builder collects a name and ordered parameters, then copies them
 * into an Event.
 */
package com.vk.analytics.eventtracking

/** A named analytics event with its parameters. */
class Event private constructor(val name: String, val params: Map<String, Any>) {

    class Builder internal constructor() {
        private var name = ""
        private val params = LinkedHashMap<String, Any>()

        fun name(name: String) = apply { this.name = name }

        /**
         * A repeated key replaces the earlier value but keeps its first position.
         */
        fun addParam(key: String, value: Any) = apply { params[key] = value }

        fun build() = Event(name, LinkedHashMap(params))
    }

    override fun toString() = "$name $params"

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
