package com.vk.cameraui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.cameraui.entities.CameraPhotoParameters
import com.vk.core.fragments.FragmentImpl
import com.vk.stories.StorySettingsActivity
import java.io.File

/**
 * The story camera's screen. Its arguments may name the peers that the photo is for
 * (KEY_PEER_IDS); the photo comes back as the result's KEY_PHOTO.
 */
class CameraUIFragment : FragmentImpl(), CameraUIPresenter.Host {

    private var presenter: CameraUIPresenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = CameraUIView(inflater.context)
        val peerIds = arguments?.getIntArray(KEY_PEER_IDS)?.toList() ?: emptyList()
        presenter = CameraUIPresenter(view, this, peerIds)
        view.restoreTab()
        return view
    }

    override fun onDestroyView() {
        presenter?.destroy()
        presenter = null
        super.onDestroyView()
    }

    override fun isActive(): Boolean = isResumed

    override fun photoFile(): File = File(requireContext().cacheDir, "story_camera_${System.currentTimeMillis()}.jpg")

    override fun onPhotoTaken(parameters: CameraPhotoParameters) {
        setResult(Activity.RESULT_OK, Intent().putExtra(KEY_PHOTO, parameters))
        finish()
    }

    override fun openSettings() {
        startActivity(Intent(requireContext(), StorySettingsActivity::class.java))
    }

    companion object {
        const val KEY_PEER_IDS = "peer_ids"
        const val KEY_PHOTO = "photo_parameters"
    }
}
