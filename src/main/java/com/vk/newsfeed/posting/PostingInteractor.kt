/*
 * Talks to the server for the post composer and keeps two pieces of state between calls.
 * loadSettings fetches posting settings and caches any poster settings, which loadPosterSettings
 * later replays. uploadPhotos swaps device photos and videos for uploaded ones on the io
 * scheduler. createPostRequest turns the composer's params into a wall request and remembers the
 * attachments it used, and publish copies those into the Post it builds from the returned id. So
 * loadSettings must come before loadPosterSettings, and createPostRequest before publish.
 */
package com.vk.newsfeed.posting

import com.vk.api.base.ApiRequest
import com.vk.api.o.GetPostingSettingsRequest
import com.vk.api.wall.WallPost
import com.vk.core.network.TimeProvider
import com.vk.dto.common.Attachment
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import com.vk.mentions.MentionProfile
import com.vk.newsfeed.ProfileMapper
import com.vk.newsfeed.posting.dto.BoardCommentNewsEntry
import com.vk.newsfeed.posting.dto.PosterSettings
import com.vk.newsfeed.posting.dto.PostingRequestParams
import com.vk.newsfeed.posting.dto.PostingSaveCommentRequestParams
import com.vk.newsfeed.posting.dto.PostingSettings
import com.vk.newsfeed.posting.dto.WallCommentNewsEntry
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.ResultlessAPIRequest
import com.dalsaza.lite.attachments.DocumentAttachment
import com.dalsaza.lite.attachments.LinkAttachment
import com.dalsaza.lite.attachments.PhotoAttachment
import com.dalsaza.lite.attachments.PollAttachment
import com.dalsaza.lite.auth.VKAccountManager
import com.dalsaza.lite.data.Analytics
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import android.content.Context
import android.net.Uri
import com.dalsaza.lite.attachments.PendingPhotoAttachment
import com.dalsaza.lite.attachments.PendingVideoAttachment
import com.dalsaza.lite.attachments.VideoAttachment
import com.dalsaza.lite.upload.Upload
import com.vk.dto.common.VideoFile
import com.dalsaza.lite.upload.tasks.WallPhotoUploadTask
import java.io.File
import org.json.JSONObject

/** The composer's calls to the server: its settings, the post itself, an edited comment; and its statistics events. */
class PostingInteractor {
    /**
     * Set only when a settings load carries poster settings and never reset, so a later load
     * without them keeps the older value.
     */
    private var posterSettings: PosterSettings? = null
    /**
     * The attachments that the last createPostRequest put in the request; publish falls back to
     * params.attachments only while this is still null.
     */
    private var postAttachments: List<Attachment>? = null

    /**
     * One request shape serves both the settings load and the group check; only withPosters
     * varies, and the other arguments stay fixed.
     */
    private fun settingsRequest(withPosters: Boolean) =
            GetPostingSettingsRequest(VKAccountManager.getCurrent().uid, true, withPosters, 0f, 0f)

    /**
     * The cache is written in doOnNext, so it fills only when the returned Observable is
     * subscribed and emits, not when this method is called.
     */
    fun loadSettings(withPosters: Boolean): Observable<PostingSettings> =
            settingsRequest(withPosters).toUiObservable().doOnNext { settings -> settings.getPosterSettings()?.let { posterSettings = it } }

    /** The poster settings that the last settings load brought, if any. */
    fun loadPosterSettings(): Observable<PosterSettings> = posterSettings?.let { Observable.just(it) } ?: Observable.empty()

    /** Whether the user may post to any community's wall. */
    fun checkHasGroups(): Observable<Boolean> = settingsRequest(false).toUiObservable().map { it.getTargets().isNotEmpty() }

    fun loadProfile(id: Int): Observable<MentionProfile> = object : ApiRequest<MentionProfile>("users.get") {
        init {
            param("user_ids", id)
            param("fields", "photo_100,domain")
        }

        // Only the first element of the response array is read, and ProfileMapper turns the raw
        // profile into a MentionProfile; an empty array makes getJSONObject(0) throw.
        override fun parse(r: JSONObject) = ProfileMapper.apply(UserProfile(r.getJSONArray("response").getJSONObject(0)))
    }.toUiObservable()

    /** "wall.post" (or "wall.edit" for an edited post) with the composer's text, attachments and settings. */
    /**
     * The device's photos (PendingPhotoAttachment) uploaded to the owner's wall (WallPhotoUploadTask) in their
     * place, the device's videos (PendingVideoAttachment) as their uploads end; the other attachments as they are.
     */
    fun uploadPhotos(context: Context, attachments: List<Attachment>, ownerId: Int): Observable<List<Attachment>> =
            Observable.fromCallable {
                // map keeps order and size, so the result lines up one for one with the input. The
                // whole list runs in one callable, so one failing upload fails the whole
                // Observable.
                attachments.map {
                    // A pending video is not uploaded here: the result of its finished upload is
                    // looked up by uploadId and cast to VideoFile.
                    when (it) {
                        is PendingPhotoAttachment -> uploadPhoto(context, it, ownerId)
                        is PendingVideoAttachment -> VideoAttachment(Upload.result(it.uploadId) as VideoFile)
                        else -> it
                    }
                }
            }.subscribeOn(Schedulers.io())

    private fun uploadPhoto(context: Context, photo: PendingPhotoAttachment, ownerId: Int): Attachment {
        // The photo is copied into a temporary file in the cache directory because the upload task
        // takes a file path, not a content URI.
        val file = File.createTempFile("wall", ".jpg", context.cacheDir)
        try {
            // use closes both streams. If the content resolver returns null, the !! throws and the
            // finally block below still deletes the temp file.
            context.contentResolver.openInputStream(Uri.parse(photo.uri))!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            return WallPhotoUploadTask(file.path, ownerId).upload() as Attachment
        } finally {
            // Runs after success or failure, so no temp file is left behind either way.
            file.delete()
        }
    }

    fun createPostRequest(params: PostingRequestParams, uploaded: List<Attachment> = params.attachments): WallPost {
        // A new post passes -1 as its id; only an edited Post passes its own postId.
        val request = WallPost(if (params.editedEntry is Post) params.postId else -1)
        val edited = params.editedEntry as? Post
        // Owner precedence: the edited post's owner, else the chosen target with non-user targets
        // negated (a target with id 42 that is not a user gives -42), else params.ownerId.
        request.param("owner_id", edited?.ownerId ?: params.target?.let { if (it.isUser()) it.id else -it.id } ?: params.ownerId)
        request.param("message", params.text)
        // Stored for publish, which builds the local Post from these uploaded attachments instead
        // of from params.
        postAttachments = uploaded
        // Attachments without an API name are dropped; a photo with owner 5 and id 7 plus a doc
        // with owner 5 and id 9 give "photo5_7,doc5_9". The parameter is left out when no names
        // remain.
        val attachments = uploaded.mapNotNull { apiName(it) }
        if (attachments.isNotEmpty()) {
            request.param("attachments", attachments.joinToString(","))
        }
        params.geo?.let {
            request.param("lat", it.location.latitude.toString())
            request.param("long", it.location.longitude.toString())
        }
        // publish_date is in seconds, so the millisecond time is divided by 1000; 90000 ms becomes
        // 90.
        params.postponeDate?.let { request.param("publish_date", (it.time / 1000).toInt()) }
        // Each export flag adds its service name only when set; with both set, the two names are
        // joined by a comma.
        val services = listOfNotNull("facebook".takeIf { params.facebookExport }, "twitter".takeIf { params.twitterExport })
        if (services.isNotEmpty()) {
            request.param("services", services.joinToString(","))
        }
        // -1 means no poster background, and then the parameter is omitted.
        if (params.posterBackgroundId != -1) {
            request.param("poster_bkg_id", params.posterBackgroundId)
        }
        // Each flag is sent as 1 only when true and omitted otherwise. mute_notifications is the
        // inverse of notificationsEnabled, so it is sent when notifications are off.
        flag(request, "friends_only", params.friendsOnly)
        flag(request, "from_group", params.fromGroup)
        flag(request, "signed", params.signed)
        flag(request, "mark_as_ads", params.markedAsAds)
        flag(request, "close_comments", params.commentsClosed)
        flag(request, "mute_notifications", !params.notificationsEnabled)
        return request
    }

    private fun flag(request: ApiRequest<*>, name: String, value: Boolean) {
        if (value) {
            request.param(name, 1)
        }
    }

    /** How an attachment is named in "attachments"; a place goes as coordinates and a file not uploaded as nothing. */
    private fun apiName(attachment: Attachment): String? = when (attachment) {
        is PhotoAttachment -> "photo${attachment.photo.ownerId}_${attachment.photo.id}"
        is VideoAttachment -> "video${attachment.video.ownerId}_${attachment.video.videoId}"
        is DocumentAttachment -> "doc${attachment.document.ownerId}_${attachment.document.id}"
        is PollAttachment -> "poll${attachment.ownerId}_${attachment.id}"
        is LinkAttachment -> attachment.url
        else -> null
    }

    /** Sends the post; the published post comes back as the feed shows it. */
    fun publish(request: WallPost, params: PostingRequestParams, ownerId: Int, posterLimit: Int): Observable<NewsEntry> =
            request.toUiObservable().map { postId ->
                Post(ownerId, postId, (TimeProvider.serverTimeMillis / 1000).toInt(), params.text, null, null,
                        ArrayList(postAttachments ?: params.attachments), 0, 0, 0, false, !params.commentsClosed)
            }

    /** "board.editComment" for a board comment, "wall.editComment" for a wall post's; other comments are not edited here. */
    fun createEditCommentRequest(params: PostingSaveCommentRequestParams): ApiRequest<Boolean>? {
        // A missing comment yields null before the entry type is even checked.
        val comment = params.comment ?: return null
        val request = when (val entry = params.entry) {
            is BoardCommentNewsEntry -> ResultlessAPIRequest("board.editComment").param("topic_id", entry.getItemId())
            is WallCommentNewsEntry -> ResultlessAPIRequest("wall.editComment").param("owner_id", entry.getItemId())
            else -> return null
        }
        // Attachments are named the same way as for a post, and the parameter is omitted when none
        // of them has a name.
        val attachments = params.attachments.mapNotNull { apiName(it) }
        if (attachments.isNotEmpty()) {
            request.param("attachments", attachments.joinToString(","))
        }
        // comment_id and message are added last, on every request that gets this far.
        return request.param("comment_id", comment.id).param("message", params.text)
    }

    /**
     * Each tracker builds one named analytics event, adds any id or position as parameters, and
     * sends it at once.
     */
    fun trackPosterOpened() = Analytics.track("poster_open").send()

    fun trackPosterClosed() = Analytics.track("poster_close").send()

    fun trackPosterAutoSwitch(toPoster: Boolean) = Analytics.track("poster_auto_switch").addParam("to_poster", toPoster).send()

    fun trackPosterSelected(id: Int) = Analytics.track("poster_select").addParam("id", id).send()

    fun trackCategorySelected(categoryId: String, position: Int) =
            Analytics.track("poster_category").addParam("id", categoryId).addParam("position", position).send()

    fun trackMention(profile: MentionProfile) = Analytics.track("mention").addParam("id", profile.id).send()
}
