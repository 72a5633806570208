package com.velraFen.cpe.service;

import com.velraFen.fw.model.CommonResult;

import java.util.List;

/**
 * The application control rules stored in the database, each row a map of column to value.
 */
public interface FwApplicationControlService {

    /**
     * The application control rules.
     */
    CommonResult<List<Object>> listFwApplicationControl();
}
