/*
 * Builds the security chain for the OAuth token paths and the device configuration paths, turns on
 * `@PreAuthorize`/`@PostAuthorize` method checks, and enables the OAuth2 authorization server.
 * Users are looked up over JDBC from both `security_user` and `sub_user`. `configAuthentication`
 * plugs that lookup into a `UserDaoAuthenticationProvider` with a no-op encoder, so stored
 * passwords are compared exactly as written. `authenticationManagerBean` exposes the resulting
 * manager as a bean, which `ResourceServerConfig` injects.
 */
package com.velraFen.cpe.config;

import com.velraFen.cpe.authentication.UserDaoAuthenticationProvider;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpMethod;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.authentication.configurers.provisioning.JdbcUserDetailsManagerConfigurer;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.crypto.password.NoOpPasswordEncoder;
import org.springframework.security.oauth2.config.annotation.web.configuration.EnableAuthorizationServer;
import org.springframework.security.web.access.channel.ChannelDecisionManagerImpl;

@Configuration
@EnableWebSecurity
@EnableGlobalMethodSecurity(prePostEnabled = true)
@EnableAuthorizationServer
public class SecurityConfig extends WebSecurityConfigurerAdapter {

    @Autowired
    @Qualifier("dataSource")
    private DataSource dataSource;

    @Override
    public void configure(HttpSecurity http) throws Exception {
        http.csrf().disable();
        // `ANY_CHANNEL` accepts both HTTP and HTTPS and never redirects between them.
        http.requiresChannel().anyRequest().requires(ChannelDecisionManagerImpl.ANY_CHANNEL);
        http
                .requestMatchers()
                .antMatchers("/oauth/**")
                .antMatchers(HttpMethod.GET, "/devices/**/configurations/**")
                .antMatchers(HttpMethod.PATCH, "/devices/**/configurations/**")
                .and()
                .authorizeRequests()
                .antMatchers("/oauth/**").authenticated()
                .antMatchers(HttpMethod.GET, "/devices/**/configurations/**").permitAll()
                .antMatchers(HttpMethod.PATCH, "/devices/**/configurations/**").permitAll();
    }


    @Bean
    public UserDetailsService jdbcUserService() throws Exception {
        JdbcUserDetailsManagerConfigurer<AuthenticationManagerBuilder> jdbcUserDetailsManagerConfigurer = new JdbcUserDetailsManagerConfigurer<AuthenticationManagerBuilder>();
        // The user query must return name, password and enabled flag in that column order. Because
        // of UNION ALL, a name present in both tables returns two user rows, and the authorities
        // query returns the roles from both tables for that name.
        jdbcUserDetailsManagerConfigurer.dataSource(dataSource)
                .usersByUsernameQuery("SELECT user_name, user_password, is_enable FROM ((" +
                        " SELECT user_name, user_password, is_enable FROM security_user )" +
                        " UNION ALL (" +
                        " SELECT user_name, user_password, is_enable FROM sub_user )) AS security_user" +
                        " WHERE user_name=?")
                .authoritiesByUsernameQuery("SELECT user_name, role_name FROM ((" +
                        " SELECT u.user_name AS user_name, r.role_name AS role_name FROM security_user AS u, security_role AS r WHERE u.role_id = r.id )" +
                        " UNION ALL (" +
                        " SELECT u.user_name AS user_name, r.role_name AS role_name FROM sub_user AS u, security_role AS r WHERE u.role_id = r.id )) AS security_role" +
                        " WHERE user_name=?");
        return jdbcUserDetailsManagerConfigurer.getUserDetailsService();
    }

    @Override
    @Bean
    public AuthenticationManager authenticationManagerBean() throws Exception {
        // Overridden only so that it can be annotated `@Bean` and injected elsewhere.
        return super.authenticationManagerBean();
    }

    @Bean
    public NoOpPasswordEncoder passwordEncoder() {
        return (NoOpPasswordEncoder) NoOpPasswordEncoder.getInstance();
    }

    @Autowired
    public void configAuthentication(AuthenticationManagerBuilder auth) throws Exception {
        // to support password encoder when user login
        UserDaoAuthenticationProvider authProvider = new UserDaoAuthenticationProvider();
        // The no-op encoder compares the submitted password with the stored one as plain text.
        authProvider.setPasswordEncoder(NoOpPasswordEncoder.getInstance());
        authProvider.setUserDetailsService(jdbcUserService());
        auth.authenticationProvider(authProvider);
    }

}
