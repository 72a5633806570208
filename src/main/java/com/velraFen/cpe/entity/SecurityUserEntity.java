/*
 * Maps one security_user row: login name, stored password and role, plus the state kept for
 * enabling, removal, failed logins and a ban time.
 */
package com.velraFen.cpe.entity;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The box's admin user; its id is assigned, not generated.
 */
@Entity
@Table(name = "security_user")
public class SecurityUserEntity {

    @Id
    private long id;

    @Column(name = "user_name")
    private String userName;

    @Column(name = "user_password")
    private String userPassword;

    @Column(name = "role_id")
    private long roleId;

    /**
     * enable, removed, failCount and banTime have setters but no getters, so code can write them
     * through this class but cannot read them back.
     */
    @Column(name = "is_enable")
    private boolean enable;

    @Column(name = "is_removed")
    private boolean removed;

    @Column(name = "fail_count")
    private int failCount;

    /**
     * The only nullable field in this group: a Timestamp object, where the other three are
     * primitives that default to false or 0.
     */
    @Column(name = "ban_time")
    private Timestamp banTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public void setBanTime(Timestamp banTime) {
        this.banTime = banTime;
    }
}
