package com.vk.im.ui.views.avatars

import android.content.Context
import android.util.AttributeSet
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.vk.core.util.Screen
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.Profile
import com.vk.im.engine.models.ProfilesInfo

/**
 * A round avatar: a member's or profile's picture through Fresco, over a placeholder with the
 * initials of the name.
 */
class AvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SimpleDraweeView(context, attrs) {

    /** The side of the square that the picture is fetched for. */
    var viewSize: Int = Screen.dp(48)
        private set

    /** The gap between the pictures of a chat's several members. */
    val dividerSize: Int = Screen.dp(1)

    init {
        hierarchy.roundingParams = RoundingParams.asCircle()
    }

    fun bind(member: Member?, info: ProfilesInfo) {
        bind(info.findProfile(member))
    }

    fun bind(profile: Profile?) {
        bind(if (profile == null) emptyList() else listOf(profile.imageList), profile?.name)
    }

    fun bind(images: List<ImageList>, name: String?) {
        hierarchy.setPlaceholderImage(ContactAvatarDrawable.createBuilder().setName(name).build())
        val shown = images.filter { it.isNotEmpty() }
        controller = if (shown.isEmpty()) null else Fresco.newDraweeControllerBuilder()
            .setDataSourceSupplier(DataSourceSupplier(shown, this, emptyList()))
            .setOldController(controller)
            .build()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > 0 && h > 0) viewSize = Math.min(w, h)
    }
}
