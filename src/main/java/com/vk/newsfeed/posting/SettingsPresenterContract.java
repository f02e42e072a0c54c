package com.vk.newsfeed.posting;

import com.vk.newsfeed.posting.viewpresenter.settings.PostingPostponeDelegate;

import java.util.Date;

public interface SettingsPresenterContract extends BasePresenter {
    void onSettingsClick();

    void setPostponeDelegate(PostingPostponeDelegate postingPostponeDelegate);

    void setPostponeDate(Date date);

    void setFriendsOnly(boolean friendsOnly);

    void onPostponeClick();

    void setCommentsClosed(boolean closed);

    void onFriendsOnlyClick();

    void setNotificationsOff(boolean off);

    void onCommentsClick();

    void setSigned(boolean signed);

    void onNotificationsClick();

    void onSignClick();

    void onAdvertClick();

    void onPostponeCancel();

    void updateSettings();

    void showSettings();

    void hideSettings();

    void resetPostponeDate();

    void onCopyrightClick();

    /**
     * Redeclares release from its parent contract without changing the signature.
     */
    @Override
    void release();

    void onTopicClick();
}
