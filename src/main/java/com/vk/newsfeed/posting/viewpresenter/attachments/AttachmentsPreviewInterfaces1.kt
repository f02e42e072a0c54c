package com.vk.newsfeed.posting.viewpresenter.attachments

/** The attachment previews' callbacks to the older attachments presenter (`AttachmentsPresenterContract`); no file shows any of them. */
interface AttachmentsPreviewInterfaces1
