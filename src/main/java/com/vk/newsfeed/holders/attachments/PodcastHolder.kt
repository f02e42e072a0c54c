/*
 * Renders a podcast episode attachment in a feed item and keeps its play button, seek bar and time
 * label in step with the shared audio player. onBind fills the static fields from the attachment's
 * track and then calls onStateChanged with the player's current state, so the path that player
 * callbacks use also draws the first playback view. Player and fave-episode listeners are
 * registered when the item view is attached to a window and removed when it is detached. A click
 * on the whole item opens the episode page, the fave button toggles favourite status, and the play
 * button pauses this track or starts it.
 */
package com.vk.newsfeed.holders.attachments

import android.annotation.SuppressLint
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.vk.api.fave.FavePodcastEpisode
import com.vk.core.util.StringUtils
import com.vk.core.util.ToastUtils
import com.vk.dto.newsfeed.entries.FaveEntry
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.extensions.isVisible
import com.vk.fave.FaveController
import com.vk.fave.entities.FaveMetaInfo
import com.vk.imageloader.view.VKSnippetImageView
import com.vk.music.PlayerRefer
import com.vk.music.podcasts.single.PodcastPageFragment
import com.vk.newsfeed.posting.viewpresenter.attachments.AttachmentsPreviewHolder
import com.dalsaza.lite.R
import com.dalsaza.lite.attachments.PodcastAttachment
import com.dalsaza.lite.audio.AudioFacade
import com.dalsaza.lite.audio.player.Player
import com.dalsaza.lite.audio.player.PlayerListener
import com.dalsaza.lite.audio.player.PlayerState
import com.dalsaza.lite.audio.player.PlayerTrack
import com.dalsaza.lite.audio.player.TrackInfo
import me.brasavel.appkit.utils.V
import java.util.Locale

class PodcastHolder(parent: ViewGroup) :
    BaseAttachmentHolder(2131492991, parent), View.OnAttachStateChangeListener, View.OnClickListener,
    FavePodcastEpisode.Listener, AttachmentsPreviewHolder, PlayerListener {

    private val image: VKSnippetImageView = itemView.findViewById<VKSnippetImageView>(R.id.image).apply {
        setType(6)
    }
    private val title = itemView.findViewById<TextView>(R.id.title)
    private val subtitle = itemView.findViewById<TextView>(R.id.subtitle)
    private val dateText = itemView.findViewById<TextView>(R.id.date_text)
    private val dateSeparator = itemView.findViewById<View>(R.id.date_separator)
    private val faveButton = itemView.findViewById<ImageView>(R.id.fave_button).apply { setOnClickListener(this@PodcastHolder) }

    private val playButton = itemView.findViewById<ImageButton>(R.id.play_button).apply { setOnClickListener(this@PodcastHolder) }
    private val seekBar = itemView.findViewById<SeekBar>(R.id.seek_bar).apply {
        setPadding(0, 0, V.dp(12F), 0)
    }
    private val timeText = itemView.findViewById<TextView>(R.id.time_text)
    private val explicitBadge = itemView.findViewById<View>(R.id.explicit_badge)

    private val actionView = itemView.findViewById<View>(R.id.action)

    /**
     * True unless the bound entry is a FaveEntry; onBind uses it to hide the fave button when the
     * entry itself is a FaveEntry.
     */
    private val isNotFaveEntry: Boolean
        get() = newsEntry !is FaveEntry

    init {
        itemView.addOnAttachStateChangeListener(this)
        itemView.setOnClickListener(this)

        // Consuming every touch makes the seek bar display-only: its progress changes only through
        // player callbacks, never by dragging.
        seekBar.setOnTouchListener { _, _ -> true }
    }

    /**
     * Takes seconds and gives m:ss, or h:mm:ss above one hour; e.g. 3725 gives 1:02:05 and 125
     * gives 2:05, while exactly 3600 takes the short branch and gives 60:00.
     */
    private fun formatTime(value: Int): String {
        return if (value > 3600) { // 3600 = 60*60
            String.format(
                Locale.getDefault(),
                "%d:%02d:%02d",
                value / 3600, value % 3600 / 60, value % 60
            )
        } else {
            String.format(
                Locale.getDefault(),
                "%d:%02d",
                value / 60, value % 60
            )
        }
    }

    /**
     * Shows the remaining time when the player's track is this attachment's track, otherwise the
     * track's full length. Example: duration 300000 ms and position 61500 ms give 300 - 61 = 239
     * s, shown as -3:59 while playing or paused. The text is assigned only when it differs, so
     * frequent progress callbacks do not reset an unchanged label.
     */
    private fun updateTimeText(state: PlayerState?, info: TrackInfo?) {
        val attachment = attachment as? PodcastAttachment
        val track = attachment?.track
        val duration = info?.duration ?: 0
        val position = info?.position ?: 0
        // The duration > 0 guard makes a matching track with unknown duration fall back to the
        // static length instead of counting down from zero.
        if (track == info?.track && duration > 0) {
            val time = duration / 1000 - position / 1000 // в секундах
            val timeString = if (state == PlayerState.PLAYING || state == PlayerState.PAUSED) "-" + formatTime(time) else formatTime(time)
            if (!TextUtils.equals(timeString, timeText.text)) {
                timeText.text = timeString
            }
        } else {
            // track.duration goes straight into formatTime without the /1000 conversion applied to
            // the TrackInfo values above.
            val timeString = formatTime(track?.duration ?: 0)
            if (!TextUtils.equals(timeString, timeText.text)) {
                timeText.text = timeString
            }
        }
    }


    @SuppressLint("SetTextI18n")
    override fun onBind(newsEntry: NewsEntry?) {
        // Hard cast: onBind throws ClassCastException for any other attachment type, whereas the
        // player callbacks use safe casts.
        val attachment = attachment as PodcastAttachment
        val track = attachment.track
        val episode = track.episode

        image.load(episode?.image?.getSize(V.dp(112f))?.url)
        title.text = track.title
        subtitle.text = track.artist

        // A missing episode or a zero time hides both the date text and its separator.
        val time = episode?.time ?: 0L
        if (time == 0L) {
            dateText.visibility = View.GONE
            dateSeparator.visibility = View.GONE
        } else {
            dateText.visibility = View.VISIBLE
            dateSeparator.visibility = View.VISIBLE
            val midDot = if (Build.VERSION.SDK_INT >= 21) '\u2219' else '\u30FB'
            dateText.text = " $midDot ${StringUtils.formatDuration(time)}"
        }
        faveButton.isVisible = isNotFaveEntry

        faveButton.isSelected = episode?.isFave ?: false

        explicitBadge.visibility = if (track.explicit) View.VISIBLE else View.GONE

        // Pulls the player's current state on every bind, so a recycled holder does not keep
        // another track's progress or play state.
        onStateChanged(AudioFacade.getPlayerState(), AudioFacade.getTrackInfo())
    }

    override fun onPlayerChanged(player: Player?) {
        //do nothing
    }

    override fun onStateChanged(state: PlayerState?, info: TrackInfo?) {
        val attachmentTrack = (attachment as? PodcastAttachment)?.track

        // Only a player track equal to this attachment's track drives the views; a null or
        // different track resets them to the idle look.
        if (info?.track != null && attachmentTrack == info.track) {
            playButton.isSelected = state == PlayerState.PLAYING
            seekBar.progress = info.progress
            seekBar.secondaryProgress = info.secondaryProgress
        } else {
            playButton.isSelected = false
            seekBar.progress = 0
            seekBar.secondaryProgress = 0
        }
        updateTimeText(state, info)
    }

    /**
     * Only primary progress moves here, and only for a matching track; the time label is refreshed
     * either way because updateTimeText does its own matching.
     */
    override fun onTrackInfoChanged(info: TrackInfo?) {
        if (info?.track != null) {
            val track = (attachment as? PodcastAttachment)?.track
            if (track == info.track) {
                seekBar.progress = info.progress
            }
        }
        updateTimeText(AudioFacade.getPlayerState(), info)
    }

    override fun onSecondaryProgressChanged(info: TrackInfo?) {
        if (info?.track != null) {
            val track = (attachment as? PodcastAttachment)?.track
            if (track == info.track) {
                seekBar.secondaryProgress = info.secondaryProgress
            }
        }
    }

    override fun onQueueChanged(tracks: MutableList<PlayerTrack>?) {
        //do nothing
    }

    /**
     * The action view and the fave button are shown alternately, never both at once.
     */
    override fun setActionVisible(isVisible: Boolean) {
        actionView.isVisible = isVisible
        faveButton.isVisible = !isVisible
    }

    override fun setActionListener(clickListener: View.OnClickListener) {
        actionView.setOnClickListener(clickListener)
    }

    /**
     * Matches by both owner id and track id, writes the new fave flag into the episode, then
     * rebinds from the updated data.
     */
    override fun updatePodcastState(ownerId: Int, trackId: Int, isFaved: Boolean) {
        val track = (attachment as? PodcastAttachment)?.track
        if (track != null && track.ownerId == ownerId && track.id == trackId) {
            track.episode?.isFave = isFaved

            bindAttachment(attachment as PodcastAttachment)
        }
    }

    override fun onClick(v: View) {
        val attachment = attachment as PodcastAttachment
        val track = attachment.track

        // A click on the whole item opens the episode page by owner id and track id; other clicks
        // dispatch on the view id.
        if (v == itemView) {
            PodcastPageFragment.Builder(
                track.ownerId,
                track.id
            ).show(v.context)
        } else {
            when (v.id) {
                R.id.fave_button -> {
                    // The first callback sets the button from the reported fave result; the second
                    // flips attachment.isFaved itself, mirrors it on the button and shows a
                    // message chosen by the new state.
                    FaveController.toggleFave(
                        itemView.context,
                        attachment,
                        FaveMetaInfo(track.accessKey),
                        { fave: Boolean, _ ->
                            faveButton.isSelected = fave
                        },
                        {
                            val isFaved = !attachment.isFaved
                            attachment.isFaved = isFaved
                            faveButton.isSelected = isFaved
                            if (!isFaved) {
                                ToastUtils.showMessage(2131822822)
                            } else {
                                ToastUtils.showMessage(2131822824)
                            }
                        })
                }

                R.id.play_button -> {
                    // Pauses only when this track is current and playing; in any other case,
                    // including this track paused, play is called with this track.
                    if (AudioFacade.getCurrentTrack() == track
                        && AudioFacade.getPlayerState() == PlayerState.PLAYING) {
                        AudioFacade.pause()
                    } else {
                        AudioFacade.play(track, PlayerRefer.PODCAST_ATTACHMENT, false)
                    }
                }
            }
        }
    }

    override fun onViewAttachedToWindow(view: View?) {
        // Registration on attach and removal on detach are paired, so a detached holder receives
        // no player or fave callbacks.
        AudioFacade.addListener(this, true)
        FavePodcastEpisode.Observers.subscribe(this)
    }

    override fun onViewDetachedFromWindow(view: View?) {
        AudioFacade.removeListener(this)
        FavePodcastEpisode.Observers.unsubscribe(this)
    }
}
