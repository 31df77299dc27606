// Stand-in for the Facebook SDK's AccessToken: the token and the user that the sign-in answer named.
package com.facebook;

public class AccessToken {
    private final String token;
    private final String userId;
    private final String userName;

    public AccessToken(String token, String userId, String userName) {
        this.token = token;
        this.userId = userId;
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    String getUserName() {
        return userName;
    }

    @Override
    public String toString() {
        return "AccessToken{userId=" + userId + "}";
    }
}
