/*
 * Supplies a new Calendar for the default time zone and locale on each call.
 */
package com.vk.core.datetime

import java.util.Calendar

internal object CalendarFactory : Function0<Calendar> {
    override fun invoke(): Calendar = Calendar.getInstance()
}
