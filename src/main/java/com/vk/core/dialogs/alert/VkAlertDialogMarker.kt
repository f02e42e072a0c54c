/*
 * The private constructor means no instances can be created from outside.
 */
package com.vk.core.dialogs.alert

class VkAlertDialogMarker private constructor()
