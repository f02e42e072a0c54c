package com.vk.cameraui

import io.reactivex.observers.DisposableObserver

/**
 * A disposable observer that runs a callback for every emitted value.
 *
 * It also resets the presenter's state disposable and subject on completion or error.
 *
 * @param presenter The CameraUIPresenter instance.
 * @param callback A function to be executed for every emitted value.
 */
class StateObserver internal constructor(
        private val presenter: CameraUIPresenter,
        private val callback: () -> Unit
) : DisposableObserver<Boolean>() {

    /**
     * Handles the completion of the observation.
     * Resets the stateDisposable and stateSubject properties in the presenter.
     */
    override fun onComplete() {
        // Completion and error are handled alike. Both clear the presenter's disposable and
        // subject, since the stream can emit nothing after either one.
        presenter.stateDisposable = null
        presenter.stateSubject = null
    }

    /**
     * Handles an error that occurs during the observation.
     * Resets the stateDisposable and stateSubject properties in the presenter.
     * @param e The Throwable that occurred.
     */
    override fun onError(e: Throwable) {
        presenter.stateDisposable = null
        presenter.stateSubject = null
    }

    /**
     * Handles the next emitted value.
     * Executes the provided callback function.
     * @param t The emitted Boolean value (not used in this implementation).
     */
    override fun onNext(t: Boolean) {
        // The emitted Boolean is ignored, so every value, true or false, runs the callback.
        callback()
    }

}
