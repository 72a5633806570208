/*
 * Role data access on the base DAO, adding lookup by name and a bulk delete returning an int.
 */
package com.velraFen.cpe.dao;

import com.velraFen.cpe.entity.SecurityRoleEntity;
import com.velraFen.fw.dao.BaseDao;

public interface SecurityRoleDao extends BaseDao<SecurityRoleEntity, Long> {
    
    public SecurityRoleEntity findByName(String name);
    
    public int deleteAll();
}
