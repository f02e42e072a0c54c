package com.vk.music.fragment.modernactions

/** Hands a sheet's clicks to its listener; opening the item closes the sheet. */
class MusicActions<T>(private val listener: MusicActionListener<T>) {
    interface MusicActionListener<T> {
        /** True when the action was handled. */
        operator fun invoke(action: MusicAction, item: T): Boolean

        fun onItemClick(item: T)
    }

    var closeDialogAction: () -> Unit = CloseDialogAction

    /** What the sheet's rows call. */
    val rowListener = object : MusicActionListener<T> {
        override fun invoke(action: MusicAction, item: T) = listener.invoke(action, item)

        override fun onItemClick(item: T) {
            listener.onItemClick(item)
            closeDialogAction()
        }
    }
}
