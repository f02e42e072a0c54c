/*
 * Base fragment that shows items split into sections, each possibly led by a header row, plus an
 * optional trailing footer row, using SuperSLIM's sectioned layout manager. A Segmenter from the
 * subclass supplies the items, section bounds and titles; it is handed to the lazily created
 * adapter just before each load and released in onDestroy. The inner adapter maps positions to
 * three view types (0 header, 1 item, 2 footer at index segmenter.getItemCount()), sets GridSLM
 * layout parameters on every bound row, and answers fast-scroll, divider and block queries from
 * the segmenter. Padding and card decoration are rebuilt from screenWidthDp when the activity is
 * created and on configuration changes.
 */
package com.dalsaza.lite.fragments.b;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tonicartos.superslim.GridSLM;
import com.tonicartos.superslim.LayoutManager;
import com.vk.core.util.MathUtils;
import com.dalsaza.lite.fragments.VKRecyclerFragment;
import com.dalsaza.lite.fragments.holders.HeaderHolder;
import com.dalsaza.lite.ui.CardItemDecorator;
import com.dalsaza.lite.ui.holder.RecyclerHolder;
import com.dalsaza.lite.ui.recyclerview.BottomDividerDecoration;
import com.dalsaza.lite.ui.recyclerview.FastScroller;
import com.dalsaza.lite.ui.recyclerview.Provider;
import com.dalsaza.lite.ui.util.Segmenter;

import me.brasavel.appkit.utils.V;
import me.brasavel.appkit.views.UsableRecyclerView;

public abstract class SegmenterFragment<T> extends VKRecyclerFragment<T>
{
    /**
     * Card inset set by createItemDecoration: dp(12) at 600dp and wider, dp(8) from 480dp,
     * otherwise 0.
     */
    protected int edgePadding;
    /**
     * Extra horizontal list padding that is non-zero only at 924dp and wider; set by
     * createItemDecoration.
     */
    protected int sidePadding;
    private SegmenterAdapter<T, ?> adapter;
    /**
     * Kept so updateItemDecoration can remove it later and bindFirstHeader can read its top
     * padding.
     */
    private CardItemDecorator itemDecoration;

    public SegmenterFragment() {
        this(Integer.MAX_VALUE);
    }

    public SegmenterFragment(int i)
    {
        super(i);
    }

    protected final View inflateView(LayoutInflater layoutInflater) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle icicle) {
        super.onViewCreated(view, icicle);
        list.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        list.setId(View.NO_ID);
    }

    public void updateItemDecoration()
    {
        // Does nothing while the list does not exist yet.
        if (list == null) return;
        if (itemDecoration != null)
            list.removeItemDecoration(itemDecoration);
        itemDecoration = createItemDecoration();
        if (itemDecoration != null)
            list.addItemDecoration(itemDecoration);
    }

    protected CardItemDecorator createItemDecoration()
    {
        // Building the decorator calls getAdapter, so the adapter exists before the decoration is
        // attached.
        CardItemDecorator decor = new CardItemDecorator(list, getAdapter(), !isTablet);
        edgePadding = 0;

        int pad = 0;

        // At 700dp, edgePadding is dp(12) and pad dp(6), giving vpad dp(6) + dp(8); at 500dp
        // edgePadding is dp(8), pad 0 and vpad dp(8).
        if (screenWidthDp >= 600)
        {
            edgePadding = V.dp(12);
            pad = V.dp(6);
        } else if (screenWidthDp >= 480)
        {
            edgePadding = V.dp(8);
        }

        int vpad = pad + V.dp(8);

        sidePadding = 0;
        // At 1000dp, (1000 - 924) / 2 = 38 gives dp(38); at 950dp the result 13 is raised to 16.
        if (screenWidthDp >= 924)
            sidePadding = V.dp(Math.max(16, (screenWidthDp - 840 - 84) / 2));

        // The list gets side plus edge padding horizontally and only edgePadding at the bottom,
        // while the decorator gets the edge insets alone.
        list.setPadding(sidePadding + edgePadding, vpad, sidePadding + edgePadding, edgePadding);
        decor.setPadding(edgePadding, vpad, edgePadding, edgePadding);

        return decor;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager()
    {
        return createSegmentLayoutManager();
    }

    protected final LayoutManager createSegmentLayoutManager()
    {
        return new LayoutManager(getActivity());
    }

    protected SegmenterAdapter<T, ?> getAdapter()
    {
        if (adapter == null)
            adapter = createAdapter();
        return adapter;
    }

    protected abstract SegmenterAdapter<T, ?> createAdapter();

    @Override
    protected RecyclerView.Adapter createRecyclerAdapter()
    {
        return getAdapter();
    }

    protected abstract Segmenter getSegmenter();

    public abstract class SegmenterAdapter<T, VH extends RecyclerHolder<T>> extends UsableRecyclerView.Adapter implements FastScroller.FastScrollerListener, BottomDividerDecoration.BottomDividerListener, Provider
    {
        protected Segmenter segmenter;

        protected SegmenterAdapter() {}

        public SegmenterAdapter setSegmenter(Segmenter segmenter)
        {
            this.segmenter = segmenter;

            // Counts, view types and titles all come from the segmenter, so every row is rebound
            // after it is replaced.
            notifyDataSetChanged();
            return this;
        }

        public void bindHeader(RecyclerView.ViewHolder viewHolder, GridSLM.LayoutParams layoutParams, int position)
        {
            ((HeaderHolder) viewHolder).bind(getSectionTitle(position));
            // Section headers are flagged as headers for GridSLM with headerDisplay 1.
            layoutParams.isHeader = true;
            layoutParams.headerDisplay = 1;
        }

        protected void configureSpan(GridSLM.LayoutParams layoutParams)
        {
            // At 600dp and wider, tablets get 160dp columns with a column count of -1 and other
            // devices two 270dp columns; narrower screens get one column.
            if (screenWidthDp >= 600)
            {
                if (isTablet)
                {
                    layoutParams.setColumnWidth(V.dp(160));
                    layoutParams.setNumColumns(-1);
                } else
                {
                    layoutParams.setColumnWidth(V.dp(270));
                    layoutParams.setNumColumns(2);
                }
            } else
            {
                layoutParams.setNumColumns(1);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
        {
            GridSLM.LayoutParams layoutParams = GridSLM.LayoutParams.from(viewHolder.itemView.getLayoutParams());

            // Rows size to their content.
            layoutParams.height = GridSLM.LayoutParams.WRAP_CONTENT;

            // The fragment's getSpanSize, by default getSpanCount for every position, sets the
            // row's column count.
            int spanSize = getSpanSize(position);
            layoutParams.setNumColumns(spanSize);
            // Each row records its section's start position so GridSLM groups it with that
            // section; the footer row overrides this in bindFirstHeader.
            layoutParams.setFirstPosition(segmenter.getSectionStart(position));
            // Margins are reset on every bind because holders are recycled and bindFirstHeader
            // gives the footer row a top margin.
            layoutParams.bottomMargin = 0;
            layoutParams.topMargin = 0;
            layoutParams.setSlm(GridSLM.ID);

            viewHolder.itemView.setLayoutParams(layoutParams);

            // Type 2 is the footer row, bound by bindFirstHeader; types 0 and 1 are section
            // headers and items.
            switch (getItemViewType(position))
            {
                case 0:
                    bindHeader(viewHolder, layoutParams, position);
                    break;
                case 2:
                    bindFirstHeader(viewHolder, layoutParams, position);
                    break;
                case 1:
                    bindItem((VH) viewHolder, layoutParams, position);
                    break;
                default:
                    bindFooter(viewHolder, layoutParams, position);
                    break;
            }
        }

        public void bindItem(VH viewHolder, GridSLM.LayoutParams layoutParams, int position)
        {
            viewHolder.bind(getItem(position));
        }

        public void bindFooter(RecyclerView.ViewHolder viewHolder, GridSLM.LayoutParams layoutParams, int position)
        {
        }

        @Override
        public int getItemCount()
        {
            // No segmenter means an empty list; a footer adds one row after the segmenter's items,
            // so 10 items plus a footer gives 11 rows.
            return segmenter == null ? 0 :
                    segmenter.getFooter() == null ? segmenter.getItemCount() : segmenter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position)
        {
            // The position just past the segmenter's items is the footer slot, tested before
            // isHeader so the segmenter is asked only about its own positions.
            return position == segmenter.getItemCount() ? 2 :
                    segmenter.isHeader(position) ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
        {
            switch (viewType)
            {
                case 1:
                    return createItemViewHolder(viewGroup);
                case 0:
                    return createHeaderHolder(viewGroup);
                case 2:
                    return createFooterHolder(viewGroup);
                default:
                    return null;
            }
        }

        public abstract VH createItemViewHolder(ViewGroup viewGroup);

        @Override
        public int getSectionFlags(int position)
        {
            // With 10 segmenter items and a footer, itemCount is 11 and extraItems 2: position 0
            // gets 2, positions 1 to 9 get 1 and the footer at 10 gets 0; without a footer,
            // positions 1 to 9 all get 1.
            int itemCount = getItemCount();
            int extraItems = segmenter.getFooter() != null ? 2 : 1;

            int headerAlignment = 0;
            if (position == 0)
                headerAlignment = 2;

            if (headerAlignment == 0 && position <= itemCount - extraItems)
                headerAlignment |= 1;

            return headerAlignment;
        }

        public RecyclerView.ViewHolder createHeaderHolder(ViewGroup viewGroup)
        {
            return new HeaderHolder(viewGroup);
        }

        public void bindFirstHeader(RecyclerView.ViewHolder viewHolder, GridSLM.LayoutParams layoutParams, int position)
        {
            ((FooterHolder) viewHolder).bind(segmenter.getFooter());
            layoutParams.isHeader = true;
            layoutParams.headerDisplay = 1;
            layoutParams.topMargin = itemDecoration == null ? 0 : itemDecoration.getTopPadding();
            layoutParams.setFirstPosition(position);
        }

        public RecyclerView.ViewHolder createFooterHolder(ViewGroup viewGroup)
        {
            return new FooterHolder(viewGroup);
        }

        public String getHeaderText(int l, int i)
        {
            return buildHeaderText(l, i);
        }

        public String buildHeaderText(int l, int i)
        {
            return null;
        }

        public int getItemOffset(int l)
        {
            // Only item rows report a section offset; headers and the footer report 0, and
            // getSectionOffset gives 0 unless a subclass overrides it.
            return getItemViewType(l) == 1 ? getSectionOffset(l) : 0;
        }

        public int getSectionOffset(int pos)
        {
            return 0;
        }

        public boolean shouldLoadMore(int position)
        {
            // Only item rows can trigger more loading.
            if (getItemViewType(position) != 1) return false;

            int categoryPosition = segmenter.getSectionStart(position);
            int index = segmenter.getSectionIndex(position);
            int itemCount = segmenter.getSectionItemCount(index);

            int spanCount = getSpanCount();
            // The item's index within its section, not counting the header row, is compared with
            // MathUtils.roundDown of the section's item count and the span count; the last section
            // never triggers.
            return position - categoryPosition - (segmenter.isHeader(categoryPosition) ? 1 : 0) >= MathUtils.roundDown(itemCount, spanCount) && index < segmenter.getSectionCount() - 1;
        }

        public CharSequence getSectionTitle(int position)
        {
            // The footer position is moved back onto the last item, so it shows the title of the
            // last section.
            if (position == segmenter.getItemCount())
                position--;
            return segmenter.getSectionTitle(segmenter.getSectionIndex(position));
        }

        /** A section is one card block (the footer joins the last section). */
        @Override
        public int getBlockType(int position)
        {
            // With 10 segmenter items, the footer at position 10 is clamped to 9 and reports the
            // last item's section index.
            return segmenter.getSectionIndex(Math.min(position, segmenter.getItemCount() - 1));
        }

        public T getItem(int i)
        {
            // Unchecked cast: the segmenter's items are assumed to be of type T.
            return (T) segmenter.getItem(i);
        }
    }

    protected abstract int getSpanCount();
    /**
     * Every row spans the full span count unless a subclass overrides this.
     */
    protected int getSpanSize(int i) { return getSpanCount(); }

    @Override
    public void onActivityCreated(Bundle icicle)
    {
        super.onActivityCreated(icicle);
        updateItemDecoration();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Final, so the segmenter returned by getSegmenter is always released when the fragment is
        // destroyed.
        getSegmenter().release();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        updateItemDecoration();
        // Rows are rebound so their layout parameters are recomputed from the new screenWidthDp.
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public final void onBeforeLoad() {
        // The segmenter is attached, which also rebinds the list, before the superclass's
        // onBeforeLoad runs.
        getAdapter().setSegmenter(getSegmenter());
        super.onBeforeLoad();
    }
}
