package com.vk.core.extensions

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutorService

/**
 * One shared Timer thread serves every delayed submit. It is never cancelled.
 */
private val timer = Timer()

/**
 * Submits [action] to this executor, immediately if [delay] is 0, otherwise after [delay] ms.
 */
fun ExecutorService.executeAfter(action: Runnable, delay: Long) {
    // Zero submits immediately. A negative delay makes Timer.schedule throw
    // IllegalArgumentException.
    if (delay == 0L) {
        submit(action)
    } else {
        timer.schedule(object : TimerTask() {
            override fun run() {
                submit(action)
            }
        }, delay)
    }
}
