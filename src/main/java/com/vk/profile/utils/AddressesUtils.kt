package com.vk.profile.utils

import android.location.Location
import com.vk.core.util.Optional
import io.reactivex.functions.Function

object AddressesUtils {

    /**
     * Any error becomes an empty Optional instead of being passed on.
     */
    object LocationErrorFallback : Function<Throwable, Optional<Location>> {

        override fun apply(it: Throwable): Optional<Location> = Optional.empty()
    }
}
