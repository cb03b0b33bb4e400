// Stand-in for the HYKB (3839) sign-in SDK's signed-in user.
package com.m3839.sdk.single;

public class UnionFcmUser {
    private final String userId;
    private final String nick;
    private final String accessToken;

    public UnionFcmUser(String userId, String nick, String accessToken) {
        this.userId = userId;
        this.nick = nick;
        this.accessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
