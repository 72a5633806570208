package com.velraFen.cpe.authentication;

import java.util.List;

import org.springframework.security.access.AccessDecisionVoter;
import org.springframework.security.access.vote.AffirmativeBased;

/**
 * Grants a request when one of the voters grants it for the roles that
 * DynamicallyUrlFilterSecurityMetadataSource found for it, and denies it otherwise.
 */
public class DynamicallyUrlAccessDecisionManager extends AffirmativeBased {

    public DynamicallyUrlAccessDecisionManager(List<AccessDecisionVoter<?>> decisionVoters) {
        super(decisionVoters);
    }
}
