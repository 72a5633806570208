/*
 * Contract for resetting the device, optionally excluding WAN settings.
 */
package com.velraFen.cpe.service;

public interface ResetService {
    void reset(Boolean excludeWan);
}
