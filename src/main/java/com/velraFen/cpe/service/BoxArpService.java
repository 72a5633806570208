package com.velraFen.cpe.service;

import com.velraFen.cpe.vo.FwArpAutoBindingVo;
import com.velraFen.fw.model.CommonResult;

import java.util.List;

/**
 * The ARP bindings and the ARP auto binding setting stored in the database.
 */
public interface BoxArpService {

    /**
     * The IP to MAC bindings, each row a map of column to value.
     */
    CommonResult<List<Object>> listArpBinding();

    /**
     * Whether ARP auto binding is on (off while no row is stored).
     */
    CommonResult<FwArpAutoBindingVo> getArpAutoBinding();
}
