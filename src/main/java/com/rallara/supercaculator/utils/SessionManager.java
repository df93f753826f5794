package com.rallara.supercaculator.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.rallara.supercaculator.model.User;
import com.rallara.supercaculator.prefs.SettingsStore;

/**
 * 登录状态：登录的用户以 JSON 存在 SharedPreferences 里，没有用户即未登录。
 */
public class SessionManager {

    private static final String KEY_USER = "key_session_user";

    private static SessionManager instance;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /** The signed-in user, or null. */
    public User getUser() {
        String json = SettingsStore.getString(KEY_USER);
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, User.class);
    }

    /** Keeps the user as the signed-in one; null signs out. */
    public void setUser(User user) {
        SettingsStore.putString(KEY_USER, user == null ? "" : new Gson().toJson(user));
    }

    /** Same as setUser. */
    public void saveUser(User user) {
        setUser(user);
    }
}
