/*
 * Holder for one remembered login, whose toString lets a list of these feed the username dropdown
 * directly.
 */
package com.seldetia.application.bean.login;

/**
 * 记住的登录用户（用户名、密码），以JSON列表保存在Preferences中
 */
public class LoginUserBean {
    private String userName;
    private String password;

    /**
     * No-argument constructor so JSON parsing can create the object before setting its fields.
     */
    public LoginUserBean() {
    }

    public LoginUserBean(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * 登录页用户名下拉列表显示的文字
     */
    @Override
    public String toString() {
        // Returns null if the name was never set.
        return userName;
    }
}
