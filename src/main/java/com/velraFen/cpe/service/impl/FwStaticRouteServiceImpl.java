/*
 * Serves two separate tables, fw_static_route and fw_global_route, in the same way: all rows
 * ordered by id, as maps in a successful CommonResult.
 */
package com.velraFen.cpe.service.impl;

import com.velraFen.cpe.service.FwStaticRouteService;
import com.velraFen.fw.model.CommonResult;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class FwStaticRouteServiceImpl implements FwStaticRouteService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Override
    public CommonResult<List<Object>> listFwStaticRoute() {
        // The ArrayList copy turns the row maps into List<Object>; the same holds for the global
        // route query below.
        return CommonResult.success(new ArrayList<>(jdbcTemplate.queryForList("SELECT * FROM fw_static_route ORDER BY id")));
    }

    @Override
    public CommonResult<List<Object>> listFwGlobalRoute() {
        return CommonResult.success(new ArrayList<>(jdbcTemplate.queryForList("SELECT * FROM fw_global_route ORDER BY id")));
    }
}
