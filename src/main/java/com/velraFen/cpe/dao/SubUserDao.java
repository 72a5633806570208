/*
 * Sub-user data access on the base DAO, adding single lookups by name and by role id, a list by
 * upstream id, and deletes by upstream id and of all rows.
 */
package com.velraFen.cpe.dao;

import com.velraFen.cpe.entity.SubUserEntity;
import com.velraFen.fw.dao.BaseDao;

import java.util.List;

public interface SubUserDao extends BaseDao<SubUserEntity, Long> {
    
    public SubUserEntity findByName(String name);
    
    public List<SubUserEntity> findByUpstreamId(long upstreamId);
    
    public void deleteByUpstreamId(long upstreamId);
    
    public SubUserEntity findByRole(long roleId);
    
    public int deleteAll();
}
