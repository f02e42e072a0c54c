package com.tonicartos.superslim;

import android.view.ViewGroup;

/** Stand-in of SuperSLiM's grid section layout: it keeps a row's column width and count (the stand-in's manager lays rows plainly). */
public class GridSLM {
    public static final int ID = LayoutManager.SECTION_MANAGER_GRID;

    public static class LayoutParams extends LayoutManager.LayoutParams {
        private int columnWidth = -1;
        private int numColumns = -1;

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                columnWidth = ((LayoutParams) source).columnWidth;
                numColumns = ((LayoutParams) source).numColumns;
            }
        }

        public static LayoutParams from(ViewGroup.LayoutParams source) {
            return new LayoutParams(source);
        }

        public void setColumnWidth(int columnWidth) {
            this.columnWidth = columnWidth;
        }

        public void setNumColumns(int numColumns) {
            this.numColumns = numColumns;
        }
    }
}
