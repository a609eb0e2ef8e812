/*
 * Registration check reply holding a single int flag, read through getRegister.
 */
package com.seldetia.application.bean;

/**
 * 是否已注册 {"Register":1}，1为已注册
 */
public class RegisterResult {
    private int Register;

    public int getRegister() {
        return Register;
    }

    public void setRegister(int register) {
        Register = register;
    }
}
