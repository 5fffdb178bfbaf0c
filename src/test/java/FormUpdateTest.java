/*
 * Exercises the download-and-install window against a local HttpServer serving a large binary, a
 * small zip and a slow zip. Each test either wires the downloader and window itself or calls
 * FormUpdate.run with a URL and a target folder, then checks the exit code, the folder's contents
 * and whether a window is still open. The server is shared: it starts once before all tests on a
 * free port and stops after them.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the updater against an HTTP server on the loopback address; needs a display (Xvfb). */
class FormUpdateTest {
    static HttpServer server;
    static String base;
    /**
     * The extra 100 bytes still give 2048 after integer division by 1024, and the test expects the
     * label to read 2MB.
     */
    static byte[] big = new byte[2 * 1024 * 1024 + 100];

    @BeforeAll
    static void serve() throws IOException {
        // One entry holding the text 2.1, which the install test reads back from the target
        // folder.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("pje/versao.txt"));
            out.write("2.1".getBytes());
        }
        // Port 0 lets the system pick a free port, so base is built from the bound address after
        // start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/big.bin", ex -> send(ex, big));
        server.createContext("/update.zip", ex -> send(ex, zip.toByteArray()));
        // 16 KB every 20 ms, for five seconds at most
        server.createContext("/slow.zip", ex -> {
            // Length 0 means a body of unknown length, so the client keeps reading until it
            // cancels or all 250 chunks, 4,096,000 bytes, are sent.
            ex.sendResponseHeaders(200, 0);
            try (OutputStream out = ex.getResponseBody()) {
                for (int i = 0; i < 250; i++) {
                    out.write(new byte[16384]);
                    out.flush();
                    Thread.sleep(20);
                }
            } catch (IOException | InterruptedException stopped) {
                // the client went away
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    static void send(HttpExchange ex, byte[] body) throws IOException {
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    @Test
    void downloadShowsMegabytesReceived(@TempDir Path dir) throws IOException {
        // The window observes the downloader, so each chunk read updates its label; the download
        // runs on this thread, so the label holds the final count once it returns.
        HttpDownloadUtility httpDown = new HttpDownloadUtility();
        FormUpdate form = new FormUpdate(httpDown);
        httpDown.addObserver(form);
        File file = httpDown.downloadFile(base + "/big.bin", dir.toString());
        assertEquals("Baixados: 2MB", form.lbDownloaded.getText());
        assertArrayEquals(big, Files.readAllBytes(file.toPath()));
        form.dispose();
    }

    @Test
    void installsTheDownloadedZipAndCloses(@TempDir Path dir) throws IOException {
        assertEquals(0, FormUpdate.run(new String[] {base + "/update.zip", dir.toString()}));
        assertEquals("2.1", Files.readString(dir.resolve("pje/versao.txt")));
        assertNull(openWindow());
    }

    @Test
    void cancelButtonStopsTheDownloadAndInstallsNothing(@TempDir Path dir) throws Exception {
        Thread user = new Thread(() -> {
            FormUpdate form;
            // Waits until the window exists and its label shows progress, so the click lands
            // mid-download.
            while ((form = openWindow()) == null || form.lbDownloaded.getText().isEmpty()) {
                Thread.onSpinWait();
            }
            SwingUtilities.invokeLater(form.btCancela::doClick);
        });
        // Daemon, so a thread still spinning cannot keep the JVM alive if no window ever opens.
        user.setDaemon(true);
        user.start();
        // Exit code 1, an empty folder and no partial file in the temp directory show that nothing
        // was kept.
        assertEquals(1, FormUpdate.run(new String[] {base + "/slow.zip", dir.toString()}));
        assertEquals(0, dir.toFile().list().length);
        assertFalse(new File(System.getProperty("java.io.tmpdir"), "slow.zip").exists());
    }

    @Test
    void httpErrorAndMissingArgumentsFail(@TempDir Path dir) {
        // An HTTP 404 gives exit code 1 and writes nothing; a missing folder argument gives 2.
        assertEquals(1, FormUpdate.run(new String[] {base + "/missing.zip", dir.toString()}));
        assertEquals(0, dir.toFile().list().length);
        assertEquals(2, FormUpdate.run(new String[] {base + "/update.zip"}));
    }

    /**
     * Only displayable frames count, so a disposed window reads as closed and null is returned.
     */
    static FormUpdate openWindow() {
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof FormUpdate && frame.isDisplayable()) {
                return (FormUpdate) frame;
            }
        }
        return null;
    }
}
