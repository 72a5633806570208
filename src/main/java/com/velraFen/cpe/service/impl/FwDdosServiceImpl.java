/*
 * Reports DDoS protection from fw_ddos as a bare FwDdosVo, not wrapped in CommonResult like the
 * other settings.
 */
package com.velraFen.cpe.service.impl;

import com.velraFen.cpe.service.FwDdosService;
import com.velraFen.cpe.vo.FwDdosVo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class FwDdosServiceImpl implements FwDdosService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Override
    public FwDdosVo getFwDdos() {
        // Rows false and null give off; one true row among them gives on, and an empty table gives
        // off.
        return new FwDdosVo(jdbcTemplate.queryForList("SELECT is_enable FROM fw_ddos", Boolean.class).contains(true));
    }
}
