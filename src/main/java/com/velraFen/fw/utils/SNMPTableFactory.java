package com.velraFen.fw.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.snmp4j.agent.mo.DefaultMOTable;
import org.snmp4j.agent.mo.DefaultMOTableModel;
import org.snmp4j.agent.mo.DefaultMOTableRow;
import org.snmp4j.agent.mo.MOAccessImpl;
import org.snmp4j.agent.mo.MOColumn;
import org.snmp4j.agent.mo.MOTableIndex;
import org.snmp4j.agent.mo.MOTableSubIndex;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;

/**
 * Builds the SNMP tables that publish lists of rows.
 */
public class SNMPTableFactory {

    /**
     * A read-only table at the entry OID: row n (from 1) holds the values of the n-th element, a
     * map of column name to value, in the map's order; the first row's values give the column types.
     */
    public static DefaultMOTable getSNMPDefaultMOTable(List<Object> list, String oid) {
        List<Variable[]> rows = new ArrayList<>();
        list.forEach(element -> rows.add(((Map<?, ?>) element).values().stream()
                .map(SNMPTableFactory::toVariable).toArray(Variable[]::new)));
        MOColumn[] columns = new MOColumn[rows.isEmpty() ? 0 : rows.get(0).length];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = new MOColumn(i + 1, rows.get(0)[i].getSyntax(), MOAccessImpl.ACCESS_READ_ONLY);
        }
        DefaultMOTableModel<DefaultMOTableRow> model = new DefaultMOTableModel<>();
        for (int i = 0; i < rows.size(); i++) {
            model.addRow(new DefaultMOTableRow(new OID(new int[]{i + 1}), rows.get(i)));
        }
        MOTableIndex index = new MOTableIndex(new MOTableSubIndex[]{new MOTableSubIndex(SMIConstants.SYNTAX_INTEGER)});
        return new DefaultMOTable<>(new OID(oid), index, columns, model);
    }

    /**
     * Booleans as 1/0, BIGINT (Long) as Counter64, other numbers as Integer32, the rest as text.
     */
    private static Variable toVariable(Object value) {
        if (value instanceof Boolean b) {
            return new Integer32(b ? 1 : 0);
        }
        if (value instanceof Long l) {
            return new Counter64(l);
        }
        if (value instanceof Number n) {
            return new Integer32(n.intValue());
        }
        return new OctetString(Objects.toString(value, ""));
    }
}
