/*
 * Holds a city's id, title, area, region and importance flag, filled from JSON or from a
 * Serializer stream, and written back to a stream or to a smaller JSON object. CREATOR and
 * JSON_PARSER let generic code build instances through the two constructors, and equality rests on
 * cityId alone.
 */
package com.vk.dto.common;

import com.vk.core.serialize.Serializer;
import com.vk.core.serialize.Serializer.ParcelableCreator;
import com.vk.core.serialize.Serializer.StreamParcelableAdapter;
import com.dalsaza.lite.data.JsonParser;
import com.dalsaza.lite.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Minimal city information
 */
public class City extends Serializer.StreamParcelableAdapter
{
    public int cityId;
    public String title;
    public String area;
    public String region;
    public boolean important;

    public City()
    {
    }

    public City(Serializer s)
    {
        // Fields are read in the same order serializeTo writes them, so changing one order without
        // the other shifts every later field.
        cityId = s.readInt();
        title = s.readString();
        area = s.readString();
        region = s.readString();
        important = s.readBoolean();
    }

    public City(JSONObject o)
    {
        // getInt and getString throw when id or title is missing; the error is only logged and
        // fields set before it keep their values, e.g. a missing title leaves cityId set and
        // title, area and region null.
        try
        {
            cityId = o.getInt("id");
            title = o.getString("title");
            area = o.optString("area");
            region = o.optString("region");
            // Only a value of 1 counts as important; an absent key gives 0 and so false.
            important = (o.optInt("important") == 1);
        }
        catch (Exception e)
        {
            L.d(new Object[]{"vk", "Error parsing city", e});
        }
    }

    public static final Serializer.ParcelableCreator<City> CREATOR = new Serializer.ParcelableCreator<City>()
    {
        public City createFromSerializer(Serializer s)
        {
            return new City(s);
        }

        public City[] newArray(int size)
        {
            return new City[size];
        }
    };

    public static final JsonParser<City> JSON_PARSER = new JsonParser<City>()
    {
        @Override
        public City parse(JSONObject jsonObject) throws JSONException {
            return new City(jsonObject);
        }
    };

    public JSONObject toJson() throws JSONException
    {
        JSONObject o = new JSONObject();
        // Only id and title are written, the title under the key name; area, region and important
        // are not included.
        o.put("id", cityId);
        o.put("name", title);
        return o;
    }

    @Override
    public void serializeTo(Serializer s)
    {
        s.writeInt(cityId);
        s.writeString(title);
        s.writeString(area);
        s.writeString(region);
        s.writeBoolean(important);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        City city = (City) o;

        // Two cities with the same id are equal even if their other fields differ, in line with
        // hashCode.
        return cityId == city.cityId;
    }

    @Override
    public int hashCode()
    {
        return cityId;
    }

    @Override
    public String toString() {
        return title;
    }
}
