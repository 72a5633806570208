package com.velraFen.cpe.service;

import com.velraFen.fw.model.CommonResult;

import java.util.List;

/**
 * The destination NAT rules stored in the database, each row a map of column to value.
 */
public interface FwDNATService {

    /**
     * The destination NAT rules.
     */
    CommonResult<List<Object>> listFwDnat();
}
