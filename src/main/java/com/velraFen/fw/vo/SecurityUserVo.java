/*
 * Mutable holder of the logged-in user. It is built either empty and filled through setters, or
 * from userId, userName and roleId; in the second form roleName stays null and id stays 0 until
 * they are set.
 */
package com.velraFen.fw.vo;

/**
 * A logged-in user: userId is the security user (for a sub-user, its upstream), id the sub-user.
 */
public class SecurityUserVo {

    private long userId;

    private String userName;

    private long roleId;

    private String roleName;

    /**
     * A primitive long, so an id that was never set reads as 0, not null.
     */
    private long id;

    public SecurityUserVo() {
    }

    public SecurityUserVo(long userId, String userName, long roleId) {
        this.userId = userId;
        this.userName = userName;
        this.roleId = roleId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
