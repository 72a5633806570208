/*
 * Polls three control values in the SNMP agent on a schedule and turns each one into a device
 * action: reboot, reset or shutdown. Each check reads one integer scalar from commandServer and
 * calls the matching service only when the value equals 1.
 */
package com.velraFen.cpe.task;

import com.velraFen.cpe.server.SNMPCommandServer;
import com.velraFen.cpe.service.FwCpeControlService;
import com.velraFen.cpe.service.ResetService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class SNMPFwControlTask {
    private final Log logger = LogFactory.getLog(getClass());

    /**
     * Root of every OID built in this class; the control branch extends it to
     * 1.3.6.1.4.1.54744.1.2, with one child arc per command.
     */
    private final String SNMP_ENTERPRISE                            = "1.3.6.1.4.1.54744";
    private final String SNMP_ENTERPRISE_PRODUCT                    = SNMP_ENTERPRISE          + ".1";

    private final String FIREWALL_CONTROL                           = SNMP_ENTERPRISE_PRODUCT  + ".2";
    private final String FIREWALL_CONTROL_REBOOT                    = FIREWALL_CONTROL         + ".1";
    private final String FIREWALL_CONTROL_RESET                     = FIREWALL_CONTROL         + ".2";
    private final String FIREWALL_CONTROL_SHUTDOWN                  = FIREWALL_CONTROL         + ".3";

    @Autowired
    private SNMPCommandServer commandServer;

    @Autowired
    FwCpeControlService cpeControlService;

    @Autowired
    ResetService resetService;

    /**
     * fixedDelay counts the 30000 ms from the end of the previous run, so runs of this method
     * never overlap. Nothing is caught here, so an exception in an earlier check skips the later
     * checks for that run.
     */
    @Scheduled(fixedDelay = 30000)
    public void checkSNMPControlManagedObjects(){
        checkRebootMO();
        checkResetMO();
        checkShutdownMO();
    }

    private void checkRebootMO(){
        // The scalar sits one arc below the command OID. For example, reboot reads
        // 1.3.6.1.4.1.54744.1.2.1.1. The result is cast to int before the comparison.
        int rebootMO = (int)commandServer.getMOScalarIntValue(FIREWALL_CONTROL_REBOOT + ".1");
        // Only exactly 1 triggers the action; 0 or any other value does nothing.
        if(rebootMO == 1){
            logger.warn("SNMP Command Reboot");
            cpeControlService.reboot();
        }
    }

    private void checkResetMO(){
        int resetMO = (int) commandServer.getMOScalarIntValue(FIREWALL_CONTROL_RESET + ".1");
        if(resetMO == 1){
            logger.warn("SNMP Command Reset");
            resetService.reset(true);
        }
    }

    private void checkShutdownMO(){
        int shutdownMO = (int) commandServer.getMOScalarIntValue(FIREWALL_CONTROL_SHUTDOWN + ".1");
        if(shutdownMO == 1){
            logger.warn("SNMP Command Shutdown");
            cpeControlService.shutdown();
        }
    }

}
