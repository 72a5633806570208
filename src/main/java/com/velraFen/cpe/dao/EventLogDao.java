/*
 * DAO contract for clearing the event log in one call.
 */
package com.velraFen.cpe.dao;

public interface EventLogDao {

    public int deleteAll();
}
