/*
 * Kotlin function callback that ignores the list of strings it receives and finishes the activity,
 * returning Unit.
 */
package com.dalsaza.lite;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class SendActivity$2 implements Function1<List<String>, Unit> {
    final SendActivity activity;

    SendActivity$2(SendActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(List<String> it) {
        this.activity.finish();
        return Unit.INSTANCE;
    }
}
