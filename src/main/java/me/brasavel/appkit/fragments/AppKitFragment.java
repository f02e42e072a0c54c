package me.brasavel.appkit.fragments;

import android.support.v7.widget.Toolbar;

import com.vk.common.view.ToolbarSpinnerContainer;
import com.vk.core.fragments.BaseFragment;

import java.util.List;

/**
 * A screen with a toolbar that may show a spinner of choices in place of its title
 * (setSpinnerItems); a new choice reaches onSpinnerItemSelected.
 */
public abstract class AppKitFragment extends BaseFragment {
    protected Toolbar toolbar;
    /** The layout of the spinner's closed row; its text view is android.R.id.text1. */
    protected int spinnerItemLayout = android.R.layout.simple_spinner_item;
    private List<?> spinnerItems;
    private int spinnerSelection;

    /** Two or more items show the spinner; fewer show the title. */
    public void setSpinnerItems(List<?> items) {
        spinnerItems = items;
        updateSpinner();
    }

    public int getSpinnerSelection() {
        return spinnerSelection;
    }

    protected void onSpinnerItemSelected(int position) {
    }

    /** Puts the spinner into the toolbar (again, once the view is made anew). */
    protected void updateSpinner() {
        if (toolbar == null) {
            return;
        }
        for (int i = toolbar.getChildCount() - 1; i >= 0; i--) {
            if (toolbar.getChildAt(i) instanceof ToolbarSpinnerContainer) {
                toolbar.removeViewAt(i);
            }
        }
        if (spinnerItems == null || spinnerItems.size() < 2) {
            return;
        }
        ToolbarSpinnerContainer container = new ToolbarSpinnerContainer(toolbar.getContext(), position -> {
            if (position != spinnerSelection) {
                spinnerSelection = position;
                onSpinnerItemSelected(position);
            }
        });
        DropDownAdapter adapter = new DropDownAdapter(toolbar.getContext(), this);
        adapter.addAll(spinnerItems);
        container.spinner.setAdapter(adapter);
        container.spinner.setSelection(spinnerSelection);
        toolbar.addView(container);
    }
}
