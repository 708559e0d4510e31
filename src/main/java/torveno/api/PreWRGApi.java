package torveno.api;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import net.fabricmc.loader.api.entrypoint.PreLaunchEntrypoint;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The preLaunch entrypoint: shows a small loading window while the game starts, until
 * WRGApi.finishLoading hides and disposes it. Without a display (a headless server) no window
 * is made and frame stays null.
 */
public class PreWRGApi implements PreLaunchEntrypoint {

    /** The loading window, or null when there is none or it was closed. */
    public static JFrame frame;

    /**
     * Its own logger: WRGApi.LOGGER would initialise WRGApi, and with it game classes, before the
     * game has loaded. modid is a constant, so reading it loads nothing.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(WRGApi.modid);

    @Override
    public void onPreLaunch() {
        if (GraphicsEnvironment.isHeadless()) {
            LOGGER.info("Headless environment, no loading window");
            return;
        }
        try {
            // Built on the event thread and waited for, so frame is set before any initializer runs.
            SwingUtilities.invokeAndWait(() -> frame = createFrame());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException | RuntimeException | Error e) {
            // A display that cannot be opened must not stop the game from starting.
            LOGGER.warn("No loading window: " + e);
            frame = null;
        }
    }

    private static JFrame createFrame() {
        JFrame window = new JFrame("WRG Api");
        window.setUndecorated(true);
        window.setAlwaysOnTop(true);
        window.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        JPanel panel = new JPanel(new BorderLayout(0, 10));
        panel.setBackground(new Color(0x1e2427));
        panel.setBorder(BorderFactory.createEmptyBorder(20, 24, 20, 24));

        JLabel title = new JLabel("WRG Api", SwingConstants.CENTER);
        title.setForeground(Color.WHITE);
        title.setFont(title.getFont().deriveFont(Font.BOLD, 20f));
        panel.add(title, BorderLayout.NORTH);

        JLabel text = new JLabel("Loading world generation...", SwingConstants.CENTER);
        text.setForeground(Color.LIGHT_GRAY);
        panel.add(text, BorderLayout.CENTER);

        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        panel.add(bar, BorderLayout.SOUTH);

        window.setContentPane(panel);
        window.setSize(360, 130);
        window.setLocationRelativeTo(null);
        window.setVisible(true);
        return window;
    }
}
