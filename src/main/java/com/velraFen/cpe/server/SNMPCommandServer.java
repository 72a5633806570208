/*
 * Runs an embedded SNMP agent and keeps track of the managed objects registered on it, so that a
 * scalar or table can be replaced under the same OID. The Spring container builds it from
 * SNMPConfig, and the constructor starts the agent immediately. Once the agent is running, three
 * writable integer scalars for reboot, reset and shutdown are registered under a shared control
 * subtree. MOMap is the shared record of what is currently registered, and every setter and lookup
 * goes through it.
 */
package com.velraFen.cpe.server;

import com.velraFen.cpe.config.SNMPConfig;
import com.velraFen.fw.utils.SNMPTableFactory;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.PostConstruct;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.mo.DefaultMOTable;
import org.snmp4j.agent.mo.MOAccessImpl;
import org.snmp4j.agent.mo.MOScalar;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SNMPCommandServer {
	/**
	 * Created once by initAgent, and the null checks on it let initAgent run a second time without
	 * effect; setScalarValue and setTableValue need it set because they use its server.
	 */
	SNMPAgent sampleAgent;
	/**
	 * Keyed by OID string, and each value is the MOScalar or DefaultMOTable currently registered
	 * at that OID, so the old object can be unregistered before it is replaced.
	 */
	Map<String, Object> MOMap = new HashMap<String, Object>();

	private final Log logger = LogFactory.getLog(this.getClass());
	SNMPConfig snmpConfig;

	/**
	 * Each control child adds ".n", and its scalar instance adds a further ".1", so the reboot
	 * scalar sits at FIREWALL_CONTROL + ".1.1".
	 */
	private final String FIREWALL_CONTROL = "1.3.6.1.4.1.54744.1.2";

	private final String FIREWALL_CONTROL_REBOOT = FIREWALL_CONTROL + ".1";

	private final String FIREWALL_CONTROL_RESET = FIREWALL_CONTROL + ".2";

	private final String FIREWALL_CONTROL_SHUTDOWN = FIREWALL_CONTROL + ".3";

	@Autowired
	public SNMPCommandServer(SNMPConfig snmpConfig) throws FileNotFoundException {
		this.snmpConfig = snmpConfig;
		if (sampleAgent == null) {
			this.initAgent();
		}
	}

	@PostConstruct
	public void initAgent() throws FileNotFoundException {
		if (sampleAgent != null) {
			return;
		}
		// The agent listens on both UDP and TCP port 4700 on all interfaces and takes its limits
		// and settings from the injected SNMPConfig.
		sampleAgent = new SNMPAgent(snmpConfig.snmpTableLimitProperties, snmpConfig.snmpCfgProperties,
				snmpConfig.snmpCfgBc, new ArrayList<String>(Arrays.asList("udp:0.0.0.0/4700", "tcp:0.0.0.0/4700")));
		// The default security protocols are added before run, and the control objects are
		// registered only after run, because registration goes through the running agent's server.
		SecurityProtocols.getInstance().addDefaultProtocols();
		sampleAgent.run();
		registerControlMOs();
	}

	/**
	 * Unregisters any earlier object stored under the same OID string and then registers the new
	 * one, so calling it again replaces the scalar instead of raising
	 * DuplicateRegistrationException. If a table is stored under that OID, the cast fails.
	 */
	public void setScalarValue(MOScalar newScalar) throws DuplicateRegistrationException {
		String OIDString = newScalar.getOid().toString();
		MOScalar scalar = (MOScalar) MOMap.get(OIDString);
		if (scalar != null) {
			sampleAgent.server.unregister(scalar, null);
		}
		sampleAgent.server.register(newScalar, null);
		MOMap.put(OIDString, newScalar);
	}

	/**
	 * Always builds a new table from the list through SNMPTableFactory, after unregistering any
	 * table already held for this OID.
	 */
	public void setTableValue(String OIDString, List<Object> list) throws DuplicateRegistrationException {
		DefaultMOTable table = (DefaultMOTable) MOMap.get(OIDString);
		if (table != null) {
			sampleAgent.server.unregister(table, null);
		}
		DefaultMOTable newTable = SNMPTableFactory.getSNMPDefaultMOTable(list, OIDString);
		sampleAgent.server.register(newTable, null);
		MOMap.put(OIDString, newTable);
	}

	public boolean existManagedObject(String OIDString) {
		Object MO = MOMap.get(OIDString);
		return Objects.nonNull(MO);
	}

	/**
	 * Returns the scalar's value converted by toInt and boxed, or null when nothing is recorded
	 * for the OID.
	 */
	public Object getMOScalarIntValue(String OIDString) {
		MOScalar scalar = (MOScalar) MOMap.get(OIDString);
		if (scalar != null) {
			return scalar.getValue().toInt();
		}
		return null;
	}

	/**
	 * Each register method catches its own exceptions, so a failure on reboot still lets reset and
	 * shutdown be registered.
	 */
	public void registerControlMOs() {
		registerRebootMO();
		registerResetMO();
		registerShutdownMO();
	}

	private void registerRebootMO() {
		try {
			// Starts at 0 and is read-write, so an SNMP manager can set it.
			MOScalar rebootScalar = new MOScalar(new OID(FIREWALL_CONTROL_REBOOT + ".1"), MOAccessImpl.ACCESS_READ_WRITE,
					new Integer32(0));
			setScalarValue(rebootScalar);
		} catch (DuplicateRegistrationException e) {
			logger.error("SNMP节点rebootScalar.2.1 重复注册", e);
		} catch (Exception e) {
			logger.error("SNMP节点rebootScalar标量查询失败", e);
		}
	}

	private void registerResetMO() {
		try {
			MOScalar resetScalar = new MOScalar(new OID(FIREWALL_CONTROL_RESET + ".1"), MOAccessImpl.ACCESS_READ_WRITE,
					new Integer32(0));
			setScalarValue(resetScalar);
		} catch (DuplicateRegistrationException e) {
			logger.error("SNMP节点resetScalar.2.2 重复注册", e);
		} catch (Exception e) {
			logger.error("SNMP节点resetScalar标量查询失败", e);
		}
	}

	private void registerShutdownMO() {
		try {
			MOScalar shutdownScalar = new MOScalar(new OID(FIREWALL_CONTROL_SHUTDOWN + ".1"), MOAccessImpl.ACCESS_READ_WRITE,
					new Integer32(0));
			setScalarValue(shutdownScalar);
		} catch (DuplicateRegistrationException e) {
			logger.error("SNMP节点shutdownScalar.2.3 重复注册", e);
		} catch (Exception e) {
			logger.error("SNMP节点shutdownScalar标量查询失败", e);
		}
	}
}
