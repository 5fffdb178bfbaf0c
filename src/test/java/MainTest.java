/*
 * Runs Main in a child JVM on the test class path, with the working folder chosen per test because
 * the library is loaded from the folder the program starts in. Each test checks the exit code and
 * the combined output. A separate test checks the block cipher against fixed vectors.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Paths;
import org.junit.jupiter.api.Test;

class MainTest {

    static Process start(File folder) throws Exception {
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "Main")
                .directory(folder).redirectErrorStream(true).start();
        // Output is read only after exit; stderr is merged in, so either stream's message can be
        // searched.
        p.waitFor();
        return p;
    }

    @Test
    void mainFindsNoDongleThroughTheStandIn() throws Exception {
        // Here the library loads but finds no dongle, so the expected exit code is 1.
        Process p = start(new File("target"));
        assertEquals(1, p.exitValue());
        assertTrue(new String(p.getInputStream().readAllBytes()).contains("No dongle found"));
    }

    @Test
    void mainFailsWhereTheLibraryIsNot() throws Exception {
        Process p = start(new File("target/classes"));
        assertTrue(p.exitValue() != 0);
        assertTrue(new String(p.getInputStream().readAllBytes()).contains("Unable to load library [" + System.mapLibraryName("Matrix64") + "]"));
    }

    @Test
    void xteaMatchesTheReferenceAndDecryptsOnlyWithTheSameKey() {
        int[] key = {0x00010203, 0x04050607, 0x08090A0B, 0x0C0D0E0F};
        int[] block = {0x41424344, 0x45464748};
        MxTea.MxApp_Encrypt(block, key);
        assertArrayEquals(new int[] {0x497DF3D0, 0x72612CB5}, block);
        int[] copy = block.clone();
        // A different key must not recover the original block; only the right key does.
        MxTea.MxApp_Decrypt(copy, new int[] {0, 0, 0, 0});
        assertFalse(copy[0] == 0x41424344 && copy[1] == 0x45464748);
        MxTea.MxApp_Decrypt(block, key);
        assertArrayEquals(new int[] {0x41424344, 0x45464748}, block);
    }
}
