/*
 * Holds one shared Formatter.Default instance; the class cannot be instantiated.
 */
package com.vk.im.ui.components.dialogs_list.formatters;

public final class FormatterHolder {

    private FormatterHolder() {}

    final static Formatter.Default formatter = new Formatter.Default();
}
