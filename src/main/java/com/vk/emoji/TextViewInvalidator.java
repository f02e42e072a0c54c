package com.vk.emoji;

import android.os.Build;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class TextViewInvalidator {

    /**
     * Reflection handles are cached after the first lookup. The caching is unsynchronized, so
     * concurrent first calls may each look them up.
     */
    private static Field editorField;
    private static Method invalidateMethod;

    /**
     * Forces the TextView to redraw its text. Invalidates the editor's text display list
     * through reflection when an editor is present.
     *
     * @param textView TextView which should be invalidated.
     */
    public static void invalidate(TextView textView) {
        if (textView == null) {
            return;
        }
        try {
            Object editor = getEditor(textView);
            // Without an editor, a plain invalidate is enough.
            if (editor == null) {
                textView.invalidate();
            } else {
                // The editor's cached text display list is dropped first, so the following
                // invalidate redraws the current text.
                invalidateTextDisplayList(editor);
                textView.invalidate();
            }
        } catch (Exception e) {
            //reflection failed, fall back to toggling the enabled state
            if (!isHuawei()) {
                // Toggling enabled twice restores the original state but forces a refresh. This
                // fallback is skipped on HUAWEI devices.
                boolean isEnabled = textView.isEnabled();
                textView.setEnabled(!isEnabled);
                textView.setEnabled(isEnabled);
            }
        }
    }

    private static void invalidateTextDisplayList(Object editor) throws Exception {
        if (invalidateMethod == null) {
            // getDeclaredMethod searches only the editor's runtime class. A method declared in a
            // superclass throws here and leads to the fallback.
            invalidateMethod = editor.getClass().getDeclaredMethod("invalidateTextDisplayList");
            invalidateMethod.setAccessible(true);
        }
        invalidateMethod.invoke(editor);
    }

    private static boolean isHuawei() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }


    private static Object getEditor(TextView textView) throws Exception {
        if (editorField == null) {
            // Any failure reading this private field lands in invalidate's catch block.
            editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
        }
        return editorField.get(textView);
    }
}
