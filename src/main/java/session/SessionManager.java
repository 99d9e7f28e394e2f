/*
 * One process-wide instance is built by init on the application context, so holding it never keeps
 * an activity alive. getInstance, instance and fromCurrentSession all return that same field,
 * which is null before init. The user is stored as Gson JSON under one key and cached in memory
 * after the first read. The token and every other value are read from the preferences on each
 * call. Writes use apply, so they show in memory at once and reach disk in the background.
 */
package session;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.velrerix.models.BasicUserPerson;
import br.com.velrerix.models.Subgroup;
import br.com.velrerix.models.TertiaryGroup;

import com.google.gson.Gson;

/**
 * The signed-in session (user and access token) and the app's small stored values, all kept in one
 * SharedPreferences file. {@link #init} runs once at start-up, before anything reads it.
 */
public class SessionManager {
    private static final String PREFERENCES = "br.com.velrerix.session";
    private static final String KEY_USER = "br.com.velrerix.user";
    private static final String KEY_ACCESS_TOKEN = "br.com.velrerix.access_token";

    /**
     * The field is public and mutable, so code can read or replace it without init. Each call to
     * init makes a new instance with an empty user cache.
     */
    public static SessionManager instance;

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();
    /** The stored user, read once; callers edit it in place and save it with setUser. */
    private BasicUserPerson user;

    private SessionManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new SessionManager(context.getApplicationContext());
    }

    public static SessionManager getInstance() {
        return instance;
    }

    public static SessionManager instance() {
        return instance;
    }

    public static SessionManager fromCurrentSession() {
        return instance;
    }

    /** Ends the session and forgets every stored value. */
    public void clear() {
        // Resetting the cache makes the next getUser read the emptied preferences and return null.
        user = null;
        preferences.edit().clear().apply();
    }

    /** The token the sign-in answered; null while no one is signed in. */
    public String getAccessToken() {
        return preferences.getString(KEY_ACCESS_TOKEN, null);
    }

    public void setAccessToken(String accessToken) {
        preferences.edit().putString(KEY_ACCESS_TOKEN, accessToken).apply();
    }

    public BasicUserPerson getUser() {
        if (user == null) {
            // With no stored user, getString gives null and Gson returns null for it, so the cache
            // stays null and the read is retried on every call until a user is saved.
            user = gson.fromJson(preferences.getString(KEY_USER, null), BasicUserPerson.class);
        }
        return user;
    }

    public void setUser(BasicUserPerson user) {
        this.user = user;
        // A null user removes the key, because putString with null acts as remove. The cache is
        // set first, so getUser returns the new object at once.
        preferences.edit().putString(KEY_USER, user == null ? null : gson.toJson(user)).apply();
    }

    public void updateUser(BasicUserPerson user) {
        setUser(user);
    }

    public BasicUserPerson getCurrentUser() {
        return getUser();
    }

    public BasicUserPerson getBasicUserPerson() {
        return getUser();
    }

    public BasicUserPerson getUserPerson() {
        return getUser();
    }

    public BasicUserPerson getCurrentUserPerson() {
        return getUser();
    }

    public BasicUserPerson getPerson() {
        return getUser();
    }

    public BasicUserPerson userPerson() {
        return getUser();
    }

    public Subgroup getSubGroup() {
        BasicUserPerson current = getUser();
        return current == null ? null : current.getSubgroup();
    }

    /** The user's church. */
    public TertiaryGroup getTertiaryGroup() {
        BasicUserPerson current = getUser();
        return current == null ? null : current.getTertiaryGroup();
    }

    public TertiaryGroup getChurch() {
        return getTertiaryGroup();
    }

    public TertiaryGroup getChurchConfig() {
        return getTertiaryGroup();
    }

    public String getString(String key) {
        // A missing key reads as the empty string here, while the two-argument form can return
        // null.
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Reading a key that was written with another type throws ClassCastException, since every
     * value shares one file.
     */
    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
