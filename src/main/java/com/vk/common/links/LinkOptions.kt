/*
 * Holds link-opening settings whose defaults are false or null. The mutable initialized flag
 * starts as true.
 */
package com.vk.common.links

class LinkOptions(val allowInApp: Boolean = false,
                  val showProgress: Boolean = false,
                  val internalOnly: Boolean = false,
                  val referrer: String? = null,
                  val source: String? = null) {
  var initialized: Boolean = true
}
