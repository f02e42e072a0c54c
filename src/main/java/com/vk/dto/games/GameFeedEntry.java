/*
 * Parses one game feed item from JSON, resolving its user and app ids against caller-supplied
 * tables and, for sticker achievements, splitting the text into achievement parts. Parsing never
 * throws: errors are logged and the entry may be left partly filled, so isValid decides whether it
 * is usable. payload carries an object the caller attaches; parsing does not set it.
 */
package com.vk.dto.games;

import android.util.SparseArray;

import com.vk.dto.common.Image;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.data.ApiApplication;
import com.dalsaza.lite.utils.L;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class GameFeedEntry
{
    public UserProfile user;
    public GameFeedEntry$Type type;
    public int date;
    public String text;
    public ApiApplication app;
    public Image icons;
    public int level;
    public int value;
    public GameFeedEntry$Achievement achievement;
    private Object payload;

    public GameFeedEntry()
    {
    }

    private final static Pattern ACHIEVEMENT_PATTERN = Pattern.compile("(.*)'''(.+)'''(.*)'''(.+)'''(.*)");

    public GameFeedEntry(JSONObject o, SparseArray<UserProfile> profiles, SparseArray<ApiApplication> apps)
    {
        try
        {
            String t = o.getString("type");
            // Enum constant names are matched to the type string; an unknown name falls back to
            // install, but a missing type key throws and leaves type null.
            for (GameFeedEntry$Type appType : GameFeedEntry$Type.values())
            {
                if (appType.name().equals(t))
                {
                    type = appType;
                    break;
                }
            }

            if (type == null)
                type = GameFeedEntry$Type.install;

            date = o.getInt("date");
            text = o.optString("text");
            level = o.optInt("level");
            value = o.optInt("value");

            // SparseArray.get returns null for ids not in the tables, which isValid then rejects.
            user = profiles.get(o.getInt("user_id"));
            app = apps.get(o.getInt("app_id"));
            if (o.has("icons"))
                icons = new Image(o.getJSONArray("icons"));

            if (type == GameFeedEntry$Type.stickers_achievement)
            {
                // For text "Got '''Gold''' in '''Pack'''!" groups 2, 3 and 4 are Gold, " in " and
                // Pack; text without four triple-quote marks leaves achievement null.
                Matcher matcher = ACHIEVEMENT_PATTERN.matcher(text);
                if (matcher.matches())
                {
                    achievement = new GameFeedEntry$Achievement(matcher.group(2), matcher.group(3), matcher.group(4));
                }
            }
        }
        catch (Exception e)
        {
            L.d(new Object[]{"vk", e});
        }
    }

    public Object getPayload()
    {
        return payload;
    }

    public void setPayload(Object payload)
    {
        this.payload = payload;
    }

    public boolean isValid()
    {
        // Valid means a user plus either an app or, for a sticker achievement, a parsed
        // achievement.
        return user != null && (app != null || (type == GameFeedEntry$Type.stickers_achievement && achievement != null));
    }
}
