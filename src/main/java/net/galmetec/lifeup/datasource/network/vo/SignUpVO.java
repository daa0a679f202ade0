/*
 * Write-only counterpart of QQUserInfoVO. It has setters and no getters, so a caller fills the
 * fields one at a time, and only a reflection-based JSON writer can read them out. Unset fields
 * stay null. userSex is a boxed Integer, so it can also stay unset instead of defaulting to 0.
 */
package net.galmetec.lifeup.datasource.network.vo;

/**
 * What a sign-in sends to the server: the account at the sign-in service and the profile to
 * start with.
 */
public class SignUpVO {
    private String authIdentifier;
    private String accessToken;
    private String authType;
    private String nickname;
    private String userAddress;
    private String userHead;
    private Integer userSex;

    public void setAuthIdentifier(String authIdentifier) {
        this.authIdentifier = authIdentifier;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public void setUserSex(Integer userSex) {
        this.userSex = userSex;
    }
}
