package com.vk.im.engine.models

/**
 * Experimental features that the app turns on for the engine; the engine reads none yet.
 */
class ImExperiments
