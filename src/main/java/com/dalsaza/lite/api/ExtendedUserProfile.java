/*
 * Builds the profile screen's view of a user from one object of a users.get answer requested with
 * FIELDS. The constructor reads everything in one pass: the basic user goes through UserProfile,
 * and nested objects such as city, personal, relatives, schools, universities and career are
 * unpacked into flat fields and the three nested lists. Free-text fields go through text, so
 * missing and empty values both become null. The static helpers text and relatives are used only
 * by the constructor.
 */
package com.dalsaza.lite.api;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.models.Group;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** A user with the profile fields that users.get returns for the profile screen ({@link #FIELDS}). */
public class ExtendedUserProfile {
    public static final String FIELDS = "sex,photo_200,verified,online,status,bdate,city,relation,relation_partner,"
            + "personal,relatives,contacts,connections,site,schools,universities,career,music,games,movies,"
            + "interests,tv,activities,books,quotes,about,email";

    /**
     * The base user built from the same JSON; its fullName, photo and friend state come from
     * UserProfile's own parsing.
     */
    public UserProfile profile;
    public boolean verified;
    public boolean online;
    public String status;
    /**
     * Day, month and year stay 0 when bdate is missing; birthYear is also 0 when the date has no
     * year.
     */
    public int birthDay;
    public int birthMonth;
    public int birthYear;
    public String city;
    /**
     * relation, political, lifeMain, peopleMain, smoking and alcohol keep the raw integers of the
     * JSON, 0 when missing.
     */
    public int relation;
    public int relationPartnerId;
    public String relationPartnerName;
    /**
     * Comma-joined list of the languages in personal.langs, or null when there are none.
     */
    public String languages;
    /**
     * All five relatives arrays are null when the answer has no relatives array, and empty arrays
     * when it has one but no entry of that type.
     */
    public UserProfile[] relativesGrandparent;
    public UserProfile[] relativesParents;
    public UserProfile[] relativesSibling;
    public UserProfile[] relativesChild;
    public UserProfile[] relativesGrandchild;
    public String email;
    public String mainPhone;
    public String mobilePhone;
    public String skype;
    public String instagram;
    public String twitter;
    public String facebookName;
    public String facebookId;
    public String livejournal;
    public String site;
    /**
     * The three lists start empty and stay empty when their JSON array is missing, so callers can
     * iterate them without a null check.
     */
    public ArrayList<School> schools = new ArrayList<>();
    public ArrayList<University> universities = new ArrayList<>();
    public ArrayList<Career> careers = new ArrayList<>();
    public String religion;
    public String inspiredBy;
    public int political;
    public int lifeMain;
    public int peopleMain;
    public int smoking;
    public int alcohol;
    public String music;
    public String games;
    public String movies;
    public String interests;
    public String tv;
    public String activities;
    public String books;
    public String quotes;
    public String about;

    public static class School {
        public String name;
        public String type;
        public String city;
        public String className;
        public String speciality;
        public int yearFrom;
        public int yearTo;
        public int yearGraduated;
    }

    public static class University {
        public String name;
        public String faculty;
        public String chair;
        public int graduation;
    }

    public static class Career {
        public String company;
        public String city;
        public String position;
        public int yearFrom;
        public int yearUntil;
        /**
         * The community the job links to, or null; its name fills company when company is empty.
         */
        public Group group;
    }

    public ExtendedUserProfile(JSONObject json) {
        profile = new UserProfile(json);
        verified = json.optInt("verified") == 1;
        online = json.optInt("online") == 1;
        status = text(json, "status");
        // Splits on dots: "12.5.1990" gives day 12, month 5, year 1990, while "12.5" gives year 0.
        // A missing bdate splits into one empty part, so nothing is set. A part that is not a
        // number makes parseInt throw out of the constructor.
        String[] bdate = json.optString("bdate").split("\\.");
        if (bdate.length >= 2) {
            birthDay = Integer.parseInt(bdate[0]);
            birthMonth = Integer.parseInt(bdate[1]);
            birthYear = bdate.length > 2 ? Integer.parseInt(bdate[2]) : 0;
        }
        JSONObject cityJson = json.optJSONObject("city");
        city = cityJson != null ? text(cityJson, "title") : null;
        relation = json.optInt("relation");
        JSONObject partner = json.optJSONObject("relation_partner");
        if (partner != null) {
            relationPartnerId = partner.optInt("id");
            // The partner's name is the first and last name joined, empty rather than null when
            // the partner object has neither.
            relationPartnerName = new UserProfile(partner).fullName;
        }
        JSONObject personal = json.optJSONObject("personal");
        if (personal != null) {
            JSONArray langs = personal.optJSONArray("langs");
            // An empty langs array leaves languages null; ["English", "French"] gives "English,
            // French".
            if (langs != null && langs.length() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < langs.length(); i++) {
                    sb.append(i > 0 ? ", " : "").append(langs.optString(i));
                }
                languages = sb.toString();
            }
            religion = text(personal, "religion");
            inspiredBy = text(personal, "inspired_by");
            political = personal.optInt("political");
            lifeMain = personal.optInt("life_main");
            peopleMain = personal.optInt("people_main");
            smoking = personal.optInt("smoking");
            alcohol = personal.optInt("alcohol");
        }
        JSONArray relatives = json.optJSONArray("relatives");
        if (relatives != null) {
            relativesGrandparent = relatives(relatives, "grandparent");
            relativesParents = relatives(relatives, "parent");
            relativesSibling = relatives(relatives, "sibling");
            relativesChild = relatives(relatives, "child");
            relativesGrandchild = relatives(relatives, "grandchild");
        }
        email = text(json, "email");
        mainPhone = text(json, "home_phone");
        mobilePhone = text(json, "mobile_phone");
        skype = text(json, "skype");
        instagram = text(json, "instagram");
        twitter = text(json, "twitter");
        facebookId = text(json, "facebook");
        facebookName = text(json, "facebook_name");
        livejournal = text(json, "livejournal");
        site = text(json, "site");
        JSONArray array = json.optJSONArray("schools");
        // The null check sits in the loop condition, so a missing array just skips the loop.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            School school = new School();
            school.name = text(o, "name");
            school.type = text(o, "type_str");
            school.city = text(o, "city_name");
            school.className = text(o, "class");
            school.speciality = text(o, "speciality");
            school.yearFrom = o.optInt("year_from");
            school.yearTo = o.optInt("year_to");
            school.yearGraduated = o.optInt("year_graduated");
            schools.add(school);
        }
        array = json.optJSONArray("universities");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            University university = new University();
            university.name = text(o, "name");
            university.faculty = text(o, "faculty_name");
            university.chair = text(o, "chair_name");
            university.graduation = o.optInt("graduation");
            universities.add(university);
        }
        array = json.optJSONArray("career");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            Career career = new Career();
            career.company = text(o, "company");
            career.city = text(o, "city_name");
            career.position = text(o, "position");
            career.yearFrom = o.optInt("from");
            career.yearUntil = o.optInt("until");
            JSONObject group = o.optJSONObject("group");
            if (group != null) {
                career.group = new Group();
                career.group.id = group.optInt("id");
                career.group.name = text(group, "name");
                career.group.photo = text(group, "photo_100");
                // text maps an empty company to null, so a company given only through its group
                // still gets a name.
                if (career.company == null) career.company = career.group.name;
            }
            careers.add(career);
        }
        music = text(json, "music");
        games = text(json, "games");
        movies = text(json, "movies");
        interests = text(json, "interests");
        tv = text(json, "tv");
        activities = text(json, "activities");
        books = text(json, "books");
        quotes = text(json, "quotes");
        about = text(json, "about");
    }

    /** The field's text, or null when it is missing or empty. */
    private static String text(JSONObject json, String name) {
        // The fallback is an empty string rather than null, so missing and empty values both end
        // in the same null result.
        String value = json.optString(name, "");
        return value.isEmpty() ? null : value;
    }

    /**
     * Scans the whole relatives array once per call and keeps, in order, the entries whose type
     * matches exactly; the constructor calls it five times, once per type.
     */
    private static UserProfile[] relatives(JSONArray relatives, String type) {
        ArrayList<UserProfile> list = new ArrayList<>();
        for (int i = 0; i < relatives.length(); i++) {
            JSONObject o = relatives.optJSONObject(i);
            if (type.equals(o.optString("type"))) {
                UserProfile p = new UserProfile(o);
                // Relatives with no first or last name get the entry's plain "name" field instead,
                // so fullName can still be empty if that is missing too.
                if (p.fullName.isEmpty()) p.fullName = o.optString("name");
                list.add(p);
            }
        }
        return list.toArray(new UserProfile[0]);
    }
}
