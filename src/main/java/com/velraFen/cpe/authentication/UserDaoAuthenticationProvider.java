/*
 * Replaces the password step of Spring's DAO login check: the presented password is hashed
 * together with the stored user's name, and the result must equal the stored password, or the
 * login fails.
 */
package com.velraFen.cpe.authentication;

import com.velraFen.fw.utils.MD5Util;

import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * Checks the presented password in the form the services store it: MD5 of "password{userName}".
 */
public class UserDaoAuthenticationProvider extends DaoAuthenticationProvider {

    @Override
    protected void additionalAuthenticationChecks(UserDetails userDetails,
            UsernamePasswordAuthenticationToken authentication) throws AuthenticationException {
        // For password "secret" and user "admin" the hashed string is "secret{admin}", and its
        // MD5Util result must equal getPassword(); null credentials fail before any hashing.
        Object password = authentication.getCredentials();
        if (password == null || !MD5Util.encrypt(String.format("%s{%s}", password, userDetails.getUsername()))
                .equals(userDetails.getPassword())) {
            throw new BadCredentialsException(messages.getMessage(
                    "AbstractUserDetailsAuthenticationProvider.badCredentials", "Bad credentials"));
        }
    }
}
