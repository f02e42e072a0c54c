package com.tonicartos.superslim;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Stand-in of the SuperSLiM sectioned layout manager (com.tonicartos:superslim, which no registry
 * serves): it lays the rows out plainly, one under another, and keeps the section params that the
 * app sets on each row.
 */
public class LayoutManager extends LinearLayoutManager {
    public static final int SECTION_MANAGER_GRID = 2;

    public LayoutManager(Context context) {
        super(context);
    }

    /** A row's place in its section: whether it is the section's header, how the header shows, the section's layout and first row. */
    public static class LayoutParams extends RecyclerView.LayoutParams {
        public boolean isHeader;
        public int headerDisplay;
        private int slm;
        private int firstPosition;

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source != null ? source : new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
            if (source instanceof LayoutParams) {
                isHeader = ((LayoutParams) source).isHeader;
                headerDisplay = ((LayoutParams) source).headerDisplay;
                slm = ((LayoutParams) source).slm;
                firstPosition = ((LayoutParams) source).firstPosition;
            }
        }

        public void setSlm(int slm) {
            this.slm = slm;
        }

        public void setFirstPosition(int firstPosition) {
            this.firstPosition = firstPosition;
        }
    }
}
