/*
 * An empty singleton object with no members.
 */
package com.vk.core.fragments

object FragmentNavigationControllerStateCompanion
