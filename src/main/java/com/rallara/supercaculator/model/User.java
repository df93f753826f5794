/*
 * Holds the signed-in user's data. backupTime is the only field with a setter, so a newer backup
 * time can be recorded on the same object.
 */
package com.rallara.supercaculator.model;

/**
 * 登录的用户：服务器上的 id、微信 openId、昵称、头像地址和上次备份时间。
 */
public class User {

    private long id;
    private String openId;
    private String nickname;
    private String avatar;
    private String backupTime;

    public long getId() {
        return id;
    }

    public String getOpenId() {
        return openId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBackupTime() {
        return backupTime;
    }

    public void setBackupTime(String backupTime) {
        this.backupTime = backupTime;
    }
}
