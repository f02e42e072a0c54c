package com.vk.mvp

/** A screen's presenter hears the screen's lifecycle. */
interface BaseContract {
    interface Presenter {
        fun onResume() {
        }

        fun onPause() {
        }

        fun onDestroy() {
        }
    }
}
