import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Observable;

/**
 * Downloads a file over HTTP into a folder, telling its observers each time data arrives, until
 * the download ends or is cancelled.
 */
public class HttpDownloadUtility extends Observable {
    private volatile boolean cancelled;
    private volatile long kbytesDownloaded;

    public long getKbytesDownloaded() {
        return kbytesDownloaded;
    }

    /** Makes the running download stop; downloadFile then returns null. */
    public void cancelDownload() {
        cancelled = true;
    }

    /**
     * Saves the URL's content into saveDir under the last part of its path, and returns that file,
     * or null when the download was cancelled. An HTTP error status throws IOException.
     */
    public File downloadFile(String fileURL, String saveDir) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(fileURL).openConnection();
        try {
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " para " + fileURL);
            }
            String path = conn.getURL().getPath();
            File file = new File(saveDir, path.substring(path.lastIndexOf('/') + 1));
            long bytes = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while (!cancelled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    bytes += n;
                    kbytesDownloaded = bytes / 1024;
                    setChanged();
                    notifyObservers();
                }
            }
            if (cancelled) {
                file.delete();
                return null;
            }
            return file;
        } finally {
            conn.disconnect();
        }
    }
}
