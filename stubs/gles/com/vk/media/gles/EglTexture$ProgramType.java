package com.vk.media.gles;

/** Stand-in (GL ES is a device, not rebuilt): the kinds of texture a program draws, a 2D one or the camera's external one. */
public enum EglTexture$ProgramType {
    TEXTURE_2D, TEXTURE_EXT
}
