/*
 * Hosts a CameraUIPresenter over a CameraUIView built in onCreateView and answers the presenter's
 * Host calls: whether the screen is resumed, where to write a photo, and what to do with a taken
 * photo or a finished video. Both results finish the screen, and only the video result carries
 * peerIds back.
 */
package com.vk.cameraui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.cameraui.entities.CameraPhotoParameters
import com.vk.core.fragments.FragmentImpl
import com.vk.stories.StorySettingsActivity
import com.vk.stories.editor.video.VideoCameraEditorPresenter
import com.vk.stories.editor.video.VideoCameraEditorView
import java.io.File

/**
 * The story camera's screen. Its arguments may name the peers that the photo is for
 * (KEY_PEER_IDS); the photo comes back as the result's KEY_PHOTO.
 */
class CameraUIFragment : FragmentImpl(), CameraUIPresenter.Host {

    private var presenter: CameraUIPresenter? = null
    private var peerIds: List<Int> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = CameraUIView(inflater.context)
        // When there are no arguments or no KEY_PEER_IDS, the list is empty, and the presenter
        // gets that empty list.
        peerIds = arguments?.getIntArray(KEY_PEER_IDS)?.toList() ?: emptyList()
        presenter = CameraUIPresenter(view, this, peerIds)
        view.restoreTab()
        return view
    }

    override fun onDestroyView() {
        // The presenter is destroyed and dropped together with the view, so a recreated view gets
        // a new presenter.
        presenter?.destroy()
        presenter = null
        super.onDestroyView()
    }

    override fun isActive(): Boolean = isResumed

    /**
     * Each call names a new cache file from the current time in milliseconds, so photos taken in
     * different milliseconds do not overwrite each other.
     */
    override fun photoFile(): File = File(requireContext().cacheDir, "story_camera_${System.currentTimeMillis()}.jpg")

    override fun onPhotoTaken(parameters: CameraPhotoParameters) {
        setResult(Activity.RESULT_OK, Intent().putExtra(KEY_PHOTO, parameters))
        finish()
    }

    override fun openSettings() {
        startActivity(Intent(requireContext(), StorySettingsActivity::class.java))
    }

    /** The story editor covers the camera; its saved story comes back as the result's KEY_VIDEO (a file path) with KEY_PEER_IDS. */
    override fun openEditor(video: Uri) {
        val editor = VideoCameraEditorView(requireContext())
        // A clickable editor consumes the touches, so taps do not fall through to the camera
        // beneath it.
        editor.isClickable = true
        (view as ViewGroup).addView(editor, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        VideoCameraEditorPresenter(editor, video) { story ->
            setResult(Activity.RESULT_OK, Intent().putExtra(KEY_VIDEO, story.absolutePath).putExtra(KEY_PEER_IDS, peerIds.toIntArray()))
            finish()
        }
    }

    companion object {
        const val KEY_PEER_IDS = "peer_ids"
        const val KEY_PHOTO = "photo_parameters"
        const val KEY_VIDEO = "story_video"
    }
}
