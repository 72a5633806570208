/*
 * Builds an snmp4j agent in the constructor and starts it in run. Property files supply the table
 * size limits and the agent configuration. Each listen address becomes a transport on one shared
 * message dispatcher, and the engine ID and boot count are kept in a file.
 */
package com.velraFen.cpe.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Properties;

import org.snmp4j.MessageDispatcher;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.agent.AgentConfigManager;
import org.snmp4j.agent.DefaultMOServer;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.io.prop.PropertyMOInput;
import org.snmp4j.cfg.EngineBootsCounterFile;
import org.snmp4j.mp.MPv3;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OctetString;
import org.snmp4j.transport.TransportMappings;
import org.snmp4j.util.ThreadPool;

/**
 * The box's SNMP agent, set up the way of snmp4j-agent's SampleAgent: communities and views come
 * from the configuration properties, the managed objects from {@link #server}.
 */
public class SNMPAgent {
    /**
     * Public so that callers can register managed objects on it; it is the only MOServer handed to
     * the agent.
     */
    public DefaultMOServer server = new DefaultMOServer();

    private AgentConfigManager agent;

    private Properties tableSizeLimits;

    public SNMPAgent(File tableSizeLimits, File configProperties, File bootCounter, List<String> listenAddresses)
            throws FileNotFoundException {
        // Both files are read here, so a missing file throws FileNotFoundException before any
        // transport is created.
        this.tableSizeLimits = load(tableSizeLimits);
        Properties config = load(configProperties);
        MessageDispatcher dispatcher = new MessageDispatcherImpl();
        for (String address : listenAddresses) {
            dispatcher.addTransportMapping(TransportMappings.getInstance().createTransportMapping(GenericAddress.parse(address)));
        }
        EngineBootsCounterFile bootsCounterFile = new EngineBootsCounterFile(bootCounter);
        // Reuses the engine ID stored in the boot counter file and falls back to a newly created
        // local ID.
        OctetString engineId = bootsCounterFile.getEngineId(new OctetString(MPv3.createLocalEngineID()));
        // The lambda reads the agent field when it is invoked, not when it is created, so it must
        // only be called after this assignment has finished.
        agent = new AgentConfigManager(engineId, dispatcher, null, new MOServer[]{server},
                ThreadPool.create("SNMPAgent", 3), () -> new PropertyMOInput(config, agent), null, bootsCounterFile);
    }

    private static Properties load(File file) throws FileNotFoundException {
        Properties properties = new Properties();
        // Opened outside the try so that FileNotFoundException stays a checked exception for the
        // caller, while a read failure inside is rethrown as UncheckedIOException.
        InputStream in = new FileInputStream(file);
        try (in) {
            properties.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return properties;
    }

    /**
     * Starts the agent: its own MIBs, the configuration, then listening on the given addresses.
     */
    public void run() {
        agent.initialize();
        agent.setTableSizeLimits(tableSizeLimits);
        agent.run();
    }
}
