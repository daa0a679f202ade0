/*
 * QQ profile fields with getters only, and no setters or constructor, so values arrive only
 * through reflection-based JSON reading. Any field the answer lacks reads back as null.
 */
package net.galmetec.lifeup.datasource.network.vo;

/**
 * The QQ user profile (JSON) that LoginPresenter turns into a SignUpVO.
 */
public class QQUserInfoVO {
    private String nickname;
    private String gender;
    private String city;
    private String figureurl_qq_1;
    private String figureurl_qq_2;

    public String getNickname() {
        return nickname;
    }

    public String getGender() {
        return gender;
    }

    public String getCity() {
        return city;
    }

    public String getFigureurl_qq_1() {
        return figureurl_qq_1;
    }

    public String getFigureurl_qq_2() {
        return figureurl_qq_2;
    }
}
