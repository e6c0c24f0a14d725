/*
 * Decodes protobuf wire bytes without generated message classes. fields splits a message into a
 * map from field number to the list of its values, keeping length-delimited values as raw bytes
 * that message decodes again as a nested message. decode reads the result's field 1 as the error
 * count and each field 2 entry as keyed data. keyed builds each line from the id (fields 1 to 3),
 * the data's scalar (field 1) or residencies (field 2), and an optional holder (field 3).
 */
package com.google.android.turboadapter;

import com.google.android.turboadapter.poweranomalyservice.proto.EntityType;
import com.google.protobuf.CodedInputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads PowerDataResult bytes off the wire as "errors=N", then one line per KeyedPowerData:
 * "TYPE name@timestamp", its scalar or its " state:duration/count" residencies, and " holder=id".
 */
final class PowerDataLines {
    static List<String> decode(byte[] bytes) throws IOException {
        Map<Integer, List<Object>> result = fields(bytes);
        List<String> lines = new ArrayList<>();
        lines.add("errors=" + number(result, 1));
        for (Object keyed : result.getOrDefault(2, List.of())) {
            lines.add(keyed(fields((byte[]) keyed)));
        }
        return lines;
    }

    private static String keyed(Map<Integer, List<Object>> keyed) throws IOException {
        Map<Integer, List<Object>> id = message(keyed, 1);
        Map<Integer, List<Object>> data = message(keyed, 2);
        // Drops the first eight characters of the entity type's enum constant name before
        // printing.
        StringBuilder line = new StringBuilder()
                .append(EntityType.forNumber((int) number(id, 1)).name().substring(8))
                .append(' ').append(string(id, 2)).append('@').append(number(id, 3));
        if (data.containsKey(1)) {
            line.append(' ').append(number(message(data, 1), 1));
        }
        for (Object residency : data.getOrDefault(2, List.of())) {
            Map<Integer, List<Object>> r = fields((byte[]) residency);
            line.append(' ').append(string(r, 1)).append(':').append(number(r, 2))
                    .append('/').append(number(r, 3));
        }
        if (keyed.containsKey(3)) {
            line.append(" holder=").append(number(message(keyed, 3), 1));
        }
        return line.toString();
    }

    private static Map<Integer, List<Object>> fields(byte[] bytes) throws IOException {
        Map<Integer, List<Object>> fields = new HashMap<>();
        CodedInputStream in = CodedInputStream.newInstance(bytes);
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            // Wire type 2 is length-delimited and kept as bytes; any other wire type is read as a
            // varint.
            Object value = (tag & 7) == 2 ? in.readByteArray() : (Object) in.readInt64();
            // tag >>> 3 is the field number, and a repeated field gathers its values in wire
            // order.
            fields.computeIfAbsent(tag >>> 3, k -> new ArrayList<>()).add(value);
        }
        return fields;
    }

    private static Map<Integer, List<Object>> message(Map<Integer, List<Object>> m, int field)
            throws IOException {
        // An absent message decodes as empty, so its numbers read as 0.
        return fields(m.containsKey(field) ? (byte[]) m.get(field).get(0) : new byte[0]);
    }

    private static long number(Map<Integer, List<Object>> m, int field) {
        // An absent number reads as 0, the value proto3 leaves off the wire, so a result with no
        // errors field shows errors=0.
        return m.containsKey(field) ? (Long) m.get(field).get(0) : 0;
    }

    private static String string(Map<Integer, List<Object>> m, int field) {
        // The string field must be present, and only its first value is used.
        return new String((byte[]) m.get(field).get(0), java.nio.charset.StandardCharsets.UTF_8);
    }

    private PowerDataLines() {}
}
