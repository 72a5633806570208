/*
 * Request data for a URL access rule, field for field the same as UrlAccessEntity.
 */
package com.velraFen.cpe.bean;

/**
 * A URL access rule's request.
 */
public class UrlAccessBean {

    private long id;

    private String pattern;

    private String httpMethod;

    /**
     * One string rather than a list; UrlAccessEntity keeps it as comma separated role names, such
     * as "ROLE_USER_ADMIN,ROLE_USER_7".
     */
    private String roleNames;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public String getRoleNames() {
        return roleNames;
    }

    public void setRoleNames(String roleNames) {
        this.roleNames = roleNames;
    }
}
