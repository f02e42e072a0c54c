/*
 * Each call to load() sends four requests at once, and each answer updates only its own part of
 * the screen, in whatever order the answers arrive. Between ticks the dialog keeps two things: the
 * last spectators answer, which showStats lists, and the last like total, from which the number of
 * new flying likes is worked out. Polling runs from onStart until onStop, or until showStats stops
 * it once the video has finished.
 */
package com.dalsaza.lite.live.views.live

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dalsaza.lite.R
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.models.LiveSpectators
import com.dalsaza.lite.api.video.VideoGet
import com.dalsaza.lite.api.wall.LikesGetList
import com.dalsaza.lite.auth.VKAccountManager
import com.dalsaza.lite.live.views.chat.ChatContract
import com.dalsaza.lite.live.views.chat.items.Announce
import com.dalsaza.lite.live.views.fly.FlyPresenter
import com.dalsaza.lite.live.views.fly.FlyView
import com.dalsaza.lite.live.views.i.NowView
import com.dalsaza.lite.live.views.stat.StatAdapter
import com.dalsaza.lite.live.views.stat.StatContract
import com.vk.api.base.ApiRequest
import com.vk.api.friends.FriendsAdd
import com.vk.api.video.VideoGetComments
import com.vk.api.video.VideoLiveGetSpectators
import com.vk.core.util.Screen
import com.vk.dto.common.VideoFile
import com.vk.dto.live.LiveEventModel
import com.vk.imageloader.view.VKCircleImageView
import com.vk.lists.SimpleAdapter
import com.vk.profile.ui.BaseProfileFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * A live video, as its viewers see it (the stream itself is not played): who watches now (NowView,
 * video.liveGetSpectators), the chat (Announce rows of video.getComments), a flying like for each
 * new like (likes.getList) and, once video.get tells that the broadcast has finished, its
 * statistics (StatAdapter). All of it is asked again every 5 s while the screen shows. A profile
 * opens in place of this screen and the [viewer] under it.
 */
class LiveDialog(context: Context, private val video: VideoFile, private val viewer: Dialog? = null) :
    Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen), ChatContract.Presenter, StatContract.Presenter {

    val nowView = NowView(context)
    val flyView = FlyView(context)
    val chat = RecyclerView(context)
    val stats = RecyclerView(context)
    private val flyPresenter = FlyPresenter(VKAccountManager.getCurrent().toProfile(), flyView)
    /**
     * Viewer rows are bare 32 dp round avatars, each filled from the user's photo.
     */
    private val viewers = Rows<UserProfile>({ VKCircleImageView(it, null).apply { layoutParams = RecyclerView.LayoutParams(Screen.dp(32), Screen.dp(32)) } },
        { view, user -> (view as VKCircleImageView).load(user.photo) })
    /**
     * Each chat row gets this dialog as its presenter, so a tap on a commenter reaches openProfile
     * below.
     */
    private val comments = Rows<LiveEventModel>({ Announce(it).apply { setPresenter(this@LiveDialog) } }, { view, event -> (view as Announce).bind(event, true) })
    private val statAdapter = StatAdapter(this)
    /**
     * This is kept from the last answer because showStats reads it after polling has stopped.
     */
    private var spectators: LiveSpectators? = null
    /** The like count last heard; -1 until the first answer, whose likes don't fly. */
    private var likes = -1
    private var ticks: Disposable? = null

    init {
        flyView.setPresenter(flyPresenter)
        nowView.recycler.adapter = viewers
        chat.layoutManager = LinearLayoutManager(context)
        chat.adapter = comments
        stats.layoutManager = LinearLayoutManager(context)
        stats.adapter = statAdapter
        // The statistics stay hidden until video.get reports that the broadcast has finished.
        stats.visibility = View.GONE
        stats.setBackgroundColor(Color.WHITE)
        setContentView(FrameLayout(context).apply {
            addView(nowView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
            addView(chat, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Screen.dp(240), Gravity.BOTTOM))
            addView(flyView)
            // This view is added last, so when it becomes visible, the white statistics cover the
            // avatars, the chat and the likes beneath.
            addView(stats, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        })
    }

    override fun onStart() {
        super.onStart()
        flyView.onStart()
        // One load runs right away, since the interval's first tick only comes after 5 s.
        load()
        ticks = Observable.interval(5, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe { load() }
    }

    override fun onStop() {
        // Polling stops here, and the next onStart sets up a fresh interval.
        ticks?.dispose()
        flyView.onStop()
        flyView.dispose()
        super.onStop()
    }

    private fun load() {
        VideoLiveGetSpectators(video.videoId, video.ownerId, 100).ui {
            spectators = it
            viewers.setItems(it.users)
        }
        VideoGetComments(video.ownerId, video.videoId).ui { comments.setItems(it) }
        // New likes are the rise in the total since the last answer, taken from the front of the
        // list. With likes at 10 and a total of 13, three likers fly. A total that falls to 8
        // gives maxOf(0, -2) = 0. The first answer, with likes at -1, only records the total.
        LikesGetList(LikesGetList.Type.VIDEO, video.ownerId, video.videoId, 0, 100).ui { likers ->
            if (likes >= 0) likers.take(maxOf(0, likers.total - likes)).forEach { flyPresenter.fly(it.uid, System.currentTimeMillis(), false) }
            likes = likers.total
        }
        // Only the first video in the answer is checked, and any other live status leaves the
        // screen polling.
        VideoGet.forVideo(video.ownerId, video.videoId).ui { videos -> videos.firstOrNull()?.takeIf { it.liveStatus == "finished" }?.let { showStats(it) } }
    }

    /** The broadcast's numbers and its viewers, over the rest of the screen; the screen stops asking. */
    private fun showStats(ended: VideoFile) {
        // This ends polling for good, though requests already sent in this tick may still answer.
        ticks?.dispose()
        // The list is empty if no spectators answer has come yet, which leads to the EMPTY row
        // below.
        val users = spectators?.users.orEmpty()
        // The items are cleared first, so a second call rebuilds the list instead of adding the
        // rows twice.
        statAdapter.items.clear()
        statAdapter.items += listOf(R.string.live_stat_views to ended.views, R.string.live_stat_likes to ended.likes, R.string.live_stat_comments to ended.comments)
            .map { StatAdapter.Item(StatAdapter.Type.STAT, title = context.getString(it.first), count = it.second) }
        statAdapter.items += StatAdapter.Item(StatAdapter.Type.DELIMITER)
        statAdapter.items += users.map { StatAdapter.Item(StatAdapter.Type.USER, it) }
        // These are viewers counted but not listed: a count of 250 with 100 users listed gives a
        // MORE row of 150. Zero or less adds nothing, and with no users listed, an EMPTY row comes
        // instead, whatever the count.
        val more = (spectators?.count ?: 0) - users.size
        if (users.isEmpty()) statAdapter.items += StatAdapter.Item(StatAdapter.Type.EMPTY)
        else if (more > 0) statAdapter.items += StatAdapter.Item(StatAdapter.Type.MORE, count = more)
        statAdapter.notifyDataSetChanged()
        stats.visibility = View.VISIBLE
    }

    override fun openProfile(userId: Int) {
        // Both dialogs close first, so the profile opens on top rather than under them.
        dismiss()
        viewer?.dismiss()
        BaseProfileFragment.Builder(userId).open(context)
    }

    /** A viewer is asked to be a friend; their row then shows the friend's icon once. */
    override fun onUserActionClick(profile: UserProfile, position: Int) {
        // This runs only on success, and a failed request leaves the row as it was.
        FriendsAdd(profile.uid, null).ui {
            profile.isFriend = true
            statAdapter.items[position].selected = true
            statAdapter.notifyItemChanged(position)
        }
    }

    /**
     * Errors go to an empty handler, so a failed request leaves its view as the last answer left
     * it until the next tick.
     */
    private fun <T> ApiRequest<T>.ui(onResult: (T) -> Unit) {
        toUiObservable().subscribe(onResult, {})
    }

    /** Rows made by [make] and filled by [bind]. */
    private class Rows<T>(val make: (Context) -> View, val bind: (View, T) -> Unit) : SimpleAdapter<T, RecyclerView.ViewHolder>() {
        /**
         * Every row view comes from make with the parent's context. The holder adds nothing, and
         * bind looks up the item by position.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(make(parent.context)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = bind(holder.itemView, getItem(position))
    }
}
