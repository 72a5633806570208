package com.velraFen.cpe.service;

import com.velraFen.fw.model.CommonResult;

import java.util.List;

/**
 * The policy routes stored in the database, each row a map of column to value.
 */
public interface FwPolicyRouteService {

    /**
     * The policy routes.
     */
    CommonResult<List<Object>> listFwPolicyRoute();
}
