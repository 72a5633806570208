/*
 * Clears the event log table with one native DELETE through the Hibernate session that the
 * transaction manager binds.
 */
package com.velraFen.cpe.dao.impl;

import com.velraFen.cpe.dao.EventLogDao;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class EventLogDaoImpl implements EventLogDao {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Empties the event log; returns the number of rows deleted.
	 */
	@Override
	public int deleteAll() {
		// getCurrentSession needs a transaction open around the call, and the native statement
		// bypasses the entity mapping.
		return sessionFactory.getCurrentSession().createNativeQuery("DELETE FROM even_log").executeUpdate();
	}

}
