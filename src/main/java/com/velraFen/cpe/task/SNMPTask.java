/*
 * Copies the firewall's current configuration into SNMP managed objects every 30 seconds so that
 * SNMP managers can read it. The scheduled entry point runs fifteen update methods in a fixed
 * order. Each update reads data from one service and hands it to commandServer under its own OID.
 * Twelve of them publish lists as tables. Three turn an enable flag into a 1/0 scalar. Each update
 * catches its own exceptions, so one failing service or registration is logged and the remaining
 * updates still run.
 */
package com.velraFen.cpe.task;

import com.velraFen.cpe.server.SNMPCommandServer;
import com.velraFen.cpe.service.BoxArpService;
import com.velraFen.cpe.service.FwApplicationControlService;
import com.velraFen.cpe.service.FwDNATService;
import com.velraFen.cpe.service.FwDdosService;
import com.velraFen.cpe.service.FwMaxSessionService;
import com.velraFen.cpe.service.FwNetworkScanningService;
import com.velraFen.cpe.service.FwPacketFilterService;
import com.velraFen.cpe.service.FwPolicyRouteService;
import com.velraFen.cpe.service.FwSNATService;
import com.velraFen.cpe.service.FwStaticRouteService;
import com.velraFen.cpe.service.NetworkInterfaceService;
import com.velraFen.cpe.vo.FwArpAutoBindingVo;
import com.velraFen.cpe.vo.FwNetworkScanningVo;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.mo.MOAccessImpl;
import org.snmp4j.agent.mo.MOScalar;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class SNMPTask {
    private final Log logger = LogFactory.getLog(getClass());


    /**
     * Shared prefix; every configuration OID below is this root plus ".1.1" and then one arc per
     * item, from .1 (WAN) to .15 (network scan).
     */
    private final String SNMP_ENTERPRISE                            = "1.3.6.1.4.1.54744";
    private final String SNMP_ENTERPRISE_PRODUCT                    = SNMP_ENTERPRISE          + ".1";
    private final String FIREWALL_CONFIGURATION                     = SNMP_ENTERPRISE_PRODUCT  + ".1";
    private final String FIREWALL_CONFIGURATION_WAN_TABLE           = FIREWALL_CONFIGURATION   + ".1";
    private final String FIREWALL_CONFIGURATION_LAN_TABLE           = FIREWALL_CONFIGURATION   + ".2";
    private final String FIREWALL_CONFIGURATION_MANAGEMENTCIDR_TABLE= FIREWALL_CONFIGURATION   + ".3";
    private final String FIREWALL_CONFIGURATION_PACKETFILTER_TABLE  = FIREWALL_CONFIGURATION   + ".4";
    private final String FIREWALL_CONFIGURATION_APPLICATIONCONTROL_TABLE = FIREWALL_CONFIGURATION   + ".5";
    private final String FIREWALL_CONFIGURATION_SNAT_TABLE          = FIREWALL_CONFIGURATION   + ".6";
    private final String FIREWALL_CONFIGURATION_DNAT_TABLE          = FIREWALL_CONFIGURATION   + ".7";
    private final String FIREWALL_CONFIGURATION_STATICROUTE_TABLE   = FIREWALL_CONFIGURATION   + ".8";
    private final String FIREWALL_CONFIGURATION_POLICYROUTE_TABLE   = FIREWALL_CONFIGURATION   + ".9";
    private final String FIREWALL_CONFIGURATION_GLOBALROUTE_TABLE   = FIREWALL_CONFIGURATION   + ".10";
    private final String FIREWALL_CONFIGURATION_ARPBINDING_TABLE    = FIREWALL_CONFIGURATION   + ".11";
    /**
     * Arcs .12, .14 and .15 are single on/off values published as scalars, not tables, so their
     * update methods build MOScalar objects instead of passing a list.
     */
    private final String FIREWALL_CONFIGURATION_ARPAUTOBINDING_SCALAR = FIREWALL_CONFIGURATION   + ".12";
    private final String FIREWALL_CONFIGURATION_MAXSESSION_TABLE    = FIREWALL_CONFIGURATION   + ".13";
    private final String FIREWALL_CONFIGURATION_DDOS_SCALAR         = FIREWALL_CONFIGURATION   + ".14";
    private final String FIREWALL_CONFIGURATION_NETWORKSCAN_SCALAR  = FIREWALL_CONFIGURATION   + ".15";


    @Autowired
    private SNMPCommandServer commandServer;
    @Autowired
    private NetworkInterfaceService networkInterfaceService;
    @Autowired
    private FwPacketFilterService packetFilterService;
    @Autowired
    private FwApplicationControlService applicationControlService;
    @Autowired
    private FwSNATService snatService;
    @Autowired
    private FwDNATService dnatService;
    @Autowired
    private FwStaticRouteService staticRouteService;
    @Autowired
    private FwPolicyRouteService policyRouteService;
    @Autowired
    private BoxArpService arpService;
    @Autowired
    private FwMaxSessionService maxSessionService;
    @Autowired
    private FwDdosService ddosService;
    @Autowired
    private FwNetworkScanningService networkScanningService;


    /**
     * Fixed delay of 30000 ms measured from the end of the previous run. The order of the calls
     * only decides which OIDs are refreshed first; no update reads another's result. The methods
     * are public, so any one can also be called directly to refresh a single table between runs.
     */
    @Scheduled(fixedDelay = 30000)
    public void updateSNMPManagedObjects(){
        updateWanTable();
        updateLanTable();
        updateManagementCidrTable();
        updatePacketFilterTable();
        updateApplicationControlTable();
        updateSnatTable();
        updateDnatTable();
        updateStaticRouteTable();
        updatePolicyRouteTable();
        updateGlobalRouteTable();
        updateArpBindingTable();
        updateArpAutoBindingScalar();
        updateMaxSessionTable();
        updateAntiDosScalar();
        updateNetworkScanScalar();
    }

    /**
     * Each table update follows the same pattern: take getData() from the service's result and
     * register it under the table OID plus ".1". Here the OID is 1.3.6.1.4.1.54744.1.1.1.1.
     */
    public void updateWanTable() {
        try {
            List<Object> wanVoList = networkInterfaceService.listWan().getData();
            // The List<Object> is passed unchanged; how rows and columns are derived from the
            // objects is left to commandServer.
            commandServer.setTableValue(FIREWALL_CONFIGURATION_WAN_TABLE + ".1", wanVoList);
        } catch (DuplicateRegistrationException e){
            // Caught before the general Exception so a registration clash on this OID is logged
            // apart from a failure to read the WAN list.
            logger.error("SNMP节点WanTable.1.1 重复注册" , e);
        } catch (Exception e) {
            // Any other failure, including a null result from listWan(), is only logged; the table
            // keeps whatever was registered before, and the next run retries.
            logger.error("Wan列表查询失败", e);
        }
    }

    public void updateLanTable() {
        try {
            List<Object> lanVoList = networkInterfaceService.listLan().getData();
            // Same pattern as the WAN table, one arc further: 1.3.6.1.4.1.54744.1.1.2.1.
            commandServer.setTableValue(FIREWALL_CONFIGURATION_LAN_TABLE + ".1", lanVoList);
        } catch (DuplicateRegistrationException e){
            logger.error("SNMP节点LanTable.1.2 重复注册" , e);
        } catch (Exception e) {
            logger.error("Lan列表查询失败", e);
        }
    }

    public void updateManagementCidrTable() {
        try {
            List<Object> ipAddrAccessList = networkInterfaceService.listIpAddrAccess().getData();
            // Entries from listIpAddrAccess() are published at arc .3, the management CIDR table.
            commandServer.setTableValue(FIREWALL_CONFIGURATION_MANAGEMENTCIDR_TABLE + ".1", ipAddrAccessList);
        } catch (DuplicateRegistrationException e){
            logger.error("SNMP节点ManagementCidrTable.1.3 重复注册" , e);
        } catch (Exception e) {
            logger.error("ManagementCidr列表查询失败", e);
        }
    }

    public void updatePacketFilterTable() {
        try {
            List<Object> fwPacketFilterList = packetFilterService.listFwPacketFilter().getData();
            // The packet filter list is published at 1.3.6.1.4.1.54744.1.1.4.1.
            commandServer.setTableValue(FIREWALL_CONFIGURATION_PACKETFILTER_TABLE + ".1", fwPacketFilterList);
        } catch (DuplicateRegistrationException e){
            logger.error("SNMP节点PacketFilterTable.1.4 重复注册" , e);
        } catch (Exception e) {
            logger.error("PacketFilter列表查询失败", e);
        }
    }

    public void updateApplicationControlTable() {
        try {
            List<Object> fwApplicationControlList = applicationControlService.listFwApplicationControl().getData();
            commandServer.setTableValue(FIREWALL_CONFIGURATION_APPLICATIONCONTROL_TABLE + ".1", fwApplicationControlList);
        } catch (DuplicateRegistrationException e){
            logger.error("SNMP节点ApplicationControlTable.1.5 重复注册" , e);
        } catch (Exception e) {
            logger.error("ApplicationControl列表查询失败", e);
        }
    }

    public void updateSnatTable() {
        try {
            List<Object> fwSNATVoList = snatService.listFwSnat().getData();
            // SNAT rules go to arc .6 and DNAT rules to arc .7; the two tables are refreshed in
            // separate methods with separate error handling.
            commandServer.setTableValue(FIREWALL_CONFIGURATION_SNAT_TABLE + ".1", fwSNATVoList);
        } catch (DuplicateRegistrationException e){
            logger.error("SNMP节点SnatTable.1.6 重复注册" , e);
        } catch (Exception e) {
            logger.error("Snat列表查询失败", e);
        }
    }

    public void updateDnatTable() {
        try {
            List<Object> fwDNATVoList = dnatService.listFwDnat().getData();
            commandServer.setTableValue(FIREWALL_CONFIGURATION_DNAT_TABLE + ".1", fwDNATVoList);
        } catch (DuplicateRegistrationException e){
            logger.error("SNMP节点DnatTable.1.7 重复注册" , e);
        } catch (Exception e) {
            logger.error("Dnat列表查询失败", e);
        }
    }

    public void updateStaticRouteTable() {
        try {
            List<Object> fwStaticRouteVoList = staticRouteService.listFwStaticRoute().getData();
            // The static route list is published at arc .8.
            commandServer.setTableValue(FIREWALL_CONFIGURATION_STATICROUTE_TABLE + ".1", fwStaticRouteVoList);
        } catch (DuplicateRegistrationException e){
            logger.error("SNMP节点StaticRouteRouteTable.1.8 重复注册" , e);
        } catch (Exception e) {
            logger.error("StaticRouteRoute列表查询失败", e);
        }
    }

    public void updatePolicyRouteTable() {
        try {
            List<Object> fwPolicyRouteVoList = policyRouteService.listFwPolicyRoute().getData();
            commandServer.setTableValue(FIREWALL_CONFIGURATION_POLICYROUTE_TABLE + ".1", fwPolicyRouteVoList);
        } catch (DuplicateRegistrationException e){
            logger.error("SNMP节点PolicyRouteTable.1.9 重复注册" , e);
        } catch (Exception e) {
            logger.error("PolicyRoute列表查询失败", e);
        }
    }

    public void updateGlobalRouteTable() {
        try {
            // The global route list comes from the same staticRouteService as the static route
            // table but is published under its own arc, .10.
            List<Object> fwGlobalRouteVoList = staticRouteService.listFwGlobalRoute().getData();
            commandServer.setTableValue(FIREWALL_CONFIGURATION_GLOBALROUTE_TABLE + ".1", fwGlobalRouteVoList);
        } catch (DuplicateRegistrationException e){
            logger.error("SNMP节点GlobalRouteRouteTable.1.10 重复注册" , e);
        } catch (Exception e) {
            logger.error("GlobalRouteRoute列表查询失败", e);
        }
    }

    public void updateArpBindingTable() {
        try {
            List<Object> fwArpVoList = arpService.listArpBinding().getData();
            // ARP binding entries go to arc .11. The automatic-binding switch is handled
            // separately as a scalar at .12.
            commandServer.setTableValue(FIREWALL_CONFIGURATION_ARPBINDING_TABLE + ".1", fwArpVoList);
        } catch (DuplicateRegistrationException e){
            logger.error("SNMP节点ArpBindingTable.1.11 重复注册" , e);
        } catch (Exception e) {
            logger.error("ArpBinding列表查询失败", e);
        }
    }

    /**
     * Scalar updates build a new MOScalar on every run rather than changing an existing one, and
     * commandServer registers it. That is why a DuplicateRegistrationException is handled here
     * too.
     */
    public void updateArpAutoBindingScalar() {
        try {
            FwArpAutoBindingVo arpAutoBindingVo = arpService.getArpAutoBinding().getData();
            // The flag becomes an SNMP integer: enabled gives 1, disabled gives 0. If getData()
            // returns null, this line throws NullPointerException, and the general catch logs it.
            int arpAutoBinding = arpAutoBindingVo.getEnable() ? 1 : 0;
            // The scalar is registered at the item OID plus ".1", here 1.3.6.1.4.1.54744.1.1.12.1,
            // with read-create access.
            MOScalar arpAutoBindingScalar = new MOScalar(new OID(FIREWALL_CONFIGURATION_ARPAUTOBINDING_SCALAR + ".1"),
                    MOAccessImpl.ACCESS_READ_CREATE,  new Integer32(arpAutoBinding));
            commandServer.setScalarValue(arpAutoBindingScalar);
        } catch (DuplicateRegistrationException e){
            logger.error("SNMP节点arpAutoBindingScala.1.12 重复注册" , e);
        } catch (Exception e) {
            logger.error("arpAutoBinding标量查询失败", e);
        }
    }

    public void updateMaxSessionTable() {
        try {
            List<Object> maxSessionList = maxSessionService.listFwMaxSession().getData();
            // The max-session list is published at arc .13.
            commandServer.setTableValue(FIREWALL_CONFIGURATION_MAXSESSION_TABLE + ".1", maxSessionList);
        } catch (DuplicateRegistrationException e){
            logger.error("SNMP节点MaxSessionTable.1.13 重复注册" , e);
        } catch (Exception e) {
            logger.error("MaxSession列表查询失败", e);
        }
    }

    public void updateAntiDosScalar() {
        try {
            // Unlike the other updates, getFwDdos() is used directly, with no getData() call, and
            // its enable flag is mapped to 1 or 0 in the same way.
            int ddos = ddosService.getFwDdos().getEnable() ? 1 : 0;
            // Registered at 1.3.6.1.4.1.54744.1.1.14.1.
            MOScalar ddosScalar = new MOScalar(new OID(FIREWALL_CONFIGURATION_DDOS_SCALAR + ".1"),
                    MOAccessImpl.ACCESS_READ_CREATE,  new Integer32(ddos));
            commandServer.setScalarValue(ddosScalar);
        } catch (DuplicateRegistrationException e){
            logger.error("SNMP节点DDosScala.1.14 重复注册" , e);
        } catch (Exception e) {
            logger.error("DDos标量查询失败", e);
        }
    }

    public void updateNetworkScanScalar() {
        try {
            FwNetworkScanningVo networkScanningVo = networkScanningService.getFwNetworkScanning().getData();
            // Same 1/0 mapping as the other two scalars. The result is published at arc .15, the
            // last update in each run.
            int networkScanning = networkScanningVo.getEnable() ? 1 : 0;
            MOScalar networkScanningScalar = new MOScalar(new OID(FIREWALL_CONFIGURATION_NETWORKSCAN_SCALAR + ".1"),
                    MOAccessImpl.ACCESS_READ_CREATE,  new Integer32(networkScanning));
            commandServer.setScalarValue(networkScanningScalar);
        } catch (DuplicateRegistrationException e){
            logger.error("SNMP节点NetworkScanningScalarScala.1.15 重复注册" , e);
        } catch (Exception e) {
            logger.error("NetworkScanningScalar标量查询失败", e);
        }
    }

}
