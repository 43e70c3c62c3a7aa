package symantec.itools.lang;

import java.applet.Applet;

/** Stand-in for the Visual Cafe class of that name: keeps the applet for RelativeURL. */
public class Context {
    static Applet applet;

    public static void setApplet(Applet a) { applet = a; }

    public static Applet getApplet() { return applet; }
}
