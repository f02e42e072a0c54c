/*
 * Kotlin function callback that binds the given avatar view to the profile captured at
 * construction. The profile is first converted with ImModelsConverter.convert, and the callback
 * returns Unit.
 */
package com.dalsaza.lite;

import com.vk.im.ui.views.avatars.AvatarView;
import com.dalsaza.lite.im.ImModelsConverter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class ShortcutManagerWrapper$2 implements Function1<AvatarView, Unit> {
    final UserProfile profile;
    final ShortcutManagerWrapper wrapper;

    ShortcutManagerWrapper$2(ShortcutManagerWrapper wrapper, UserProfile profile) {
        this.wrapper = wrapper;
        this.profile = profile;
    }

    @Override
    public Unit invoke(AvatarView it) {
        it.bind(ImModelsConverter.convert(this.profile));
        return Unit.INSTANCE;
    }
}
