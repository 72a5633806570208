package com.velraFen.cpe.service;

import com.velraFen.fw.model.CommonResult;

import java.util.List;

/**
 * The session limits stored in the database, each row a map of column to value.
 */
public interface FwMaxSessionService {

    /**
     * The session limits.
     */
    CommonResult<List<Object>> listFwMaxSession();
}
