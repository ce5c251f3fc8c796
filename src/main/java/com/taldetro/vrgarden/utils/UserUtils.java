package com.taldetro.vrgarden.utils;

import com.taldetro.vrgarden.base.XApplication;
import com.taldetro.vrgarden.model.AppuserModel;

/**
 * The signed-in user, kept in XApplication.sp. Every getter gives "" when nothing is stored; an
 * empty id means nobody is signed in.
 */
public class UserUtils {
    private static UserUtils userUtils = null;

    public static UserUtils getInstance() {
        if (userUtils == null) {
            userUtils = new UserUtils();
        }
        return userUtils;
    }

    private String get(String key) {
        return XApplication.sp.getString(key, "");
    }

    public String getId() {
        return get("id");
    }

    public void setId(String id) {
        XApplication.sp.edit().putString("id", id).apply();
    }

    public String getNickname() {
        return get("nickname");
    }

    public String getAvatarpath() {
        return get("avatarpath");
    }

    public String getMotto() {
        return get("motto");
    }

    public String getSex() {
        return get("sex");
    }

    public String getBirth() {
        return get("birth");
    }

    /**
     * Stores all fields of the user; a null field is stored as "".
     */
    public static void SetUserSharedPreferences(AppuserModel model) {
        XApplication.sp.edit()
                .putString("id", text(model.getId()))
                .putString("nickname", text(model.getNickname()))
                .putString("avatarpath", text(model.getAvatarpath()))
                .putString("motto", text(model.getMotto()))
                .putString("sex", text(model.getSex()))
                .putString("birth", text(model.getBirth()))
                .apply();
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 6 to 16 letters or digits.
     */
    public static boolean isPasswordValid(String password) {
        return password != null && password.matches("[A-Za-z0-9]{6,16}");
    }

    public static boolean checkMail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }
}
