/*
 * Username and password pair that can be serialized; only the username is exposed through a
 * getter.
 */
package com.seldetia.application.bean;

import java.io.Serializable;

/**
 * 登录的用户，保存在ACache中
 */
public class User implements Serializable {
    private String username;
    private String password;

    public User(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }
}
