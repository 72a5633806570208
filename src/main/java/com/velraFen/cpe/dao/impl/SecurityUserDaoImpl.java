/*
 * Queries security users through HQL on the current Hibernate session. It looks them up by name,
 * by enable flag and ban time, and by id. Its findAll and findOne replace the base versions so
 * that rows flagged removed are left out.
 */
package com.velraFen.cpe.dao.impl;

import com.velraFen.cpe.dao.SecurityUserDao;
import com.velraFen.cpe.entity.SecurityUserEntity;
import com.velraFen.fw.dao.impl.BaseDaoImpl;

import java.sql.Timestamp;
import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class SecurityUserDaoImpl extends BaseDaoImpl<SecurityUserEntity, Long> implements SecurityUserDao {

	@Override
	public SecurityUserEntity findByName(String userName) {
		String hql = "FROM SecurityUserEntity WHERE userName=:userName";
		Query query = currentSession().createQuery(hql).setString("userName", userName);
		List<SecurityUserEntity> securityUserEntities = query.list();
		// The name lookup has no removed condition, so it can also return a user flagged removed,
		// and with several matches it returns the first.
		return securityUserEntities != null && !securityUserEntities.isEmpty() ? securityUserEntities.get(0) : null;
	}

	@Override
	public List<SecurityUserEntity> findByEnableBanTime(boolean enable, Timestamp banTime) {
		// Returns users with the given enable flag whose banTime is at or before the given
		// timestamp. A row with a null banTime fails the comparison in SQL and is never returned.
		String hql = "FROM SecurityUserEntity WHERE enable =:enable AND banTime <= :banTime";
		Query query = currentSession().createQuery(hql);
		query.setBoolean("enable", enable);
		query.setTimestamp("banTime", banTime);
		return query.list();
	}

    @Override
    public List<SecurityUserEntity> findAll() {
        // Rows with removed=true are left out, so this can return fewer users than the table
        // holds.
        String hql = "FROM SecurityUserEntity WHERE removed=false";
        Query query = currentSession().createQuery(hql);
        return  query.list();
    }

    @Override
    public SecurityUserEntity findOne(Long id) {
        // An id that exists only on a removed row gives null, the same as an id that does not
        // exist.
        String hql = "FROM SecurityUserEntity WHERE removed=false AND id=:id";
        Query query = currentSession().createQuery(hql).setLong("id", id);
        List<SecurityUserEntity> securityUserEntities = query.list();
        return securityUserEntities != null && !securityUserEntities.isEmpty() ? securityUserEntities.get(0) : null;
    }

}
