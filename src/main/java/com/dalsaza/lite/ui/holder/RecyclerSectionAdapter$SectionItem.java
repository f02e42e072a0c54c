package com.dalsaza.lite.ui.holder;

/** One row of a RecyclerSectionAdapter: its view type and the data its holder binds. */
public class RecyclerSectionAdapter$SectionItem {
    public final int type;
    public final Object data;

    private RecyclerSectionAdapter$SectionItem(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public static RecyclerSectionAdapter$SectionItem create(int type, Object data) {
        return new RecyclerSectionAdapter$SectionItem(type, data);
    }
}
