/*
 * Runs the community manage page's cover upload and reports its outcome to the web page. onCreate
 * subscribes two consumers, each given this presenter, to CoverUploadEventBus. CoverManager.pick
 * opens an image picker under REQUEST_COVER. onActivityResult then posts a cancelled event at
 * once, or uploads the image off the main thread and posts the result or cancelled event.
 * onCoverUploadCancelled and onCoverUploaded send the matching events through the fragment's
 * bridge. The bus is a PublishSubject, so onCreate must run before an upload ends or its event is
 * lost.
 */
package com.vk.webapp

import android.app.Activity
import android.content.Intent
import com.dalsaza.lite.fragments.ProfileEditFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/** The community manage page's own work: the cover, whose upload's end it hears on CoverUploadEventBus. */
class CommunityManagePresenter(private val fragment: CommunityManageFragment) {
    /**
     * A single CoverManager per presenter; being inner, it reaches the fragment directly.
     */
    val coverManager = CoverManager()

    fun onCreate() {
        // Both subscriptions live in the fragment's disposables, so disposing those stops hearing
        // the bus.
        fragment.disposables.add(CoverUploadEventBus.events(CoverUploadEventBus.CoverImageUploadCancelledEvent::class.java)
                .subscribe(CoverUploadConsumer(this)))
        fragment.disposables.add(CoverUploadEventBus.events(CoverUploadEventBus.CoverImageUploadResultEvent::class.java)
                .subscribe(CoverUploadResultConsumer(this)))
    }

    /**
     * The page's VKWebAppUploadCommunityCover: the user picks an image, which is uploaded as the
     * cover; the page hears VKWebAppUploadCommunityCoverResult with the cover's sizes, or
     * VKWebAppUploadCommunityCoverFailed when no image was picked or the upload failed.
     */
    inner class CoverManager {
        fun pick() {
            // The picked image comes back to the fragment's onActivityResult with request code
            // REQUEST_COVER (41).
            fragment.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_COVER)
        }

        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // Results for other requests are not this manager's and are ignored.
            if (requestCode != REQUEST_COVER) return
            val gid = fragment.groupId
            val uri = data?.data
            val activity = fragment.activity
            // A cancelled picker, a missing uri or a detached fragment still post the cancelled
            // event, so the page hears a failure.
            if (resultCode != Activity.RESULT_OK || uri == null || activity == null) {
                CoverUploadEventBus.post(CoverUploadEventBus.CoverImageUploadCancelledEvent(gid))
                return
            }
            // The local file copy and the upload both run inside fromCallable on the io scheduler,
            // so a throw from either reaches the error callback and becomes a cancelled event;
            // both outcomes are posted on the main thread.
            fragment.disposables.add(Observable.fromCallable { CommunityCoverUploadTask(ProfileEditFragment.localFile(activity, uri), gid).uploadCover() }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ CoverUploadEventBus.post(CoverUploadEventBus.CoverImageUploadResultEvent(gid, it)) },
                            { CoverUploadEventBus.post(CoverUploadEventBus.CoverImageUploadCancelledEvent(gid)) }))
        }

        fun onCoverUploadCancelled() {
            // The failure carries an empty data object.
            fragment.bridge.sendEvent(JSONObject().put("type", "VKWebAppUploadCommunityCoverFailed").put("data", JSONObject()))
        }

        fun onCoverUploaded(event: CoverUploadEventBus.CoverImageUploadResultEvent) {
            // The images are passed on as the event holds them.
            fragment.bridge.sendEvent(JSONObject().put("type", "VKWebAppUploadCommunityCoverResult")
                    .put("data", JSONObject().put("group_id", event.groupId).put("images", event.images)))
        }
    }

    companion object {
        /**
         * 41 tells the cover picker's result apart from other activity results the fragment gets.
         */
        const val REQUEST_COVER = 41
    }
}
