/*
 * Shows one Address as a vertical card: a title, an address line with an optional distance, the
 * metro, the phone, the open status, a weekly timetable and a route button. The init block
 * inflates the layout, looks up the child views and builds seven timetable rows, keeping each
 * row's value TextView in workTimes. setAddress stores currentAddress and fills every section.
 * Setting location later rebuilds only the address line for the stored address, so location and
 * setAddress can be called in either order.
 */
package com.vk.profile.ui.community.adresses

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.location.Location
import android.support.v4.graphics.drawable.DrawableCompat
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.vk.core.util.getColorCompat
import com.vk.core.util.getDrawableCompat
import com.vk.core.util.getTintedDrawable
import android.view.LayoutInflater
import com.vk.core.util.Screen
import com.vk.dto.profile.Address
import com.vk.emoji.Emoji
import com.vk.profile.utils.AddressesUtils
import com.vk.profile.utils.RouteToUtils

import java.text.DateFormatSymbols
import java.util.Locale

import com.dalsaza.lite.R

class FullAddressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    val title: TextView
    val fullAddress: TextView
    val metro: TextView
    val phone: TextView
    val metroFrame: View
    val recent: TextView
    val timeTable: ViewGroup
    val createRoute: View
    val phoneFrame: View
    val metroIcon: ImageView
    /**
     * Index i is the row that setAddress fills from timetable.days[i]. Index 0 is the Monday row,
     * as the label computation in init shows.
     */
    val workTimes = arrayOfNulls<TextView>(7)
    var currentAddress: Address? = null

    /**
     * The setter rebuilds the address line only when an address is already set. Before setAddress,
     * the value is just stored and then used by the distance part of that later call.
     */
    var location: Location? = null
        set(location) {
            field = location
            val address = currentAddress
            if (address != null) {
                updateFullAddressText(address)
            }
        }

    init {
        // The layout is inflated into this view first, because every findViewById below depends on
        // those children existing.
        LinearLayout.inflate(context, 2131493073, this)
        orientation = LinearLayout.VERTICAL

        title = findViewById(R.id.title)
        metroFrame = findViewById(R.id.metro_frame)
        metro = findViewById(R.id.metro)
        fullAddress = findViewById(R.id.address)
        phone = findViewById(R.id.phone)
        recent = findViewById(R.id.recent)
        timeTable = findViewById(R.id.time_table)
        createRoute = findViewById(R.id.create_a_route)
        phoneFrame = findViewById(R.id.phone_frame)
        metroIcon = findViewById(R.id.metro_drawable)

        (findViewById<View>(R.id.icon_address) as ImageView).setImageDrawable(context.getTintedDrawable(2131232005, 2131099952))
        (findViewById<View>(R.id.icon_recent) as ImageView).setImageDrawable(context.getTintedDrawable(2131231991, 2131099952))
        (findViewById<View>(R.id.icon_phone) as ImageView).setImageDrawable(context.getTintedDrawable(2131232082, 2131099952))

        val days = DateFormatSymbols(Locale.getDefault()).shortWeekdays
        // Label indices worked through: i=0 gives (1)%7+1=2, i=5 gives 6%7+1=7 and i=6 gives
        // 7%7+1=1, so the last row takes index 1.
        for (i in 0..6) {
            val periodFrame = LinearLayout(context)
            periodFrame.orientation = LinearLayout.HORIZONTAL

            // The view is inflated without attaching it, so it can go into periodFrame instead of
            // this view. Its fixed 74dp width lines up the period column across all seven rows.
            val name = LayoutInflater.from(context).inflate(2131493949, this@FullAddressView, false) as TextView
            periodFrame.addView(name, Screen.dp(74), LinearLayout.LayoutParams.WRAP_CONTENT)
            // Rows run Monday to Sunday; shortWeekdays is indexed by calendar day (1 = Sunday)
            name.text = days[(i + 1) % 7 + 1]
            val period = LayoutInflater.from(context).inflate(2131493949, this@FullAddressView, false) as TextView
            periodFrame.addView(period, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

            workTimes[i] = period
            timeTable.addView(periodFrame, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

            name.setTextColor(context.getColorCompat(2131100189))
            period.setTextColor(context.getColorCompat(2131100189))

            // periodFrame gets layout params only when it is added to timeTable, so the margins
            // must be set after that addView call. The cast relies on timeTable producing
            // margin-capable params.
            val layoutParams = periodFrame.layoutParams
            (layoutParams as ViewGroup.MarginLayoutParams).topMargin = Screen.dp(2)
            layoutParams.bottomMargin = Screen.dp(2)
        }

        createRoute.setOnClickListener(CreateRouteClickListener(this, context))
        isFocusable = true
    }

    /**
     * The method builds "address, area, city · distance". Area and city are each skipped when they
     * are null or empty. The distance part appears only when location is set. It comes from
     * Location.distanceBetween in metres (results[0]), is formatted by AddressesUtils and is
     * coloured across its whole span.
     */
    private fun updateFullAddressText(address: Address) {
        val fullAddressText = SpannableStringBuilder()
        fullAddressText.append(address.address)
        if (!address.area.isNullOrEmpty()) {
            fullAddressText.append(", ").append(address.area)
        }
        if (!address.city?.title.isNullOrEmpty()) {
            fullAddressText.append(", ").append(address.city?.title)
        }
        if (location != null) {
            val results = FloatArray(1)
            Location.distanceBetween(location!!.latitude, location!!.longitude, address.latitude, address.longitude, results)
            val distance = SpannableString(AddressesUtils.formatDistance(title.context, results[0]))
            distance.setSpan(ForegroundColorSpan(title.context.getColorCompat(2131100189)), 0, distance.length, 0)
            fullAddressText.append(" \u00b7 ").append(distance)
        }

        fullAddress.text = fullAddressText
    }

    @SuppressLint("SetTextI18n")
    fun setAddress(address: Address) {
        // The address is stored before any rendering, so a later location change can rebuild the
        // address line for it.
        currentAddress = address

        title.text = Emoji.getInstance().replaceEmoji(address.title)
        updateFullAddressText(address)

        if (address.metro != null) {
            metroFrame.visibility = View.VISIBLE
            metro.text = address.metro?.name
            // The drawable is wrapped and mutated before tinting, so the metro colour applies only
            // to this copy and not to other users of the same drawable. When the metro colour is
            // null, the tint falls back to black.
            val originalMetroIcon = metroIcon.context.getDrawableCompat(2131231798)!!
            val metroIcon = DrawableCompat.wrap(originalMetroIcon).mutate()
            DrawableCompat.setTint(metroIcon, address.metro?.color ?: Color.BLACK)
            this.metroIcon.setImageDrawable(metroIcon)
        } else {
            metroFrame.visibility = View.GONE
        }

        if (address.phone.isNullOrEmpty()) {
            phoneFrame.visibility = View.GONE
        } else {
            phoneFrame.visibility = View.VISIBLE
            // The listener is replaced on every call, so a reused view acts on the latest address.
            phoneFrame.setOnClickListener(PhoneClickListener(address))
            phone.text = address.phone
        }

        recent.text = AddressesUtils.formatOpenStatus(address, context, true)

        if (address.hasTimetable()) {
            timeTable.visibility = View.VISIBLE
            val timetable = address.timetable
            if (timetable != null) {
                for (i in 0..6) {
                    // A null entry for a day gets a fixed string resource in place of hours.
                    if (timetable.days[i] == null) {
                        workTimes[i]?.text = context.getString(2131820636)
                    } else {
                        val info = timetable.days[i]

                        info?.let {
                            // Two intervals are shown only when both break values are positive, in
                            // the order start - breakStart, breakEnd - end. For example, start
                            // 9:00, breakStart 13:00, breakEnd 14:00 and end 18:00 give 9:00 -
                            // 13:00 and 14:00 - 18:00, each formatted by formatTimeOfDay. If
                            // either break value is zero, the day shows a single start - end
                            // range.
                            if (it.breakEnd > 0 && it.breakStart > 0) {
                                val breakStartString = AddressesUtils.formatTimeOfDay(it.start)
                                val breakEndString = AddressesUtils.formatTimeOfDay(it.breakEnd)
                                val startBreakString = AddressesUtils.formatTimeOfDay(it.breakStart)
                                val endString = AddressesUtils.formatTimeOfDay(it.end)
                                workTimes[i]?.text = "$breakStartString - $startBreakString, $breakEndString - $endString"
                            } else {
                                val startString = AddressesUtils.formatTimeOfDay(it.start)
                                val endString = AddressesUtils.formatTimeOfDay(it.end)
                                workTimes[i]?.text = "$startString - $endString"
                            }
                        }

                    }
                }
            }
        } else {
            timeTable.visibility = View.GONE
        }

        // The route button is visible only when RouteToUtils finds at least one app for these
        // coordinates.
        createRoute.visibility = if (RouteToUtils.findRouteApps(context, address.latitude, address.longitude).isNotEmpty()) View.VISIBLE else View.GONE
    }

}
