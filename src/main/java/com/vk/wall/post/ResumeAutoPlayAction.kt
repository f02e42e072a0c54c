/*
 * Action that, when invoked, resumes the fragment's video helper, and does nothing while the
 * fragment has no helper.
 */
package com.vk.wall.post

internal class ResumeAutoPlayAction(private val fragment: PostViewFragment) : () -> Unit {
    override fun invoke() {
        resumeAutoPlay()
    }

    fun resumeAutoPlay() {
        val videoHelper = fragment.videoHelper
        if (videoHelper != null) {
            videoHelper.resume()
        }
    }
}
