package com.zalvotix.KitKat;

import java.util.regex.Pattern;

/**
 * Tells IPv4 from IPv6 address literals, e.g. "10.0.2.15" or "FE80::1".
 */
class InetAddressUtils {
    private static final Pattern IPV4 = Pattern.compile(
            "^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");
    private static final Pattern IPV6_STD = Pattern.compile("^(?:[0-9a-fA-F]{1,4}:){7}[0-9a-fA-F]{1,4}$");
    private static final Pattern IPV6_COMPRESSED = Pattern.compile(
            "^((?:[0-9A-Fa-f]{1,4}(?::[0-9A-Fa-f]{1,4})*)?)::((?:[0-9A-Fa-f]{1,4}(?::[0-9A-Fa-f]{1,4})*)?)$");

    static boolean isIPv4Address(String input) {
        return IPV4.matcher(input).matches();
    }

    /** The standard form with eight groups, or the "::" form with at most seven groups around it. */
    static boolean isIPv6Address(String input) {
        if (IPV6_STD.matcher(input).matches()) return true;
        if (!IPV6_COMPRESSED.matcher(input).matches()) return false;
        int groups = 0;
        for (String part : input.split(":")) if (!part.isEmpty()) groups++;
        return groups <= 7;
    }
}
