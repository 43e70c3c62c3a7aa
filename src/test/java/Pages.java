import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** Opens pages through AppletViewer and drives them as a user does, on the event thread. */
class Pages {

    static AppletViewer open(File page) throws Exception {
        return AppletViewer.open(page.getPath());
    }

    static File write(File dir, String name, String text) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes("ISO-8859-1"));
        return f;
    }

    static void onEdt(Runnable r) throws Exception {
        EventQueue.invokeAndWait(r);
    }

    /** Dispatches e to its source on the event thread, as AWT does for a user's action. */
    static void dispatch(final java.awt.AWTEvent e) throws Exception {
        onEdt(new Runnable() { public void run() { ((Component) e.getSource()).dispatchEvent(e); } });
    }

    /** Dispatches e to its source as the focus manager does for the component that has the focus. */
    static void redispatch(final java.awt.AWTEvent e) throws Exception {
        onEdt(new Runnable() { public void run() {
            java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent((Component) e.getSource(), e);
        } });
    }

    static void click(Component c) throws Exception {
        assertTrue("clickable " + c, c.isVisible() && c.isEnabled());
        dispatch(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, ""));
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        onEdt(new Runnable() { public void run() { } });
    }

    /** What r prints, such as the browser's showDocument lines. */
    static String printed(Callable<?> r) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try { r.call(); } finally { System.setOut(old); }
        return out.toString();
    }
}
