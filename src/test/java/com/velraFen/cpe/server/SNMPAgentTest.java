package com.velraFen.cpe.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velraFen.cpe.task.SNMPFwControlTask;
import com.velraFen.cpe.task.SNMPTask;
import com.velraFen.fw.utils.SNMPTableFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.DefaultPDUFactory;
import org.snmp4j.util.TreeUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class SNMPAgentTest {
    /**
     * CONFIG is the subtree that is walked for stored configuration; CONTROL holds the writable
     * scalars .1 to .3, each addressed with instance suffix .1.
     */
    private static final String CONFIG = "1.3.6.1.4.1.54744.1.1";
    private static final String CONTROL = "1.3.6.1.4.1.54744.1.2";

    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private SNMPTask snmpTask;
    @Autowired
    private SNMPFwControlTask controlTask;

    private Snmp snmp;

    @BeforeEach
    void open() throws IOException {
        snmp = new Snmp(new DefaultUdpTransportMapping());
        // listen() starts the transport, so replies to the synchronous get and set requests sent
        // from this session are received.
        snmp.listen();
    }

    @AfterEach
    void close() throws IOException {
        snmp.close();
    }

    private CommunityTarget<Address> target(String community) {
        CommunityTarget<Address> target = new CommunityTarget<>(GenericAddress.parse("udp:127.0.0.1/4700"), new OctetString(community));
        target.setVersion(SnmpConstants.version2c);
        return target;
    }

    private Map<String, Variable> walk() {
        Map<String, Variable> values = new HashMap<>();
        // Keys are dotted OID strings such as CONFIG + ".14.1", so the assertions can look up
        // single instances from the walk.
        new TreeUtils(snmp, new DefaultPDUFactory()).getSubtree(target("public"), new OID(CONFIG)).forEach(event -> {
            for (VariableBinding vb : event.getVariableBindings()) {
                values.put(vb.getOid().toString(), vb.getVariable());
            }
        });
        return values;
    }

    private int set(String community, String oid, int value) throws IOException {
        PDU pdu = new PDU();
        pdu.add(new VariableBinding(new OID(oid), new Integer32(value)));
        // The value returned is the agent's error status, where PDU.noError is 0.
        return snmp.set(pdu, target(community)).getResponse().getErrorStatus();
    }

    @Test
    void walkShowsStoredConfigurationAndItsChanges() {
        // All three tables are emptied so row indices start from a known state and the network
        // scanning flag reads 0.
        jdbcTemplate.update("DELETE FROM network_interface");
        jdbcTemplate.update("DELETE FROM fw_ddos");
        jdbcTemplate.update("DELETE FROM fw_network_scanning");
        jdbcTemplate.update("INSERT INTO network_interface (name, type, ip_addr) VALUES ('lan1', 'LAN', '192.168.1.1'), ('wan1', 'WAN', '10.0.0.2')");
        jdbcTemplate.update("INSERT INTO fw_ddos (id, is_enable) VALUES (1, TRUE)");
        snmpTask.updateSNMPManagedObjects();
        Map<String, Variable> values = walk();
        // table entry .1, then column (2 name, 4 ip_addr), then row
        assertEquals("wan1", values.get(CONFIG + ".1.1.2.1").toString());
        assertEquals("10.0.0.2", values.get(CONFIG + ".1.1.4.1").toString());
        // lan1 sits in table .2 at row 1 while wan1 is row 1 of table .1, so LAN and WAN
        // interfaces are listed in separate tables, each indexed from 1.
        assertEquals("192.168.1.1", values.get(CONFIG + ".2.1.4.1").toString());
        assertEquals(1, values.get(CONFIG + ".14.1").toInt());
        assertEquals(0, values.get(CONFIG + ".15.1").toInt());

        jdbcTemplate.update("UPDATE network_interface SET ip_addr = '10.0.0.3' WHERE name = 'wan1'");
        jdbcTemplate.update("UPDATE fw_ddos SET is_enable = FALSE");
        // The task runs again so the agent picks up the edited rows before the second walk.
        snmpTask.updateSNMPManagedObjects();
        values = walk();
        assertEquals("10.0.0.3", values.get(CONFIG + ".1.1.4.1").toString());
        assertEquals(0, values.get(CONFIG + ".14.1").toInt());
    }

    @Test
    void controlScalarsRunTheBoxCommands() throws Exception {
        // Commands resolve to the stub scripts only when stubs comes first on PATH, and the log is
        // where this test finds their output.
        assertTrue(System.getenv("PATH").startsWith(new File("stubs").getAbsolutePath()), "stubs/ must come first on PATH");
        Path log = Path.of(System.getenv().getOrDefault("DEVICE_COMMAND_LOG", "stubs/device-commands.log"));
        // Only the log text added after this offset is checked; when the log does not exist yet,
        // the offset is 0.
        int start = Files.exists(log) ? Files.readString(log).length() : 0;
        try {
            // The read community is refused with noAccess, while the private community is accepted
            // for all three scalars.
            assertEquals(PDU.noAccess, set("public", CONTROL + ".1.1", 1));
            for (int i = 1; i <= 3; i++) {
                assertEquals(PDU.noError, set("private", CONTROL + "." + i + ".1", 1));
            }
            controlTask.checkSNMPControlManagedObjects();
        } finally {
            for (int i = 1; i <= 3; i++) {
                set("private", CONTROL + "." + i + ".1", 0);
            }
        }
        String added = "";
        // Polls up to 100 times at 100 ms, about 10 seconds, because the commands can land in the
        // log after the check returns.
        for (int i = 0; i < 100 && !added.contains("factory-reset"); i++) {
            Thread.sleep(100);
            added = Files.readString(log).substring(start);
        }
        assertTrue(added.contains(" reboot"), added);
        assertTrue(added.contains(" poweroff"), added);
        assertTrue(added.contains(" factory-reset --exclude-wan true"), added);
    }

    @Test
    void tableColumnsFollowTheRowOrderAndTypes() {
        Map<String, Object> row = new LinkedHashMap<>();
        // LinkedHashMap keeps insertion order, so columns come out as Long to Counter64, int to
        // Integer32, String to OctetString, true to Integer32 1 and null to an empty OctetString.
        row.put("id", 7L);
        row.put("port", 80);
        row.put("name", "wan1");
        row.put("enable", true);
        row.put("note", null);
        MOTableRow tableRow = SNMPTableFactory.getSNMPDefaultMOTable(List.of(row), CONFIG + ".99.1").getModel().getRow(new OID("1"));
        assertEquals(List.of(new Counter64(7), new Integer32(80), new OctetString("wan1"), new Integer32(1), new OctetString("")),
                IntStream.range(0, tableRow.size()).mapToObj(tableRow::getValue).toList());
    }
}
