package com.vk.cameraui.widgets

import com.vk.cameraui.CameraUIView

/**
 * Holds the camera view whose masks button shows the count of masks.
 */
class MasksWrap(val masksProvider: CameraUIView?)
