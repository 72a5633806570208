/*
 * Copies a role's id, name and description out of a SecurityRoleEntity once, at construction, into
 * final fields. Later changes to the entity's fields are not seen here. The entity must not be
 * null, and nothing it returns is checked.
 */
package com.velraFen.cpe.vo;

import com.velraFen.cpe.entity.SecurityRoleEntity;

/**
 * A role as the API shows it.
 */
public class SecurityRoleVo {

    private final long id;

    private final String roleName;

    private final String roleDescription;

    public SecurityRoleVo(SecurityRoleEntity securityRoleEntity) {
        this.id = securityRoleEntity.getId();
        this.roleName = securityRoleEntity.getRoleName();
        this.roleDescription = securityRoleEntity.getRoleDescription();
    }

    public long getId() {
        return id;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleDescription() {
        return roleDescription;
    }
}
