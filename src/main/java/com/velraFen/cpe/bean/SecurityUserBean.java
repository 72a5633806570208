/*
 * Plain request holder with no checks of its own; userId reads 0 when never set, and this class
 * neither hashes nor compares the two passwords.
 */
package com.velraFen.cpe.bean;

/**
 * A security user's request: its id and name, and a password change from originPassword to
 * targetPassword.
 */
public class SecurityUserBean {

    private long userId;

    private String userName;

    /**
     * Both password fields stay null until set, and nothing here checks that they differ.
     */
    private String originPassword;

    private String targetPassword;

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

    public String getOriginPassword() {
        return originPassword;
    }

    public void setOriginPassword(String originPassword) {
        this.originPassword = originPassword;
    }

    public String getTargetPassword() {
        return targetPassword;
    }

    public void setTargetPassword(String targetPassword) {
        this.targetPassword = targetPassword;
    }
}
