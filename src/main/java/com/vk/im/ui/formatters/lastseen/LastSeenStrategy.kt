package com.vk.im.ui.formatters.lastseen

import android.content.Context
import com.vk.im.ui.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A last-seen line in the words of its string: within a minute "just now", the same day its time, an earlier day
 * its date and time.
 */
open class LastSeenStrategy(private val context: Context, private val lineRes: Int) {

    fun format(lastSeen: Long, now: Long, sb: StringBuilder): StringBuilder {
        val time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(lastSeen)
        val at = when {
            now - lastSeen < 60_000L -> context.getString(R.string.vkim_last_seen_just_now)
            sameDay(lastSeen, now) -> context.getString(R.string.vkim_last_seen_today, time)
            else -> context.getString(R.string.vkim_last_seen_day, SimpleDateFormat("d MMM", Locale.getDefault()).format(lastSeen), time)
        }
        return sb.append(context.getString(lineRes, at))
    }

    private fun sameDay(a: Long, b: Long): Boolean {
        val first = Calendar.getInstance().apply { timeInMillis = a }
        val second = Calendar.getInstance().apply { timeInMillis = b }
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR) && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR)
    }
}

/** A woman's last-seen line (its own string, as languages say it apart). */
class FemaleStrategy(context: Context) : LastSeenStrategy(context, R.string.vkim_last_seen_female)
