/*
 * Declares an empty singleton object that holds no state or members.
 */
package com.dalsaza.lite.live.views.live

object LiveVideoStateCompanion
