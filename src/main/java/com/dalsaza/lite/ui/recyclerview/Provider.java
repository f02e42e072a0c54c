package com.dalsaza.lite.ui.recyclerview;

/** Tells a card decorator where the list's cards begin and end: each row's block type. */
public interface Provider {
    int getBlockType(int position);
}
