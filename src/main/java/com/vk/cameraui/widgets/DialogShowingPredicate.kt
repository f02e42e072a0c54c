package com.vk.cameraui.widgets

import android.app.ProgressDialog
import android.location.Location
import io.reactivex.functions.Predicate

/**
 * "DialogShowingPredicate" - кастомный Predicate, который проверяет что диалог открыт
 */
internal class DialogShowingPredicate<T>(
        private val dialog: ProgressDialog?
) : Predicate<Location> {

    /**
     * Passes a location only while the dialog exists and is showing. The location itself is not
     * inspected.
     */
    override fun test(t: Location): Boolean = dialog != null && dialog.isShowing

}
