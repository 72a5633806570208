/*
 * Maps one security_role row; the database assigns the id on insert, and SecurityRoleServiceImpl
 * builds the role name from that id.
 */
package com.velraFen.cpe.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A role: its name is the authority (ROLE_...), its description what users see.
 */
@Entity
@Table(name = "security_role")
public class SecurityRoleEntity {

    /**
     * There is no setter, so the id stays 0 until the first save fills it in from the identity
     * column.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;

    /**
     * listSecurityRole calls contains on this name, so every stored role needs a non-null name.
     */
    @Column(name = "role_name")
    private String roleName;

    @Column(name = "role_description")
    private String roleDescription;

    public long getId() {
        return id;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleDescription() {
        return roleDescription;
    }

    public void setRoleDescription(String roleDescription) {
        this.roleDescription = roleDescription;
    }
}
