package com.dalsaza.lite.data;

/** A part of the apps catalogue that a list shows: its title and the filter that apps.getCatalog takes. */
public class CatalogInfo {
    public enum FilterType { html5 }

    public final int titleRes;
    public final FilterType filterType;

    public CatalogInfo(int titleRes, FilterType filterType) {
        this.titleRes = titleRes;
        this.filterType = filterType;
    }
}
