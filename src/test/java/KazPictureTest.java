/*
 * JUnit tests that open the KazPicture gallery applet from the example page, or from a generated
 * page, and drive it with synthetic clicks and search text. They check which images and
 * descriptions each page slot shows, how buttons enable, how search narrows and restores the
 * images, and how the zoom dialog opens, sizes and closes. Each test keeps the viewer and applet
 * in fields so that close can dispose both windows afterwards.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import symantec.itools.awt.ImageButton;

public class KazPictureTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    AppletViewer viewer;
    KazPicture p;

    /**
     * The zoom dialog, sd, is its own window, so it is disposed apart from the viewer frame.
     */
    @After public void close() { if (viewer != null) viewer.frame.dispose(); if (p != null) p.sd.dispose(); }

    KazPicture startExample() throws Exception {
        viewer = Pages.open(new File("site/kazpicture/index.html"));
        return p = (KazPicture) viewer.applet;
    }

    /** The images shown, by the end of their URL, and "-" for a hidden slot. */
    String shown() {
        // Gives each slot the part of its URL after the last '/', or "-" when the slot is hidden;
        // a page holding one image reads "pic7.jpg - - - - -".
        StringBuilder s = new StringBuilder();
        for (ImageButton b : p.imageButton) {
            String u = b.getImageURL().toString();
            s.append(b.isVisible() ? u.substring(u.lastIndexOf('/') + 1) : "-").append(' ');
        }
        return s.toString().trim();
    }

    static void clickOn(Component c) throws Exception {
        // Fails on a hidden or disabled target, so a click that the applet would ignore cannot
        // pass unnoticed.
        assertTrue("clickable " + c, c.isVisible() && c.isEnabled());
        Pages.dispatch(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
    }

    void find(String text) throws Exception {
        p.searchField.setText(text);
        Pages.click(p.findButton);
    }

    @Test public void startShowsTheFirstPageOfImages() throws Exception {
        startExample();
        assertEquals("pic1.jpg pic2.jpg pic3.jpg pic4.jpg pic5.jpg pic6.jpg", shown());
        assertEquals(new Rectangle(120, 10, 100, 60), p.imageButton[1].getBounds());
        assertEquals(new Rectangle(10, 108, 100, 60), p.imageButton[3].getBounds());
        assertEquals("", p.textField[0].getText());
        assertEquals("Harbour", p.textField[1].getText());
        assertTrue(p.textField[5].isVisible());
        assertFalse(p.previous.isEnabled());
        assertTrue(p.next.isEnabled());
        assertTrue(p.searchPanel.isVisible());
    }

    /**
     * Seven images at six per page leave one image on the second page, after which Next is
     * disabled.
     */
    @Test public void nextAndPreviousPageThroughTheImages() throws Exception {
        startExample();
        clickOn(p.next);
        assertEquals("pic7.jpg - - - - -", shown());
        assertFalse(p.textField[1].isVisible());
        assertFalse(p.next.isEnabled());
        clickOn(p.previous);
        assertEquals("pic1.jpg pic2.jpg pic3.jpg pic4.jpg pic5.jpg pic6.jpg", shown());
        assertFalse(p.previous.isEnabled());
    }

    /**
     * The matching is case-sensitive, so "harbour" finds nothing and keeps the full page while
     * "Harbour" finds two records. "pic" matches all seven through their URLs, and the status then
     * counts up to the last shown record, "7 of 7".
     */
    @Test public void searchFindsDescriptionsAndUrlsAndCancelShowsAll() throws Exception {
        startExample();
        find("");
        assertEquals(" -Please enter a value", p.searchStatus.getText());
        find("harbour");
        assertEquals("harbour - Not Found", p.searchStatus.getText());
        assertEquals("pic1.jpg pic2.jpg pic3.jpg pic4.jpg pic5.jpg pic6.jpg", shown());
        find("Harbour");
        assertEquals("Found 2 record(s)...1 of 2", p.searchStatus.getText());
        assertEquals("pic2.jpg pic5.jpg - - - -", shown());
        assertTrue(p.cancelSearchButton.isEnabled());
        find("pic");
        clickOn(p.next);
        assertEquals("Found 7 record(s)...7 of 7", p.searchStatus.getText());
        assertEquals("pic7.jpg - - - - -", shown());
        Pages.click(p.cancelSearchButton);
        assertEquals("pic1.jpg pic2.jpg pic3.jpg pic4.jpg pic5.jpg pic6.jpg", shown());
        assertEquals("", p.searchField.getText());
        assertFalse(p.cancelSearchButton.isEnabled());
    }

    /**
     * The asserted dialog size is twice the 100x60 image plus 4 and 3 pixels. A WINDOW_CLOSING
     * event disposes the dialog instead of only hiding it.
     */
    @Test public void clickingAnImageZoomsItAndClickingTheZoomHidesIt() throws Exception {
        startExample();
        clickOn(p.imageButton[2]);
        assertTrue(p.sd.isVisible());
        assertEquals("Image Zoomed", p.sd.getTitle());
        assertEquals(p.imageButton[2].getImageURL(), p.sd.dialogImgBut.getImageURL());
        assertEquals(4 + 2 * 100, p.sd.getWidth());
        assertEquals(3 + 2 * 60, p.sd.getHeight());
        clickOn(p.sd.dialogImgBut);
        assertFalse(p.sd.isVisible());
        clickOn(p.imageButton[0]);
        assertTrue(p.sd.isVisible());
        assertTrue(p.sd.dialogImgBut.getImageURL().toString().endsWith("pic1.jpg"));
        Pages.dispatch(new java.awt.event.WindowEvent(p.sd, java.awt.event.WindowEvent.WINDOW_CLOSING));
        assertFalse(p.sd.isDisplayable());
    }

    @Test public void aDescriptionOnlyOnALaterImageStillGivesEveryoneAField() throws Exception {
        // The page holds two images, each 50x40, in one row with search turned off.
        File page = Pages.write(tmp.getRoot(), "index.html", "<applet code=KazPicture width=449 height=334>"
            + "<param name=noofimages value=2><param name=image1 value=000a.jpg><param name=image2 value=004Boatb.jpg>"
            + "<param name=noofcolumns value=2><param name=noofrows value=1><param name=bordersize value=1>"
            + "<param name=bordercolor value=000000000><param name=imagecolor value=255255255><param name=imagewidth value=50>"
            + "<param name=imageheight value=40><param name=space value=5><param name=showsearch value=0></applet>");
        viewer = Pages.open(page);
        p = (KazPicture) viewer.applet;
        // The first image still gets a visible field, though only the second image's name yields a
        // description.
        assertEquals("Boat", p.textField[1].getText());
        assertTrue(p.textField[0].isVisible());
        assertFalse(p.searchPanel.isVisible());
    }
}
