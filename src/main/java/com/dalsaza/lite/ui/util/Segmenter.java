package com.dalsaza.lite.ui.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A list cut into sections: each section with a title is a header row followed by its items (an untitled
 * one is only its items), and an optional footer follows the last section.
 */
public class Segmenter {
    private final List<CharSequence> titles = new ArrayList<>();
    private final List<List<?>> sections = new ArrayList<>();
    private CharSequence footer;

    public void addSection(CharSequence title, List<?> items) {
        titles.add(title);
        sections.add(items);
    }

    public void setFooter(CharSequence footer) {
        this.footer = footer;
    }

    public CharSequence getFooter() {
        return footer;
    }

    public int getSectionCount() {
        return sections.size();
    }

    public CharSequence getSectionTitle(int index) {
        return titles.get(index);
    }

    public int getSectionItemCount(int index) {
        return sections.get(index).size();
    }

    private int rowsOf(int index) {
        return (titles.get(index) != null ? 1 : 0) + sections.get(index).size();
    }

    /** The rows of all sections, headers included (not the footer). */
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < sections.size(); i++) {
            count += rowsOf(i);
        }
        return count;
    }

    /** The section that holds the row. */
    public int getSectionIndex(int position) {
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            start += rowsOf(i);
            if (position < start) {
                return i;
            }
        }
        return sections.size() - 1;
    }

    /** The first row (its header, if it has one) of the row's section. */
    public int getSectionStart(int position) {
        int start = 0;
        for (int i = 0; i < getSectionIndex(position); i++) {
            start += rowsOf(i);
        }
        return start;
    }

    public boolean isHeader(int position) {
        return position == getSectionStart(position) && titles.get(getSectionIndex(position)) != null;
    }

    /** The item of a row that is not a header. */
    public Object getItem(int position) {
        int start = getSectionStart(position);
        int index = getSectionIndex(position);
        return sections.get(index).get(position - start - (titles.get(index) != null ? 1 : 0));
    }

    /** Lets the sections go once the screen is gone. */
    public void release() {
        titles.clear();
        sections.clear();
        footer = null;
    }
}
