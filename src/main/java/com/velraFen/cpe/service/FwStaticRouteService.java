package com.velraFen.cpe.service;

import com.velraFen.fw.model.CommonResult;

import java.util.List;

/**
 * The static and global routes stored in the database, each row a map of column to value.
 */
public interface FwStaticRouteService {

    /**
     * The static routes.
     */
    CommonResult<List<Object>> listFwStaticRoute();

    /**
     * The global routes.
     */
    CommonResult<List<Object>> listFwGlobalRoute();
}
