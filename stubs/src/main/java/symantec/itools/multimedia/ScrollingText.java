package symantec.itools.multimedia;

import java.awt.Canvas;
import java.awt.Graphics;
import java.beans.PropertyVetoException;

/**
 * Stand-in for the Visual Cafe class of that name: the messages scroll across it from right to
 * left, one after another, in its font and colours.
 */
public class ScrollingText extends Canvas implements Runnable {
    String[] messages = new String[0];
    int current, x = Integer.MIN_VALUE;
    Thread scroller;

    public void setMessageList(String[] list) throws PropertyVetoException { messages = list; current = 0; }

    public void addNotify() {
        super.addNotify();
        scroller = new Thread(this, "ScrollingText");
        scroller.setDaemon(true);
        scroller.start();
    }

    public void removeNotify() { scroller = null; super.removeNotify(); }

    public void run() {
        while (scroller == Thread.currentThread()) {
            step();
            repaint();
            try { Thread.sleep(40); } catch (InterruptedException e) { return; }
        }
    }

    // moves the message 2 pixels left; one that has left the view makes way for the next
    synchronized void step() {
        if (messages.length == 0) return;
        int width = getFontMetrics(getFont()).stringWidth(messages[current % messages.length]);
        if (x == Integer.MIN_VALUE) x = getSize().width;
        else if (x + width < 0) { current = (current + 1) % messages.length; x = getSize().width; }
        else x -= 2;
    }

    public void update(Graphics g) { paint(g); }

    public synchronized void paint(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getSize().width, getSize().height);
        if (messages.length == 0 || x == Integer.MIN_VALUE) return;
        g.setColor(getForeground());
        g.setFont(getFont());
        g.drawString(messages[current % messages.length], x, (getSize().height + g.getFontMetrics().getAscent()) / 2 - 2);
    }
}
