/*
 * Declares an empty internal class with no members or behaviour.
 */
package com.vk.upload

internal class VideoUploadJobCompanion
