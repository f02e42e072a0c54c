package com.vk.core.dialogs.snackbar

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

/**
 * Holds at most one shown snackbar (current) and one waiting (next). All state changes happen
 * under lock.
 */
object VkSnackbarManager {
    /**
     * Callback for clients. onShown() is called when the client should show its snackbar, onDismissed() is called
     * when the client must remove its snackbar from screen.
     */
    interface SnackbarCallback {
        fun onShown()
        fun onDismissed()
    }

    private val lock = Any()
    /**
     * Message 0 carries a SnackbarRecord in obj. When its delay ends, the record is dismissed only
     * if it is still current or next.
     */
    private val handler = Handler(Looper.getMainLooper()) { msg ->
        when (msg.what) {
            0 -> {
                dismissIfActive(msg.obj as SnackbarRecord?)
                true
            }
            else -> false
        }
    }

    private var currentRecord: SnackbarRecord? = null
    private var nextRecord: SnackbarRecord? = null


    private fun showNextRecord() {
        // Promotes next to current. If the client was garbage collected, the current slot is
        // cleared instead.
        val nextRecord = nextRecord ?: return
        currentRecord = nextRecord
        this.nextRecord = null

        val callback = currentRecord?.callbackRef?.get()

        if (callback != null) {
            callback.onShown()
        } else {
            currentRecord = null
        }
    }


    private fun dismissRecord(record: SnackbarRecord?): Boolean {
        val callback = record?.callbackRef?.get()

        // Returns false when the client is gone, so callers treat the record as already off
        // screen.
        return if (callback != null) {
            handler.removeCallbacksAndMessages(record)
            callback.onDismissed()
            true
        } else {
            false
        }
    }

    private fun scheduleRecord(record: SnackbarRecord?) {
        handler.removeCallbacksAndMessages(record)
        val message = Message.obtain(handler, 0, record)
        // A null record falls back to 4000 ms.
        val duration = record?.duration ?: 4000L

        handler.sendMessageDelayed(message, duration)
    }

    private fun dismissIfActive(record: SnackbarRecord?) {
        synchronized(lock) {
            // SnackbarRecord does not override equals, so this is an identity check. A timeout for
            // a record that was already replaced does nothing.
            if (record == currentRecord || record == nextRecord) {
                dismissRecord(record)
            }
        }
    }

    private fun isCurrentCallback(callback: SnackbarCallback) = currentRecord?.isBoundTo(callback) ?: false
    private fun isNextCallback(callback: SnackbarCallback) = nextRecord?.isBoundTo(callback) ?: false

    /**
     * Request the client to dismiss snackbar.
     * @param callback client that displays its snackbar
     */
    fun dismiss(callback: SnackbarCallback) {
        synchronized(lock) {
            if (isCurrentCallback(callback)) {
                dismissRecord(currentRecord)
            } else if (isNextCallback(callback)) {
                dismissRecord(nextRecord)
            }
        }
    }

    /**
     * Request the client to show snackbar.
     * @param callback client that displays its snackbar
     * @param duration amount of time in ms user will see the snackbar
     */
    fun show(callback: SnackbarCallback, duration: Long) {
        synchronized(lock) {
            if (isCurrentCallback(callback)) {
                // Showing the current client again restarts its timer with the stored duration.
                // The new duration argument is not used in this branch.
                handler.removeCallbacksAndMessages(currentRecord)
                scheduleRecord(currentRecord)
            } else {
                nextRecord = SnackbarRecord(callback, duration)
                // A live current snackbar is asked to dismiss, and the new one waits in next until
                // discardCurrent promotes it. Otherwise it is shown at once. Example: with A
                // shown, show(B) calls A.onDismissed; A's discardCurrent then shows B.
                if (!(currentRecord != null && dismissRecord(currentRecord))) {
                    currentRecord = null
                    showNextRecord()
                }
            }
        }
    }

    /**
     * Request the manager to discard current snackbar. Snackbar will not receive events about it being dismissed.
     * @param callback client that displays its snackbar
     */
    fun discardCurrent(callback: SnackbarCallback) {
        synchronized(lock) {
            if (isCurrentCallback(callback)) {
                // Clears the slot without calling onDismissed.
                currentRecord = null
                if (nextRecord != null) {
                    showNextRecord()
                }
            }
        }
    }

    /**
     * Tell the manager to restart timeout for current Snackbar
     * @param callback client who requests restart
     */
    fun restartTimeout(callback: SnackbarCallback) {
        synchronized(lock) {
            if (isCurrentCallback(callback)) {
                scheduleRecord(currentRecord)
            }
        }
    }

    /**
     * Tell the manager to pause timeout for current Snackbar
     * @param callback client who requests pause
     */
    fun pause(callback: SnackbarCallback) {
        synchronized(lock) {
            if (isCurrentCallback(callback)) {
                val currentRecord = currentRecord

                // Repeated pause calls are no-ops. Resume reschedules the full duration, not the
                // remaining time.
                if (currentRecord != null && !currentRecord.isPaused) {
                    currentRecord.isPaused = true
                    handler.removeCallbacksAndMessages(this.currentRecord)
                }
            }
        }
    }

    /**
     * Tell the manager to resume timeout for current Snackbar
     * @param callback client who requests resume
     */
    fun resume(callback: SnackbarCallback) {
        synchronized(lock) {
            if (isCurrentCallback(callback)) {
                val currentRecord = currentRecord
                if (currentRecord != null && currentRecord.isPaused) {
                    currentRecord.isPaused = false
                    scheduleRecord(currentRecord)
                }
            }
        }
    }


    private class SnackbarRecord(callback: SnackbarCallback, val duration: Long) {
        /**
         * Weak, so this singleton never keeps a client alive.
         */
        val callbackRef: WeakReference<SnackbarCallback> = WeakReference<SnackbarCallback>(callback)
        var isPaused = false

        fun isBoundTo(callback: SnackbarCallback) = callbackRef.get() == callback
    }
}
