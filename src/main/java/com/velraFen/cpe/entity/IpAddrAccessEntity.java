/*
 * Read-only mapping of one ip_addr_access row: there are no setters, and the id comes from the row
 * rather than being generated.
 */
package com.velraFen.cpe.entity;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A management CIDR.
 */
@Entity
@Table(name = "ip_addr_access")
public class IpAddrAccessEntity {

    @Id
    private long id;

    private String cidr;

    public String getCidr() {
        return cidr;
    }
}
