/*
 * Profile fields of a user, all strings: id, nickname, avatar path, motto, sex and birth.
 * UserUtils.SetUserSharedPreferences copies each field into shared preferences under a key of the
 * same name, storing "" for any null field.
 */
package com.taldetro.vrgarden.model;

public class AppuserModel {
    /**
     * A null or empty id stored that way is what UserUtils reads as nobody signed in.
     */
    private String id;
    private String nickname;
    private String avatarpath;
    private String motto;
    private String sex;
    private String birth;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarpath() {
        return avatarpath;
    }

    public void setAvatarpath(String avatarpath) {
        this.avatarpath = avatarpath;
    }

    public String getMotto() {
        return motto;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }
}
