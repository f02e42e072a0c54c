/*
 * Pauses or resumes every client in Network.clients, depending on the flag given at construction.
 */
package com.vk.core.network

internal class ClientStateRunnable(private val paused: Boolean) : Runnable {

    override fun run() {
        Network.clients.forEach {
            if (paused)
                it.pause()
            else
                it.resume()
        }
    }
}
