package symantec.itools.net;

import java.net.MalformedURLException;
import java.net.URL;

import symantec.itools.lang.Context;

/** Stand-in for the Visual Cafe class of that name: URLs relative to the applet's document base. */
public class RelativeURL {
    public static URL getURL(String spec) throws MalformedURLException {
        return new URL(Context.getApplet().getDocumentBase(), spec);
    }
}
