/*
 * Starts the Spring Boot application with scheduled tasks turned on and with Hibernate JPA
 * auto-configuration excluded, so Spring Boot does not set up Hibernate JPA by itself.
 */
package com.velraFen;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.orm.jpa.HibernateJpaAutoConfiguration;
import org.springframework.scheduling.annotation.EnableScheduling;

@EnableScheduling
@SpringBootApplication(exclude = {HibernateJpaAutoConfiguration.class})
public class ApplicationQueenCpe {
    public static void main(String[] args) {
        SpringApplication.run(ApplicationQueenCpe.class, args);
    }
}
