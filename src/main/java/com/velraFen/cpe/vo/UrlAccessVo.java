/*
 * Copies a URL rule's id, path pattern, HTTP method and role names from the entity once, at
 * construction, into final fields. The entity must not be null.
 */
package com.velraFen.cpe.vo;

import com.velraFen.cpe.entity.UrlAccessEntity;

/**
 * A URL access rule as the API shows it.
 */
public class UrlAccessVo {

    private final long id;

    private final String pattern;

    private final String httpMethod;

    private final String roleNames;

    public UrlAccessVo(UrlAccessEntity urlAccessEntity) {
        this.id = urlAccessEntity.getId();
        this.pattern = urlAccessEntity.getPattern();
        this.httpMethod = urlAccessEntity.getHttpMethod();
        // roleNames stays one string and is not split here; in the tests it is a comma-separated
        // list such as ROLE_USER_ADMIN,ROLE_USER_GUEST.
        this.roleNames = urlAccessEntity.getRoleNames();
    }

    public long getId() {
        return id;
    }

    public String getPattern() {
        return pattern;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public String getRoleNames() {
        return roleNames;
    }
}
