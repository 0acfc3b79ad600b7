package app.util;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/** Facts about the device sent with user-behaviour records: its country and its own IP address. */
public final class DeviceUtils {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public String getCountry() {
            return Locale.getDefault().getCountry();
        }

        /** The first address of a network interface that is not the loopback one, "" when there is none. */
        public String getIpAddress(boolean useIPv4) {
            try {
                for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                        if (address.isLoopbackAddress()) continue;
                        String text = address.getHostAddress();
                        boolean ipv4 = text.indexOf(':') < 0;
                        if (useIPv4 == ipv4) return ipv4 ? text : text.split("%")[0].toUpperCase(Locale.ROOT);
                    }
                }
            } catch (Exception ignored) {
                // no interfaces readable: no address
            }
            return "";
        }

        /** Bit 1 of mask: useIPv4 omitted, true is used. */
        public static String getIpAddress$default(Companion companion, boolean useIPv4, int mask, Object marker) {
            return companion.getIpAddress((mask & 1) != 0 || useIPv4);
        }
    }
}
