package com.vk.profile.data;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One row of profile details: a title, a text (whose "[id1|Name]" markup shows as a link named Name
 * in displayText), a subtitle, a picture, a contact, and the intent a tap starts (fallbackAction
 * when no activity takes action). viewType bits: 2 opens a section, 4 closes it.
 */
public class DetailsItem {
    private static final Pattern MENTION = Pattern.compile("\\[(id|club)(\\d+)\\|([^\\]]+)\\]");

    public String title;
    public String text;
    public CharSequence displayText;
    public String subtitle;
    public String imageUrl;
    public String contact;
    public Intent action;
    public Intent fallbackAction;
    public boolean header;
    public int viewType;

    public DetailsItem(String title, String text) {
        this(title, text, null, false, null, null);
    }

    public DetailsItem(String title, String text, Intent action) {
        this(title, text, null, false, action, null);
    }

    public DetailsItem(String title, String text, String subtitle, boolean header, Intent action, String contact) {
        this.title = title;
        this.text = text;
        this.displayText = text != null ? links(text) : null;
        this.subtitle = subtitle;
        this.header = header;
        this.action = action;
        this.contact = contact;
    }

    private static CharSequence links(String text) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        Matcher m = MENTION.matcher(text);
        int last = 0;
        while (m.find()) {
            sb.append(text, last, m.start());
            int start = sb.length();
            sb.append(m.group(3));
            String owner = m.group(1).equals("id") ? m.group(2) : "-" + m.group(2);
            sb.setSpan(new URLSpan("vkontakte://profile/" + owner), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            last = m.end();
        }
        sb.append(text, last, text.length());
        return sb;
    }
}
