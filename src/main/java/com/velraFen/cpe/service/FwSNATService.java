package com.velraFen.cpe.service;

import com.velraFen.fw.model.CommonResult;

import java.util.List;

/**
 * The source NAT rules stored in the database, each row a map of column to value.
 */
public interface FwSNATService {

    /**
     * The source NAT rules.
     */
    CommonResult<List<Object>> listFwSnat();
}
