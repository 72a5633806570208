/*
 * Implements the shared entity queries on the session bound to the current Hibernate transaction,
 * so a transaction must be open whenever a method runs. The entity class is read once from the
 * subclass's generic declaration and used both in the HQL query and in the lookup by id.
 */
package com.velraFen.fw.dao.impl;

import com.velraFen.fw.dao.BaseDao;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * BaseDao on the Hibernate session of the current transaction.
 */
public abstract class BaseDaoImpl<E, ID extends Serializable> implements BaseDao<E, ID> {

    /**
     * This works only when the concrete DAO extends BaseDaoImpl directly with concrete type
     * arguments, such as BaseDaoImpl<SomeEntity, Long>; with a generic class in between, the cast
     * fails when the DAO is created.
     */
    @SuppressWarnings("unchecked")
    private final Class<E> entityClass = (Class<E>) ((ParameterizedType) getClass().getGenericSuperclass())
            .getActualTypeArguments()[0];

    @Autowired
    private SessionFactory sessionFactory;

    protected Session currentSession() {
        return sessionFactory.getCurrentSession();
    }

    @Override
    public List<E> findAll() {
        return currentSession().createQuery("FROM " + entityClass.getName(), entityClass).list();
    }

    @Override
    public E findOne(ID id) {
        return currentSession().get(entityClass, id);
    }

    @Override
    public void saveOrUpdate(E entity) {
        currentSession().saveOrUpdate(entity);
    }

    @Override
    public void delete(E entity) {
        currentSession().delete(entity);
    }

    @Override
    public void deleteById(ID id) {
        // The row is looked up first, so an id with no row is ignored instead of failing.
        E entity = findOne(id);
        if (entity != null) {
            delete(entity);
        }
    }
}
