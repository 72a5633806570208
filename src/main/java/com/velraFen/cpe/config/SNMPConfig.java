/*
 * Binds three configuration property values to `File` fields that other beans can read.
 */
package com.velraFen.cpe.config;

import java.io.File;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class SNMPConfig {
    @Value("${snmp-cfg.bc}")
    public File snmpCfgBc;

    @Value("${snmp-cfg.properties}")
    public File snmpCfgProperties;

    @Value("${snmp-table-limit.properties}")
    public File snmpTableLimitProperties;
}
