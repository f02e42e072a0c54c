package com.vk.apps;

import com.vk.common.recycler.RecyclerItem;

/** A row of the apps catalogue with its card block type (2 opens a card, 4 closes it). */
public abstract class AppsListItem extends RecyclerItem {
    private int blockType;

    public int getBlockType() {
        return blockType;
    }

    public void setBlockType(int blockType) {
        this.blockType = blockType;
    }
}
