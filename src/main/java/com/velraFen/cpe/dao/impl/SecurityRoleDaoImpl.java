/*
 * Looks up security roles by description and bulk-deletes every role through HQL on the current
 * Hibernate session, on top of the inherited base DAO operations.
 */
package com.velraFen.cpe.dao.impl;

import com.velraFen.cpe.dao.SecurityRoleDao;
import com.velraFen.cpe.entity.SecurityRoleEntity;
import com.velraFen.fw.dao.impl.BaseDaoImpl;

import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class SecurityRoleDaoImpl extends BaseDaoImpl<SecurityRoleEntity, Long> implements SecurityRoleDao {

	@Override
	public SecurityRoleEntity findByName(String roleDescription) {
		// The match is on the roleDescription column, and only the first of several matching rows
		// is returned.
		String hql = "FROM SecurityRoleEntity WHERE roleDescription = :roleDescription";
		Query query = currentSession().createQuery(hql);
		query.setString("roleDescription", roleDescription);
		List<SecurityRoleEntity> list = query.list();
		if (list != null && !list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}

	@Override
	public int deleteAll() {
		// A bulk HQL delete runs straight in the database and returns the number of rows removed,
		// so role entities already loaded in the session keep their old state.
		String hql = "DELETE FROM SecurityRoleEntity";
		return currentSession().createQuery(hql).executeUpdate();
	}

}
