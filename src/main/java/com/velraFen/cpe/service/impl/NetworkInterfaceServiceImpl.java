/*
 * Reads network_interface rows filtered by type, and all ip_addr_access rows, each ordered by id
 * and wrapped in a successful CommonResult.
 */
package com.velraFen.cpe.service.impl;

import com.velraFen.cpe.service.NetworkInterfaceService;
import com.velraFen.fw.model.CommonResult;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class NetworkInterfaceServiceImpl implements NetworkInterfaceService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Override
    public CommonResult<List<Object>> listWan() {
        // The type is a bound parameter with the exact value "WAN", so rows stored as "wan" or
        // with extra spaces are not returned; listLan works the same way with "LAN".
        return CommonResult.success(new ArrayList<>(jdbcTemplate.queryForList("SELECT * FROM network_interface WHERE type = ? ORDER BY id", "WAN")));
    }

    @Override
    public CommonResult<List<Object>> listLan() {
        return CommonResult.success(new ArrayList<>(jdbcTemplate.queryForList("SELECT * FROM network_interface WHERE type = ? ORDER BY id", "LAN")));
    }

    @Override
    public CommonResult<List<Object>> listIpAddrAccess() {
        // Reads through JdbcTemplate and ignores IpAddrAccessEntity, returning every column of
        // each row.
        return CommonResult.success(new ArrayList<>(jdbcTemplate.queryForList("SELECT * FROM ip_addr_access ORDER BY id")));
    }
}
