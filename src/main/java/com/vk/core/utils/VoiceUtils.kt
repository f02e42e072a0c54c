package com.vk.core.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.speech.RecognizerIntent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import com.vk.core.widget.LifecycleHandler

/**
 * Speech input through the platform's recognizer (RecognizerIntent): available when some app answers it;
 * the spoken text comes back to the LifecycleHandler's listeners under the id it was asked with.
 */
object VoiceUtils {
    const val REQUEST_CODE = 0x7c1
    private const val TAG = "voice_result"

    private fun intent() = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)

    @JvmStatic
    fun isVoiceSearchAvailable(context: Context): Boolean =
            context.packageManager.queryIntentActivities(intent(), 0).isNotEmpty()

    @JvmStatic
    fun startVoiceSearch(lifecycleHandler: LifecycleHandler, id: String) {
        val activity = lifecycleHandler.activity as? FragmentActivity ?: return
        val fragment = ResultFragment()
        fragment.lifecycleHandler = lifecycleHandler
        fragment.listenerId = id
        activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitNow()
        fragment.startActivityForResult(intent(), REQUEST_CODE)
    }

    /** The best match of the recognizer's answer. */
    @JvmStatic
    fun getResult(data: Intent?): String? = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()

    /** A view-less fragment that receives the recognizer's result and passes it on. */
    class ResultFragment : Fragment() {
        var lifecycleHandler: LifecycleHandler? = null
        var listenerId: String = ""

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (requestCode == REQUEST_CODE) {
                lifecycleHandler?.onActivityResult(listenerId, resultCode, data)
            }
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        }
    }
}
