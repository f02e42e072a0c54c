/*
 * Exception with no message or cause, plus a fixed serialVersionUID.
 */
package com.vk.im.engine.exceptions

class ConverterException : Exception() {
    companion object {
        const val serialVersionUID = -5294565624648370162L
    }
}
