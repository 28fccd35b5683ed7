package app.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnvChecksTest {

    @Test
    public void shellRunsTheCommandItIsGivenAndFailsOnErrorOutput() throws Exception {
        assertEquals("ok\n", ShellExecutor.INSTANCE.executeCommand("echo ok"));
        assertThrows(ShellExecutor.ShellException.class, () -> ShellExecutor.INSTANCE.executeCommand("ls /no-such-dir"));
    }
}
