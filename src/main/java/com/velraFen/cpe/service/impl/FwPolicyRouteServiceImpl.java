/*
 * Returns every fw_policy_route row, ordered by id, as a successful CommonResult.
 */
package com.velraFen.cpe.service.impl;

import com.velraFen.cpe.service.FwPolicyRouteService;
import com.velraFen.fw.model.CommonResult;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class FwPolicyRouteServiceImpl implements FwPolicyRouteService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Override
    public CommonResult<List<Object>> listFwPolicyRoute() {
        // The ArrayList copy lets the list of row maps stand as List<Object>; no rows give an
        // empty list.
        return CommonResult.success(new ArrayList<>(jdbcTemplate.queryForList("SELECT * FROM fw_policy_route ORDER BY id")));
    }
}
