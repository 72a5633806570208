/*
 * URL access data access on the base DAO, adding a single lookup by pattern and HTTP method
 * together, and a list by HTTP method.
 */
package com.velraFen.cpe.dao;

import com.velraFen.cpe.entity.UrlAccessEntity;
import com.velraFen.fw.dao.BaseDao;

import java.util.List;

public interface UrlAccessDao extends BaseDao<UrlAccessEntity, Long> {
    
    public UrlAccessEntity findByPatternHttpMethod(String pattern, String httpMethod);
    
    public List<UrlAccessEntity> findByHttpMethod(String httpMethod);
}
