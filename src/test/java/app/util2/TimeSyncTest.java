/*
 * Checks that TimeSync adopts a time server's clock. A one-shot SNTP responder on a loopback UDP
 * socket replies with the local time plus one hour, and TimeSync is pointed at it through its
 * hosts field. Once sync sets synced, the reported time must lead the local clock by an hour,
 * within five seconds.
 */
package app.util2;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class TimeSyncTest {

    private static final long HOUR = 3600_000L;

    /** Answers one SNTP request with a clock one hour ahead of this machine's. */
    private static Thread respond(DatagramSocket socket) {
        Thread thread = new Thread(() -> {
            try {
                // An SNTP packet is 48 bytes.
                byte[] buffer = new byte[48];
                DatagramPacket request = new DatagramPacket(buffer, 48);
                socket.receive(request);
                byte[] reply = new byte[48];
                reply[0] = 0x1c; // version 3, server mode
                System.arraycopy(buffer, 40, reply, 24, 8); // originate = client's transmit
                // NTP counts seconds from 1900 and Java counts from 1970; 2208988800 is the number
                // of seconds between the two.
                long seconds = (System.currentTimeMillis() + HOUR) / 1000 + 2208988800L;
                for (int i = 0; i < 4; i++) {
                    // Writes the seconds big-endian into the whole-second words of the receive
                    // timestamp (byte 32) and the transmit timestamp (byte 40), leaving the
                    // fraction words zero; for i = 0 the shift is 24, which gives the top byte.
                    reply[32 + i] = reply[40 + i] = (byte) (seconds >> (24 - 8 * i));
                }
                socket.send(new DatagramPacket(reply, 48, request.getSocketAddress()));
            } catch (Exception ignored) {
            }
        });
        thread.start();
        return thread;
    }

    @Test
    public void syncTakesTheTimeServersClock() throws Exception {
        DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        respond(socket);
        TimeSync sync = TimeSync.getInstance();
        // Entries take host:port form, so the test's random port can be given.
        sync.hosts = new String[]{"127.0.0.1:" + socket.getLocalPort()};
        sync.sync();
        // The answer may arrive after sync returns, so the test polls synced for up to about five
        // seconds.
        for (int i = 0; i < 100 && !sync.synced; i++) {
            Thread.sleep(50);
        }
        socket.close();
        long ahead = sync.currentTime().getTime() - System.currentTimeMillis();
        // The five-second slack covers the dropped fraction of a second in the reply and the delay
        // before the check.
        assertTrue("ahead by " + ahead, sync.synced && Math.abs(ahead - HOUR) < 5000);
    }
}
