package com.velraFen.cpe.service;

/**
 * Powers the box through its own commands.
 */
public interface FwCpeControlService {

    /**
     * Reboots the box.
     */
    void reboot();

    /**
     * Powers the box off.
     */
    void shutdown();
}
