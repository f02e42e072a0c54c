/*
 * Edits one privacy setting. onCreateView reads the setting, inflates the layout, adds any header
 * views from buildHeaderViews, then adds one checkable row per allowed value. A tap calls save,
 * which keeps at most one request in saving. On success it stores the value, sets the result and
 * closes through close(), which posts finish. onDestroyView disposes any pending save.
 */
package com.dalsaza.lite.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.dalsaza.lite.R;
import com.dalsaza.lite.data.PrivacySetting;
import com.vk.api.account.AccountSetPrivacy;
import com.vk.core.fragments.FragmentImpl;
import com.vk.core.util.Screen;
import com.vk.core.util.ToastUtils;

import java.util.Arrays;

import io.reactivex.disposables.Disposable;

/**
 * Edits one privacy setting (the "setting" argument, PrivacyEditNavigator): the header views, then
 * a row per category with the chosen one checked. A tap saves the category (account.setPrivacy);
 * once the server has it, the screen closes with the setting as its result.
 */
public class PrivacyEditFragment extends FragmentImpl {
    /**
     * Can be replaced through setLayout before onCreateView runs. Any layout used must contain
     * R.id.toolbar and R.id.privacy_list.
     */
    private int layout = R.layout.privacy_edit_layout;
    private Toolbar toolbar;
    private PrivacySetting setting;
    private Disposable saving;

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Subclasses return rows to place above the choices; the default adds none.
     */
    protected View[] buildHeaderViews() {
        return new View[0];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setting = getArguments().getParcelable("setting");
        View view = inflater.inflate(layout, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(setting.title);
        toolbar.setNavigationOnClickListener(v -> close());
        LinearLayout list = view.findViewById(R.id.privacy_list);
        for (View header : buildHeaderViews()) {
            list.addView(header);
        }
        // privacy_values and privacy_labels are parallel arrays: the value at index i shows the
        // label at index i. A value missing from privacy_values is shown as its raw string.
        String[] values = getResources().getStringArray(R.array.privacy_values);
        String[] labels = getResources().getStringArray(R.array.privacy_labels);
        for (String value : setting.values) {
            int index = Arrays.asList(values).indexOf(value);
            CheckedTextView row = new CheckedTextView(inflater.getContext());
            row.setText(index >= 0 ? labels[index] : value);
            // The chosen value gets both the "on" checkbox drawable and the checked state; every
            // other value gets "off".
            row.setCheckMarkDrawable(value.equals(setting.value) ? android.R.drawable.checkbox_on_background
                    : android.R.drawable.checkbox_off_background);
            row.setChecked(value.equals(setting.value));
            row.setPadding(Screen.dp(16), Screen.dp(12), Screen.dp(16), Screen.dp(12));
            // Each listener captures its own row's value.
            row.setOnClickListener(v -> save(value));
            list.addView(row);
        }
        return view;
    }

    private void save(String value) {
        // A new tap disposes the earlier request, so only the latest tap can set the value and
        // close the screen.
        if (saving != null) {
            saving.dispose();
        }
        saving = new AccountSetPrivacy(setting.key, value).toUiObservable().subscribe(saved -> {
            // The setting changes only after the server accepts it. The same object, now holding
            // the new value, goes back as the "setting" result.
            setting.value = value;
            setResult(Activity.RESULT_OK, new Intent().putExtra("setting", setting));
            close();
        }, error -> ToastUtils.show(R.string.privacy_save_error));
    }

    /** Takes the screen off the stack once the caller's own closing steps, which may use the activity, have run. */
    public void close() {
        new Handler(Looper.getMainLooper()).post(this::finish);
    }

    @Override
    public void onDestroyView() {
        // saving stays null until the first tap.
        if (saving != null) {
            saving.dispose();
        }
        super.onDestroyView();
    }
}
