package com.vk.music.model;

import com.vk.dto.music.Section;

import io.reactivex.functions.Consumer;

/** The end of MusicModelCatalogBlock's load: the block's tracks and playlists replace the shown ones. */
class MusicModelCatalogBlock$2 implements Consumer<Section> {
    final MusicModelCatalogBlock model;

    MusicModelCatalogBlock$2(MusicModelCatalogBlock model) {
        this.model = model;
    }

    @Override
    public void accept(Section block) {
        model.setBlock(block);
        model.notifyListeners(new CatalogBlockUpdateNotifier(this));
    }
}
