/*
 * Reboots or powers off the box by starting the system reboot or poweroff command, which shares
 * this process's standard streams.
 */
package com.velraFen.cpe.service.impl;

import com.velraFen.cpe.service.FwCpeControlService;

import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;

@Service
public class FwCpeControlServiceImpl implements FwCpeControlService {
    private final Log logger = LogFactory.getLog(getClass());

    @Override
    public void reboot() {
        run("reboot");
    }

    @Override
    public void shutdown() {
        run("poweroff");
    }

    /**
     * Starts the box's command of that name, found on the PATH.
     */
    private void run(String command) {
        try {
            // start returns without waiting for the command, and a failure to launch is only
            // logged, so callers are not told that it failed.
            new ProcessBuilder(command).inheritIO().start();
        } catch (IOException e) {
            logger.error(command + " 命令执行失败", e);
        }
    }
}
