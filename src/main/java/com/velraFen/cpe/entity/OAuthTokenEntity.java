package com.velraFen.cpe.entity;

/**
 * An OAuth token kept under a key (OAuthTokenDao).
 */
public class OAuthTokenEntity {
}
