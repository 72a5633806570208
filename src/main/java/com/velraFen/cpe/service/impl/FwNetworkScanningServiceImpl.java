/*
 * Reports network scanning protection from fw_network_scanning, wrapped in a successful
 * CommonResult.
 */
package com.velraFen.cpe.service.impl;

import com.velraFen.cpe.service.FwNetworkScanningService;
import com.velraFen.cpe.vo.FwNetworkScanningVo;
import com.velraFen.fw.model.CommonResult;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class FwNetworkScanningServiceImpl implements FwNetworkScanningService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Override
    public CommonResult<FwNetworkScanningVo> getFwNetworkScanning() {
        // contains(true) gives on when any row has is_enable true; rows of false or null, or an
        // empty table, give off.
        return CommonResult.success(new FwNetworkScanningVo(
                jdbcTemplate.queryForList("SELECT is_enable FROM fw_network_scanning", Boolean.class).contains(true)));
    }
}
