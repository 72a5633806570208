package com.velraFen.cpe.service;

import com.velraFen.fw.model.CommonResult;

import java.util.List;

/**
 * The network interfaces and management CIDRs stored in the database, each row a map of column to value.
 */
public interface NetworkInterfaceService {

    /**
     * The WAN interfaces.
     */
    CommonResult<List<Object>> listWan();

    /**
     * The LAN interfaces.
     */
    CommonResult<List<Object>> listLan();

    /**
     * The CIDRs the management API may be called from.
     */
    CommonResult<List<Object>> listIpAddrAccess();
}
