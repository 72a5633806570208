/*
 * Reads and deletes sub-users through HQL on the current Hibernate session. Every read query adds
 * removed=false, so reads skip rows flagged removed. The two delete methods remove rows
 * physically, whatever their removed flag. Single-row lookups return the first match or null.
 */
package com.velraFen.cpe.dao.impl;

import com.velraFen.cpe.dao.SubUserDao;
import com.velraFen.cpe.entity.SubUserEntity;
import com.velraFen.fw.dao.impl.BaseDaoImpl;
import com.velraFen.fw.utils.StringUtil;

import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class SubUserDaoImpl extends BaseDaoImpl<SubUserEntity, Long> implements SubUserDao {

	@Override
	public SubUserEntity findByName(String userName) {
		// If several live sub-users share a name, only the first row returned is used.
		String hql = "FROM SubUserEntity WHERE userName=:userName AND removed=false";
		Query query = currentSession().createQuery(hql).setString("userName", userName);
		List<SubUserEntity> subUserEntities = query.list();
		if (subUserEntities != null && !subUserEntities.isEmpty()) {
			return subUserEntities.get(0);
		}
		return null;
	}

	@Override
	public List<SubUserEntity> findByUpstreamId(long upstreamId) {
		String hql = "FROM SubUserEntity WHERE removed=false";
		// The same check guards both adding the condition and binding the parameter. These must
		// stay in step, because binding a parameter that is not in the HQL, or leaving one
		// unbound, makes the query fail.
		if (StringUtil.isNotBlank(upstreamId)) {
			hql += " AND upstreamId = :upstreamId";
		}
		Query query = currentSession().createQuery(hql);
		if (StringUtil.isNotBlank(upstreamId)) {
			query.setLong("upstreamId", upstreamId);
		}
		return query.list();
	}

	@Override
	public void deleteByUpstreamId(long upstreamId) {
		// This is a hard delete with no removed condition, so rows already flagged removed for
		// this upstream are deleted too.
		String hql = "DELETE FROM SubUserEntity WHERE upstreamId = :upstreamId";
		Query query = currentSession().createQuery(hql).setLong("upstreamId", upstreamId);
		query.executeUpdate();
	}

    @Override
    public SubUserEntity findByRole(long roleId) {
        // Returns one sub-user holding the role, the first one found, even when several live
        // sub-users share it.
        String hql = "FROM SubUserEntity WHERE roleId=:roleId AND removed=false";
        Query query = currentSession().createQuery(hql).setLong("roleId", roleId);
        List<SubUserEntity> subUserEntities = query.list();
        if (subUserEntities != null && !subUserEntities.isEmpty()) {
            return subUserEntities.get(0);
        }
        return null;
    }

	@Override
	public int deleteAll() {
		// Deletes every sub-user row, removed or not, and returns the count.
		String hql = "DELETE FROM SubUserEntity";
		return currentSession().createQuery(hql).executeUpdate();
	}

	@Override
	public List<SubUserEntity> findAll() {
		// Rows flagged removed are not returned.
		String hql = "FROM SubUserEntity WHERE removed=false";
		Query query = currentSession().createQuery(hql);
		return query.list();
	}

	@Override
	public SubUserEntity findOne(Long id) {
		// A removed row is treated as absent, so this returns null.
		String hql = "FROM SubUserEntity WHERE removed=false AND id=:id";
		Query query = currentSession().createQuery(hql).setLong("id", id);
		List<SubUserEntity> subUserEntities = query.list();
		if (subUserEntities != null && !subUserEntities.isEmpty()) {
			return subUserEntities.get(0);
		}
		return null;
	}
}
