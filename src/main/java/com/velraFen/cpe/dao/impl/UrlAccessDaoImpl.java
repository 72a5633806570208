/*
 * Looks up URL access rules through HQL on the current Hibernate session. It finds the single rule
 * for an exact pattern and HTTP method pair, or lists all rules for one HTTP method.
 */
package com.velraFen.cpe.dao.impl;

import com.velraFen.cpe.dao.UrlAccessDao;
import com.velraFen.cpe.entity.UrlAccessEntity;
import com.velraFen.fw.dao.impl.BaseDaoImpl;

import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class UrlAccessDaoImpl extends BaseDaoImpl<UrlAccessEntity, Long> implements UrlAccessDao {

    @Override
    public UrlAccessEntity findByPatternHttpMethod(String pattern, String httpMethod) {
        // Both values must match exactly. If more than one rule matches, the first is returned,
        // and no match gives null.
        String hql = "FROM UrlAccessEntity WHERE pattern = :pattern AND httpMethod = :httpMethod";
        Query query = currentSession().createQuery(hql);
        query.setString("pattern", pattern);
        query.setString("httpMethod", httpMethod);
        List<UrlAccessEntity> list = query.list();
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    @Override
    public List<UrlAccessEntity> findByHttpMethod(String httpMethod) {
        // Returns every rule for the method, or an empty list when none matches.
        String hql = "FROM UrlAccessEntity WHERE httpMethod = :httpMethod";
        Query query = currentSession().createQuery(hql);
        query.setString("httpMethod", httpMethod);
        return query.list();
    }

}
