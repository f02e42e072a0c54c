/*
 * Declares a marker class that nothing can instantiate, since its only constructor is private.
 */
package com.vk.im.ui.components.viewcontrollers.dialog_actions_delegate.a

internal class DimAnimatorMarker private constructor()
