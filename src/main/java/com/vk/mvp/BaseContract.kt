package com.vk.mvp

/** The MVP base: a presenter follows its screen's lifecycle; each step does nothing unless overridden. */
interface BaseContract {
    interface Presenter {
        fun onStart() {}

        fun onResume() {}

        fun onPause() {}

        fun onStop() {}

        fun onDestroy() {}
    }
}
