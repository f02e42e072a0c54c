/*
 * Holds a base URL and named QueueAccessParams entries as a value object whose equality, hash and
 * text form all depend on both fields.
 */
package com.vk.im.engine.models.b

class QueueRequestParams(val baseUrl: String, val params: Map<String, QueueAccessParams>) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is QueueRequestParams &&
                baseUrl == other.baseUrl &&
                params == other.params
    }

    override fun hashCode(): Int {
        var result = baseUrl.hashCode()
        // Multiplying by 31 keeps the hash consistent with equals.
        result = 31 * result + params.hashCode()
        return result
    }

    override fun toString(): String {
        return "QueueRequestParams(baseUrl=$baseUrl, params=$params)"
    }
}
