package com.velraFen.cpe.enums;

/**
 * The user roles; the code is the role_name of security_role.
 */
public enum UserRoleType {
    ROLE_USER_ADMIN,
    ROLE_USER_MANAGER,
    ROLE_USER_GUEST;

    public String getCode() {
        return name();
    }
}
