package com.vk.newsfeed.posting

import com.vk.dto.common.Attachment
import com.vk.dto.common.GeoLocation
import com.vk.lists.RecyclerPaginatedView
import com.vk.mvp.BaseContract
import com.vk.sharing.target.Target

/** The composer's attachments and its header's view and presenter. */
interface PostingContracts {
    interface AttachmentsPresenter {
        fun addAttachments(attachments: List<Attachment>)
        fun getAttachments(): List<Attachment>
        fun createGeoAttachment(location: GeoLocation, address: String): Attachment?
        /** All attachments. */
        fun getCount(): Int
        /** The attachments that are content (a place is not). */
        fun getContentCount(): Int
        fun hasPendingUploads(): Boolean
        fun hasPoll(): Boolean
        fun hasArticle(): Boolean
        fun setVisible(visible: Boolean)
    }

    interface HeaderView {
        fun getAuthors(): List<Target>
        fun setAuthor(author: Target)
        fun addAuthor(author: Target)
        fun isAuthorsEnabled(): Boolean
        fun setCloseButtonEnabled(enabled: Boolean, animated: Boolean)
        fun showAuthorsList()
        fun disableAuthorSelection()
        fun setEmptyViewVisible(visible: Boolean, animated: Boolean)
        fun setDropdownVisible(visible: Boolean, animated: Boolean)
        fun getAuthorsList(): RecyclerPaginatedView?
        fun alignAuthorNameToBottom()
        fun showAuthorsLayout()
        fun hideAuthorsLayout()
        fun resetAuthorsLayout()
    }

    interface HeaderPresenter : BaseContract.Presenter {
        fun onViewCreated()
        fun onViewDestroyed()
        fun onDropdownClick()
        fun onPostingCloseClick()
        fun onCloseButtonClick()
        fun onAuthorsLayoutHidden()
    }
}
