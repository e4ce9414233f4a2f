/*
 * Holds one integer role id with a getter and setter.
 */
package com.drabevo.driver.bean;

public class RoleIdBean {
    private int RoleId;

    public int getRoleId() {
        return RoleId;
    }

    public void setRoleId(int roleId) {
        RoleId = roleId;
    }
}
