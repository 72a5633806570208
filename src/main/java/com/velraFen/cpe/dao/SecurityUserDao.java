/*
 * Security user data access on the base DAO, adding lookup by name and a list query by enable flag
 * and ban timestamp.
 */
package com.velraFen.cpe.dao;

import com.velraFen.cpe.entity.SecurityUserEntity;
import com.velraFen.fw.dao.BaseDao;

import java.sql.Timestamp;
import java.util.List;

public interface SecurityUserDao extends BaseDao<SecurityUserEntity, Long> {
    
    public SecurityUserEntity findByName(String name);
    
    public List<SecurityUserEntity> findByEnableBanTime(boolean enable, Timestamp banTime);
}
