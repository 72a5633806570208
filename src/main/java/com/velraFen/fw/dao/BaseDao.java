package com.velraFen.fw.dao;

import java.io.Serializable;
import java.util.List;

/**
 * The common data access of an entity E with the id type ID.
 */
public interface BaseDao<E, ID extends Serializable> {

    List<E> findAll();

    E findOne(ID id);

    void saveOrUpdate(E entity);

    void delete(E entity);

    void deleteById(ID id);
}
