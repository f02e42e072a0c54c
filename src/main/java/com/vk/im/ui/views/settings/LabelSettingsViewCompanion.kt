/*
 * Declares an empty class that cannot be instantiated from outside.
 */
package com.vk.im.ui.views.settings

class LabelSettingsViewCompanion private constructor()
