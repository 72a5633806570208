/*
 * Maps one sub_user row: a generated id, a link to an upstream user, login name and password, role
 * and level ids, contact details, and the enable and removed flags.
 */
package com.velraFen.cpe.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A user under a security user (its upstream).
 */
@Entity
@Table(name = "sub_user")
public class SubUserEntity {

    /**
     * Filled from the identity column on insert and exposed read-only, so SubUserBean's userId
     * cannot be copied into it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;

    /**
     * A plain long rather than a mapped relation, so nothing here checks that the upstream id
     * names an existing row.
     */
    @Column(name = "upstream_id")
    private long upstreamId;

    @Column(name = "user_name")
    private String userName;

    @Column(name = "user_password")
    private String userPassword;

    /**
     * The role id as a plain number; SecurityRoleServiceImpl checks subUserDao.findByRole for a
     * role's id before it removes that role.
     */
    @Column(name = "role_id")
    private long roleId;

    /**
     * enable and removed can be set through this class but not read back.
     */
    @Column(name = "is_enable")
    private boolean enable;

    @Column(name = "is_removed")
    private boolean removed;

    private String name;

    private String cellphone;

    private String email;

    @Column(name = "level_id")
    private long levelId;

    public long getId() {
        return id;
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

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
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
