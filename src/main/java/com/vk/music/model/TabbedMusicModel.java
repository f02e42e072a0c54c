/*
 * Merges a music model and a music sections model into one active model and keeps the selected tab
 * index. The music model sits at index 0 and the sections model at index 1. The getters cast those
 * entries back to their types.
 */
package com.vk.music.model;

import com.vk.bridges.AuthBridgeProvider;
import com.vk.music.PlayerRefer;
import com.vk.music.engine.ActiveModel;
import com.vk.music.sections.MusicSectionsModel;
import com.vk.music.sections.MusicSectionsModelImpl;
import com.vk.music.sections.MusicSectionsRequesterImpl;

public final class TabbedMusicModel extends MergeModel implements ActiveModel {
    private int selectedTab;

    public TabbedMusicModel(boolean openFindTab, boolean isActivity) {
        // The music model is built for the current user id. The array order fixes the indexes that
        // getMusicModel and getSectionsModel rely on.
        super(new ActiveModel[]{new MusicModelImpl(AuthBridgeProvider.get().currentUserId()),
                new MusicSectionsModelImpl(new MusicSectionsRequesterImpl(),
                        PlayerRefer.MUSIC_SECTIONS,
                        false,
                        resolveSectionIndex(isActivity))});
        // openFindTab selects tab 1. Otherwise selectedTab keeps its default of 0.
        if (openFindTab) {
            selectedTab = 1;
        }
    }

    private static int resolveSectionIndex(boolean isActivity) {
        // Gives 0 for an activity and 7 otherwise, as the sections model's last constructor
        // argument.
        return isActivity ? 0 : 7;
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    public MusicModel getMusicModel() {
        return (MusicModel) getModel(0);
    }

    public void setSelectedTab(int value) {
        this.selectedTab = value;
    }

    public MusicSectionsModel getSectionsModel() {
        return (MusicSectionsModel) getModel(1);
    }
}
