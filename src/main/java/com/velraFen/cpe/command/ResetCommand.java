package com.velraFen.cpe.command;

import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Runs the box's factory reset, told whether to keep the WAN settings.
 */
public class ResetCommand {
    private final Log logger = LogFactory.getLog(getClass());

    public ResetCommand(Boolean excludeWan) {
        try {
            new ProcessBuilder("factory-reset", "--exclude-wan", String.valueOf(excludeWan)).inheritIO().start();
        } catch (IOException e) {
            logger.error("factory-reset 命令执行失败", e);
        }
    }
}
