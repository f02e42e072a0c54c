package com.vk.attachpicker.f;

import android.widget.Toast;

import com.dalsaza.lite.utils.L;

import io.reactivex.functions.Consumer;

class ErrorLogger implements Consumer<Throwable> {
    final EditorScreen$28 owner;

    ErrorLogger(EditorScreen$28 owner) {
        this.owner = owner;
    }

    /**
     * Logs the error and shows a short toast, with owner.activity as context.
     */
    @Override
    public void accept(Throwable throwable) throws Exception {
        L.e("error: " + throwable);
        Toast.makeText(this.owner.activity, 2131822770, Toast.LENGTH_SHORT).show();
    }
}
