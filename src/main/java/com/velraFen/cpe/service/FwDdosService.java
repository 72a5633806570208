package com.velraFen.cpe.service;

import com.velraFen.cpe.vo.FwDdosVo;

/**
 * The DDoS protection setting stored in the database.
 */
public interface FwDdosService {

    /**
     * Whether DDoS protection is on (off while no row is stored).
     */
    FwDdosVo getFwDdos();
}
