/*
 * Builds the Hibernate session factory over the context's DataSource and a transaction manager
 * bound to it, so @Transactional methods get a current session that the DAOs reach through
 * getCurrentSession.
 */
package com.velraFen.cpe.config;

import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.orm.hibernate5.LocalSessionFactoryBean;

/**
 * The Hibernate SessionFactory of the DAOs, over the datasource, and its transaction manager.
 */
@Configuration
public class HibernateConfig {

    @Bean
    public LocalSessionFactoryBean sessionFactory(DataSource dataSource) {
        LocalSessionFactoryBean sessionFactory = new LocalSessionFactoryBean();
        sessionFactory.setDataSource(dataSource);
        // Only classes marked @Entity in this package are mapped; OAuthTokenEntity sits here
        // without @Entity and is skipped.
        sessionFactory.setPackagesToScan("com.velraFen.cpe.entity");
        return sessionFactory;
    }

    @Bean
    public HibernateTransactionManager transactionManager(SessionFactory sessionFactory) {
        return new HibernateTransactionManager(sessionFactory);
    }
}
