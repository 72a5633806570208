/*
 * Reads ARP data straight from the database through JdbcTemplate and wraps each result in
 * CommonResult.success.
 */
package com.velraFen.cpe.service.impl;

import com.velraFen.cpe.service.BoxArpService;
import com.velraFen.cpe.vo.FwArpAutoBindingVo;
import com.velraFen.fw.model.CommonResult;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class BoxArpServiceImpl implements BoxArpService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Override
    public CommonResult<List<Object>> listArpBinding() {
        // Copying into a new ArrayList turns the list of row maps into the List<Object> the
        // interface returns.
        return CommonResult.success(new ArrayList<>(jdbcTemplate.queryForList("SELECT * FROM fw_arp_binding ORDER BY id")));
    }

    @Override
    public CommonResult<FwArpAutoBindingVo> getArpAutoBinding() {
        // contains(true) turns the setting on when any row has is_enable true; rows that are all
        // false or null, or no rows at all, give off.
        return CommonResult.success(new FwArpAutoBindingVo(
                jdbcTemplate.queryForList("SELECT is_enable FROM fw_arp_auto_binding", Boolean.class).contains(true)));
    }
}
