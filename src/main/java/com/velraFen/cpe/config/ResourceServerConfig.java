/*
 * Configures the OAuth2 resource server so that every request must be authenticated and then
 * passes a second `FilterSecurityInterceptor`. That interceptor takes its required roles from the
 * database-backed metadata source and its decision from a role-voting decision manager. The
 * `@Bean` methods call each other; in a `@Configuration` class those calls go through the
 * container, so the interceptor gets the same singleton metadata source that other beans can
 * inject and reload.
 */
package com.velraFen.cpe.config;

import com.velraFen.cpe.authentication.DynamicallyUrlAccessDecisionManager;
import com.velraFen.cpe.authentication.DynamicallyUrlFilterSecurityMetadataSource;

import java.util.LinkedList;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.access.AccessDecisionVoter;
import org.springframework.security.access.vote.RoleVoter;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.oauth2.config.annotation.web.configuration.EnableResourceServer;
import org.springframework.security.oauth2.config.annotation.web.configuration.ResourceServerConfigurerAdapter;
import org.springframework.security.web.access.intercept.FilterSecurityInterceptor;

@Configuration
@EnableResourceServer
public class ResourceServerConfig extends ResourceServerConfigurerAdapter {


    @Autowired
    private AuthenticationManager authenticationManager;

    @Autowired
    private DataSource dataSource;



    @Bean
    public DynamicallyUrlFilterSecurityMetadataSource filterSecurityMetadataSource() {
        return new DynamicallyUrlFilterSecurityMetadataSource(dataSource);
    }

    @Bean
    public DynamicallyUrlAccessDecisionManager dynamicallyUrlAccessDecisionManager() {
        List<AccessDecisionVoter<?>> decisionVoters = new LinkedList<>();
        // `RoleVoter` votes only on attributes with the `ROLE_` prefix, so role names in
        // `url_access` need that prefix to be voted on at all.
        decisionVoters.add(new RoleVoter());
        return new DynamicallyUrlAccessDecisionManager(decisionVoters);
    }

    @Bean
    public FilterSecurityInterceptor dynamicallyUrlInterceptor() {
        FilterSecurityInterceptor dynamicallyUrlInterceptor = new FilterSecurityInterceptor();
        dynamicallyUrlInterceptor.setSecurityMetadataSource(filterSecurityMetadataSource());
        dynamicallyUrlInterceptor.setAccessDecisionManager(dynamicallyUrlAccessDecisionManager());
        dynamicallyUrlInterceptor.setAuthenticationManager(authenticationManager);
        // With this set to false, the interceptor runs its check even when the standard
        // interceptor has already marked the request as checked; otherwise it would be skipped.
        dynamicallyUrlInterceptor.setObserveOncePerRequest(false);
        return dynamicallyUrlInterceptor;
    }

    @Override
    public void configure(HttpSecurity http) throws Exception {
        http.authorizeRequests().anyRequest().authenticated();
        // Placed after the standard interceptor, so authentication has already happened and the
        // `authenticated()` rule has passed before the role check runs.
        http.addFilterAfter(dynamicallyUrlInterceptor(), FilterSecurityInterceptor.class);
    }



}
