/*
 * Finds an IP address access entry by its CIDR string through an HQL query on the current
 * Hibernate session, next to the generic operations inherited from the base DAO.
 */
package com.velraFen.cpe.dao.impl;

import com.velraFen.cpe.dao.IpAddrAccessDao;
import com.velraFen.cpe.entity.IpAddrAccessEntity;
import com.velraFen.fw.dao.impl.BaseDaoImpl;

import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class IpAddrAccessDaoImpl extends BaseDaoImpl<IpAddrAccessEntity, Long> implements IpAddrAccessDao {

	@Override
	public IpAddrAccessEntity findByCidr(String cidr) {
		String hql = "FROM IpAddrAccessEntity WHERE cidr = :cidr";
		Query query = currentSession().createQuery(hql);
		query.setString("cidr", cidr);
		List<IpAddrAccessEntity> list = query.list();
		// If several rows share the CIDR, the first row the query returns is used, and an empty
		// result gives null.
		if (list != null && !list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}

}
