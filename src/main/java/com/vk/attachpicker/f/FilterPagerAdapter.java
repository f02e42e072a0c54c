package com.vk.attachpicker.f;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaza.lite.R;
import com.vk.attachpicker.e.d.ApiFilterWrapper;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * The photo editor's filter pages over the photo: empty pages, the filters (res/raw/editor_filters)
 * again and again, so a swipe either way goes on past the last filter to the first.
 */
class FilterPagerAdapter extends PagerAdapter {
    static final int ROUNDS = 1000;
    private final ArrayList<ApiFilterWrapper> filters = new ArrayList<>();

    FilterPagerAdapter(Context context) {
        try (InputStream in = context.getResources().openRawResource(R.raw.editor_filters)) {
            JSONArray items = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < items.length(); i++) {
                filters.add(new ApiFilterWrapper(items.optJSONObject(i)));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    ArrayList<ApiFilterWrapper> getFilters() {
        return filters;
    }

    int getFilterCount() {
        return filters.size();
    }

    /** The first filter's page in the middle of the rounds. */
    int firstPage() {
        return filters.size() * ROUNDS / 2;
    }

    @Override
    public int getCount() {
        return filters.size() * ROUNDS;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = new View(container.getContext());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
