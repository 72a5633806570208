/*
 * Request data for a role; SecurityRoleServiceImpl reads id when modifying and roleDescription on
 * create and modify, and derives the role name itself.
 */
package com.velraFen.cpe.bean;

/**
 * A role's request.
 */
public class SecurityRoleBean {

    private long id;

    private String roleDescription;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRoleDescription() {
        return roleDescription;
    }

    public void setRoleDescription(String roleDescription) {
        this.roleDescription = roleDescription;
    }
}
