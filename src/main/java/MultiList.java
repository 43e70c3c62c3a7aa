/*
 * Draws a scrollable table of semicolon-separated items into an offscreen image, with row
 * selection by mouse or arrow keys and sorting by a click on a heading. setListItems parses each
 * item into rows once, and the display order lives in a separate permutation, order, so sorting
 * and scrolling never move data in rows and selected stays an item index. Each change to items,
 * headings, column sizes or bounds goes through layoutBars, which clamps firstRow and xOffset,
 * resets both scroll bars and repaints. The scroll bar listener copies the bar values back into
 * those two fields.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

/**
 * Multi-column result list under the fields: a heading row over rows of values, each row one item
 * of setListItems. The selected row and the sorting speak of the item's index in that array.
 */
public class MultiList extends Panel {

    Kaztrix parent;
    /**
     * While false, sortBy returns at once, so heading clicks do nothing.
     */
    boolean allowSorting;
    /**
     * columns() is the longer of headings and columnSizes; a column past the end of headings draws
     * an empty heading.
     */
    String[] headings = new String[0];
    String[] columnSizes = new String[0];
    /**
     * rows[i] holds item i's values and is never reordered.
     */
    String[][] rows = new String[0][];
    // order[p] is the item shown at position p
    int[] order = new int[0];
    /**
     * An item index, not a position, so a sort keeps the same item selected; -1 means none.
     */
    int selected = -1;
    /**
     * firstRow is the position drawn just under the heading, and xOffset is the number of pixels
     * scrolled right.
     */
    int firstRow = 0, xOffset = 0;
    Scrollbar vbar = new Scrollbar(Scrollbar.VERTICAL);
    Scrollbar hbar = new Scrollbar(Scrollbar.HORIZONTAL);
    /**
     * Reused between paints and rebuilt in paint when the panel size changes.
     */
    Image offscreen;

    public MultiList(Kaztrix parent) {
        this.parent = parent;
        setLayout(null);
        setFont(new Font("Dialog", Font.PLAIN, 11));
        add(vbar); add(hbar);
        // Both bars share one listener that reads both values, so a move of either bar refreshes
        // both fields.
        AdjustmentListener al = new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                firstRow = vbar.getValue(); xOffset = hbar.getValue(); repaint();
            }
        };
        vbar.addAdjustmentListener(al); hbar.addAdjustmentListener(al);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                requestFocus();
                // A press on the heading row sorts by the column under x; past the last column
                // columnAt gives -1, which sortBy ignores. A press below the last row gives p >=
                // order.length and is ignored.
                int p = positionAt(e.getY());
                if (p == -1) sortBy(columnAt(e.getX()));
                else if (p < order.length) { selected = order[p]; repaint(); }
            }
        });
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // With nothing selected p is -1, so Up does nothing and Down selects the first
                // shown row; on an empty list both keys return.
                int p = position(selected);
                if (e.getKeyCode() == KeyEvent.VK_UP && p > 0) p--;
                else if (e.getKeyCode() == KeyEvent.VK_DOWN && p < order.length - 1) p++;
                else return;
                // showPosition repaints through layoutBars, so no repaint call is needed here.
                selected = order[p]; showPosition(p);
            }
        });
    }

    public void setAllowSorting(boolean b) throws PropertyVetoException { allowSorting = b; }

    public void setHeadings(String[] h) throws PropertyVetoException { headings = h; layoutBars(); }

    // pixel widths as text, "" for the rest of the width
    public void setColumnSizes(String[] s) throws PropertyVetoException { columnSizes = s; layoutBars(); }

    // each item holds its column values, each followed by ";"
    public void setListItems(String[] items) throws PropertyVetoException {
        // Each item splits at every ';' and keeps empty values, and text after the last ';' still
        // counts: "a;;b" gives {"a","","b"} and "1;Alpha;" gives {"1","Alpha"}. A null item gives
        // a row with no values.
        String[][] r = new String[items.length][];
        int[] o = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            o[i] = i;
            String s = items[i] == null ? "" : items[i];
            Vector v = new Vector();
            int from = 0, semi;
            while ((semi = s.indexOf(';', from)) != -1) { v.addElement(s.substring(from, semi)); from = semi + 1; }
            if (from < s.length()) v.addElement(s.substring(from));
            r[i] = new String[v.size()];
            v.copyInto(r[i]);
        }
        // A new list starts unsorted, with no selection, at the top.
        rows = r; order = o; selected = -1; firstRow = 0;
        layoutBars();
    }

    public void setSelectedRow(int i) {
        // An out-of-range index clears the selection; a valid one is scrolled into view at its
        // current sorted position.
        selected = (i >= 0 && i < rows.length) ? i : -1;
        if (selected != -1) showPosition(position(selected)); else repaint();
    }

    public int getSelectedRow() { return selected; }

    public int getNumberOfRows() { return rows.length; }

    public void clear() {
        rows = new String[0][]; order = new int[0]; selected = -1; firstRow = 0;
        layoutBars();
    }

    /**
     * Linear search through order; -1 when the item is absent.
     */
    int position(int item) {
        for (int p = 0; p < order.length; p++) if (order[p] == item) return p;
        return -1;
    }

    /**
     * Font height plus 2 pixels of padding; the heading row uses the same height.
     */
    int rowHeight() { return getFontMetrics(getFont()).getHeight() + 2; }

    /**
     * Leaves out the heading row and the 16-pixel horizontal bar. At height 200 with a row height
     * of 16: (200-16-16)/16 = 10 rows. The minimum of 1 keeps the bar values and the scrolling
     * valid on a tiny panel.
     */
    int visibleRows() { return Math.max(1, (getSize().height - rowHeight() - 16) / rowHeight()); }

    // -1 for the heading row, else the position shown at y
    int positionAt(int y) {
        if (y < rowHeight()) return -1;
        // With row height 16, firstRow 3 and y 40: 3 + (40-16)/16 = 4. The result can pass the
        // last row, so callers check it against order.length.
        return firstRow + (y - rowHeight()) / rowHeight();
    }

    int columnWidth(int c) {
        // A non-empty size is a fixed width. An empty size, or a column past columnSizes, gets the
        // panel width minus every other fixed width, at least 60: at width 600 with
        // {"50","","100"}, column 1 gets 600-150 = 450.
        if (c < columnSizes.length && columnSizes[c].length() > 0) return Integer.parseInt(columnSizes[c].trim());
        int used = 0;
        for (int i = 0; i < columnSizes.length; i++) if (i != c && columnSizes[i].length() > 0) used += Integer.parseInt(columnSizes[i].trim());
        return Math.max(60, getSize().width - used);
    }

    int columns() { return Math.max(headings.length, columnSizes.length); }

    int columnAt(int x) {
        // Adds each column's width to a running right edge that starts at -xOffset; the first
        // column whose right edge passes x is the hit.
        int left = -xOffset;
        for (int c = 0; c < columns(); c++) {
            left += columnWidth(c);
            if (x < left) return c;
        }
        return -1;
    }

    void sortBy(final int c) {
        if (!allowSorting || c < 0) return;
        // Sorts the current order rather than the original one, and Arrays.sort on objects is
        // stable, so rows with equal values keep their previous relative order. Sorting is always
        // ascending.
        Integer[] o = new Integer[order.length];
        for (int p = 0; p < o.length; p++) o[p] = Integer.valueOf(order[p]);
        Arrays.sort(o, new Comparator<Integer>() {
            public int compare(Integer a, Integer b) { return compareValues(value(a.intValue(), c), value(b.intValue(), c)); }
        });
        for (int p = 0; p < o.length; p++) order[p] = o[p].intValue();
        repaint();
    }

    // numbers by value, other text ignoring case
    static int compareValues(String a, String b) {
        // Two values that both parse as numbers compare by value, so "9" sorts before "10"; if
        // either fails to parse, they compare as text ignoring case.
        try { return Double.compare(Double.parseDouble(a.trim()), Double.parseDouble(b.trim())); }
        catch (NumberFormatException e) { return a.compareToIgnoreCase(b); }
    }

    /**
     * A row shorter than the column count reads as "" in the missing columns.
     */
    String value(int item, int c) { return c < rows[item].length ? rows[item][c] : ""; }

    void showPosition(int p) {
        // Scrolls only as far as needed: a row above the view goes to the top and a row below goes
        // to the bottom, so with 10 visible rows and p = 12 firstRow becomes 3.
        if (p < firstRow) firstRow = p;
        else if (p >= firstRow + visibleRows()) firstRow = p - visibleRows() + 1;
        layoutBars();
    }

    int totalWidth() {
        int w = 0;
        // An empty size adds 0 here, while columns past columnSizes add their computed width.
        for (int c = 0; c < columns(); c++) w += columnSizes.length > c && columnSizes[c].length() == 0 ? 0 : columnWidth(c);
        return w;
    }

    // sets the scroll bars to the rows and columns that don't fit
    void layoutBars() {
        int w = getSize().width, h = getSize().height;
        // Keeps the last page full: 25 rows with 10 visible allow firstRow up to 15.
        firstRow = Math.min(firstRow, Math.max(0, rows.length - visibleRows()));
        // The 16 pixels on the right belong to the vertical bar.
        xOffset = Math.min(xOffset, Math.max(0, totalWidth() - (w - 16)));
        vbar.setBounds(w - 16, 0, 16, h - 16);
        // A maximum of at least visibleRows keeps the bar's values valid when there are fewer rows
        // than fit.
        vbar.setValues(firstRow, visibleRows(), 0, Math.max(rows.length, visibleRows()));
        hbar.setBounds(0, h - 16, w - 16, 16);
        hbar.setValues(xOffset, w - 16, 0, Math.max(totalWidth(), w - 16));
        vbar.setBlockIncrement(visibleRows());
        hbar.setUnitIncrement(20);
        hbar.setBlockIncrement(w - 16);
        repaint();
    }

    /**
     * Visible rows and flexible widths depend on the size, so every resize lays out the bars
     * again.
     */
    public void setBounds(int x, int y, int w, int h) { super.setBounds(x, y, w, h); layoutBars(); }

    /**
     * Skips AWT's background clear, because paint covers the whole area through the offscreen
     * image.
     */
    public void update(Graphics g) { paint(g); }

    public void paint(Graphics g) {
        int w = getSize().width, h = getSize().height;
        if (w <= 0 || h <= 0) return;
        // createImage gives null while the panel is not displayable, so paint then returns without
        // drawing.
        if (offscreen == null || offscreen.getWidth(null) != w || offscreen.getHeight(null) != h) offscreen = createImage(w, h);
        if (offscreen == null) return;
        Graphics o = offscreen.getGraphics();
        o.setFont(getFont());
        FontMetrics fm = o.getFontMetrics();
        int rh = rowHeight();
        o.setColor(getBackground() == null ? Color.white : getBackground());
        o.fillRect(0, 0, w, h);
        o.setColor(Color.lightGray);
        o.fillRect(0, 0, w, rh);
        int left = -xOffset;
        for (int c = 0; c < columns(); c++) {
            int cw = columnWidth(c);
            o.setColor(Color.black);
            o.drawString(c < headings.length && headings[c] != null ? headings[c] : "", left + 3, rh - fm.getDescent() - 1);
            o.setColor(Color.gray);
            o.drawLine(left + cw - 1, 0, left + cw - 1, rh);
            left += cw;
        }
        for (int p = firstRow, y = rh; p < order.length && y < h; p++, y += rh) {
            int item = order[p];
            // The selected row gets a dark blue band with white text.
            if (item == selected) { o.setColor(new Color(0x000080)); o.fillRect(0, y, w, rh); o.setColor(Color.white); }
            else o.setColor(Color.black);
            left = -xOffset;
            for (int c = 0; c < columns(); c++) {
                int cw = columnWidth(c);
                // Clips each value 2 pixels short of the column edge, so long text stops before
                // the divider and the next column.
                o.setClip(left, y, cw - 2, rh);
                o.drawString(value(item, c), left + 3, y + rh - fm.getDescent() - 1);
                left += cw;
            }
            // Restores the full clip so the next row's band is not cut.
            o.setClip(0, 0, w, h);
        }
        o.dispose();
        g.drawImage(offscreen, 0, 0, this);
    }
}
