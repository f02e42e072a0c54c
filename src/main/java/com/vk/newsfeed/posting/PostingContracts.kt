/*
 * Groups three contracts of the composer under one interface: what the attachments part reports
 * and accepts, the header's view and presenter used for choosing the author, and the postpone
 * settings row's view. The header presenter receives clicks and view lifecycle calls and drives
 * the header view. The settings view is bound to an Android view, holds a settings presenter and
 * has a release call.
 */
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
        /**
         * The result is nullable, so callers must handle getting no attachment back.
         */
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
        /**
         * The list view is nullable, so callers must handle its absence.
         */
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

    /** The postpone row: "Postpone" until a date is chosen, then the date with "remove". */
    interface SettingsView {
        fun bindView(view: android.view.View)
        fun release()
        /**
         * The setter and getPostingPresenter use the settings-specific presenter type, while
         * getPresenter returns only the base presenter type.
         */
        fun setPresenter(presenter: PostingSettingsContracts.SettingsPresenter?)
        fun getPostingPresenter(): PostingSettingsContracts.SettingsPresenter?
        fun getPresenter(): BaseContract.Presenter?
        fun setHeaderVisible(visible: Boolean)
        fun setGroupVisible(visible: Boolean)
        fun isDateVisible(): Boolean
        fun setDateVisible(visible: Boolean)
        /**
         * Only this call takes a value; the other date, time and remove calls only show, hide,
         * reset or restyle parts of the row.
         */
        fun displayDate(date: java.util.Date)
        fun resetDateText()
        fun isTimeVisible(): Boolean
        fun setTimeVisible(visible: Boolean)
        fun setTimeHint()
        fun setTimeSelected()
        fun isRemoveVisible(): Boolean
        fun setRemoveVisible(visible: Boolean)
        fun setRemoveHint()
        fun setRemoveActive()
        fun showPostponeMenu()
        fun dismissPostponeMenu()
    }
}
