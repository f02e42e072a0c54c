package org.webrtc.videoengine;

/**
 * Stand-in of the old video engine's render view (the engine is not rebuilt): there is no video device
 * on this build, so it renders nothing and its clean-up has nothing to release.
 */
class RenderView {
    static void _access$200(RenderView view, boolean render) {
    }
}
