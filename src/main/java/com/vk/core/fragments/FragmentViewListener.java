/*
 * Callback that receives a view once it is ready.
 */
package com.vk.core.fragments;

import android.view.View;

public interface FragmentViewListener {
    void onViewReady(View view);
}
