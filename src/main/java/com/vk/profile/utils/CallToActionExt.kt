/*
 * Carries out a community's call-to-action button. call reads type(), logs the action with
 * ProfileTracker, and then starts one of these: an email intent, a phone dial, an in-app voice
 * call, a link, a community app page or a mobile app. For a mobile app, it picks an intent from
 * link() and the id parameter of storeLink(), tries to start it and falls back to the store page.
 * The private helpers check that an intent resolves, load a user for the call dialog and read the
 * package id.
 */
package com.vk.profile.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.vk.api.users.UsersGetOne
import com.vk.common.links.BrowserUtils
import com.vk.common.links.LinkOptions
import com.vk.common.links.LinkProcessor
import com.vk.common.view.tips.CallToUserDialog
import com.vk.core.fragments.BaseFragment
import com.vk.core.util.ToastUtils
import com.vk.core.util.startActivitySafely
import com.vk.extensions.isNotNullOrEmpty
import com.vk.profile.tracker.ProfileTracker
import com.vk.voip.VoipViewModel
import com.dalsaza.lite.R
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.CallToAction
import com.dalsaza.lite.api.ExtendedCommunityProfile
import com.dalsaza.lite.auth.VKAccountManager
import io.reactivex.functions.Consumer

/**
 * The button's text is its title() as it stands.
 */
fun CallToAction.asCharSequence(): CharSequence {
    return title()
}

fun CallToAction.call(fragment: BaseFragment, profile: ExtendedCommunityProfile, source: String) {
    // The fragment must be attached to an activity, because !! throws when activity is null.
    val activity = fragment.activity!!
    // Any type other than 0, 1, 2, 3, 5 or 6 does nothing and logs nothing.
    when(type()) {
        0 -> {
            ProfileTracker.trackAction("email", profile.profile.uid, source)
            activity.startActivitySafely(Intent(Intent.ACTION_VIEW, Uri.parse("mailto:${email()}")), IntentErrorHandler)
        }
        1 -> {
            ProfileTracker.trackAction("call", profile.profile.uid, source)
            activity.startActivitySafely(Intent(Intent.ACTION_VIEW, Uri.parse("tel:${phone()}")), DialErrorHandler)
        }
        2 -> {
            ProfileTracker.trackAction("vk_call", profile.profile.uid, source)
            // The dialog appears only after the user for userId() has loaded. CallAction's result
            // runs just before the call starts.
            activity.showUserDialog(userId(), CallAction(profile, source))
        }
        3 -> {
            // A null link skips both the tracking and the opening.
            link()?.let {
                if (isVkLink()) {
                    ProfileTracker.trackAction("vk_link", profile.profile.uid, source)
                    LinkProcessor.process(activity, it)
                } else {
                    ProfileTracker.trackAction("link", profile.profile.uid, source)
                    BrowserUtils.openUrl(activity, it, LinkOptions(internalOnly = false))
                }
            }
        }
        6 -> {
            ProfileTracker.trackAction("community_app", profile.profile.uid, source)
            // For example, appId() 123 and profile uid 45 give the path app123_45.
            LinkProcessor.process(activity, "https://vk.com/app${appId()}_${profile.profile.uid}")
        }
        5 -> {
            ProfileTracker.trackAction("mobile_app", profile.profile.uid, source)
            val packageName = storeLink().getIdFromUrl()

            var handled = false
            // With both a link and a package, the link is tried within that package and then the
            // app's launch intent. With only one of them, that one alone is used. With neither,
            // there is no intent and nothing starts.
            val originalIntent = if (link().isNotNullOrEmpty() && packageName.isNotNullOrEmpty()) {
                // Fall back to launching the package when the link can't be opened by it
                Intent(Intent.ACTION_VIEW, Uri.parse(link())).apply { setPackage(packageName) }
                        .takeIf { it.canResolveIntent(activity) }
                        ?: activity.packageManager.getLaunchIntentForPackage(packageName)
            } else if (packageName.isNotNullOrEmpty()) {
                // getLaunchIntentForPackage returns null when the app isn't installed, which
                // leaves only the store fallback.
                activity.packageManager.getLaunchIntentForPackage(packageName)
            } else if (link().isNotNullOrEmpty()){
                Intent(Intent.ACTION_VIEW, Uri.parse(link()))
            } else null

            // handled is set only after a successful start, so an unresolvable intent or a failed
            // start falls through to the store when the package name is known.
            originalIntent?.takeIf { it.canResolveIntent(activity) }?.let { intent ->
                try {
                    activity.startActivity(intent)
                    handled = true
                } catch(t: Throwable) {
                    // Any failure to start shows a toast, and the store page is still opened below
                    // when the package is known.
                    ToastUtils.show(R.string.cannot_launch_app_error)
                }
            }
            if (!handled && packageName.isNotNullOrEmpty()) {
                try {
                    // The market: scheme needs a store app. Without one, ActivityNotFoundException
                    // switches to the web page, whose own start is not caught.
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${packageName}")))
                } catch (e: ActivityNotFoundException) {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
                }
            }
        }
    }
}

/**
 * True when at least one activity, of any match kind, handles this intent.
 */
private fun Intent.canResolveIntent(context: Context): Boolean {
    return context.run {
        val list = packageManager.queryIntentActivities(this@canResolveIntent, PackageManager.MATCH_ALL)
        !list.isEmpty()
    }
}

private fun Context.showUserDialog(uid: Int, onCallClicked: (() -> Unit)?) {
    // The fields requested here are the ones the dialog shows: two photo sizes and the dative
    // forms of the name.
    UsersGetOne(uid, arrayOf("photo_50", "photo_100", "first_name_dat", "last_name_dat"))
            .toUiObservable().subscribe(Consumer<UserProfile> {
                CallToUserDialog.show(this@showUserDialog, it) {
                    when {
                        // Calling your own account only shows a toast, and neither onCallClicked
                        // nor startCall runs.
                        VKAccountManager.getCurrent().uid == it.uid -> ToastUtils.show(R.string.cannot_call_yourself_error)
                        else -> {
                            onCallClicked?.invoke()
                            VoipViewModel.startCall(it, "community_button")
                        }
                    }
                }
            }, ErrorLogger)
}

private fun String?.getIdFromUrl(): String? {
    return this?.let {
        Uri.parse(it).getQueryParameter("id")
    }
}

/**
 * Errors from loading the user are only printed, so no dialog appears.
 */
object ErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
