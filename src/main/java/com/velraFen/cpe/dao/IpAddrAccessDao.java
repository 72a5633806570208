/*
 * Data access for IP address access entries, adding a lookup of one entry by its CIDR string.
 */
package com.velraFen.cpe.dao;

import com.velraFen.cpe.entity.IpAddrAccessEntity;
import com.velraFen.fw.dao.BaseDao;

public interface IpAddrAccessDao extends BaseDao<IpAddrAccessEntity, Long> {
    
    public IpAddrAccessEntity findByCidr(String cidr);
}
