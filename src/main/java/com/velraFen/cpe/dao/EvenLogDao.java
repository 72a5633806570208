package com.velraFen.cpe.dao;

public interface EvenLogDao {

    public int deleteAll();
}
