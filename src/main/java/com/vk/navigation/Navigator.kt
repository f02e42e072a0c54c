package com.vk.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dalsaza.lite.MainActivity
import com.vk.core.fragments.FragmentEntry
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.toActivity

/**
 * Opens a screen: on the host activity's stack when the context is the host, else through an
 * intent to the activity, which opens the screen named in it.
 */
open class Navigator @JvmOverloads constructor(
    private val fragment: Class<out FragmentImpl>,
    private val activity: Class<out Activity>,
    @JvmField val args: Bundle = Bundle()
) {
    constructor(fragment: Class<out FragmentImpl>) : this(fragment, MainActivity::class.java)

    constructor(fragment: Class<out FragmentImpl>, args: Bundle) : this(fragment, MainActivity::class.java, args)

    enum class Animation { SCALE, SLIDE }

    fun withColor(color: Int): Navigator {
        args.putInt(NavigatorKeys.COLOR, color)
        return this
    }

    /** The theme that the screen's views take. */
    fun setTheme(theme: Int): Navigator {
        args.putInt(NavigatorKeys.THEME, theme)
        return this
    }

    fun withAnimation(animation: Animation): Navigator {
        args.putString(NavigatorKeys.ANIMATION, animation.name)
        return this
    }

    /** Adds this screen's last arguments before it opens. */
    open fun prepare(ctx: Context) {
    }

    fun intent(context: Context): Intent {
        prepare(context)
        return Intent(context, activity)
        .putExtra(NavigatorKeys.FRAGMENT_CLASS, fragment)
        .putExtra(NavigatorKeys.FRAGMENT_ARGS, args)
    }

    fun open(context: Context) {
        val host = host(context)
        if (host != null) {
            prepare(context)
            host.navigationController.open(FragmentEntry(fragment, args))
        } else {
            val intent = intent(context)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /** Opens the screen so that its result comes back to [caller]'s onActivityResult. */
    fun openForResult(caller: FragmentImpl, requestCode: Int) {
        val host = host(caller.requireContext())
        if (host != null && caller.fragmentEntry != null) {
            prepare(caller.requireContext())
            host.navigationController.openForResult(FragmentEntry(fragment, args), caller, requestCode)
        } else {
            caller.startActivityForResult(intent(caller.requireContext()), requestCode)
        }
    }

    fun startForResult(caller: FragmentImpl, requestCode: Int) = openForResult(caller, requestCode)

    private fun host(context: Context): MainActivity? =
        if (activity == MainActivity::class.java) context.toActivity() as? MainActivity else null
}
