/*
 * Finds the page's first applet tag and every param tag with regular expressions, creates the
 * applet by reflection, sizes a null-layout frame to the tag's size plus the frame insets, shows
 * it, then calls init and start.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the browser with the Java plug-in: reads a page's applet tag and its params, puts
 * the applet in a window of the tag's size, and serves it as AppletStub and AppletContext.
 * showDocument prints "showDocument URL TARGET" where a browser would open the document.
 * Usage: AppletViewer PAGE.html
 */
public class AppletViewer implements AppletStub, AppletContext {

    final URL page;
    final Map<String, String> params = new HashMap<String, String>();
    Applet applet;
    Frame frame;

    AppletViewer(URL page) { this.page = page; }

    public static void main(String[] args) throws Exception {
        open(args[0]).frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { System.exit(0); }
        });
    }

    /** Opens the page's applet in a visible window, after init() and start(). */
    public static AppletViewer open(String pagePath) throws Exception {
        File file = new File(pagePath).getAbsoluteFile();
        AppletViewer v = new AppletViewer(file.toURI().toURL());
        String html = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
        Matcher tag = Pattern.compile("(?is)<applet\\b([^>]*)>").matcher(html);
        if (!tag.find()) throw new IllegalArgumentException("no applet tag in " + pagePath);
        String code = attribute(tag.group(1), "code").replaceAll("\\.class$", "");
        int width = Integer.parseInt(attribute(tag.group(1), "width"));
        int height = Integer.parseInt(attribute(tag.group(1), "height"));
        Matcher param = Pattern.compile("(?is)<param\\b([^>]*)>").matcher(html);
        while (param.find()) v.params.put(attribute(param.group(1), "name").toLowerCase(), attribute(param.group(1), "value"));

        final Applet a = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
        v.applet = a;
        a.setStub(v);
        a.setSize(width, height);
        v.frame = new Frame(code);
        v.frame.setLayout(null);
        v.frame.add(a);
        v.frame.pack();
        v.frame.setSize(width + v.frame.getInsets().left + v.frame.getInsets().right,
                height + v.frame.getInsets().top + v.frame.getInsets().bottom);
        a.setLocation(v.frame.getInsets().left, v.frame.getInsets().top);
        v.frame.setVisible(true);
        v.frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { a.stop(); a.destroy(); e.getWindow().dispose(); }
        });
        a.init();
        a.start();
        return v;
    }

    static String attribute(String attrs, String name) {
        Matcher m = Pattern.compile("(?is)\\b" + name + "\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))").matcher(attrs);
        if (!m.find()) return null;
        return m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
    }

    // AppletStub
    public boolean isActive() { return true; }
    public URL getDocumentBase() { return page; }
    public URL getCodeBase() {
        try { return new URL(page, "./"); } catch (Exception e) { throw new RuntimeException(e); }
    }
    public String getParameter(String name) { return params.get(name.toLowerCase()); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { applet.setSize(width, height); }

    // AppletContext
    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    /**
     * Always null here, whereas an AppletContext returns the applet on the page whose name
     * matches.
     */
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() {
        Vector<Applet> v = new Vector<Applet>(); v.addElement(applet); return v.elements();
    }
    public void showDocument(URL url) { showDocument(url, "_self"); }
    public void showDocument(URL url, String target) { System.out.println("showDocument " + url + " " + target); }
    public void showStatus(String status) { System.out.println("status " + status); }
    /**
     * Drops the stream, so getStream below stays null, whereas an AppletContext keeps each stream
     * under its key for applets of the same code base.
     */
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return new Vector<String>().iterator(); }
}
