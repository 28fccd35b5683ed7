package app.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnvChecksTest {

    @Test
    public void shellRunsTheCommandItIsGivenAndFailsOnErrorOutput() throws Exception {
        assertEquals("ok\n", ShellExecutor.INSTANCE.executeCommand("echo ok"));
        assertThrows(ShellExecutor.ShellException.class, () -> ShellExecutor.INSTANCE.executeCommand("ls /no-such-dir"));
        // an output longer than the pipe's buffer is read in full, without blocking the child
        FutureTask<String> longOutput = new FutureTask<>(() -> ShellExecutor.INSTANCE.executeCommand("head -c 200000 /dev/zero"));
        Thread runner = new Thread(longOutput);
        runner.setDaemon(true); // a hang fails the test without keeping the run alive
        runner.start();
        assertEquals(200000, longOutput.get(10, TimeUnit.SECONDS).length());
    }
}
