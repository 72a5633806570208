/*
 * Maps one url_access row with an id from the identity column; SecurityRoleServiceImpl appends to
 * roleNames when it creates a role and reads the list when it removes one.
 */
package com.velraFen.cpe.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The roles (comma separated) that may call the requests matching a path pattern and method.
 */
@Entity
@Table(name = "url_access")
public class UrlAccessEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;

    private String pattern;

    @Column(name = "http_method")
    private String httpMethod;

    /**
     * Split on "," with no trimming, so "ROLE_A, ROLE_B" yields " ROLE_B", which does not equal
     * ROLE_B in an exact comparison.
     */
    @Column(name = "role_names")
    private String roleNames;

    public long getId() {
        return id;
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
