/*
 * Gathers the settings an IM engine instance is built from into one immutable value. Required
 * collaborators such as the context, API manager, job factories, tracker and experiments are
 * passed in, while limits, lifetimes, timeouts, validation patterns and file-extension lists fall
 * back to defaults. Every Long duration is stored in milliseconds, converted from hours, minutes
 * or days through TimeUnit when the config is constructed. Credentials are null by default and are
 * attached later through withCredentials, which returns a new config rather than altering the
 * existing one.
 */
package com.vk.im.engine

import android.content.Context
import com.vk.analytics.eventtracking.Tracker
import com.vk.api.internal.ApiManager
import com.vk.core.util.Supplier
import com.vk.core.util.Supplier1
import com.vk.im.engine.internal.ImJobNotificationFactory
import com.vk.im.engine.internal.a.WebUrlCacheController
import com.vk.im.engine.internal.f.StickersAnimationLoader
import com.vk.im.engine.models.ImExperiments
import com.vk.im.engine.models.credentials.UserCredentials
import com.vk.im.engine.reporters.ImReporters
import com.vk.im.engine.utils.NotImplementedStoryConverter
import com.vk.im.engine.utils.collection.IntCollection
import com.vk.im.engine.utils.collection.intListOf
import com.vk.im.log.LogLevel
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * As a data class, two configs are equal when every property matches, and copy reuses the same
 * object references for any fields it does not replace. Some defaults line up. screenNameMask
 * requires at least five characters drawn from lowercase letters, digits, underscore and dot, the
 * same five as screenNameMinLength, so "john_doe" passes and "Ann" does not.
 * screenNameReservedMasks separately match names like "id42x" or "club7".
 * TimeUnit.MILLISECONDS.toMillis returns its argument unchanged, so msgSendingStatusHackTimeout is
 * 750 ms and blockingCmdTimeout is 160 ms. contactsImportBatchSize is a supplier, so every read
 * calls it, and the default returns 1000 each time.
 */
data class ImConfig(
    val appContext: Context,
    val vkMe: Boolean,
    val deviceId: String,
    val languageCode: String,
    val apiManager: ApiManager,
    val jobManagerFactory: ImJobManagerFactory,
    val jobNotificationFactory: ImJobNotificationFactory,
    val tempDirectory: File,
    val tracker: Tracker,
    val experiments: ImExperiments,
    val stickersAnimationLoader: StickersAnimationLoader,
    val credentials: UserCredentials? = null,
    val storageSqliteFileName: String = "vkim.sqlite",
    val friendsListLifeTime: Long = TimeUnit.HOURS.toMillis(12),
    val friendsLimit: Int = 1000,
    val hintsLifeTime: Long = TimeUnit.MINUTES.toMillis(10),
    val dialogsHistoryLoadLimit: Int = 30,
    val dialogsFirstTimeLoadLimit: Int = 10,
    val dialogStatsRecentErrorTimeFromCurrent: Long = TimeUnit.HOURS.toMillis(2),
    val dialogStatsRecentErrorDistanceFromLatest: Int = 20,
    val msgSendTimeout: Long = TimeUnit.MINUTES.toMillis(10),
    val msgSendingStatusHackTimeout: Long = TimeUnit.MILLISECONDS.toMillis(750),
    val msgSendEventEnabled: Boolean = true,
    val msgEditTimeout: Long = TimeUnit.DAYS.toMillis(1),
    val msgEditStringsThatForbidEditing: Set<String> = setOf(
        "vk.me/join",
        "vk.com/settings?act=transfers",
        "vk.com/story",
        "vk.com/settings?act=request_history",
        "vk.com/narrative"
    ),
    val msgTextMaxLength: Int = 4000,
    val msgMaxAttachesCount: Int = 10,
    val msgMaxFwdCount: Int = 99,
    val msgDeleteForAllTimeout: Long = TimeUnit.HOURS.toMillis(24),
    val msgDeleteForAllDisabledDialogIds: IntCollection = intListOf(333),
    val docsUploadTimeout: Long = TimeUnit.MINUTES.toMillis(5),
    val videoSendTimeout: Long = TimeUnit.HOURS.toMillis(2),
    val accountInfoLifeTime: Long = TimeUnit.HOURS.toMillis(1),
    val userInfoLifeTime: Long = TimeUnit.DAYS.toMillis(1),
    val groupInfoLifeTime: Long = TimeUnit.DAYS.toMillis(1),
    val pollInfoLifeTime: Long = TimeUnit.SECONDS.toMillis(30),
    val contactsImportBatchSize: Supplier1<Int> = Supplier.of { 1000 },
    val contactsPermissionRequestLifeTime: Long = TimeUnit.DAYS.toMillis(1),
    val blockingCmdTimeout: Long = TimeUnit.MILLISECONDS.toMillis(160),
    val isCacheDisabled: Boolean = false,
    val photoConverter: FileConverter = FileConverter.createDefault(),
    val videoConverter: FileConverter = FileConverter.createDefault(),
    val storyConverter: StoryConverter = NotImplementedStoryConverter,
    val webUrlCacheController: WebUrlCacheController = WebUrlCacheController(),
    val showWallAsDirectShare: Boolean = true,
    val applySpacesOnColdStart: Boolean = false,
    val reporters: ImReporters = ImReporters,
    val logLevel: LogLevel = LogLevel.VERBOSE,
    val screenNameMinLength: Int = 5,
    val screenNameMask: Regex = Regex("^[a-z0-9_.]{5,}$"),
    val screenNameReservedMasks: List<Regex> = listOf("^id\\d+.*", "^club\\d+.*", "^event\\d+.*", "^public\\d+.*").map(String::toRegex),
    val passwordMinLength: Int = 6,
    val allowedImageExtensions: List<String> = listOf("jpg", "png", "gif", "heic", "heif", "webp"),
    val restrictedFileExtensions: List<String> = listOf(
        "a6p",
        "ac",
        "acr",
        "action",
        "air",
        "app",
        "apk",
        "awk",
        "bak",
        "bat",
        "cgi",
        "cmd",
        "com",
        "csh",
        "dek",
        "dld",
        "ds",
        "ebm",
        "esh",
        "exe",
        "ezs",
        "fky",
        "frs",
        "fxp",
        "gadget",
        "hms",
        "hta",
        "icd",
        "inx",
        "ipf",
        "isu",
        "jar",
        "js",
        "jse",
        "jsx",
        "kix",
        "mcr",
        "mem",
        "mp3",
        "mpx",
        "ms",
        "msi",
        "mst",
        "obs",
        "paf",
        "pex",
        "pif",
        "prc",
        "prg",
        "pvd",
        "pwc",
        "pyo",
        "qpx",
        "rbx",
        "reg",
        "rgs",
        "rox",
        "rpj",
        "scar",
        "scr",
        "script",
        "sct",
        "shb",
        "shs",
        "spr",
        "tlb",
        "tms",
        "u3p",
        "udf",
        "vb",
        "vbe",
        "vbs",
        "vbscript",
        "wcm",
        "wpk",
        "ws",
        "wsf",
        "xqt"
    )
) {

    // Returns a copy in which only credentials is replaced. Every other field, including the
    // converters, controller and reporters, keeps the same reference, and the receiver is left
    // unchanged. Passing null yields a config without credentials, identical to the constructor
    // default.
    fun withCredentials(credentials: UserCredentials?): ImConfig {
        return copy(credentials = credentials)
    }
}
