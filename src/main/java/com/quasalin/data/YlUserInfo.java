package com.quasalin.data;

/**
 * Login result fields. ylUid and token start empty, like the other strings.
 */
public class YlUserInfo extends YlErr {
    private String userId = "";
    private String userName = "";
    private String ylUid = "";
    private String token = "";

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setYlUid(String ylUid) {
        this.ylUid = ylUid;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
