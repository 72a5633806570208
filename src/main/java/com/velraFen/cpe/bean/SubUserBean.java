/*
 * Request data for a sub-user whose fields mirror the columns of SubUserEntity, with password in
 * place of userPassword and userId in place of the generated id; the bean itself does no checks or
 * hashing.
 */
package com.velraFen.cpe.bean;

/**
 * A sub-user's request.
 */
public class SubUserBean {

    /**
     * The primitive ids (userId, upstreamId, roleId, levelId) read 0 when a request leaves them
     * out, so 0 cannot be told apart from missing.
     */
    private long userId;

    private long upstreamId;

    private String userName;

    /**
     * Held as received, with no hashing or length check in this class.
     */
    private String password;

    private long roleId;

    /**
     * name, cellphone and email are free text with no format check here.
     */
    private String name;

    private String cellphone;

    private String email;

    private long levelId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUpstreamId() {
        return upstreamId;
    }

    public void setUpstreamId(long upstreamId) {
        this.upstreamId = upstreamId;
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

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public long getLevelId() {
        return levelId;
    }

    public void setLevelId(long levelId) {
        this.levelId = levelId;
    }
}
