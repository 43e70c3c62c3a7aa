/*
 * JUnit tests that run the Kaztrix record applet on the example site, or on a temporary copy with
 * its own params and generated records, and drive it by dispatching focus, item, key, mouse and
 * adjustment events. They check the form fields, the rows and sorting of the MultiList, the
 * messages in its labels, the report.html written to the working directory, and the showDocument
 * text that link buttons produce. start blocks until loading has finished, so every assertion sees
 * a loaded applet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.AdjustmentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KaztrixTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    AppletViewer viewer;
    Kaztrix k;
    /**
     * Tests that press a report button read this file from the working directory, and close
     * deletes it after each test.
     */
    final File report = new File("report.html");

    @After public void close() { if (viewer != null) viewer.frame.dispose(); report.delete(); }

    /** Starts a page and waits until WaitThread has loaded it and cleared its thread. */
    Kaztrix start(File page) throws Exception {
        viewer = Pages.open(page);
        k = (Kaztrix) viewer.applet;
        // Waits until both the load thread has ended and WaitThread has dropped its thread, so
        // assertions do not race the loading.
        Pages.waitFor(new Callable<Boolean>() { public Boolean call() {
            return k.mainThread.getState() == Thread.State.TERMINATED && k.waitThread.waitThread == null;
        } });
        return k;
    }

    Kaztrix startExample() throws Exception { return start(new File("site/kaztrix/index.html")); }

    /** A copy of the example site in dir, its page with these params besides fieldnr 7 and the files. */
    File site(File dir, String... params) throws Exception {
        // Copies every example file first, so the data, heading and image files sit beside the new
        // page.
        for (File f : new File("site/kaztrix").listFiles()) Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
        StringBuilder p = new StringBuilder("<param name=\"table\" value=\"data.txt\"><param name=\"label\" value=\"heads.txt\">"
            + "<param name=\"dataname\" value=\"db\"><param name=\"imgcom\" value=\"1\"><param name=\"image\" value=\"1\"><param name=\"comment\" value=\"1\">");
        String fieldnr = "7";
        // Name and value pairs are added after the default params, in the order given; fieldnr
        // alone replaces its default of 7 instead of being added.
        for (int i = 0; i < params.length; i += 2) {
            if (params[i].equals("fieldnr")) fieldnr = params[i + 1];
            else p.append("<param name=\"" + params[i] + "\" value=\"" + params[i + 1] + "\">");
        }
        return Pages.write(dir, "index.html", "<applet code=\"Kaztrix\" width=\"600\" height=\"500\">"
            + "<param name=\"fieldnr\" value=\"" + fieldnr + "\">" + p + "</applet>");
    }

    /** Records of n fields each, with the key i+1 in column 1 and "r<i>c<j>" elsewhere. */
    void records(File dir, int count, int n) throws Exception {
        StringBuilder h = new StringBuilder(), d = new StringBuilder();
        // Writes n+1 headings, with "Notes" at index 17.
        for (int j = 0; j <= n; j++) h.append(j == 17 ? "Notes|" : "H" + j + "|");
        for (int i = 0; i < count; i++) {
            // Field 1 holds the key i+1 and every other field holds "r<i>c<j>", with "0|0" after
            // each record: for i = 0 and n = 3 the line is "r0c0|1|r0c2|0|0".
            for (int j = 0; j < n; j++) d.append(j == 1 ? (i + 1) + "|" : "r" + i + "c" + j + "|");
            d.append("0|0\n");
        }
        Pages.write(dir, "heads.txt", h + "\n");
        Pages.write(dir, "data.txt", d.toString());
    }

    void check(Checkbox box) throws Exception {
        assertTrue(box.isVisible() && box.isEnabled());
        // setState alone fires no item event in AWT, so the ITEM_STATE_CHANGED event is dispatched
        // by hand.
        box.setState(true);
        Pages.dispatch(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, ItemEvent.SELECTED));
    }

    void type(TextField field, String text) throws Exception {
        field.setText(text);
        // setText fires no key event, so a KEY_RELEASED follows to let the field's key listeners
        // see the new text.
        Pages.dispatch(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
    }

    void search() throws Exception {
        // The focus event comes before the click;
        // barThreadRunsWhileSearchingOrListingAndStopsAfter shows that it alone starts the bar
        // thread with "Searching...".
        Pages.dispatch(new FocusEvent(k.BSearch, FocusEvent.FOCUS_GAINED));
        Pages.click(k.BSearch);
    }

    /** A mouse press and release on the list at x, y. */
    void press(int x, int y) throws Exception {
        assertTrue(k.multiList1.isVisible() && k.multiList1.isEnabled());
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED})
            Pages.dispatch(new MouseEvent(k.multiList1, id, 0, 0, x, y, 1, false));
    }

    void key(int code) throws Exception {
        assertTrue(k.multiList1.isEnabled());
        for (int id : new int[] {KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED})
            Pages.redispatch(new KeyEvent(k.multiList1, id, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
    }

    /**
     * Position 0 lies under the heading row, so with a row height of 16 position 2 gives y = 50,
     * and MultiList.positionAt(50) gives (50-16)/16 = 2.
     */
    int rowY(int position) { return k.multiList1.rowHeight() * (position + 1) + 2; }

    String shown(final Component button) throws Exception {
        return Pages.printed(new Callable<Object>() { public Object call() throws Exception { Pages.click(button); return null; } }).trim();
    }

    BufferedImage painted() throws Exception {
        // Paints the whole applet on the event thread into an image of the applet's 600x500 size,
        // so pixels can be read back.
        final BufferedImage img = new BufferedImage(600, 500, BufferedImage.TYPE_INT_RGB);
        Pages.onEdt(new Runnable() { public void run() { k.paint(img.getGraphics()); } });
        return img;
    }

    /**
     * The example folder as a file URL, the prefix of documents that the buttons open.
     */
    String site() throws Exception { return new File("site/kaztrix").getAbsoluteFile().toURI().toString(); }

    @Test public void startLoadsLabelsHeadingsAndRecords() throws Exception {
        startExample();
        assertEquals("Search", k.BSearch.getLabel());
        assertEquals("Report selected", k.BRecS.getLabel());
        assertEquals("Next page", k.BMNext.getLabel());
        assertEquals("Name", k.headings[2]);
        assertEquals("Name", k.multiList1.headings[2]);
        assertEquals("4", k.LNrRec.getText());
        assertEquals("1", k.t[1].getText());
        assertEquals("Alpha Farm", k.t[2].getText());
        assertEquals(4, k.multiList1.getNumberOfRows());
        assertEquals("Delta Works", k.multiList1.value(3, 2));
        assertTrue(k.multiList1.isVisible());
        viewer.frame.dispose();
        File dir = tmp.newFolder("short");
        site(dir);
        // With an extra record line added to the data file, the count and the list both still show
        // 4.
        Files.write(new File(dir, "data.txt").toPath(), "2001-05-01|5|Epsilon Farm|Bergen|77\n".getBytes(), java.nio.file.StandardOpenOption.APPEND);
        start(new File(dir, "index.html"));
        assertEquals("4", k.LNrRec.getText());
        assertEquals(4, k.multiList1.getNumberOfRows());
    }

    @Test public void missingRecordsFileAndBadColourAreReported() throws Exception {
        start(site(tmp.newFolder("missing"), "table", "none.txt"));
        assertEquals("File missing: none.txt", k.lmess.getText());
        assertFalse(k.t[1].isVisible());
        viewer.frame.dispose();
        // This start does not wait for loading; the colour error is already on templabel after
        // opening.
        viewer = Pages.open(site(tmp.newFolder("colour"), "color", "GGGGGG"));
        k = (Kaztrix) viewer.applet;
        assertEquals("Color Error", k.templabel.getText());
    }

    @Test public void createdAndSearchfieldsParamsShapeTheForm() throws Exception {
        start(site(tmp.newFolder("params"), "created", "0", "searchfields", "2,4"));
        assertFalse(k.t[0].isVisible());
        assertEquals("ID", k.multiList1.headings[0]);
        assertEquals("1", k.multiList1.value(0, 0));
        assertTrue(k.rb[0].isVisible() && k.rb[2].isVisible());
        assertFalse(k.rb[1].isVisible() || k.rb[3].isVisible());
    }

    @Test public void browseButtonsStepThroughTheListAndStopAtTheEnds() throws Exception {
        startExample();
        assertFalse(k.BFirst.isEnabled() || k.BPrev.isEnabled());
        Pages.click(k.BNext);
        assertEquals("2", k.t[1].getText());
        assertTrue(k.BFirst.isEnabled() && k.BPrev.isEnabled());
        Pages.click(k.BLast);
        assertEquals("4", k.t[1].getText());
        assertFalse(k.BNext.isEnabled() || k.BLast.isEnabled());
        Pages.click(k.BPrev);
        assertEquals("3", k.t[1].getText());
        Pages.click(k.BFirst);
        assertEquals("1", k.t[1].getText());
        assertFalse(k.BFirst.isEnabled() || k.BPrev.isEnabled());
    }

    /** Local mode, past its start button: the only start that enables the list once the engine check has failed. */
    Kaztrix startLocal(File dir) throws Exception {
        start(new File(dir, "index.html"));
        Pages.click(k.BCreated);
        return k;
    }

    @Test public void pickingARowByMouseOrKeysShowsItsRecordAlsoAfterSorting() throws Exception {
        // Each local-mode test runs from a folder with this same name.
        File dir = tmp.newFolder("firtyrtle:");
        site(dir);
        startLocal(dir);
        press(5, rowY(2));
        assertEquals("3", k.t[1].getText());
        key(KeyEvent.VK_DOWN);
        assertEquals("4", k.t[1].getText());
        key(KeyEvent.VK_UP);
        key(KeyEvent.VK_UP);
        assertEquals("2", k.t[1].getText());
        // A press on the heading inside column 2 sorts the list by name, so position 2 then shows
        // "Delta Works" with key 4.
        press(k.multiList1.columnWidth(0) + k.multiList1.columnWidth(1) + 3, 2);
        press(5, rowY(2));
        assertEquals("Delta Works", k.t[2].getText());
        assertEquals("4", k.t[1].getText());
        int size = k.multiList1.columnWidth(0) + k.multiList1.columnWidth(1) + k.multiList1.columnWidth(2) + k.multiList1.columnWidth(3);
        // A press just past the first four columns sorts by column 4; position 1 then carries 99
        // in field 4.
        press(size + 3, 2);
        press(5, rowY(1));
        assertEquals("99", k.t[4].getText());
    }

    @Test public void listPagesShowTheNextRowsAndPickFromThem() throws Exception {
        File dir = tmp.newFolder("firtyrtle:");
        site(dir, "fieldnr", "90");
        // 150 records of 90 fields; the list shows them 100 at a time.
        records(dir, 150, 90);
        startLocal(dir);
        assertEquals(100, k.multiList1.getNumberOfRows());
        Pages.click(k.BMNext);
        assertEquals(50, k.multiList1.getNumberOfRows());
        assertFalse(k.BMNext.isEnabled());
        // On the second page, position 5 is record 106, whose column 2 value is r105c2.
        press(5, rowY(5));
        assertEquals("106", k.t[1].getText());
        Pages.click(k.BRecS);
        String html = new String(Files.readAllBytes(report.toPath()), "UTF-8");
        assertTrue(html.contains("<TD>r105c2</TD>"));
        Pages.click(k.BMPrev);
        assertEquals(100, k.multiList1.getNumberOfRows());
        // Paging back reloads the first hundred, beginning with key 1.
        assertEquals("1", k.multiList1.value(0, 1));
    }

    @Test public void textSearchKeepsRecordsMatchingEveryCheckedField() throws Exception {
        startExample();
        // Checking a field disables Search and asks for a value until text is typed.
        check(k.rb[1]);
        assertEquals("Please fill in the checked field", k.lmess.getText());
        assertFalse(k.BSearch.isEnabled());
        // Text search ignores case: "MILL" finds "Beta Mill".
        type(k.t[2], "MILL");
        assertTrue(k.t[2].isEditable());
        search();
        assertEquals("1 record found", k.templabel.getText());
        assertEquals("Beta Mill", k.multiList1.value(0, 2));
        // With two fields checked, a record must match both.
        check(k.rb[2]);
        type(k.t[3], "bergen");
        type(k.t[2], "a");
        search();
        assertEquals("2 records found", k.templabel.getText());
        assertEquals("Gamma Yard", k.multiList1.value(1, 2));
        type(k.t[2], "zzz");
        search();
        assertEquals("No records found", k.templabel.getText());
        assertEquals(0, k.multiList1.getNumberOfRows());
    }

    @Test public void rangeSearchOnANumericField() throws Exception {
        startExample();
        // Checking a numeric field shows a second range field with its from and to labels.
        check(k.rb[3]);
        assertTrue(k.tfRange[3].isVisible() && k.fromLabel[3].isVisible() && k.toLabel[3].isVisible());
        type(k.t[4], "50");
        type(k.tfRange[3], "200");
        search();
        assertEquals("2 records found", k.templabel.getText());
        assertEquals("1", k.multiList1.value(0, 1));
        assertEquals("4", k.multiList1.value(1, 1));
        check(k.rb[1]);
        type(k.t[2], "a");
        // A range whose from value is above its to value finds no records.
        type(k.t[4], "100");
        type(k.tfRange[3], "50");
        search();
        assertEquals("No records found", k.templabel.getText());
    }

    @Test public void scrollbarShiftsTheLowerRowsAndTheirSearch() throws Exception {
        File dir = tmp.newFolder("wide");
        // With 20 fields the vertical bar is shown.
        site(dir, "fieldnr", "20");
        records(dir, 3, 20);
        start(new File(dir, "index.html"));
        final Scrollbar bar = k.vsbar;
        assertTrue(bar.isVisible());
        assertEquals("r0c9", k.t[9].getText());
        // Moving the bar to 2 shifts field 9 from column 9 to column 11 while field 8 stays on
        // column 8.
        bar.setValue(2);
        Pages.dispatch(new AdjustmentEvent(bar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 2));
        assertEquals("r0c11", k.t[9].getText());
        assertEquals("r0c8", k.t[8].getText());
        // The checkbox of field 8 sets the search text in shifted field 9 against column 11, so
        // "r1c11" finds the second record, key 2.
        check(k.rb[8]);
        type(k.t[9], "r1c11");
        search();
        assertEquals("1 record found", k.templabel.getText());
        assertEquals("2", k.multiList1.value(0, 1));
    }

    @Test public void linkButtonsOpenWebAndMailAddresses() throws Exception {
        startExample();
        // Web links open in a new window and mail links in the same one; the mail button hides
        // when the record has no mail value.
        assertEquals("showDocument http://www.alpha.example _blank", shown(k.bGo[3]));
        assertEquals("showDocument mailto:info@alpha.example _self", shown(k.bGo[4]));
        Pages.click(k.BNext);
        assertFalse(k.bGo[4].isVisible());
        assertEquals("showDocument http://beta.example/index.html _blank", shown(k.bGo[3]));
    }

    @Test public void recordImageOrLogoIsDrawnAndViewOpensIt() throws Exception {
        File dir = tmp.newFolder("logo");
        // A solid red 40x30 image saved as the logo.
        BufferedImage red = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = red.getGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 40, 30);
        javax.imageio.ImageIO.write(red, "gif", new File(dir, "logo.gif"));
        start(site(dir, "logo", "logo.gif"));
        // The pixel at 430,40 lies in the picture area: bluish for the first record's own image,
        // red for the second record, which falls back to the logo. View opens whichever file is
        // drawn.
        Color c = new Color(painted().getRGB(430, 40));
        assertTrue(c.toString(), c.getBlue() > 150 && c.getRed() < 150);
        assertEquals("showDocument " + dir.toURI().toURL() + "db1.jpg _blank", shown(k.BView));
        Pages.click(k.BNext);
        c = new Color(painted().getRGB(430, 40));
        assertTrue(c.toString(), c.getRed() > 200 && c.getBlue() < 50);
        assertEquals("showDocument " + dir.toURI().toURL() + "logo.gif _blank", shown(k.BView));
    }

    @Test public void notesAreShownAndCommentsOpensTheFile() throws Exception {
        startExample();
        // Field 18 shows the first record's notes file; the second record has none and shows "".
        assertEquals("Alpha Farm keeps sheep and goats.\nOpen from May to September.\n", k.t18.getText());
        assertEquals("showDocument " + site() + "notesdb1.txt _blank", shown(k.BComments));
        Pages.click(k.BNext);
        assertEquals("", k.t18.getText());
    }

    @Test public void attachmentDialogListsViewsAndCancels() throws Exception {
        startExample();
        // The attachment dialog lists the record's files; View opens the chosen file and Cancel
        // disposes the dialog.
        Pages.click(k.BAttach);
        assertTrue(k.sda.isVisible());
        assertEquals("plan.txt", k.sda.latt.getItem(0));
        assertEquals("showDocument " + site() + "attdb1_plan.txt _self", shown(k.sda.bView));
        Pages.click(k.sda.bCancel);
        assertFalse(k.sda.isDisplayable());
        Pages.click(k.BNext);
        assertFalse(k.BAttach.isEnabled());
    }

    @Test public void reloadListsEveryRecordAfterASearchThatFoundNothing() throws Exception {
        startExample();
        check(k.rb[1]);
        type(k.t[2], "zzz");
        search();
        assertEquals(0, k.multiList1.getNumberOfRows());
        // Reload lists every record again after a search that found none, and shows the first one.
        Pages.click(k.BReload);
        assertEquals(4, k.multiList1.getNumberOfRows());
        assertEquals("1", k.t[1].getText());
    }

    @Test public void reportWritesThePageOrTheSelectedRecord() throws Exception {
        startExample();
        // The page report holds the shown record with its image and its notes, where line breaks
        // become <BR>, plus the listed records such as Delta Works.
        Pages.click(k.BRec);
        String html = new String(Files.readAllBytes(report.toPath()), "UTF-8");
        assertTrue(html, html.contains("<TR><TD><B>Name:</B></TD><TD>Alpha Farm</TD></TR>"));
        assertTrue(html, html.contains("<IMG SRC=\"db1.jpg\">"));
        assertTrue(html, html.contains("<TD>Alpha Farm keeps sheep and goats.<BR>Open from May to September.<BR></TD>"));
        assertTrue(html, html.contains("Delta Works"));
        Pages.click(k.BNext);
        Pages.click(k.BNext);
        // The selected-record report holds only the record shown after two steps.
        Pages.click(k.BRecS);
        html = new String(Files.readAllBytes(report.toPath()), "UTF-8");
        assertTrue(html, html.contains("Gamma Yard") && !html.contains("Alpha Farm"));
        report.delete();
        // After a search that found nothing, the selected-record report writes no file.
        check(k.rb[1]);
        type(k.t[2], "zzz");
        search();
        check(k.rb[2]);
        Pages.click(k.BRecS);
        assertFalse(report.exists());
    }

    @Test public void localModeWaitsBehindTheStartButton() throws Exception {
        // In local mode only the Start button shows until it is clicked.
        start(site(tmp.newFolder("firtyrtle:")));
        assertEquals("Start", k.BCreated.getLabel());
        assertTrue(k.BCreated.isVisible());
        assertFalse(k.multiList1.isVisible() || k.t[1].isVisible());
        Pages.click(k.BCreated);
        assertTrue(k.multiList1.isVisible() && k.t[1].isVisible() && k.BNext.isVisible());
        assertEquals("1", k.t[1].getText());
    }

    @Test public void unregisteredVersionAndEngineCheckStayInForce() throws Exception {
        startExample();
        BufferedImage img = painted();
        int dark = 0;
        // Counts dark pixels in a 125x16 strip from the registration label's x, to check that the
        // unregistered text is painted.
        for (int x = k.LReg.getX(); x < Math.min(600, k.LReg.getX() + 125); x++)
            for (int y = 0; y < 16; y++) if (new Color(img.getRGB(x, y)).getRed() < 100) dark++;
        assertTrue("Unregistered version drawn", dark > 20);
        assertEquals("Engine Error", k.lmess.getText());
        assertFalse(k.multiList1.isEnabled());
    }

    @Test public void barThreadRunsWhileSearchingOrListingAndStopsAfter() throws Exception {
        startExample();
        assertNull(k.barThread.barThread);
        check(k.rb[1]);
        type(k.t[2], "zzz");
        Pages.dispatch(new FocusEvent(k.BSearch, FocusEvent.FOCUS_GAINED));
        // Focus on the search button starts the bar thread and sets "Searching..."; the search
        // itself stops the thread and clears that text.
        assertNotNull(k.barThread.barThread);
        assertTrue(k.barThread.barThread.isAlive());
        assertEquals("Searching...", k.label_bar.getText());
        Pages.click(k.BSearch);
        assertNull(k.barThread.barThread);
        assertEquals("", k.label_bar.getText());
        // A browse click that lists the records leaves the thread stopped and the text empty.
        Pages.click(k.BFirst);
        assertEquals(4, k.multiList1.getNumberOfRows());
        assertNull(k.barThread.barThread);
        assertEquals("", k.label_bar.getText());
    }
}
