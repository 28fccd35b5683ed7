/*
 * Sends one SNTP request over UDP and works out how far the server's clock is from the device's,
 * using the four timestamps of the exchange. check must succeed before the getters mean anything:
 * they hold 0 until then, and after a failure they keep the values of the last successful check.
 * The request time is read from the wall clock once, and the arrival time is that value plus the
 * elapsedRealtime ticks in between, so a clock change during the exchange can't skew the result.
 */
package app.util2;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/** An SNTP client: asks one time server ("host" or "host:port", port 123 by default) for the time. */
public class SecondaryChecker {

    private static final long OFFSET_1900_TO_1970 = 2208988800L;

    private long serverTime;
    private long elapsedOffset;
    private long wallOffset;

    public boolean check(String host, int timeoutMs) {
        String name = host;
        int port = 123;
        int colon = host.lastIndexOf(':');
        // For example, "host:1234" gives port 1234; a port that isn't a number throws out of
        // check, before the try.
        if (colon > 0) {
            name = host.substring(0, colon);
            port = Integer.parseInt(host.substring(colon + 1));
        }
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeoutMs);
            byte[] buffer = new byte[48];
            buffer[0] = 0x1b; // version 3, client mode
            long requestTime = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();
            writeTime(buffer, 40, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length, InetAddress.getByName(name), port));
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            long responseTime = requestTime + (responseTicks - requestTicks);
            int mode = buffer[0] & 0x7;
            long originateTime = readTime(buffer, 24);
            long receiveTime = readTime(buffer, 32);
            long transmitTime = readTime(buffer, 40);
            if ((mode != 4 && mode != 5) || transmitTime <= 0) {
                return false;
            }
            // Uses the clock offset ((T2 - T1) + (T3 - T4)) / 2. T1 is the request time the server
            // echoes, T2 its receive time, T3 its transmit time, and T4 ours on arrival. For
            // example, 100, 150, 151 and 101 give 50.
            wallOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
            serverTime = responseTime + wallOffset;
            elapsedOffset = responseTicks;
            return true;
        } catch (Exception e) {
            Logger.logDebug("SecondaryChecker", "time request to " + host + " failed: " + e);
            return false;
        }
    }

    /** The server's time when the answer came, in ms since 1970. */
    public long getServerTime() {
        return serverTime;
    }

    /** elapsedRealtime() when the answer came. */
    public long getElapsedOffset() {
        return elapsedOffset;
    }

    /** How far the server's clock is ahead of this device's, in ms. */
    public long getWallOffset() {
        return wallOffset;
    }

    private static long readTime(byte[] buffer, int offset) {
        long seconds = readUnsigned32(buffer, offset);
        long fraction = readUnsigned32(buffer, offset + 4);
        if (seconds == 0 && fraction == 0) {
            return 0;
        }
        // NTP counts seconds from 1900 and the fraction in units of 2^-32 s, so a fraction of
        // 0x80000000 adds 500 ms.
        return (seconds - OFFSET_1900_TO_1970) * 1000 + fraction * 1000L / 0x100000000L;
    }

    private static long readUnsigned32(byte[] buffer, int offset) {
        return ((buffer[offset] & 0xffL) << 24) | ((buffer[offset + 1] & 0xffL) << 16)
                | ((buffer[offset + 2] & 0xffL) << 8) | (buffer[offset + 3] & 0xffL);
    }

    private static void writeTime(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L + OFFSET_1900_TO_1970;
        // The inverse of readTime: 500 ms gives a fraction of 0x80000000, written big-endian after
        // the seconds.
        long fraction = (time % 1000L) * 0x100000000L / 1000L;
        for (int i = 0; i < 4; i++) {
            buffer[offset + i] = (byte) (seconds >> (24 - 8 * i));
            buffer[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }
}
