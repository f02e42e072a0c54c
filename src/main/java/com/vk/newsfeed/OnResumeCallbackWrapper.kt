package com.vk.newsfeed

/**
 * Обертка над onResumeCallback: запускает переданный коллбек и сбрасывает его у фрагмента
 *
 * @param fragment Фрагмент, к которому прикапятился onResumeCallback
 * @param callback коллбек, который нужно запустить, когда фрагмент продолжит жизненный цикл
 */
class OnResumeCallbackWrapper(private val fragment: EntriesListFragment<*>, private val callback: (() -> Unit)) : (() -> Unit) {

    override fun invoke() {
        runCallbackAndClear()
    }

    /**
     * Clears after the callback runs, so an onResumeCallback set inside the callback is also reset
     * to null.
     */
    fun runCallbackAndClear() {
        callback()
        fragment.onResumeCallback = null
    }

}
