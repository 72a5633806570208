/*
 * Holds one sub-user's fields, all set in a single constructor call and read only through getters.
 * roleDescription comes from the user's role rather than the user row, so a view built after a
 * role change shows the new role's text, as the tests check.
 */
package com.velraFen.cpe.vo;

/**
 * A sub-user as the API shows it, with its role's description.
 */
public class SubUserVo {

    private final long id;

    private final String userName;

    private final long roleId;

    private final String name;

    private final String cellphone;

    private final String email;

    private final long levelId;

    private final String roleDescription;

    /**
     * id, roleId and levelId are all long, and most other arguments are Strings, so arguments
     * passed in the wrong order still compile; keep callers in exactly this order.
     */
    public SubUserVo(long id, String userName, long roleId, String name, String cellphone, String email,
            long levelId, String roleDescription) {
        this.id = id;
        this.userName = userName;
        this.roleId = roleId;
        this.name = name;
        this.cellphone = cellphone;
        this.email = email;
        this.levelId = levelId;
        this.roleDescription = roleDescription;
    }

    public long getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public long getRoleId() {
        return roleId;
    }

    public String getName() {
        return name;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getEmail() {
        return email;
    }

    public long getLevelId() {
        return levelId;
    }

    public String getRoleDescription() {
        return roleDescription;
    }
}
