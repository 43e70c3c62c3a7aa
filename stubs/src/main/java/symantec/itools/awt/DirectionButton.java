/*
 * Paints a raised box with a triangle pointing left for direction 0 and right for any other value,
 * and sends an ActionEvent to its listeners on each mouse click while enabled.
 */
package symantec.itools.awt;

import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

/**
 * Stand-in for the Visual Cafe class of that name: a button with an arrow, pointing left
 * (direction 0) or right (1), greyed when disabled; a click tells the action listeners.
 */
public class DirectionButton extends Canvas {
    int direction;
    Color buttonColor = Color.lightGray, arrowColor = Color.black;
    ActionListener listeners;

    public DirectionButton() {
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (isEnabled() && listeners != null)
                    listeners.actionPerformed(new ActionEvent(DirectionButton.this, ActionEvent.ACTION_PERFORMED, ""));
            }
        });
    }

    public void setDirection(int d) throws PropertyVetoException { direction = d; repaint(); }
    public void setButtonColor(Color c) throws PropertyVetoException { buttonColor = c; repaint(); }
    public void setArrowColor(Color c) throws PropertyVetoException { arrowColor = c; repaint(); }
    public void addActionListener(ActionListener l) { listeners = AWTEventMulticaster.add(listeners, l); }

    public void setEnabled(boolean b) { super.setEnabled(b); repaint(); }

    public void paint(Graphics g) {
        int w = getSize().width, h = getSize().height;
        g.setColor(isEnabled() ? buttonColor : Color.lightGray);
        g.fill3DRect(0, 0, w, h, true);
        g.setColor(isEnabled() ? arrowColor : Color.gray);
        int m = h / 2, a = Math.min(w, h) / 3;
        if (direction == 0) g.fillPolygon(new int[] {w / 2 - a, w / 2 + a, w / 2 + a}, new int[] {m, m - a, m + a}, 3);
        else g.fillPolygon(new int[] {w / 2 + a, w / 2 - a, w / 2 - a}, new int[] {m, m - a, m + a}, 3);
    }
}
