package com.velraFen.cpe.service;

import com.velraFen.fw.model.CommonResult;

import java.util.List;

/**
 * The packet filter rules stored in the database, each row a map of column to value.
 */
public interface FwPacketFilterService {

    /**
     * The packet filter rules.
     */
    CommonResult<List<Object>> listFwPacketFilter();
}
