package netscape.javascript;

import java.applet.Applet;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Vector;

/**
 * Stand-in for the browser page's script window, in place of the browser's JSObject. eval takes
 * a call of the page's functions createHTML(base, text) or writeHTML(html), with string arguments
 * escaped for double-quoted JavaScript literals, and does what they do: createHTML opens the
 * report window with text, writeHTML writes the report into it. That window's document is the
 * file report.html in the working directory; its path is printed.
 */
public class JSObject {

    public static JSObject getWindow(Applet applet) {
        return new JSObject();
    }

    public Object eval(String call) {
        String name = call.substring(0, call.indexOf('(')).trim();
        Vector args = new Vector();
        StringBuffer arg = null;
        for (int n = call.indexOf('(') + 1; n < call.length(); n++) {
            char c = call.charAt(n);
            if (arg == null) {
                if (c == '"') arg = new StringBuffer();
            } else if (c == '"') {
                args.addElement(arg.toString());
                arg = null;
            } else if (c == '\\') {
                char e = call.charAt(++n);
                arg.append(e == 'n' ? '\n' : e == 'r' ? '\r' : e);
            } else arg.append(c);
        }
        if (name.equals("createHTML") && args.size() == 2) write((String) args.elementAt(1));
        else if (name.equals("writeHTML") && args.size() == 1) write((String) args.elementAt(0));
        else throw new IllegalArgumentException("no such function on the page: " + call);
        return null;
    }

    static void write(String document) {
        java.io.File f = new java.io.File("report.html");
        try (Writer w = new OutputStreamWriter(new FileOutputStream(f), "UTF-8")) {
            w.write(document);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        System.out.println("report " + f.getAbsolutePath());
    }
}
