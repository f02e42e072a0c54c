/*
 * Builds the popup menu for one news entry, deciding each item from the entry's type id, flag bits
 * and owner, compared with the current account uid. Callers chain setAdminMode, setReportEnabled
 * and setDeleteEnabled and then call buildMenu, which reads those fields when it runs, so the
 * setters must come first. The private properties each answer one permission question and are
 * recomputed on every read. Items all use order 0, so they appear in the order added, and a click
 * handler must match their integer item ids.
 */
package com.vk.newsfeed

import android.view.View
import android.widget.PopupMenu
import com.vk.core.util.TimeUtils
import com.vk.dto.newsfeed.Ownable
import com.vk.dto.newsfeed.WithAttachments
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import com.vk.dto.newsfeed.entries.PromoPost
import com.vk.dto.newsfeed.entries.ShitAttachment
import com.vk.fave.FaveController
import com.dalsaza.lite.R
import com.dalsaza.lite.auth.VKAccountManager

/**
 * Класс, который берет на себя ответственность за формирование меню на постах,
 * а также за управление правами доступа к функциям меню
 */
class NewsEntryActionsMenuBuilder(private val entry: NewsEntry) {

    /**
     * All three options default to false, so without the setters no admin hide, id-2 report or
     * feed-delete items appear.
     */
    private var adminMode: Boolean = false

    private var isReportEnabled: Boolean = false

    private var isDeleteEnabled = false

    private val hasAdminActions: Boolean
        get() {
            val entryType = entry.typeId
            val accountId = VKAccountManager.getCurrent().uid

            // A Post is tested before Ownable, and a PromoPost takes its wrapped post's owner; any
            // other entry counts as owner 0.
            val ownerId = when (entry) {
                is Post -> entry.ownerId
                is PromoPost -> entry.post.ownerId
                is Ownable -> entry.owner?.id ?: 0
                else -> 0
            }

            // Example: admin mode on, account 5, owner 7 and type id 1 give true; the same entry
            // with type id 11 or account uid 0 gives false.
            return adminMode
                    && ownerId != accountId
                    && entryType != 11
                    && entryType != 12
                    && entryType != 20
                    && accountId > 0
        }

    private fun isEditWindowOpen(post: Post): Boolean {
        val allowEdit = post.flags.hasFlag(128)
        // Editing stays open for 86400 seconds after post.date, or without limit when flag 4096 is
        // set; a post dated 1000 is editable while the current time is below 87400.
        val isNotExpired = post.date + 86400 > TimeUtils.currentTimeSec() || post.flags.hasFlag(4096)
        return allowEdit
                && !post.isAds
                && isNotExpired
                && VKAccountManager.getCurrent().uid > 0
    }

    private val isSingleAttachmentEntry: Boolean
        get() {
            val type = entry.typeId
            val isAcceptableType =
                type != 9 &&
                        type != 7 &&
                        type != 11 &&
                        type != 20
            // Type id 0 returns true before any attachment check, whatever number of attachments
            // the entry has.
            if (type == 0) {
                return true
            }
            if (isAcceptableType) {
                val withAttachments = entry as? WithAttachments
                val attachments = withAttachments?.attachments
                // Gives true only for exactly one attachment; an entry that is not
                // WithAttachments, or has null attachments, compares null with 1 and gives false.
                return attachments?.size == 1
            }
            return false
        }

    private// проверка на свой пост
    val isOwnedByUser: Boolean
        get() {
            val uid = VKAccountManager.getCurrent().uid
            when (entry) {
                is Post -> {
                    val canEdit = entry.flags.hasFlag(64)
                    val ownedByCurrentUser = entry.ownerId == uid
                    // Unlike the Ownable branch, a Post counts as the user's own when flag 64 is
                    // set, even if neither owner nor signer matches.
                    return canEdit || ownedByCurrentUser || entry.signer?.id == uid
                }
                is Ownable -> {
                    val owner = entry.owner
                    return owner != null && owner.id == uid
                }
                else -> return false
            }
        }

    private val canReport: Boolean
        get() {
            val type = entry.typeId
            val uid = VKAccountManager.getCurrent().uid
            val ownerId = (entry as? Ownable)?.owner?.id ?: 0
            // isSkipType is false only for type ids 0, 1, 2, 11 and 12, so only those types can
            // pass the final check.
            val isSkipType = type != 0 &&
                    type != 1 &&
                    type != 2 &&
                    type != 11 &&
                    type != 12

            // Жалобы недоступны для постов с флагами 4096 и 2048, а также для типов reply, market и topic
            var isSocon = false
            var isOptimal = false
            var isTopic = false
            if (entry is Post) {
                isSocon = entry.flags.hasFlag(4096)
                isOptimal = entry.flags.hasFlag(2048)
                isTopic = "reply" == entry.postType
                isTopic = isTopic || "market" == entry.postType
                isTopic = isTopic || "topic" == entry.postType
            }

            // An entry with no Ownable owner uses owner id 0 here, so it is compared with the
            // account uid as 0.
            return uid > 0 && ownerId != uid && !isSkipType && (!isSocon && !isOptimal && !isTopic)
        }

    fun buildMenu(anchor: View): PopupMenu {
        val context = anchor.context
        val menu = PopupMenu(context, anchor)
        val uid = VKAccountManager.getCurrent().uid
        val entryType = entry.typeId
        val ownerId = (entry as? Ownable)?.owner?.id ?: 0

        val post = entry as? Post
        val entryHex = post?.flags

        // избранное и подписка
        if (post != null) {
            if (FaveController.isEnabled() && post.canFave) {
                val isSet = post.isFaved
                menu.menu.add(0, 15, 0,
                    if (isSet)
                        R.string.post_menu_unfave
                    else
                        R.string.post_menu_fave
                )
            }
            if (post.flags.hasFlag(262144)) {
                if (post.flags.hasFlag(524288)) {
                    menu.menu.add(0, 4, 0, R.string.post_menu_unsubscribe)
                } else {
                    menu.menu.add(0, 3, 0, R.string.post_menu_subscribe)
                }
            }
        }

        // isSpecial hides only the report item with id 2; the separate post_report item with id 9
        // depends on canReport instead.
        val isSpecial = post != null && post.isAds && post.isSpecialAds
        // пожаловаться
        // Не показываем кнопку "пожаловаться" для спецпостов
        if (isReportEnabled
            && ownerId != uid
            && uid > 0
            && !isSpecial
        ) {
            menu.menu.add(0, 2, 0, R.string.report_content)
        }
        // админские пункты
        if (hasAdminActions) {
            menu.menu.add(0, 5, 0, R.string.hide_post_by_admin)
        }
        // Редактировать пост
        if (post != null) {
            val singlePhoto = entryHex!!.hasFlag(2048)
            val socon = entryHex.hasFlag(4096)
            if (isEditWindowOpen(post)) {
                menu.menu.add(0, 7, 0, R.string.edit)
            }
            if (entryHex.hasFlag(65536)) {
                // Flag 65536 adds the profile item, and flag 1024 picks the ones-profile label
                // over the groups-profile label.
                val msgRes = if (entryHex.hasFlag(1024))
                    R.string.post_menu_open_ones_profile
                else
                    R.string.post_menu_open_groups_profile
                menu.menu.add(0, 12, 0, msgRes)
            }
            // Example: flag 16777216 set and 33554432 clear gives the settings label, while
            // 33554432 set gives pause; flags 2048 or 4096 hold back both.
            if (!singlePhoto && !socon && (entryHex.hasFlag(16777216) || entryHex.hasFlag(33554432))) {
                val msgRes =if (!entryHex.hasFlag(33554432))
                    R.string.post_menu_donut_subscribe_settings
                else
                    R.string.post_menu_donut_subscribe_pause
                menu.menu.add(0, 14, 0, msgRes)
            }
            // Редактировать заголовок поста
            if (singlePhoto) {
                menu.menu.add(0, 10, 0, R.string.edit_info)
            }
            // open original post
            if (post.originalPost != null) {
                menu.menu.add(0, 6, 0, R.string.view_original_post)
            }
            // open instagram
            if (Post.Source.Platform.instagram == post.source.platform) {
                // Uses the same item id 6 as the original-post item above, so a post that meets
                // both conditions shows two items with id 6.
                menu.menu.add(0, 6, 0, R.string.view_instagram_post)
            }
        }
        // сохранить фото
        if (isSingleAttachmentEntry) {
            menu.menu.add(0, 1, 0, R.string.photo_save)
        }
        // Type ids 11 and 12 get hide_post under id 5, the same id as the admin hide item, which
        // hasAdminActions never allows for these types.
        if (entryType == 11
            || entryType == 12
        ) {
            menu.menu.add(0, 5, 0, R.string.hide_post)
        }
        // пожаловаться
        if (canReport) {
            menu.menu.add(0, 9, 0, R.string.post_report)
        }
        // удаление поста из ленты
        if (isDeleteEnabled) {
            menu.menu.add(0, 11, 0, R.string.feed_delete_domc)
        }
        // удалить пост
        if (isOwnedByUser) {
            menu.menu.add(0, 8, 0, R.string.delete)
        }
        // показать дебаг рекламы
        val adsInfo = when (entry) {
            is ShitAttachment -> entry.debugInfo
            is PromoPost -> entry.debugInfo
            else -> null
        }
        // isNullOrEmpty covers both the null from the else branch and empty debug info, so the
        // item appears only with non-empty info.
        if (!adsInfo.isNullOrEmpty()) {
            menu.menu.add(0, 13, 0, "Ads Debug")
        }
        return menu
    }

    fun setAdminMode(enabled: Boolean): NewsEntryActionsMenuBuilder {
        adminMode = enabled
        return this
    }

    fun setReportEnabled(enabled: Boolean): NewsEntryActionsMenuBuilder {
        isReportEnabled = enabled
        return this
    }

    fun setDeleteEnabled(enabled: Boolean): NewsEntryActionsMenuBuilder {
        isDeleteEnabled = enabled
        return this
    }
}
