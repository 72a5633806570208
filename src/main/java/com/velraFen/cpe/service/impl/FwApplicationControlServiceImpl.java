/*
 * Returns every application control row, ordered by id, as a successful CommonResult; an empty
 * table gives an empty list.
 */
package com.velraFen.cpe.service.impl;

import com.velraFen.cpe.service.FwApplicationControlService;
import com.velraFen.fw.model.CommonResult;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class FwApplicationControlServiceImpl implements FwApplicationControlService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Override
    public CommonResult<List<Object>> listFwApplicationControl() {
        // Copying into an ArrayList lets the list of row maps stand as List<Object>.
        return CommonResult.success(new ArrayList<>(jdbcTemplate.queryForList("SELECT * FROM fw_application_control ORDER BY id")));
    }
}
