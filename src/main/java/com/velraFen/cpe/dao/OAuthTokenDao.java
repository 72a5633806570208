/*
 * Key-value access for OAuth token entities: read one by key, store one under a key.
 */
package com.velraFen.cpe.dao;

import com.velraFen.cpe.entity.OAuthTokenEntity;

public interface OAuthTokenDao {
    
    public OAuthTokenEntity findByKey(String key);
    
    public void set(String key, OAuthTokenEntity oAuthTokenEntity);
}
