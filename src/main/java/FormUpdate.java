/*
 * Shows a small centred Swing window while an update zip is downloaded and extracted, and drives
 * that process from the command line. run registers the window as an Observer of the downloader,
 * so each notification rewrites the size label, and the cancel button calls back into that same
 * downloader. After a non-null download the window shows its install text, zip4j extracts the
 * archive, and the window is disposed whichever way run ends.
 */
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import net.lingala.zip4j.ZipFile;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class FormUpdate extends JFrame implements Observer {
    public JPanel panel1;
    public JLabel lbDownloaded;
    public JLabel lbUpdate;
    public JButton btCancela;
    private JLabel lbGif;
    private JLabel lbUpdate2;
    private HttpDownloadUtility httpDown;

    public FormUpdate(final HttpDownloadUtility httpDown){
        // Must run first: every component used below, including lbGif and panel1, is created here.
        $$$setupUI$$$();
        setTitle("Atualizador PJe Portable");
        this.httpDown = httpDown;
        URL url = this.getClass().getResource("images/loading.gif");
        lbGif.setIcon(new ImageIcon(url));
        lbGif.setMaximumSize(new Dimension(32,32));
        setContentPane(panel1);
        // Closing the window does nothing, so from the window a download can only be stopped with
        // the cancel button.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        setResizable(false);
        // pack sizes the frame before the centring below reads getSize; without it the size would
        // still be zero.
        pack();
        final Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation(dim.width/2-this.getSize().width/2, dim.height/2-this.getSize().height/2);
        setVisible(true);

        btCancela.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Only asks the shared downloader to stop; run treats a null result from
                // downloadFile as a cancelled download.
                httpDown.cancelDownload();
            }
        });
    }


    @Override
    public void update(Observable o, Object arg) {
        // Ignores notifications from any other Observable; the label shows the downloader's
        // kilobyte count divided by 1024 as megabytes.
        if (o instanceof HttpDownloadUtility) {
            HttpDownloadUtility hdu = (HttpDownloadUtility) o;
            lbDownloaded.setText("Baixados: "+(hdu.getKbytesDownloaded()/1024)+"MB");
        }
    }

    /**
     * Called by run once the file is on disk: hides the cancel button and secondary text, swaps in
     * the install message, then packs and re-centres because the new text changes the frame's
     * size.
     */
    public void setDownloadFinishedMode(){
        btCancela.setVisible(false);
        lbDownloaded.setText("");
        lbUpdate.setText("Aguarde enquanto a instalação do PJe Portable é realizada.");
        lbUpdate2.setVisible(false);
        pack();
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation(dim.width/2-this.getSize().width/2, dim.height/2-this.getSize().height/2);
    }

    /**
     * Five rows by one column with 10-pixel insets; the row index in each GridConstraints, not the
     * order of add calls, gives the order: title, wait notice, size label, spinner, cancel button.
     */
    private void $$$setupUI$$$() {
        panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(5, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        lbUpdate = new JLabel();
        lbUpdate.setText("Baixando atualização do Firefox Portable");
        panel1.add(lbUpdate, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        lbDownloaded = new JLabel();
        lbDownloaded.setHorizontalAlignment(SwingConstants.CENTER);
        lbDownloaded.setHorizontalTextPosition(SwingConstants.CENTER);
        lbDownloaded.setText("");
        // The 200x32 minimum size keeps this row from collapsing while the label text is empty.
        panel1.add(lbDownloaded, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, new Dimension(200, 32), null, null));
        btCancela = new JButton();
        btCancela.setText("Cancelar download");
        panel1.add(btCancela, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        lbGif = new JLabel();
        lbGif.setText("");
        panel1.add(lbGif, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        lbUpdate2 = new JLabel();
        lbUpdate2.setText("Por favor, aguarde o término do processo");
        panel1.add(lbUpdate2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }

    /**
     * The updater's start: downloads the update's zip from the URL with this window open, then
     * installs it into the target folder. Exits 0 once installed, 1 on cancel or failure, 2
     * without both arguments.
     */
    public static void main(String[] args) {
        System.exit(run(args));
    }

    static int run(String[] args) {
        if (args.length != 2) {
            System.err.println("Uso: FormUpdate <url da atualização> <pasta de instalação>");
            return 2;
        }
        HttpDownloadUtility httpDown = new HttpDownloadUtility();
        FormUpdate form = new FormUpdate(httpDown);
        // Registered after the form exists so that progress notifications during downloadFile
        // reach update.
        httpDown.addObserver(form);
        try {
            // Downloads into the system temp directory; a null return is treated as a cancelled
            // download.
            File zip = httpDown.downloadFile(args[0], System.getProperty("java.io.tmpdir"));
            if (zip == null) {
                System.err.println("Download cancelado.");
                return 1;
            }
            form.setDownloadFinishedMode();
            new ZipFile(zip).extractAll(args[1]);
            zip.delete();
            return 0;
        } catch (IOException e) {
            System.err.println("Falha na atualização: " + e.getMessage());
            return 1;
        } finally {
            // Runs on every exit path once the form exists, including the cancel and failure
            // returns.
            form.dispose();
        }
    }

    /** @noinspection ALL */
    public JComponent $$$getRootComponent$$$() {
        return panel1;
    }


}
