/*
 * Collects item titles and their actions in matching order, then turns them into a list-style
 * AlertDialog where tapping an item runs the action at the tapped position. Builders come only
 * from builder(Context), and that context both resolves string resources and creates the dialog.
 */
package com.vk.core.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;

public class AlertDialogs {

    public static class Builder {
        /**
         * Both addItem overloads append to titles and actions together, so index i in one list
         * always pairs with index i in the other.
         */
        private final ArrayList<String> titles = new ArrayList<>();
        private final ArrayList<Runnable> actions = new ArrayList<>();
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public int getCount() {
            return this.actions.size();
        }

        public Builder addItem(int i, final Runnable runnable) {
            this.titles.add(this.context.getResources().getString(i));
            this.actions.add(runnable);
            return this;
        }

        public Builder addItem(String str, Runnable runnable) {
            this.titles.add(str);
            this.actions.add(runnable);
            return this;
        }

        public AlertDialog.Builder toDialogBuilder() {
            // The lists are copied into arrays here, so items added after this call do not reach
            // this dialog builder.
            String[] titleArray = this.titles.toArray(new String[0]);
            final Runnable[] actionArray = this.actions.toArray(new Runnable[0]);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setItems(titleArray, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    actionArray[i].run();
                }
            });
            return builder;
        }

        public AlertDialog buildDialog() {
            return toDialogBuilder().create();
        }
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }
}
