package symantec.itools.awt;

import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.net.URL;

/**
 * Stand-in for the Visual Cafe class of that name: a button showing the image at its URL, inside
 * a raised edge of the bevel height; style 1 draws the image at its own size, centred, style 2
 * scales it to the button. A click tells the action listeners.
 */
public class ImageButton extends Canvas {
    URL imageURL;
    Image image;
    Color borderColor = Color.black, buttonColor = Color.lightGray;
    int bevelHeight = 2, imageStyle = 2;
    ActionListener listeners;

    public ImageButton() {
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (isEnabled() && listeners != null)
                    listeners.actionPerformed(new ActionEvent(ImageButton.this, ActionEvent.ACTION_PERFORMED, ""));
            }
        });
    }

    public void setImageURL(URL u) throws PropertyVetoException {
        imageURL = u;
        image = Toolkit.getDefaultToolkit().getImage(u);
        repaint();
    }
    public URL getImageURL() { return imageURL; }
    public void setBorderColor(Color c) throws PropertyVetoException { borderColor = c; repaint(); }
    public void setButtonColor(Color c) throws PropertyVetoException { buttonColor = c; repaint(); }
    public void setBevelHeight(int b) throws PropertyVetoException { bevelHeight = b; repaint(); }
    public void setImageStyle(int s) throws PropertyVetoException { imageStyle = s; repaint(); }
    public void addActionListener(ActionListener l) { listeners = AWTEventMulticaster.add(listeners, l); }

    public void paint(Graphics g) {
        int w = getSize().width, h = getSize().height, b = bevelHeight;
        g.setColor(buttonColor);
        for (int i = 0; i < b; i++) g.draw3DRect(i, i, w - 1 - 2 * i, h - 1 - 2 * i, true);
        g.setColor(borderColor);
        g.drawRect(0, 0, w - 1, h - 1);
        if (image == null) return;
        if (imageStyle == 1) {
            int iw = image.getWidth(this), ih = image.getHeight(this);
            if (iw > 0 && ih > 0) g.drawImage(image, (w - iw) / 2, (h - ih) / 2, this);
        } else g.drawImage(image, b, b, w - 2 * b, h - 2 * b, this);
    }
}
