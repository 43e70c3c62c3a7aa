/*
 * Shows a table of string records in an AWT applet, one record at a time in a column of text
 * fields, with a paged multi-column list of the current result set below it. init reads the applet
 * parameters, places every component at a fixed position, sizes the db table and starts a thread
 * whose run method starts the WaitThread and BarThread helpers; paint finishes the layout once its
 * flags are raised. searchV holds the 1-based record numbers of the current results, and each
 * navigation path turns a list row plus the page offset no_cp*MLREC into a searchV entry before
 * show_record fills the fields and fetches the record's image, notes and attachment list from
 * files beside the code base. Checkboxes choose the fields whose text or range bounds narrow
 * searchV, and reports go to page scripts as HTML or into a dialog.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.List;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import netscape.javascript.JSObject;

/**
 * The fields declared at the end of the class are shared by every handler and by the nested
 * NewButton, NewLabel and SimpleDialog classes, which reach them through the Kaztrix reference
 * passed to their constructors.
 */
public class Kaztrix extends Applet implements Runnable {

    /**
     * Makes the record fields, their search checkboxes and, for more than 17 fields, the scrollbar
     * visible, then draws the headings. t[0] is left hidden when c_d is 0, so the creation column
     * stays out of view.
     */
    public void show_data(){
        int i=1;
        if (c_d!=0) i=0;
        for (int j=i;j<fnr;j++){
            t[j].setVisible(true);
        }
        // stab holds 1-based column numbers and ends at its first 0; column v owns checkbox
        // rb[v-2]. With stab {2,4,0}, rb[0] and rb[2] become visible and the loop stops at the
        // zero.
        for (int j=0;j<fnr-1 && stab[j]!=0;j++){
            if ((stab[j]-1)<fnr) {
                if ((stab[j]-2)<fnr && stab[j]>=2 && stab[j]<=17)
                    rb[stab[j]-2].setVisible(true);
            }
        }
        if (fnrtot>17){
            vsbar.setVisible(true);
            // Reading the scroll position here keeps sbvalue in step with the rows 8 and up, which
            // handleEvent and show_record shift by this offset.
            sbvalue=vsbar.getValue();
        }
        // updateLabels draws nothing while IsVis is 0, so the flag must be set before the call
        // below.
        IsVis=1;
        updateLabels(getGraphics());
    }
    /**
     * Hides every record field, link button and checkbox. It needs fnr of at least 2, which init
     * guarantees, because t and rb hold two and one more entries than bGo.
     */
    public void hide_data(){
        vsbar.setVisible(false);
        for (int j=0;j<(fnr-2);j++) {
            t[j].setVisible(false);
            bGo[j].setVisible(false);
            rb[j].setVisible(false);
        }
        // The loop above covers only the fnr-2 rows that have a bGo button, so the last two text
        // fields and the last checkbox are hidden one by one.
        t[fnr-2].setVisible(false);
        t[fnr-1].setVisible(false);
        rb[fnr-2].setVisible(false);
        if (multiList1!=null){
            multiList1.setVisible(false);
            BMNext.setVisible(false);
            BMPrev.setVisible(false);
        }
        IsVis=0;
    }
    /**
     * Hides the navigation, search and report controls. init calls this before templabel,
     * label_bar, LNrRec, BAttach and multiList1 exist, which is why those references are checked
     * for null.
     */
    public void hide_butt(){
        BFirst.setVisible(false);
        BPrev.setVisible(false);
        BNext.setVisible(false);
        BLast.setVisible(false);
        BSearch.setVisible(false);
        if (BAttach!=null) {
            BAttach.setVisible(false);
            BReload.setVisible(false);
        }
        BRec.setVisible(false);
        BRecS.setVisible(false);
        if (multiList1!=null) multiList1.setEnabled(false);
        if (BView!=null)BView.setVisible(false);
        if (label_bar!=null)label_bar.setVisible(false);
        t18.setVisible(false);
        BComments.setVisible(false);
        if (templabel!=null)templabel.setText("");
        if (LNrRec!=null)LNrRec.setVisible(true);
    }
    /**
     * Shows the navigation and report controls. The image and comment buttons follow the imc, iima
     * and icomm parameters; when imc is 2, only one of the two panels is in use, and its button is
     * shown even if its own flag is 0.
     */
    public void show_butt(){
        BFirst.setVisible(true);
        BPrev.setVisible(true);
        BNext.setVisible(true);
        BLast.setVisible(true);
        if (Insta==1)BAttach.setVisible(true);
        BRec.setVisible(true);
        BRecS.setVisible(true);
        BSearch.setVisible(true);
        BReload.setVisible(true);
        LNrRec.setVisible(true);
        label_bar.setVisible(true);
        if (icomm!=0){
            BComments.setVisible(true);
            if (imc!=0)t18.setVisible(true);
        }
        if (iima!=0 || Logo!=null){
            BView.setVisible(true);
        }
        if (imc==2 && iima==0)BView.setVisible(true);
        if (imc==2 && icomm==0)BComments.setVisible(true);

    }
    /**
     * Keeps the progress label 111 pixels to the right of the status label and both one pixel
     * above y, so they move as a pair.
     */
    public void move_bar(int x,int y) {
        label_bar.setLocation(x+135-24,y-1);
        templabel.setLocation(x,y-1);
    }
    public void display_mess(int x,int y,String s) {
        lmess.setLocation(x,y);lmess.setVisible(true);
        lmess.setText(s);
    }
    /**
     * Runs once loading ends: fills searchV with every record, shows the first list page with row
     * 0 selected, enables forward navigation when there is more than one record and, in local
     * mode, hides the record behind the BCreated button until it is clicked.
     */
    public void acknoledge() {
        String S1="";
        int i=0;
		// Every string contains the empty string, so with searchV empty this adds each record
		// number 1..nr_rec; with searchV already filled it removes nothing.
		search_allrecords_field(S1,1);
		if (searchV.size()>0) show_allrecords();
		BFirst.setEnabled(false);
        BPrev.setEnabled(false);
        multiList1.setSelectedRow(r_old=0);
        multiList1.repaint();
		if (f_m!=1 && !isLocal){
            multiList1.setVisible(true);
            BMNext.setVisible(true);
            BMPrev.setVisible(true);
        }

        // Probes a page file next to the document. Reading one byte sets Register to 0; an empty
        // file (EOFException) or a failed open (IOException) sets it to 1, which makes the LReg
        // text be drawn.
        try{
            URL u = new URL(getDocumentBase(),"Kaztrix.html");
            try{
                DataInputStream dis=new DataInputStream(u.openStream());
                try {dis.readByte();Register=0;} catch(EOFException eofe){Register=1;}
            }
            catch(IOException e){Register=1;}
        }
        catch( MalformedURLException e ){}
        if (nr_rec>1){
            BNext.setEnabled(true);
            BLast.setEnabled(true);
            // rb[i-1] belongs to field t[i], so this enables the checkboxes of fields 1 to fnr-1.
            for(i=1;i<fnr;i++)
                rb[i-1].setEnabled(true);
        }
        i=0;
        barThread.stop();
        if (isLocal) {
            hide_butt();
            hide_data();
            // In local mode the message line and the status label are moved to the top of the
            // applet, and the BCreated button is centred a little left of the middle, as wide as
            // its label plus 8 pixels.
            lmess.setBounds(2+3,25,wmL-10,16);
            S1=configText[29];
            BCreated.setLabel(S1);
            BCreated.setBounds(wmL/2-30,75,(8+BCreated.getGraphics().getFontMetrics().stringWidth(S1)),20);
            BCreated.setVisible(true);BCreated.requestFocus();
            templabel.setBounds(2,55,wmL-10,16);
            LNrRec.setVisible(false);
            repaint();
        }
        else bI=0;
        // The text is drawn straight onto the applet's Graphics, so the next full repaint redraws
        // it through updateLabels.
        if (Register==1) {
			Graphics g = getGraphics();
			g.setColor( lbColor );
	   		g.setFont( new Font("Helvetica",Font.BOLD,11) );
            g.drawString(LReg.getText(),LReg.getLocation().x, LReg.getLocation().y + 12);
        }
    }
    Thread mainThread;
    WaitThread waitThread;
    BarThread barThread;
    /**
     * Starts each helper only when its field is still null, so a second run call does not start a
     * second copy.
     */
    public void run() {
        if (waitThread == null) {
            waitThread = new WaitThread(this);
            waitThread.start();
        }
        if (barThread == null){
            barThread = new BarThread(this);
            barThread.start();
        }
    }
    /**
     * Loads an image synchronously: 0 is the current record's image, named dataname + key field +
     * "." + itype; 1 is the Logo parameter; 2 is buttgif. A negative width or height after waiting
     * on the tracker means the load failed and the result becomes null. Code 1 stores into ImageL;
     * every other code overwrites ImageC, which NewButton relies on.
     */
    void loadImage(int imgno)
	{
		Image image=null;
		if (imgno==0) {String s=dataname+t[1].getText()+".";
		   image = getImage(getDocumentBase(), s+itype);}
		else if (imgno==1) image = getImage(getDocumentBase(), Logo);
        else if (imgno==2) image = getImage(getDocumentBase(), buttgif);
		tracker.addImage(image,0);
		try { tracker.waitForID(0); if(image.getHeight(this)<0 || image.getWidth(this)<0) image=null;
                 if (imgno==0 ||imgno==1) bI=0;
            }
		catch (InterruptedException e) {};
		if (imgno==1)  ImageL=image;
		else ImageC=image;
	}
    /**
     * t[0] shows column 0, t[1] the key column, and t[2] to t[16] the further columns, shifted by
     * the scroll offset from row 9 on.
     */
    TextField t[]=new TextField[17];

    Label l18;
    Button BView;
    Button BComments;
    Button BFirst;
    Button BPrev;
    Button BNext;
    Button BLast;
    Button BReload;
    Button BCreated;
    Label LReg;
    Button BMPrev;
    Button BMNext;

    /**
     * bGo[i] sits beside t[i+2] and is shown only when show_record finds a link or address in that
     * field.
     */
    Button bGo[] = new Button[15];
    void bGo_Clicked(Event source, Button x) {
        int i=2; TextComponent field;
        field=t[i];
        for (i=0;i<(fnr-2);i++)
            if (x==bGo[i]){
                field=t[i+2];break;
            }
        if (field.getText().indexOf("http://")!=-1) {
            try {
                URL u = new URL(field.getText());
                getAppletContext().showDocument(u,"_blank");
                
            }
            catch( MalformedURLException e ){}
        }
        else if (field.getText().indexOf("ftp://")!=-1) {
            try {
                URL u = new URL(field.getText());
                getAppletContext().showDocument(u,"_blank");
                
            }
            catch( MalformedURLException e ){}
        }
        else if (field.getText().indexOf("www")!=-1){
            try {
                URL u = new URL("http://"+field.getText());
                getAppletContext().showDocument(u,"_blank");
            }
            catch( MalformedURLException e ){}
        }
        else if (field.getText().indexOf("@")!=-1) {
            try {
                URL u = new URL("mailto:"+field.getText());
                getAppletContext().showDocument(u,"_self");
            }
            catch( MalformedURLException e ){}
        }
    }

    /**
     * Leaves the local-mode opening screen: hides the button, moves the message line and status
     * label back beside BSearch and BRec, loads the logo and shows record 0 with all controls.
     */
    void BCreated_Clicked(Event event) {
        BCreated.setVisible(false);lmess.setText("");lmess.setVisible(false);
        lmess.setBounds(x1,BSearch.location().y,172,16);
        templabel.setText("");templabel.setBounds(x1,BRec.location().y,110,16);
        bI=0;if (Logo!=null) loadImage(1);
        show_record(0);show_butt();show_data();
        multiList1.setVisible(true);multiList1.setEnabled(true);
        BMNext.setVisible(true);BMPrev.setVisible(true);

    }

    /**
     * sda holds the attachment dialog so BAttach_Clicked can reuse its position and dispose it
     * before opening a new one; destroy disposes both.
     */
    SimpleDialog sd;SimpleDialog sda;
    /**
     * Ends search mode and sets the navigation buttons for list row ls: search fields become
     * read-only, checkboxes clear, and when the fields are scrolled, tcbox states 2 and 3 drop
     * back to 1 so rows scrolled into view later come back unchecked. With 5 rows, ls 4 turns Next
     * and Last off and First and Prev on; a single row disables all four.
     */
    void en_dis(int ls) {
        old_act_s=0;
        int nlen=multiList1.getNumberOfRows();
        for (int i=0;i<fnr-1;i++) {
            t[i+1].setEditable(false);
            rb[i].setState(false);
        }
        BSearch.setEnabled(false);
        if (sbvalue!=-1) {
            for (int i=0; i<tcbox.length; i++) if (tcbox[i]>=2) tcbox[i]=1;
            act_s=0;
        }
        if (nlen==1) {
            BFirst.setEnabled(false);
            BPrev.setEnabled(false);
            BNext.setEnabled(false);
            BLast.setEnabled(false);
            return ;
        }
        if (ls==0) {
            BFirst.setEnabled(false);
            BPrev.setEnabled(false);
            BNext.setEnabled(true);
            BLast.setEnabled(true);
        }
        else if (ls==(nlen-1)) {
            BNext.setEnabled(false);
            BLast.setEnabled(false);
            BFirst.setEnabled(true);
            BPrev.setEnabled(true);
        }
        else {
            BNext.setEnabled(true);
            BLast.setEnabled(true);
            BFirst.setEnabled(true);
            BPrev.setEnabled(true);
        }
    }


    /**
     * Opens the record's notes file, "notes" + dataname + key + ".txt" under the code base, in a
     * new window.
     */
    void BComments_Clicked(Event event) {
        URL u = null;
        try{
            u = new URL(getCodeBase()+"notes"+dataname+t[1].getText()+".txt");

            getAppletContext().showDocument(u,"_blank");
        }
        catch( MalformedURLException e ){}
    }

    /**
     * With a Logo parameter, the logo is shown when no record image was loaded; updateImg sets
     * ImageC to ImageL in that case, which is why equality with ImageL counts as having no image.
     */
    void BView_Clicked(Event event) {
        URL u = null;
        try{
            if (Logo==null) u = new URL(getCodeBase()+dataname+t[1].getText()+"."+itype);
            else {
                if (ImageC==null || ImageC==ImageL) u = new URL(getCodeBase()+Logo);
                else u = new URL(getCodeBase()+dataname+t[1].getText()+"."+itype);
            }
            getAppletContext().showDocument(u,"_blank");
        }
        catch( MalformedURLException e ){}
    }

    /**
     * No-op on the first page; otherwise steps back one page of MLREC entries and shows its first
     * row.
     */
    void BMPrev_Clicked(Event event) {
        if((no_cp-1)==-1)return ;
        no_cp--;
        show_allrecords();
        multiList1.setSelectedRow(r_old=0);
        update_Multilist();
    }

    /**
     * Has no upper check of its own; show_allrecords disables BMNext on the last page, so this is
     * reached only while a further page exists.
     */
    void BMNext_Clicked(Event event) {
        no_cp++;
        show_allrecords();
        multiList1.setSelectedRow(r_old=0);
        update_Multilist();
    }

    /**
     * BRecS reports the selected row, turned into a searchV index by adding the page offset; with
     * no selection it only clears the progress label. BRec passes -1, which reports the whole
     * current page.
     */
    void BRec_Clicked(Event event) {
        int curr=-1;
        if (event.target==BRecS) {
            curr=multiList1.getSelectedRow();
            if (curr==-1) {label_bar.setText("");return;}
            display_report(curr+no_cp*MLREC);
        }
        if (event.target==BRec) display_report(-1);
    }

    /**
     * Hands the report to the page through JSObject: createHTML receives the document base and a
     * minimal page whose body is "Proc", then writeHTML receives the record table. Both strings
     * pass through jsEscape first, because they are pasted inside double-quoted JavaScript
     * literals.
     */
    void display_report(int r) {
        StringBuffer html=new StringBuffer();
        StringBuffer scriptText=new StringBuffer();
        html.append("<HTML><HEAD><TITLE>Selected Record</TITLE></HEAD><BODY>");
        scriptText.append("<HTML><HEAD><TITLE>Selected Record</TITLE></HEAD><BODY>");
        scriptText.append("Proc");
        html.append(recordTohtml(r));
        html.append("</BODY></HTML>");scriptText.append("</BODY></HTML>");
        JSObject jso = JSObject.getWindow(this);
        jso.eval("createHTML( \""+jsEscape(getDocumentBase().toString())+"\" , \""+jsEscape(scriptText.toString())+"\")");
        jso.eval("writeHTML( \""+jsEscape(html.toString())+"\")");
    }

    // encodes plain text for use as HTML element content or attribute value
    private String htmlEscape(String s) {
        // String.valueOf turns a null cell into the text "null", so missing values print instead
        // of throwing. For example "a<b & c" becomes "a&lt;b &amp; c".
        s=String.valueOf(s);
        StringBuffer out=new StringBuffer();
        for (int n=0;n<s.length();n++) {
            char c=s.charAt(n);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    // makes text safe to place inside a double-quoted JavaScript string
    String jsEscape(String s) {
        StringBuffer out=new StringBuffer();
        for (int n=0;n<s.length();n++) {
            char c=s.charAt(n);
            // Line breaks become the two-character escapes and backslashes and double quotes get a
            // backslash in front, so He said "hi" becomes He said \"hi\". Single quotes pass
            // through, which is harmless inside double quotes.
            if (c=='\r') {out.append("\\r");continue;}
            if (c=='\n') {out.append("\\n");continue;}
            if (c=='\\' || c=='"') out.append('\\');
            out.append(c);
        }
        return out.toString();
    }

    /**
     * Builds an HTML table for one searchV entry, or for the current page when curr is -1. Each
     * record adds a heading and value row per column from iadj on, an image row when its image
     * flag or a logo applies, a comments row holding its notes file, and on page reports a "-"
     * separator row.
     */
    String recordTohtml(int curr) {
        StringBuffer sb=new StringBuffer();
        sb.append("<TABLE>");
        int i=0,r=0,nlen=0,fito=0,rec=0;
        if (curr==-1) {
            // The page range is from no_cp*MLREC up to the smaller of (no_cp+1)*MLREC and the
            // result count; with MLREC 1000, no_cp 1 and 1500 results it covers entries 1000 to
            // 1499.
            nlen=searchV.size();fito=no_cp*MLREC;i=(no_cp+1)*MLREC;if(i>=nlen) i=nlen;
        } else {
            fito=curr;i=fito+1;
        }
        URL u = null;
        u = getCodeBase();
        StringBuffer htmlText = null;
        String av ="jpg";
        for (int j=fito;j<i;j++) {
            // Entries are 1-based record numbers, so rec-1 indexes db; a 0 entry is skipped.
            rec=((Integer)searchV.elementAt(j)).intValue();if (rec==0)continue;
            for (r=0;r<(fnrtot-iadj);r++){
                sb.append("<TR><TD><B>"+htmlEscape(headings[r])+":</B></TD><TD>"+htmlEscape(db[rec-1][r+iadj])+"</TD></TR>");
            }
            boolean isPlace=false;
            // The last column is the image flag: one containing "1" means a .jpg file and "2" a
            // .gif file named after the key column; otherwise the logo is used when one is set.
            if (db[rec-1][max_col-1].indexOf("1")>=0){
                av ="jpg";
                isPlace=true;
            } else if (db[rec-1][max_col-1].indexOf("2")>=0){
                av ="gif";
                isPlace=true;
            } else if (Logo!=null) {
                av ="0";
                isPlace=true;
            }
            if (isPlace) {
                sb.append("<TR><TD><B>Image:</B></TD>");
                // A single-record report picks its image the same way BView_Clicked does. A page
                // report uses av instead: "jpg" and "gif" both contain "g" and point at the
                // record's file, while "0" falls through to the logo.
                if (curr!=-1) {
                    if (Logo==null) sb.append("<TD><IMG SRC=\""+htmlEscape(dataname+db[rec-1][1]+"."+itype)+"\"></TD></TR>");
                    else if (ImageC==ImageL) sb.append("<TD><IMG SRC=\""+htmlEscape(Logo)+"\"></TD></TR>") ;
                    else sb.append("<TD><IMG SRC=\""+htmlEscape(dataname+db[rec-1][1]+"."+itype)+"\"></TD></TR>");
                } else {
                     if (av.indexOf("g")>=0) sb.append("<TD><IMG SRC=\""+htmlEscape(dataname+db[rec-1][1]+"."+av)+"\"></TD></TR>");
                     else sb.append("<TD><IMG SRC=\""+htmlEscape(Logo)+"\"></TD></TR>");
                }
            }
            // The second-to-last column is the comment flag; its notes file is read relative to
            // the code base, escaped line by line and joined with <BR>, and an unreadable file
            // leaves the cell empty.
            if (db[rec-1][max_col-2].indexOf("1")>=0) {
                sb.append("<TR><TD><B>"+htmlEscape(l18.getText())+":"+"</B></TD>");
                String s=new String("");htmlText = new StringBuffer();
                try{
                    URL nu = new URL(u+"notes"+dataname+db[rec-1][1]+".txt");
                    try {
                        BufferedReader dis=new BufferedReader(new InputStreamReader(nu.openStream()));
                        while ((s = dis.readLine()) != null) {
                            htmlText.append(htmlEscape(s));htmlText.append("<BR>");
                        }
                        s = null;
                        dis.close();
                    }
                    catch( IOException e ){}
                }
                catch( MalformedURLException e ){}
                sb.append("<TD>"+htmlText.toString()+"</TD>");
                sb.append("</TR>");
                htmlText=null;
            }
            if (curr==-1) sb.append("<TR><TD>"+"-"+"</TD><TD>"+"-"+"</TD></TR>");
        }
        sb.append("</TABLE>");
        return sb.toString();
    }

    /**
     * typed must be set to 'A' before the dialog is built, because the SimpleDialog constructor
     * chooses its controls and fills its list by that letter. The old dialog's position is reused
     * so the window does not jump, and it is disposed so only one stays open.
     */
    void BAttach_Clicked(Event event) {
        Point l=null;typed='A';
        if (sda!=null) {
            l=sda.getLocation();
            sda.dispose();
        }
        sda= new SimpleDialog(this,new Frame(),configText[7],this);
        if (l!=null) {
            sda.setLocation(l);
        }
        else  sda.setLocation(30,30);
        sda.setVisible(true);sda.toFront();
    }

   /**
    * Throws away the current search and rebuilds the full result set from page 0, showing its
    * first record. A fresh BarThread runs while search_allrecords_field refills searchV and is
    * stopped at the end.
    */
   void BReload_Clicked(Event event) {
       lmess.setVisible(false);
       if (sda!=null) {
            sda.setVisible(false);
       }
		searchV.removeAllElements();
        move_bar(x1,y1-18);
        label_bar.setText(configText[8]);
        BSearch.setEnabled(false);
    	BRec.setEnabled(false);BRecS.setEnabled(false);
        BNext.setEnabled(false);BLast.setEnabled(false);
        BFirst.setEnabled(false);BPrev.setEnabled(false);
        barThread = new BarThread(this);
        if (barThread.barThread == null) barThread.start();
        int k=0;
        no_cp=0;
		search_allrecords_field("",1);
   	    show_allrecords();
        int i=((Integer)searchV.elementAt(k)).intValue();
        // searchV entries are 1-based record numbers, so subtracting 1 gives the db row that
        // show_record and CurrentRecord expect.
        show_record(CurrentRecord=i-1);
        multiList1.setSelectedRow(r_old=k);
        en_dis(k);
        barThread.stop();
    }

    /**
     * Moves to the last row of the list page. If an earlier search left searchV empty, the full
     * result set is rebuilt first, as in BReload_Clicked.
     */
    void BLast_Clicked(Event event) {
       lmess.setVisible(false);
		if (sda!=null) {
            sda.setVisible(false);
		}
        if (searchV.size()==0) {
            move_bar(x1,y1-18);
            label_bar.setText(configText[8]);templabel.setText("");
            BSearch.setEnabled(false);
            BRec.setEnabled(false);BRecS.setEnabled(false);
            BNext.setEnabled(false);BLast.setEnabled(false);
            BFirst.setEnabled(false);BPrev.setEnabled(false);
            barThread = new BarThread(this);
            if (barThread.barThread == null) barThread.start();
		    search_allrecords_field("",1);
   		    show_allrecords();
   		    barThread.stop();
        }
        // The row count comes from the list, so the target is the last row of the page now shown.
        int k=multiList1.getNumberOfRows()-1;
        int i=((Integer)searchV.elementAt(k)).intValue();
        CurrentRecord=i-1;
        multiList1.setSelectedRow(k);
        update_Multilist();
		r_old=k;
        en_dis(k);
        updatelogo(getGraphics());
    }

    /**
     * Advances the selection by one row; at the last entry k stays put, so a click there reshows
     * the same record. updatelogo turns the spinner one step per move.
     */
    void BNext_Clicked(Event event) {

        lmess.setVisible(false);
		if (sda!=null) {
            sda.setVisible(false);
		}
        int k=multiList1.getSelectedRow();
        if (k<(searchV.size()-1)) k++;
        int i=((Integer)searchV.elementAt(k)).intValue();
        CurrentRecord=i-1;
        multiList1.setSelectedRow(k);
        update_Multilist();
        r_old=k;
        en_dis(k);
        updatelogo(getGraphics());

    }
    

    /**
     * Steps back one row, stopping at row 0.
     */
    void BPrev_Clicked(Event event) {
        
        lmess.setVisible(false);
		if (sda!=null) {
            sda.setVisible(false);
		}
        int k=multiList1.getSelectedRow();
        if(k>=1) k--;
        int i=((Integer)searchV.elementAt(k)).intValue();
        CurrentRecord=i-1;
        multiList1.setSelectedRow(k);
        update_Multilist();
        r_old=k;
        en_dis(k);
        updatelogo(getGraphics());
    }

    /**
     * Moves to row 0, rebuilding the full result set first when searchV is empty.
     */
    void BFirst_Clicked(Event event) {

		lmess.setVisible(false);
		if (sda!=null) {
            sda.setVisible(false);
		}

		if (searchV.size()==0) {
    	   move_bar(x1,y1-18);
           label_bar.setText(configText[8]);templabel.setText("");
           BSearch.setEnabled(false);
           BRec.setEnabled(false);BRecS.setEnabled(false);
           BNext.setEnabled(false);BLast.setEnabled(false);
           BFirst.setEnabled(false);BPrev.setEnabled(false);
           if (barThread.barThread == null) barThread.start();
		   search_allrecords_field("",1);
   		   show_allrecords();
   		   barThread.stop();
        }
        int k=0;
        int i=((Integer)searchV.elementAt(k)).intValue();
        CurrentRecord=i-1;
        multiList1.setSelectedRow(k);
        update_Multilist();
        r_old=k;
        en_dis(k);
        updatelogo(getGraphics());
    }

    /**
     * Handles a checkbox toggle. act_s counts the checked boxes. Checking a box clears and opens
     * its field for typing; if the first record's value in that column parses as a number, the
     * field is narrowed and range inputs appear, and the field's tcbox state becomes 3, otherwise
     * 2. Unchecking sets the state back to 1 and restores the width. The first box checked wipes
     * the shown record, and BSearch is enabled only when every checked field holds text.
     */
    void rb1_Action(Event event) {
        // Without a logo the record image is dropped so no stale image stays on screen while
        // searching.
        if (Logo==null && ImageC!=null)  {ImageC.flush();ImageC=null;}
        LNrRec.update(LNrRec.getGraphics());
        templabel.update(templabel.getGraphics());
        label_bar.update(label_bar.getGraphics());
        int i=0,k=0,j=0;
        act_s=0;
        for (i=0;i<fnr-1;i++) {
            if (rb[i].getState()) act_s++;
        }
        for (i=0;i<fnr-1;i++) {

        if (event.target==rb[i]) {
            int rtoh=0;
            t[i+1].setText("");
			t[i+1].setForeground(Color.black);
            if (i>0)bGo[i-1].setVisible(false);
        	last_ck=i;
        	if (rb[i].getState()){
                t[i+1].setEditable(true);
                t[i+1].requestFocus();
            	try{
                 if (sbvalue!=-1){
            	 	// Rows from 8 on show columns moved by the scroll offset. With sbvalue 2, box
            	 	// 9 tests db[0][12] rather than db[0][10].
            	 	if (i<8) k=0;
        		 	else k=sbvalue;
        		 }
                 // a range search is offered only for numeric fields
                 Float f=new Float(db[0][i+1+k]);
                 // The range inputs for every row are built the first time any numeric field is
                 // checked and then reused; they start hidden.
                 if (tfRange[0]==null){
                 	tfRange[0] = new TextField();
                 	tfRange[0].setEditable(true);
                 	// The key row splits its width dx1 into a "from" label of 13 percent (17 with
                 	// Insta 1), the field, a "to" label of 7 percent at 53 percent and the
                 	// upper-bound field of 40 percent at 60 percent. With dx 200 in the other rows
                 	// the field starts at rm+26 and is 80 wide, the "to" label sits at rm+106 and
                 	// the range field at rm+120.
                 	tfRange[0].setBounds(t[1].getLocation().x+dx1*60/100,t[1].getLocation().y,dx1*40/100,dy);
                 	tfRange[0].setFont(tfFont);
                 	tfRange[0].setBackground(new Color(0xdcdcdc));tfRange[0].setVisible(false);
    				add(tfRange[0]);
    				toLabel[0]= new NewLabel(this);
    				toLabel[0].setBounds(t[1].getLocation().x+dx1*53/100,t[1].getLocation().y,dx1*7/100,dy);toLabel[0].setFont(new Font("Helvetica", Font.BOLD, 10));
    				toLabel[0].setVisible(false);
    				add(toLabel[0]);toLabel[0].setText(configText[11]);
    	            fromLabel[0]= new NewLabel(this);
                 	if (Insta==1) {fromLabel[0].setAlignment(Label.LEFT);fromLabel[0].setBounds(t[1].getLocation().x,t[1].getLocation().y,dx1*17/100,dy);}
                 	else fromLabel[0].setBounds(t[1].getLocation().x,t[1].getLocation().y,dx1*13/100,dy);
                 	fromLabel[0].setFont(new Font("Helvetica", Font.BOLD, 10));
                 	fromLabel[0].setVisible(false);
    				add(fromLabel[0]);
    				fromLabel[0].setText(configText[10]);
                 	for (j=1;j<fnr-1;j++) {
                 	tfRange[j] = new TextField();
                 	tfRange[j].setEditable(true);
                 	tfRange[j].setBounds(rm+dx*60/100,t[j+1].getLocation().y,dx*40/100,dy);tfRange[j].setFont(tfFont);
                 	tfRange[j].setBackground(new Color(0xdcdcdc));tfRange[j].setVisible(false);
    				add(tfRange[j]);
    				toLabel[j]= new NewLabel(this);
    				toLabel[j].setBounds(rm+dx*53/100,t[j+1].getLocation().y,dx*7/100,dy);toLabel[j].setFont(new Font("Helvetica", Font.BOLD, 10));
    				toLabel[j].setVisible(false);
    				add(toLabel[j]);
    				toLabel[j].setText(configText[11]);
    	            fromLabel[j]= new NewLabel(this);
    				fromLabel[j].setBounds(rm,t[j+1].getLocation().y,dx*13/100,dy);fromLabel[j].setFont(new Font("Helvetica", Font.BOLD, 10));
                 	fromLabel[j].setVisible(false);
    				add(fromLabel[j]);
    				fromLabel[j].setText(configText[10]);
                 	}
                 }
                 // Reached only when the Float parse above succeeded, so rtoh is 1 just for
                 // numeric columns.
                 rtoh=1;
                 if (i!=0) t[i+1].setBounds(rm+dx*13/100,t[i+1].getLocation().y,dx*40/100,dy);
                 else {
                 	if (Insta==1) t[1].setBounds(t[1].getLocation().x+dx1*17/100,t[1].getLocation().y,dx1*36/100,dy);
                 	else t[1].setBounds(t[1].getLocation().x+dx1*13/100,t[1].getLocation().y,dx1*40/100,dy);
                 	}
                 if (tfRange[i]!=null){
                	tfRange[i].setVisible(true);
                	toLabel[i].setVisible(true);
                	fromLabel[i].setVisible(true);
                 }
                }
            catch (NumberFormatException e) {}
            // tcbox is indexed by column, so rows from 8 on add the scroll offset: box 9 with
            // sbvalue 3 writes tcbox[12], which BSearch_Clicked then searches in column 13.
            if (i<8) tcbox[i]=2+rtoh;
            else {
              if (sbvalue!=-1) tcbox[i+sbvalue]=2+rtoh;
              else tcbox[i]=2+rtoh;
            }
            if (tfRange[i]!=null) tfRange[i].setText("");
            }
            else {
                t[i+1].setEditable(false);
                if (i<8) tcbox[i]=1;
                else {
                  if (sbvalue!=-1) tcbox[i+sbvalue]=1;
                  else tcbox[i]=1;
                }
                rtoh=0;
                if (tfRange[i]!=null && tfRange[i].isVisible()){
                	tfRange[i].setText("");tfRange[i].setVisible(false);rtoh=1;
                }
                // Shifting back by the same 13 or 17 percent used when the range inputs appeared
                // puts the field at its original spot.
                if (i!=0){
                	if (rtoh==1) t[i+1].setBounds(rm,t[i+1].getLocation().y,dx,dy);
                }
                else if(rtoh==1){
                	if (Insta==1) t[1].setBounds(t[1].getLocation().x-17*dx1/100,t[1].getLocation().y,dx1,dy);
                    else t[1].setBounds(t[1].getLocation().x-13*dx1/100,t[1].getLocation().y,dx1,dy);
                }
            }
        }
        }
        // When the first box is checked, the record on display is replaced by empty search fields,
        // and when scrolled, all stored search and range texts are wiped so old criteria do not
        // resurface.
        if (old_act_s==0 && act_s==1) {
           if (Logo==null) {ImageC=null;repaint();}
           BView.setEnabled(false);
           BComments.setEnabled(false);
           t18.setText("");
           if (!BSearch.isEnabled()) {
                t[0].setText("");
                t[1].setText("");
           		for (i=1;i<fnr-1;i++) {
           	 		t[i+1].setText("");
           	 		bGo[i-1].setVisible(false);
           		}
           }
           if (sbvalue !=-1) {
                for (i=0;i<fnrtot+1;i++) {
                    searchText[i]="";
                    rangeText[i]="";
                }
           }
        }
        // hs ends as 1 only if at least one box is checked and every checked field has text; one
        // empty checked field makes it 0.
        int hs=0;
        for (i=0;i<fnr-1;i++){
                if (rb[i].getState()) {
                     if (t[i+1].getText().length()==0) {hs=0;break;}
                     else hs=1;
                }
        }
        if (hs==0) {
            BSearch.setEnabled(false);
            BRecS.setEnabled(true);
            // With no box checked, search mode ends and the list and record display come back,
            // rebuilt from all records if searchV is empty.
            if (act_s==0) {
                if (searchV.size()>0){
                    multiList1.setSelectedRow(r_old=0);
                }
                else {
                    search_allrecords_field("",1);
                    show_allrecords();
                    multiList1.setSelectedRow(r_old=0);
                    templabel.setText("");
                }
            update_Multilist();
            lmess.setText("");
            }
            else display_mess(x1,BSearch.location().y,configText[9]);
        }
        else {
            // With no box checked but hs at 1, the selected list row is reshown.
            if (act_s==0) {
                update_Multilist();
            }
            BSearch.setEnabled(true);
            BRecS.setEnabled(true);
        }
        old_act_s=act_s;
    }

   /**
    * Applies each active criterion in turn: the first fills searchV, later ones remove
    * non-matching entries. A filter that leaves no hits ends the loop, since an empty searchV
    * would make the next filter rescan every record. The result count goes to the status label:
    * configText[13] after "1", configText[14] after larger counts, configText[15] for none.
    */
   void BSearch_Clicked(Event event) {
       multiList1.clear();
       searchV.removeAllElements();
       // -2 marks that no list row is selected after the list is cleared.
       r_old=-2;
        String S2=new String("");
        for (int i=0; i<tcbox.length; i++) {
				if (tcbox[i]==2) {
                	// tcbox index i belongs to db column i+1, because column 0 holds the creation
                	// value and has no checkbox.
                	if (0==search_allrecords_field(searchText[i],(i+1)))
                	{break;}
            	}
				else if (tcbox[i]==3) {
                	if (0==search_allrecords_field(searchText[i],rangeText[i],(i+1)))
                	{break;}
				}
        }
    	int i=searchV.size();
    	no_cp=0;
    	if (i>0) {
        		show_allrecords();
                if (i==1) S2=new String(i+" "+configText[13]);
                else S2=new String(i+" "+configText[14]);
        }
    	else S2=new String(configText[15]);
    	if (last_ck!=-1) {if (t[last_ck+1].isEditable()) t[last_ck+1].requestFocus();}
		BFirst.setEnabled(true);
        BLast.setEnabled(true);
                barThread.stop();
        templabel.setText(S2);
    }

    /**
     * Keeps values between two bounds. A value passes when its length lies between the bound
     * lengths and, where it equals a bound's length, it compares at least S_first or at most
     * S_last as lowercase text. For plain non-negative integers without leading zeros this is
     * numeric order: with bounds "5" and "120", "37" passes by length alone, while "130" has the
     * upper length and fails because it sorts after "120". A lower bound longer than the upper one
     * empties searchV.
     */
    int search_allrecords_field(String S_first,String S_last,int ak) {

        int i = 0,i1=0,rf,fi,la;
        boolean failed=false;
	// Both bounds must parse as numbers. Otherwise searchV is emptied and 0 is returned, and the
	// caller stops filtering.
	try{
		Float f=new Float(S_first);
        	Float f1=new Float(S_last);
	}
	catch (NumberFormatException e) {
                			searchV.removeAllElements(); return 0;
    	}

        fi=S_first.length();
        la=S_last.length();
        if (fi>la) {searchV.removeAllElements(); return 0;}
        // An empty searchV means no filter ran yet, so all records are scanned and matches added;
        // otherwise only the current entries are checked.
        if (searchV.size()==0){
            for (i=0;i<nr_rec;i++) {
                rf=db[i][ak].length();
                if (rf>=fi && rf<=la) {
                   if (rf==fi) {
                       failed=(db[i][ak].toLowerCase().compareTo(S_first))>=0?false:true;
                       if (!failed && rf==la) failed=(db[i][ak].toLowerCase().compareTo(S_last))<=0?false:true;
                   }
                   else if (rf==la) failed=(db[i][ak].toLowerCase().compareTo(S_last))<=0?false:true;
                }
                else failed=true;
                if (!failed) {
                           searchV.addElement(new Integer(i+1));
                }
                failed=false;
            }
        }
        else {
            // Walking from the end keeps removeElementAt from shifting the entries not yet
            // visited.
            for (i=searchV.size()-1;i>=0;i--) {
                i1=((Integer)searchV.elementAt(i)).intValue();
                rf=db[i1-1][ak].length();
                failed=(rf>=fi && rf<=la)?false:true;
                if (rf==fi) {
                       failed=(db[i1-1][ak].toLowerCase().compareTo(S_first))>=0?false:true;
                       if (!failed && rf==la) failed=(db[i1-1][ak].toLowerCase().compareTo(S_last))<=0?false:true;
                   }
                else if (rf==la) failed=(db[i1-1][ak].toLowerCase().compareTo(S_last))<=0?false:true;
                if (failed) searchV.removeElementAt(i);
            }
        }
        return searchV.size();
    }

 	/**
 	 * Case-insensitive substring search on column ak. The first filter fills searchV from all
 	 * records; later ones keep only entries whose column contains S, walking backwards so removals
 	 * do not skip entries.
 	 */
 	int search_allrecords_field(String S,int ak) {
    	int i = 0,i1=0;
        if (searchV.size()==0){
            for (i=0;i<nr_rec;i++) {
                if (db[i][ak].toLowerCase().indexOf(S.toLowerCase())!=-1) {
                       searchV.addElement(new Integer(i+1));
                }
            }
		}
		else {
			for (i=searchV.size()-1;i>=0;i--) {
		    	i1=((Integer)searchV.elementAt(i)).intValue();
                if (db[i1-1][ak].toLowerCase().indexOf(S.toLowerCase())==-1) {
                	searchV.removeElementAt(i);
                }
            }
        }
        return searchV.size();
    }

    /**
     * Returns the first db row from last on, stepping by s, whose column ak contains S ignoring
     * case, or -1. s must be positive for the scan to move forward and end.
     */
    int search_record(String S,int ak,int last,int s) {
    	int i = last;
    	while (i<nr_rec) {
    	    if (db[i][ak].toLowerCase().indexOf(S.toLowerCase())!=-1) break;
    	    else i+=s;
    	}
        if (i<nr_rec) return i;
        else return -1;
    }

	NewLabel lmess;

    /**
     * Fills the list with page no_cp: searchV entries from no_cp*MLREC up to the smaller of the
     * next page start and the result count. With MLREC 1000, 2500 results and no_cp 2, rows 2000
     * to 2499 are shown and BMNext is disabled. Each row is the record's columns from iadj on,
     * joined by ";" with a trailing ";".
     */
    void show_allrecords(){

		int sv=searchV.size(),ido,r;
		ido=no_cp*MLREC;
		if (no_cp==0) {BMPrev.setEnabled(false);BMNext.requestFocus();}
		else BMPrev.setEnabled(true);

		int i=(no_cp+1)*MLREC;
		if (i>=sv){
			i=sv; BMNext.setEnabled(false);BMPrev.requestFocus();
        }
		else BMNext.setEnabled(true);

                String[] pName = new String[i-ido];

		for(int j=ido;j<i;j++) {
		    r=((Integer)searchV.elementAt(j)).intValue();if (r==0) break;
		    pName[j-ido]=new String(db[r-1][iadj]);
		    for (int k=1;k<=fnrtot-iadj-1;k++) {
      				 pName[j-ido]=pName[j-ido]+";"+db[r-1][k+iadj];
            }
            pName[j-ido]=pName[j-ido]+";";
		}
       try{ multiList1.setListItems(pName); }  catch (PropertyVetoException e) {}

	}

    /**
     * Displays db row i: fills the fields, hides any open range inputs and restores field widths,
     * colours link fields and shows their bGo buttons, then loads the image, notes text and
     * attachment state. t[1] is set before the file URLs are built, because they take the key from
     * its text.
     */
    public void show_record(int i) {
        t[0].setText(db[i][0]);
        boolean rtoh=false;
        if (tfRange[0]!=null && tfRange[0].isVisible() ){
                	tfRange[0].setText("");tfRange[0].setVisible(false);rtoh=true;
                    toLabel[0].setVisible(false);
                    fromLabel[0].setVisible(false);
        }
	    t[1].setText(db[i][1]);
        // The key field is reset to width dx1 first; if range inputs were open it is also moved
        // back left by the share they had taken.
        t[1].setBounds(t[1].getLocation().x,t[1].getLocation().y,dx1,dy);
        if (rtoh){
                	if (Insta==1) t[1].setBounds(t[1].getLocation().x-17*dx1/100,t[1].getLocation().y,dx1,dy);
                    else t[1].setBounds(t[1].getLocation().x-13*dx1/100,t[1].getLocation().y,dx1,dy);
        }
        int k=0;
        for(int j=0;j<fnr-2;j++) {
            // t[j+2] for j from 7 on is field 9 and up, the scrolled rows, matching the offset
            // rule in handleEvent and update_labels_tf_ckbxs.
            if (j>=7 && sbvalue!=-1) k=sbvalue;
            rtoh=false;
            if (tfRange[j+1]!=null && tfRange[j+1].isVisible() ){
                	tfRange[j+1].setText("");tfRange[j+1].setVisible(false);rtoh=true;
                    toLabel[j+1].setVisible(false);
                    fromLabel[j+1].setVisible(false);
        	}
            if (rtoh){
                	t[j+2].setBounds(t[j+2].getLocation().x-13*dx/100,t[j+2].getLocation().y,dx,dy);
        	}
            t[j+2].setText(db[i][j+2+k]);
            if (db[i][j+2+k].indexOf("@")!=-1) {
                t[j+2].setForeground(Color.blue);
                bGo[j].setVisible(true);
            }
            else if (db[i][j+2+k].indexOf("www.")!=-1) {
                 t[j+2].setForeground(Color.red);
                 bGo[j].setVisible(true);
            }
            else if (db[i][j+2+k].indexOf("http://")!=-1) {
                 t[j+2].setForeground(Color.red);
                 bGo[j].setVisible(true);
            }
            else if (db[i][j+2+k].indexOf("ftp://")!=-1) {
                 t[j+2].setForeground(Color.blue);
                 bGo[j].setVisible(true);
            }
            else {bGo[j].setVisible(false);t[j+2].setForeground(Color.black);}
        }
        // The comment flag column enables BComments; without it the notes area is cleared.
        if (db[i][max_col-2].indexOf("1")>=0)BComments.setEnabled(true);
        else {
            BComments.setEnabled(false);
            t18.setText("");
        }
        // Without a logo the view button is disabled for records lacking an image flag; with a
        // logo it keeps its state, since the logo can always be shown.
        if (db[i][max_col-1].indexOf("1")>=0 || db[i][max_col-1].indexOf("2")>=0) {
            BView.setEnabled(true);
        }
        else if (Logo==null) BView.setEnabled(false);

        CurrentRecord=i;
        // The previous record's image is flushed and dropped before loading, so an image that
        // fails to load leaves ImageC null rather than stale.
        if (ImageC!=null) {ImageC.flush();}
        ImageC=null;
        if (imc!=0){
            if (db[i][max_col-1].indexOf("1")>=0) {
                itype="jpg";
            }
		 	else if (db[i][max_col-1].indexOf("2")>=0) {
                itype="gif";
            }
            loadImage(0);
        }
    	LNrRec.repaint();

        templabel.repaint();label_bar.repaint();
        URL u = null;String s=new String("");

      try{
        // Notes are read only when images/comments are on, the comment panel is on and the
        // record's flag is set; a read error clears the area.
        if (imc!=0 && icomm!=0 && db[i][max_col-2].indexOf("1")>=0) {
            u = new URL(getCodeBase()+"notes"+dataname+t[1].getText()+".txt");
                try {
                    if (imc!=0 && icomm!=0 && db[i][max_col-2].indexOf("1")>=0){
                        BufferedReader dis=new BufferedReader(new InputStreamReader(u.openStream()));
                        t18.setText("");
                        while ((s = dis.readLine()) != null) {
                            t18.append(s+"\n");
                        }
                        s = null;
                        dis.close();
                    }
                 }
				 catch( IOException e ){t18.setText("");}
        }
        }
        catch( MalformedURLException e ){}
        u = null;BAttach.setEnabled(false);
        // BAttach is enabled only when the record's attachment list file exists and has at least
        // one line.
        if (Insta==1){
			try{
        		u = new URL(getCodeBase()+"att"+dataname+t[1].getText()+".txt");
                try {
                    BufferedReader dis=new BufferedReader(new InputStreamReader(u.openStream()));
                    if ((s = dis.readLine()) != null)BAttach.setEnabled(true);
                    s = null;
                    dis.close();
                }
                catch( IOException e ){}
            }
            catch( MalformedURLException e ){}
        }

    	repaint();
    	BRec.setEnabled(true);
    	BRecS.setEnabled(true);
    }
    /**
     * Disposes both dialogs so their windows do not outlive the applet.
     */
    public void destroy() {
        if (sd!=null)sd.dispose();
        if (sda!=null) sda.dispose();

    }
    /**
     * The applet size at init, used for the offscreen buffer and for the full-size image drawing.
     */
    int gsw, gsh;
	Image offscreenImage;
    Color mycolor = new Color(143,131,184);
    Color Appletcolor;
    Font ft1 = new Font("Arial", Font.BOLD , 26);
    Font ft2 = new Font("Arial", Font.BOLD , 24);
    /**
     * Eight dot positions on a ring in the top-left corner; aidx is the lit dot and oldaidx the
     * one dimmed on the next step.
     */
    int posx[]={16,5,1,5,16,27,31,26};int posy[]={1,5,16,27,31,27,16,5};
    int aidx=1;int oldaidx=0;
	/**
	 * Reads the parameters and builds the interface. Each parameter is read as new
	 * String(getParameter(...)); an absent parameter makes that constructor throw
	 * NullPointerException, and the catch keeps the default. A bad color parameter shows "Color
	 * Error" and returns before the threads and listeners are set up.
	 */
	public void init() {
		
    	super.init();
        gsw=getSize().width;gsh=getSize().height;
		offscreenImage=createImage(gsw,gsh);
		tracker = new MediaTracker(this);
		String t_no=new String("");
        try{t_no= new String(getParameter("recno"));}
        catch(NullPointerException e ) {t_no="100000";}
        max_no_rec=100000;local_no_rec=100000;
		isLocal=false;
        String docu= new String("");
        docu = getDocumentBase().toString();
        // The document base decides local mode: with the marker present the row cap uses
        // local_no_rec, acknoledge shows the opening button and paint skips loading the logo.
        int idx=docu.indexOf("firtyrtle:");
		if (idx!=-1) {
            max_no_rec=local_no_rec;isLocal=true;
		}
		setLayout(null);
        String Sfnr=new String("3");
        try{Sfnr= new String(getParameter("fieldnr"));}
        catch(NullPointerException e ) {}
		fnrtot=StrToInt(Sfnr);
		// StrToInt gives -1 for non-digits, so bad input also falls back to 3 fields, as do 0 and 1,
		// since hide_data needs two. fnr is capped at 17 because only 17 text fields exist.
		if (fnrtot<2 || fnrtot>95) fnrtot=3;
		if (fnrtot<=17) fnr=fnrtot;
        else fnr=17;
        // Rows per list page fall by 100 for each 10 fields, from 1000 below 10 fields to 100 at
        // 90 or more; 25 fields give 800.
        if (fnrtot<10)MLREC=1000;
        else if (fnrtot<20)MLREC=900;
        else if (fnrtot<30)MLREC=800;
        else if (fnrtot<40)MLREC=700;
        else if (fnrtot<50)MLREC=600;
        else if (fnrtot<60)MLREC=500;
        else if (fnrtot<70)MLREC=400;
        else if (fnrtot<80)MLREC=300;
        else if (fnrtot<90)MLREC=200;
        else MLREC=100;


        setBackground(new Color(0xC0C0C0));
 		lmess= new NewLabel(this);lmess.setVisible(false);
        lmess.setBounds(5,25,245,16);lmess.setFont(new Font("Arial", Font.PLAIN, 11));
		lmess.setBackground(new Color(0xC0C0C0));
		add(lmess);
        // t[0] and t[1] share the row at y 44; t[i] from 2 on sits at y 24+i*20, so t[2] is at 64.
        // bGo[i] at 64+i*20 lines up with t[i+2], and rb[i] at 46+i*20 with t[i+1].
        for(int i=0;i<fnr;i++) {
    	   t[i]=new TextField();t[i].setEditable(false);
           switch (i) {
               case 0:t[i].setBounds(156,44,80,18);break;
               case 1:t[i].setBounds(304,44,82,18);break;
               default:t[i].setBounds(156,24+i*20,230,18);
                   break;
           }
           t[i].setFont(new Font("Helvetica", Font.BOLD, 11));t[i].setBackground(new Color(0xdcdcdc));
		   add(t[i]);
        }
        l18=new Label("");l18.setFont(new Font("Helvetica", Font.PLAIN, 11));
    	l18.setBounds(420,182,111,16);l18.setForeground(new Color(0));
    	l18.setVisible(false);
        add(l18);

        String l=new String("");String bl=new String("");
    	BView=new Button();BView.setLabel(l);BView.setBounds(546,6,46,16);BView.setFont(new Font("Helvetica", Font.PLAIN, 11));
        add(BView);
    	BComments=new Button();BComments.setLabel(bl);BComments.setBounds(546,180,46,16);BComments.setFont(new Font("Helvetica", Font.PLAIN, 11));
        add(BComments);

        BFirst = new Button();BFirst.setLabel("<<");BFirst.setBounds(156,6,23,20);BFirst.setFont(new Font("Helvetica", Font.BOLD, 12));
        add(BFirst);BFirst.setEnabled(false);
		BPrev = new Button();BPrev.setLabel("<");BPrev.setBounds(185,6,23,20);BPrev.setFont(new Font("Helvetica", Font.BOLD, 12));
        add(BPrev);BPrev.setEnabled(false);
		BNext = new Button();BNext.setLabel(">");BNext.setBounds(214,6,23,20);BNext.setFont(new Font("Helvetica", Font.BOLD, 12));
        add(BNext);BNext.setEnabled(false);
		BLast = new Button();BLast.setLabel(">>");BLast.setBounds(243,6,23,20);BLast.setFont(new Font("Helvetica", Font.BOLD, 12));
        add(BLast);BLast.setEnabled(false);

        String Cl=new String("Powered by INSTAbase");
        BCreated=new Button();BCreated.setLabel(Cl);BCreated.setVisible(false);BCreated.setBounds(418,6,115,16);BCreated.setFont(new Font("Arial", Font.BOLD, 11));
        add(BCreated);
        Cl = "Unregistered version";
   		LReg = new Label(Cl,Label.RIGHT);LReg.setBounds(411,0,125,16);LReg.setFont(new Font("Helvetica", Font.BOLD, 11));
   		LReg.setForeground(new Color(0x800000));LReg.setVisible(false);
        add(LReg);
    	for (int i=0;i<(fnr-2);i++){
    		bGo[i]= new Button();
            bGo[i].setBounds(138,64+i*20,18,17);
            bGo[i].setFont(new Font("Helvetica", Font.BOLD, 10));
            add(bGo[i]);
        }
    	t18=new TextArea();t18.setEditable(false);
        t18.setBounds(420,200,172,163);
        t18.setFont(new Font("Helvetica", Font.PLAIN, 11));
        t18.setBackground(new Color(0xdcdcdc));
        add(t18);
        BSearch =new Button();BSearch.setLabel("");
        BSearch.setBounds(419,179,45,18);
        BSearch.setFont(new Font("Helvetica", Font.PLAIN, 11));
        BSearch.setBackground(new Color(0xC0C0C0));
        add(BSearch);
        BSearch.setEnabled(false);





        for (int i=0;i<(fnr-1);i++) {
            rb[i]= new Checkbox("");
            rb[i].setBounds(388,46+i*20,13,13);
        	add(rb[i]);
        }

        vsbar = new Scrollbar(Scrollbar.VERTICAL);
        vsbar.setVisible(false);
        vsbar.setBounds(406,204,15,158);
        add(vsbar);

    	BRec=new Button();BRec.setLabel("");BRec.setVisible(false);
        BRec.setBounds(5,350,50,18);
        BRec.setFont(new Font("Helvetica", Font.PLAIN, 11));
        add(BRec);
    	BRecS=new Button();BRecS.setLabel("");BRecS.setVisible(false);
        BRecS.setBounds(205,350,75,18);
        BRecS.setFont(new Font("Helvetica", Font.PLAIN, 11));
        add(BRecS);

    	BMPrev=new Button();BMPrev.setLabel("");BMPrev.setVisible(false);
        BMPrev.setBounds(5,350,50,18);
        BMPrev.setFont(new Font("Helvetica", Font.PLAIN, 11));
        add(BMPrev);
    	BMNext=new Button();BMNext.setLabel("");BMNext.setVisible(false);
        BMNext.setBounds(65,350,50,18);
        BMNext.setFont(new Font("Helvetica", Font.PLAIN, 11));
        add(BMNext);
        wmL=gsw-13;
  		lFont=new Font("Helvetica",Font.PLAIN,11);
        tfFont=new Font("Helvetica", Font.PLAIN, 11);

    	// Called before templabel, label_bar, LNrRec, BAttach and multiList1 are built;
    	// hide_butt's null checks cover this.
    	hide_data();
        hide_butt();
        vendor = System.getProperty("java.vendor");
        version = System.getProperty("java.version");
        templabel =new NewLabel(this);templabel.setBounds(467,181,110,16);
        templabel.setFont(new Font("Helvetica", Font.PLAIN, 11));
        add(templabel);
        label_bar =new NewLabel(this);label_bar.setBounds(110,27,75,14);
        label_bar.setFont(new Font("Helvetica", Font.BOLD, 11));
        add(label_bar);
		LNrRec=new NewLabel(this);LNrRec.setBounds(304,9,30,18);LNrRec.setFont(new Font("Helvetica", Font.PLAIN, 11));
        add(LNrRec);
        bI=1;

        // Each NewButton constructor loads its image through loadImage(2), so the tracker must
        // exist before these lines.
        BAttach= new NewButton(this,"docstack.gif");
        BAttach.setBounds(272,6,20,20);
        BAttach.setEnabled(false);
        BAttach.setVisible(false);
        add(BAttach);
        BReload= new NewButton(this,"retry.gif");
        BReload.setBounds(292,6,20,20);
        BReload.setVisible(false);
        BReload.setEnabled(false);
        add(BReload);
        multiList1=new MultiList(this);
 		try{multiList1.setAllowSorting(true);}  catch (PropertyVetoException e) {}
        multiList1.setBounds(6,370,wmL,116);
        multiList1.setBackground(new Color(0xffffff));
     	multiList1.setVisible(false);
        add(multiList1);
        searchV = new Vector();
        sProvider+="ww";sProvider+=".";sProvider+="sam";sProvider+="ple";
        try{
            c_d=1;
            String fc=new String(getParameter("created"));
            if (fc!=null) {
                // A "created" value of 0 hides t[0] and sets iadj to 1, so lists and reports skip
                // column 0 and headings start one row up.
                c_d=StrToInt(fc);
                if (c_d==0)t[0].setVisible(false);
            }
        }
        catch(NullPointerException e){
        }
        if (c_d==0) iadj=1;

        	String Sfile_tbl= new String("");
        	String Sfile_lb= new String("");
        	String Sdataname= new String("");
        	String Ssite= new String("");
        	String color= new String("FFFFFF");
        	String textcolor= new String("000000");
        	String Simc=new String("0");
        	String Siimg=new String("1");
        	String Scom=new String("1");
        	itype = new String("jpg");
        	String bkg=new String("1");

        	try{I_istretch=StrToInt(new String(getParameter("istretch")));}
        	catch(NullPointerException e ) {I_istretch=1;}

        	try{IsFull=StrToInt(new String(getParameter("fullimage")));}
        	catch(NullPointerException e ) {IsFull=0;}

        	try{lbkg=StrToInt(new String(getParameter("lbkg")));}
        	catch(NullPointerException e ) {lbkg=0;}

        	try {Logo= new String(getParameter("logo"));}
	    	catch(NullPointerException e ) {Logo=null;}

        	try{Sfile_tbl= new String(getParameter("table"));}
                catch(NullPointerException e ) {}

        	try{Sfile_lb= new String(getParameter("label"));}
                catch(NullPointerException e ) {}

        	try{Sdataname=new String(getParameter("dataname"));}
                catch(NullPointerException e ) {}

            try{Ssite= new String(getParameter("site"));}
                catch(NullPointerException e ) {}

			try{color=new String(getParameter("color"));}
	     	catch(NullPointerException e ) {}

			try{textcolor= new String(getParameter("textcolor"));}
	     	catch(NullPointerException e ) {}
        sProvider+="db";
        // The last two columns are the comment and image flags, at max_col-2 and max_col-1. With
        // 25 fields, fnr is 17, max_col 27 and tcbox holds 24 states, and the scrollbar spans 25
        // rows with 17 visible.
        if (fnrtot<=17) {max_col=19;tcbox=new int[16];}
        else {
            max_col=19+fnrtot-fnr;tcbox=new int [16+fnrtot-fnr];
            vsbar.setValues(0,fnr,0,fnrtot);
            t18.setBounds(426,203,166,160);
            l18.setLocation(427,185);
            BComments.setLocation(BComments.getLocation().x,BComments.getLocation().y+3);
        } 
        // shrink the record table until it fits in memory
        while (true) {

        	// Each OutOfMemoryError lowers the row count by 100000 before the next try.
        	try {db = new String[max_no_rec][max_col];
        	}
        	catch (OutOfMemoryError e) {max_no_rec-=100000;continue;}
        	break;
        }

        try{Simc= new String(getParameter("imgcom"));}
                catch(NullPointerException e ) {}
        sProvider+=".ex";
        imc=StrToInt(Simc);
        try{Siimg= new String(getParameter("image"));}
                catch(NullPointerException e ) {}
        iima=StrToInt(Siimg);
        try{Scom= new String(getParameter("comment"));}
                catch(NullPointerException e ) {}
        icomm=StrToInt(Scom);
        sProvider+="amp";
		// imgcom 2 means one shared panel: comments are on only when images are off.
		if (imc==2) {if(iima==0) icomm=1;
					 else icomm=0; }


        sProvider+="le";

        // labelfont is "name,style,size", so "Arial,1,12" gives Font("Arial", 1, 12); a style
        // outside 0..3 becomes plain.
        try{String s=new String("");String fname="";String st="";
            int fn=0;int fs=0;
            String labelfont= new String(getParameter("labelfont"));
            int i=labelfont.indexOf(",");fname=labelfont.substring(0,i);s=labelfont;
            int j=labelfont.indexOf(",",i+1);st=s.substring(i+1,j);fs=StrToInt(s.substring(j+1));
            fn=StrToInt(st);
            if (fn< 0 || fn >3) fn=0;
            lFont= new Font(fname, fn, fs);
        }
        catch(NullPointerException e ) {}

        // textfieldfont uses the same format and is applied to every record field.
        try{String s=new String("");String fname="";String st="";
            int fn=0;int fs=0;
            String labelfont= new String(getParameter("textfieldfont"));
            int i=labelfont.indexOf(",");fname=labelfont.substring(0,i);s=labelfont;
            int j=labelfont.indexOf(",",i+1);st=s.substring(i+1,j);fs=StrToInt(s.substring(j+1));
            fn=StrToInt(st);
            if (fn< 0 || fn >3) fn=0;
            tfFont= new Font(fname, fn, fs);
            for (i=0;i<fnr;i++) t[i].setFont(tfFont);
        }
        catch(NullPointerException e ) {}
        int i9=0;
        // By default every column from 2 to fnrtot is searchable, so stab is {2,3,...,fnrtot} and
        // tcbox[0..fnrtot-2] are 1.
        stab = new int[fnrtot-1];
        for (i9=0;i9<(fnrtot-1);i9++){
            stab[i9]=i9+2;tcbox[stab[i9]-2]=1;
        }
        // searchfields replaces that set: "2,5" gives stab {2,5,0,...} and sets only tcbox[0] and
        // tcbox[3] to 1. Tokens beyond fnrtot-1 entries are ignored, and numbers above fnrtot set
        // no state.
        try{String Ssearch= new String(getParameter("searchfields"));
                i9=0;
                StringTokenizer st = new StringTokenizer(Ssearch,",");
                for (int i=0;i<(fnrtot-1);i++){stab[i]=0;tcbox[i]=0;}
                while (st.hasMoreTokens()) {
                    if (i9>(fnrtot-2)) break;
                    stab[i9++]=StrToInt(st.nextToken());
                }
                for (int i=0;i<(fnrtot-1) && stab[i]!=0;i++) {
                    if ((stab[i]-1)<fnrtot){
                        if (stab[i]>=2) tcbox[stab[i]-2]=1;
                    }
                }

        }
                catch(NullPointerException e ) {
				}
                if (icomm==0 || imc==0) {t18.setVisible(false);BComments.setVisible(false);}
                if (iima==0 || imc==0) {BView.setVisible(false);}

                // y1 is the list top. Each missing field row moves the list up 20 pixels; with fnr
                // 10 that is 370-140+15 = 245, and where Math.max applies the top stays at 200 or
                // lower down.
                y=193;y1=370;
                if (imc==1) {
                    if (iima==0) {
                    	if (icomm!=0) {
	                     l18.setLocation(418,26);
	                     BComments.setLocation(546,24);
	                     t18.setBounds(418,44,174,132);
	                     multiList1.setBounds(6,y1=Math.max(370-(17-fnr)*20,185)+15,wmL,116);
                        }
                        else {
                            BSearch.setLocation(419,40);
                            y=57;
                            multiList1.setBounds(6,y1=370-(17-fnr)*20+15,wmL,116);}
                    }
                    else {
                    	if (icomm==0) multiList1.setBounds(6,y1=Math.max(370-(17-fnr)*20,185)+15,wmL,116);
                    	else if (IsFull==1) {
                     	l18.setLocation(418,26);
                     	BComments.setLocation(546,25);
                     	t18.setBounds(418,44,174,132);
                        multiList1.setBounds(6,y1=Math.max(370-(17-fnr)*20,185)+15,wmL,116);
                     	}
                    	else if (fnr<17) {multiList1.setBounds(6,y1=390,wmL,116);}
                    }
                }
                else if (imc==0) {
                	// With imgcom 0 the view and comment buttons are rebuilt as wider buttons
                	// beside the fields; the first BView and BComments stay hidden by the checks
                	// above.
                	if (iima!=0) {
            			BView=new Button("");BView.setFont(new Font("Helvetica", Font.PLAIN, 11));
                        BView.setBounds(410,40,100,19);
                        add(BView);
                        if (isLocal) BView.setVisible(false);
                    }
                    if (icomm!=0) {
                    	BComments=new Button("");
                    	BComments.setBounds(410,62,100,19);
                    	BComments.setFont(new Font("Helvetica", Font.PLAIN, 11));
                    	add(BComments);
                    	if (isLocal) BComments.setVisible(false);
                    }
                    if (iima==0) BComments.setBounds(410,40,100,19);
                    if (fnr<17) multiList1.setBounds(6,y1=370-(17-fnr)*20+15,wmL,116);
                }
                else {
                    if (iima==0) {
            			BView=new Button("");BView.setFont(new Font("Helvetica", Font.PLAIN, 11));
                        add(BView);
            			if (isLocal) BView.setVisible(false);
            			l18.setLocation(418,26);
                     	BComments.setLocation(546,24);
                     t18.setBounds(418,44,174,132);
                        multiList1.setBounds(6,y1=Math.max(370-(17-fnr)*20,185)+15,wmL,116);
                    }
                    else {
                    	BComments=new Button("");BComments.setFont(new Font("Helvetica", Font.PLAIN, 11));
                    	add(BComments);
            			if (isLocal) BComments.setVisible(false);
                    	l18.setLocation(418,26);
                     	t18.setBounds(418,44,174,132);
                        multiList1.setBounds(6,y1=Math.max(370-(17-fnr)*20,185)+15,wmL,116);
                    }
                }
                
        	// With the full 17 rows the list is fixed at y 385 whatever the branch above chose.
        	if (fnr==17) multiList1.setBounds(6,y1=385,wmL,116);
        	move_bar(6,y1-18);
            if (color==null || textcolor==null) {color="FFFFFF";textcolor="000000";}

        int bgColor = HexStrToInt(color);
        if (bgColor<0) {templabel.setText("Color Error");return ;}
        int tColor = HexStrToInt(textcolor);
        if (tColor<0) {templabel.setText("Color Error");return;}
        Appletcolor=new Color(bgColor);
        lbColor=new Color(tColor);
        setBackground(Appletcolor);
        l18.setBackground(Appletcolor);
        l18.setForeground(lbColor);
        LReg.setBackground(Appletcolor);
        LReg.setForeground(lbColor);
        templabel.setBackground(Appletcolor);
        templabel.setForeground(lbColor);
        LNrRec.setBackground(Appletcolor);
        LNrRec.setForeground(lbColor);
        label_bar.setBackground(Appletcolor);
        label_bar.setForeground(lbColor);
        lmess.setBackground(Appletcolor);
        lmess.setForeground(lbColor);
        update(getGraphics());
        if (Sfile_tbl!=null) file1=Sfile_tbl;
        if (Sfile_lb!=null) file2=Sfile_lb;
        if (Sdataname!=null) dataname=Sdataname;
        if (Ssite!=null) site=Ssite;
        label_bar.setText(" ");
        BSearch.setEnabled(false);
        if (mainThread == null) {
            mainThread = new Thread(this);
            mainThread.start();
        }
		// Key and mouse releases on the list call update_Multilist, so selecting a row by either
		// means shows its record.
		SymKey aSymKey = new SymKey();
		multiList1.addKeyListener(aSymKey);
		SymMouse aSymMouse = new SymMouse();
		multiList1.addMouseListener(aSymMouse);

	}
	/**
	 * One range input and one pair of "from"/"to" labels per checkbox row, built by rb1_Action on
	 * first use.
	 */
	TextField tfRange[]= new TextField[16];
	NewLabel[] toLabel= new NewLabel[16];NewLabel[] fromLabel= new NewLabel[16];
	String sProvider = new String("w");
	MediaTracker tracker;
	int sbvalue=-1;
	/**
	 * Dispatches old-style AWT events. A scrollbar event stores the scroll offset and reloads rows
	 * 8 to 15. Action events go to the matching handler, focus on BSearch starts the progress
	 * label before the click arrives, and key releases in search fields decide whether BSearch is
	 * enabled.
	 */
	public boolean handleEvent(Event event) {
		if (event.target instanceof Scrollbar) {
            sbvalue=vsbar.getValue();
            if (sbvalue!=-1) update_labels_tf_ckbxs(sbvalue);
        }
		switch (event.id) {
            case Event.MOUSE_UP:
                // A mouse release inside the 35-pixel square where draw_Ib_logo paints is consumed
                // here.
                if (event.x<=35 && event.y<=35) {
            		URL u = null;
            		try {

            		    site=getCodeBase().toString();
            		    String fs=site.replace('/','!');
                	    if (Register==1) fs=fs+"!"+dataname+"!"+"u.html";
                	    else fs=fs+"!"+dataname+"!"+"r.html";

                        u = new URL(" ");
                        getAppletContext().showDocument(u,"_blank");
                    }
                    catch( MalformedURLException e ) {
                    }

                return true;
                }
                break;
            case Event.ACTION_EVENT:

                for (int i=0;i<(fnr-1);i++){
                    if (event.target==rb[i]){rb1_Action(event);return true;}
                }
                if (event.target==BFirst){
                    BFirst_Clicked(event);return true;
                }
                if (event.target==BPrev){
                    BPrev_Clicked(event);return true;
                }
                if (event.target==BNext){
                    BNext_Clicked(event);return true;
                }
                if (event.target==BLast){
                    BLast_Clicked(event);return true;
                }
                if (event.target==BAttach){
                    BAttach_Clicked(event);return true;
                }
                if (event.target==BReload){
                    BReload_Clicked(event);return true;
                }
                if (event.target==BView){
                    BView_Clicked(event);return true;
                }
                if (event.target==BComments){
                    BComments_Clicked(event);return true;
                }
                if (event.target==BCreated){
                    BCreated_Clicked(event);return true;
                }
                if (event.target==BRec){
                    BRec_Clicked(event);return true;
                }
                if (event.target==BRecS){
                    BRec_Clicked(event);return true;
                }
                if (event.target==BSearch){
                    BSearch_Clicked(event);return true;
                }
                if (event.target==BMPrev){
                    BMPrev_Clicked(event);return true;
                }
                if (event.target==BMNext){
                    BMNext_Clicked(event);return true;
                }
                for (int i=0;i<(fnr-2);i++){
                    if (event.target==bGo[i]){
                        bGo_Clicked(event,bGo[i]);
                        return true;
                    }
                }
                break;
            case Event.GOT_FOCUS:

                for (int i=0;i<(fnr-1);i++){
                    if (event.target==rb[i]){
                        lmess.setText("");
                        lmess.setVisible(true);
                        return true;
                    }
                }
                // BSearch gains focus before its action event arrives, so the progress text and a
                // running BarThread appear before the search work starts.
                if (event.target==BSearch){
        		lmess.setText("");
        		lmess.setVisible(false);
        		BRecS.setEnabled(false);
        		move_bar(x1,y1-18);
        		label_bar.setText(configText[12]);
        		BNext.setEnabled(false);BLast.setEnabled(false);
        		BFirst.setEnabled(false);BPrev.setEnabled(false);
                BAttach.setEnabled(false);
                if (barThread.barThread == null ) {
                    barThread = new BarThread(this);
                    barThread.start();
                }
                return true;
                }
                break;
            case Event.KEY_RELEASE:
                // Typing in the notes area never changes the search state.
                if (event.target==t18) break;
                boolean igf=false;
                for (int i9=0;i9<(fnr-1);i9++) {
                        if (event.target==t[i9+1]) {
                            // Keys in a read-only field, one whose box is not checked, are
                            // consumed without touching the search texts.
                            if (!t[i9+1].isEditable()) return true;
                            igf=true;last_ck=i9;break;
                        }   
                        else if (tfRange[i9]!=null) {
                        	if (event.target==tfRange[i9]){igf=true;break;}
                        }
                }
                if (!igf) break;

                // After a relevant key, every checked field is copied again, so switching between
                // fields keeps all stored criteria current.
                igf=true;
                for (int i9=0;i9<(fnr-1);i9++) {
					if (rb[i9].getState()) {
                        int j=0;
                        // Rows from 8 on scroll, so their text is stored at the scrolled index.
                        // E.g. the row of t[9] with sbvalue 3 goes to searchText[11], which
                        // searches column 12.
                        if (sbvalue!=-1 && i9>=8)j=sbvalue;
                        searchText[i9+j]=t[i9+1].getText();
                        if (0==searchText[i9+j].length())igf=false;
                        if (tfRange[i9]!=null && tfRange[i9].isVisible()){
                            rangeText[i9+j]=tfRange[i9].getText();
                            if (0==rangeText[i9+j].length())igf=false;
                        }
					}
                }
				if (igf) BSearch.setEnabled(true);
				else BSearch.setEnabled(false);

               break;
			default: break;
        }
		return super.handleEvent(event);
	}

	/**
	 * Redraws rows 8 to 15 for scroll offset i: each row's checkbox, editability, width and range
	 * inputs follow tcbox[8+q+i], where 0 hides the box, 1 shows it unchecked, 2 checks it for
	 * text and 3 checks it with range inputs. The texts then come from the current record, or from
	 * the stored search texts while any box is checked. With i 3, t[9] shows column 12.
	 */
	void update_labels_tf_ckbxs(int i) {
        int q=0;
        for(q=0;q<8;q++) {
            switch (tcbox[8+q+i]) {
                case 0:
                    rb[q+8].setVisible(false);
                    rb[q+8].setState(false);
                    t[q+9].setEditable(false);
                    t[q+9].setBounds(rm,t[q+9].getLocation().y,dx,dy);
                    if (tfRange[q+8]!=null) {
                        tfRange[q+8].setVisible(false);
                        toLabel[q+8].setVisible(false);
                        fromLabel[q+8].setVisible(false);
                    }
                    break;
                case 1:
                    rb[q+8].setVisible(true);
                    rb[q+8].setState(false);
                    t[q+9].setEditable(false);
                    t[q+9].setBounds(rm,t[q+9].getLocation().y,dx,dy);
                    if (tfRange[q+8]!=null) {
                        tfRange[q+8].setVisible(false);
                        toLabel[q+8].setVisible(false);
                        fromLabel[q+8].setVisible(false);
                    }
                    break;
                case 2:
                    rb[q+8].setVisible(true);
                    rb[q+8].setState(true);
                    t[q+9].setForeground(Color.black);
                    t[q+9].setEditable(true);
                    t[q+9].setBounds(rm,t[q+9].getLocation().y,dx,dy);
                    if (tfRange[q+8]!=null){
                        tfRange[q+8].setVisible(false);
                        toLabel[q+8].setVisible(false);
                        fromLabel[q+8].setVisible(false);
                    }	
                    break;
                case 3:
                    rb[q+8].setVisible(true);
                    rb[q+8].setState(true);
                    t[q+9].setForeground(Color.black);
                    t[q+9].setEditable(true);
                    t[q+9].setBounds(rm+dx*13/100,t[q+9].getLocation().y,dx*40/100,dy);
                    if (tfRange[q+8]!=null){
                        tfRange[q+8].setVisible(true);
                        toLabel[q+8].setVisible(true);
                        fromLabel[q+8].setVisible(true);
                    }
                    break;
                default:break;
            }
        }
        if (act_s==0) {
            for (q=0;q<8;q++){
	 		t[q+9].setText(db[CurrentRecord][9+i+q]);
            }
        }
        else {
            for (q=0;q<8;q++) {
                t[q+9].setText(searchText[8+i+q]);
            	if (tfRange[q+8]!=null) tfRange[q+8].setText(rangeText[8+i+q]);
            }
        }
        repaint();
        
    }


    /**
     * Parses decimal digits from the right with powers of ten: "305" gives 5 + 0 + 300 = 305. Any
     * other character, a sign included, returns -1, and the empty string gives 0.
     */
    public int StrToInt(String s1)
    {
        int ret=0;
        for(int i=0;i<s1.length();i++) {
        if(s1.charAt(s1.length()-i-1)=='0') ret+=0*(int)(Math.pow(10,i));
        else if(s1.charAt(s1.length()-i-1)=='1') ret+=1*(int)(Math.pow(10,i));
        else if(s1.charAt(s1.length()-i-1)=='2') ret+=2*(int)(Math.pow(10,i));
        else if(s1.charAt(s1.length()-i-1)=='3') ret+=3*(int)(Math.pow(10,i));
        else if(s1.charAt(s1.length()-i-1)=='4') ret+=4*(int)(Math.pow(10,i));
        else if(s1.charAt(s1.length()-i-1)=='5') ret+=5*(int)(Math.pow(10,i));
        else if(s1.charAt(s1.length()-i-1)=='6') ret+=6*(int)(Math.pow(10,i));
        else if(s1.charAt(s1.length()-i-1)=='7') ret+=7*(int)(Math.pow(10,i));
        else if(s1.charAt(s1.length()-i-1)=='8') ret+=8*(int)(Math.pow(10,i));
        else if(s1.charAt(s1.length()-i-1)=='9') ret+=9*(int)(Math.pow(10,i));
        else return -1;
        }
        return ret;
    }
    /**
     * Same scheme in base 16, accepting either case: "FF8000" gives 16744448. A non-hex character
     * returns -1, which init reports as a color error.
     */
    public int HexStrToInt(String s1)
    {
        int ret=0;
        for(int i=0;i<s1.length();i++) {

        if(s1.charAt(s1.length()-i-1)=='0') ret+=0*(int)(Math.pow(16,i));
        else if(s1.charAt(s1.length()-i-1)=='1') ret+=1*(int)(Math.pow(16,i));
        else if(s1.charAt(s1.length()-i-1)=='2') ret+=2*(int)(Math.pow(16,i));
        else if(s1.charAt(s1.length()-i-1)=='3') ret+=3*(int)(Math.pow(16,i));
        else if(s1.charAt(s1.length()-i-1)=='4') ret+=4*(int)(Math.pow(16,i));
        else if(s1.charAt(s1.length()-i-1)=='5') ret+=5*(int)(Math.pow(16,i));
        else if(s1.charAt(s1.length()-i-1)=='6') ret+=6*(int)(Math.pow(16,i));
        else if(s1.charAt(s1.length()-i-1)=='7') ret+=7*(int)(Math.pow(16,i));
        else if(s1.charAt(s1.length()-i-1)=='8') ret+=8*(int)(Math.pow(16,i));
        else if(s1.charAt(s1.length()-i-1)=='9') ret+=9*(int)(Math.pow(16,i));
        else if(s1.charAt(s1.length()-i-1)=='A' || s1.charAt(s1.length()-i-1)=='a') ret+=10*(int)(Math.pow(16,i));
        else if(s1.charAt(s1.length()-i-1)=='B' || s1.charAt(s1.length()-i-1)=='b') ret+=11*(int)(Math.pow(16,i));
        else if(s1.charAt(s1.length()-i-1)=='C' || s1.charAt(s1.length()-i-1)=='c') ret+=12*(int)(Math.pow(16,i));
        else if(s1.charAt(s1.length()-i-1)=='D' || s1.charAt(s1.length()-i-1)=='d') ret+=13*(int)(Math.pow(16,i));
        else if(s1.charAt(s1.length()-i-1)=='E' || s1.charAt(s1.length()-i-1)=='e') ret+=14*(int)(Math.pow(16,i));
        else if(s1.charAt(s1.length()-i-1)=='F' || s1.charAt(s1.length()-i-1)=='f') ret+=15*(int)(Math.pow(16,i));
        else return -1;

        }
        return ret;
    }

	/**
	 * Dims the lit dot and lights the next; aidx wraps from 7 to 0, so each call moves the spinner
	 * one eighth of a turn.
	 */
	public void updatelogo(Graphics g) {
		oldaidx = aidx;aidx=(aidx + 1) % 8;
		g.setColor(mycolor);
		g.drawOval(posx[oldaidx],posy[oldaidx],4, 4);
		g.fillOval(posx[oldaidx],posy[oldaidx],4,4);
		g.setColor(lbColor);
		g.drawOval(posx[aidx],posy[aidx],4,4);
		g.fillOval(posx[aidx],posy[aidx],4,4);
	}
	/**
	 * Paints the corner mark: a letter and a dot in the text color, all eight ring dots dimmed,
	 * then the current one lit.
	 */
	public void draw_Ib_logo(Graphics g) {
		g.setColor(mycolor);
        	g.setColor(lbColor);g.setFont(ft1);g.drawString("K",9,28);
		g.setFont(ft2);g.drawString(".",15,28);
		g.setColor(mycolor);
		for (int i=0;i<8;i++){g.drawOval(posx[i],posy[i],4, 4);g.fillOval(posx[i],posy[i],4,4);}
		g.setColor(lbColor);g.drawOval(posx[aidx],posy[aidx],4,4);g.fillOval(posx[aidx],posy[aidx],4,4);
	}
	/**
	 * Scratch values that NewLabel.paint writes while cutting its background slice. bI at 1 blocks
	 * all image drawing.
	 */
	int X, Y, DX, DY;
	int bI;

	/**
	 * Draws the field headings: heading 0 at x 6 when c_d is 1 and heading c_d at x_no on the row
	 * at y 59, then one per row at y 24+j+i*20+15, so with c_d 1 field 2's heading sits at 79. j
	 * adds 20 when the creation column is hidden, and rows past 8 read headings shifted by the
	 * scroll offset.
	 */
	public void updateLabels(Graphics g) {
        	if (IsVis==0) return;
        	g.setColor( lbColor );int i,k,j;
        	g.setFont( lFont );
            if (c_d==1) g.drawString(headings[0],6,59);
            g.drawString(headings[c_d],x_no,59);
        
        	j=0;if (c_d==0)j=20;
            for (i=1+c_d; i<fnr; i++)
            {
            	if ((i+iadj)>8 && sbvalue!=-1)k=sbvalue;
            	else k=0;
            	g.drawString(headings[i+k],6,24+j+i*20+15);
            }

            if (icomm!=0 && imc!=0)g.drawString(l18.getText(),l18.getLocation().x,l18.getLocation().y+12);
            g.setFont ( new Font("Helvetica",Font.BOLD,11));
            if (Register==1) g.drawString(LReg.getText(),LReg.getLocation().x,LReg.getLocation().y+12);
            g.setFont ( new Font("Helvetica",Font.PLAIN,11));
            g.drawString(configText[2],LNrRec.getLocation().x+LNrRec.getSize().width+5,30);
	}

	/**
	 * Clears the applet to the background color and draws the current image. In normal mode it
	 * goes into a 172 by 145 box at (420,28); in full mode it covers the applet, and headings and
	 * the corner mark are redrawn over it. With no record image the logo is used, and ImageCold
	 * lets a vanished image be blanked once instead of on each repaint.
	 */
	public void updateImg(Graphics g) {

        	g.setColor(Appletcolor);

		g.fillRect( 0 , 0 , gsw , gsh);
        	if (bI==1) return;
                if (imc==2 && iima==0) return;
                else if ((imc==0 || iima==0) && Logo==null) return;
        	try{
		if (lbkg!=0 && Logo!=null && IsFull==0) {
                	g.drawImage(ImageL, 0, 0, gsw,gsh, this);
            }
            else if (ImageC==null) {
                	ImageC=ImageL;
            }

        	if (ImageC!=null){
                	if (IsFull==0) {
                    	int wI,hI;
                    	wI = ImageC.getWidth(this);
                   		hI = ImageC.getHeight(this);

                    	// Mode 0 keeps small images at their size and scales larger ones to fit
                    	// with their aspect ratio, 1 stretches to the box, and 2 always fits. A
                    	// 344 by 145 image in mode 0 fits by width: its height becomes 172*145/344
                    	// = 72, drawn at y 28+36 = 64.
                    	switch (I_istretch) {
                    	case 0:
                    		if (wI <= 172 && hI <=145 ) g.drawImage(ImageC,420+(172-wI)/2,28+(145-hI)/2,wI,hI, this);
                    		else if ((float)172/(float)wI > (float)145/(float)hI) {
                        		wI = 145 * wI / hI;
								g.drawImage(ImageC,420+(172-wI)/2,28,wI,145, this);
                			}
                			else {
                        		hI = 172 * hI / wI ;
								g.drawImage(ImageC,420,28+(145-hI)/2,172,hI, this);
                			}
                    		break;
                    	case 1:
								g.drawImage(ImageC,420,28,172,145, this);
                    		break;
                    	case 2:
                    		if ((float)172/(float)wI > (float)145/(float)hI) {
                        	wI = 145 * wI / hI;
                        	g.drawImage(ImageC,420+(172-wI)/2,28,wI,145, this);
                			}
                			else {
                        	hI = 172 * hI / wI ;
                        	g.drawImage(ImageC,420,28+(145-hI)/2,172,hI, this);
                			}
                    		break;
                    	default:break;
                    	}
                	}
                	else {
                    	g.drawImage(ImageC, 0, 0, gsw,gsh, this);updateLabels(g);draw_Ib_logo(g);
                	}
                	ImageCold=ImageC;
                }
                else if (ImageCold==null) return;
                else if (lbkg==1) return;
                else {
                    g.setColor(Appletcolor);
                	if (IsFull==0) {
                    	g.fillRect( 420, 28 , 172 , 145);
                	}
                	else {
                    	g.fillRect( 0 , 0 , gsw , gsh);updateLabels(g);draw_Ib_logo(g);
                	}
                	ImageCold=null;
                }
        	}
        	catch (NullPointerException e) {}
	}

	/**
	 * Paints into the offscreen image sized at init and copies it out in one step, so the
	 * background clear is never shown on screen.
	 */
	public void update(Graphics g) {
      		paint(offscreenImage.getGraphics());
      		g.drawImage(offscreenImage,0,0,gsw,gsh,this);
    	}
	MultiList multiList1;
	NewLabel label_bar;
	NewLabel templabel;
	NewLabel LNrRec;
    NewButton BAttach;
    char typed;

	/**
	 * paint finishes the layout once for each flag that is set. update_title sizes the list
	 * columns from the heading widths. update_labels sizes buttons to their labels, works out the
	 * heading column width, moves fields and buttons to match, and records rm, dx, dx1 and dy,
	 * which rb1_Action needs before any checkbox is used. Each call then draws the image, headings
	 * and corner mark.
	 */
	public void paint(Graphics g) {
        int i;
        if (update_title) {
            update_title=false;
         	Font f = g.getFont();
    		g.setFont(new Font("SansSerif", Font.PLAIN, 12));
        	FontMetrics fm=g.getFontMetrics();
            String[] pW = new String[fnrtot+1-iadj];

            for (i=0; i<(fnrtot+1-iadj); i++) {
                // Each column width is the header width plus 15. The loop reads headings up to
                // index fnrtot-iadj, so that array needs fnrtot+1 entries. The last column is then
                // left blank.
                pW[i]= String.valueOf(15+fm.stringWidth(headings[i]));
            }
            pW[fnrtot-iadj]="";
            try{multiList1.setColumnSizes(pW);
            }  catch (PropertyVetoException e) {};
    		g.setFont(f);
            if (!isLocal && Logo!=null) loadImage(1);
        }

    	if (update_labels) {update_labels=false;
            lmess.setSize(172,16);
        	int j=0,k=0;
         	if (imc==0) {
        		if(iima!=0) BView.setLabel(configText[23]);
        		if(icomm!=0) BComments.setLabel(configText[24]);
         	}
         	else {
                int rp=0;
        		if (imc==2) {
                    
                	if(iima==0) {BView.setLabel(configText[23]);j=-3;}
                	else {BComments.setLabel(configText[24]);rp=8;}
        		}
                // The view button is right-aligned to x 592, as wide as its label plus 8; the
                // comment button goes beside it when both share the row.
                i=BView.getGraphics().getFontMetrics().stringWidth(BView.getLabel());
            	BView.setBounds(592-i-8,8+j,i+8,16);
            	i=BComments.getGraphics().getFontMetrics().stringWidth(BComments.getLabel());
                j=0;
            	if (imc==2 && icomm==0) j=BView.getSize().width+2;
                BComments.setBounds(592-i-8-j,BComments.getLocation().y+rp,i+8,16);
            }

            BSearch.setSize(BSearch.getGraphics().getFontMetrics().stringWidth(BSearch.getLabel())+8,18);
            BRec.setSize(BRec.getGraphics().getFontMetrics().stringWidth(BRec.getLabel())+8,18);
            BRecS.setSize(BRecS.getGraphics().getFontMetrics().stringWidth(BRecS.getLabel())+8,18);
            BMNext.setSize(BMNext.getGraphics().getFontMetrics().stringWidth(BMNext.getLabel())+8,18);
            BMPrev.setSize(BMPrev.getGraphics().getFontMetrics().stringWidth(BMPrev.getLabel())+8,18);
            l18.setSize(l18.getGraphics().getFontMetrics().stringWidth(l18.getText())+8,16);
            BReload.setEnabled(true);
        	Font f = g.getFont();
    		g.setFont(lFont);
        	FontMetrics fm=g.getFontMetrics();
            int[] fml=new int[fnrtot];int mx=0;
            for (i=0; i<fnrtot; i++) {
                fml[i]=5+fm.stringWidth(headings[i]);
                if(mx<fml[i])mx=fml[i];
            }
            // The field column starts 18 pixels past k, which is the widest heading plus 26,
            // capped at 138. A widest heading of 60 pixels gives k 91 and rm 109.
            k=6+mx+20;
            if (k>138) {k=138;mx=k-20-6;}

 			mx+=5;
            for (i=0; i<(fnr-2); i++)
            	bGo[i].setLocation(k,bGo[i].location().y);
    		t[0].setLocation(k+18,t[0].location().y);
    		Rectangle r1 = new Rectangle();
    		r1=t[0].getBounds();int i1=0;
            if (Insta==0) {
                if (fnrtot>17) {
                    vsbar.setLocation(wmL-10,vsbar.location().y);i1=25;
                }
                r1 = rb[0].getBounds();
                for (i=0; i<(fnr-1); i++)
                    rb[i].setLocation(wmL-r1.width+6-i1,rb[i].location().y);
    			r1=t[1].getBounds();t[1].setBounds(k+18,t[1].location().y,wmL-k-18-i1-10,r1.height);
                x_no=6;
            }
            else {
                i=5+fm.stringWidth(headings[c_d]);
                x_no=r1.x+r1.width+20;
    			t[1].setBounds(x_no+i+5,t[1].location().y,386-(x_no+i+5),r1.height);
            }
            if (Insta==0) i=wmL-k-18-i1-10; else i=386-k-18;
            rm=k+18;
            for (i1=0; i1<(fnr-2); i1++) {
    			r1=t[i1+2].getBounds();
                t[i1+2].setBounds(k+18,t[i1+2].location().y,i,r1.height);
            }
            int k1=10;
            // The four navigation buttons are chained left to right 2 pixels apart and moved down
            // 10, and the attachment, reload and record-count controls follow them.
            BFirst.setLocation(k+18,BFirst.location().y+k1);
            BPrev.setLocation(BFirst.getLocation().x+BFirst.getBounds().width+2,BPrev.location().y+k1);
         	BNext.setLocation(BPrev.getLocation().x+BPrev.getBounds().width+2,BNext.location().y+k1);
         	BLast.setLocation(BNext.getLocation().x+BNext.getBounds().width+2,BLast.location().y+k1);
         	BAttach.setLocation(BLast.getLocation().x+BLast.getBounds().width+2,BLast.location().y);
         	
         	if (Insta==1) {

                BReload.setLocation(BAttach.location().x+BAttach.getBounds().width+2,BAttach.location().y);
                LReg.setAlignment(Label.LEFT);
                LReg.setLocation(BReload.location().x+BReload.getBounds().width+10,LReg.location().y);
         	}
            else {
                BReload.setLocation(BLast.location().x+BLast.getBounds().width+2,BLast.location().y);
                LReg.setLocation(wmL-LReg.getBounds().width,LReg.location().y);
            }
            LNrRec.setLocation(BReload.getLocation().x+BReload.getSize().width+10,LNrRec.getLocation().y+k1);
            
                
    		g.setFont(f);
        	x1=6;
        	label_bar.setSize(templabel.getGraphics().getFontMetrics().stringWidth("Processing...")+8,18);
        	templabel.setLocation(x1,y1-20);

        	BSearch.setLocation(label_bar.getLocation().x+label_bar.getSize().width+2, label_bar.getLocation().y-1);
            j=BSearch.getLocation().y;
            BRec.setLocation(BSearch.getLocation().x+BSearch.getSize().width+2, j);
            BRecS.setLocation(BRec.getLocation().x+BRec.getSize().width+2, j);
           
            BMNext.setLocation(multiList1.getLocation().x+multiList1.getSize().width-BMNext.getSize().width, j);
            BMPrev.setLocation(BMNext.getLocation().x-2-BMPrev.getSize().width,j);
            lmess.setLocation(x1, BSearch.location().y);
        	// These sizes feed rb1_Action's and show_record's field geometry.
        	dy=t[0].getSize().height;
        	dx1=t[1].getSize().width;if (t[2]!=null)dx=t[2].getSize().width;

    	}

        updateImg(g);updateLabels(g);draw_Ib_logo(g);
	}

	/**
	 * r_old -2 means no list row selected, last_ck -1 no field typed in yet.
	 */
	int r_old=-2;
	int last_ck=-1;Scrollbar  vsbar;
  	String vendor,version;
	class SymKey extends KeyAdapter {
		public void keyReleased(KeyEvent event) {
			Object object = event.getSource();
			if (object == multiList1)
				multiList1_keyReleased(event);
		}
	}

	void multiList1_keyReleased(KeyEvent event) {
		update_Multilist();
	}
	class SymMouse extends MouseAdapter {
		public void mouseReleased(MouseEvent event) {
			Object object = event.getSource();
			if (object == multiList1)
				multiList1_mouseReleased(event);
		}
	}

	void multiList1_mouseReleased(MouseEvent event) {
		update_Multilist();
	}

	/**
	 * Shows the record for the selected list row: the row plus the page offset is the searchV
	 * index, whose 1-based entry gives the db row. With MLREC 1000 on page 1, row 5 reads
	 * searchV[1005]. No selection does nothing.
	 */
	void update_Multilist() {
    	int k=multiList1.getSelectedRow();
        if (k==-1) return ;
        k+=no_cp*MLREC;
		lmess.setText("");
        int i=((Integer)searchV.elementAt(k)).intValue();
        CurrentRecord=i-1;
        show_record(CurrentRecord);
		r_old=k;
        en_dis(k);
	}

/**
 * An image-faced button. The constructor takes its image from the parent's ImageC, where
 * loadImage(2) leaves it, then clears ImageC so the image is not taken for a record image. update
 * is overridden so the button is not cleared before painting.
 */
static class NewButton extends Button {
	String L_str;
	Image ImageB;
	Kaztrix pa;
	NewButton(Kaztrix pa,String s) {
		this.pa=pa;
		L_str=new String("");pa.buttgif=s;
		pa.loadImage(2);
		ImageB=pa.ImageC;pa.ImageC=null;
	}

        public void paint(Graphics g) {
		if (ImageB==null) return;
		// left half of the image is the enabled look, right half the disabled one
		if (this.isEnabled()) {
		g.drawImage(ImageB, 1, 1, getSize().width-2,getSize().height-2,0,0,(ImageB.getWidth(this))/2,ImageB.getHeight(this), this);
		g.setColor(Color.black);
		g.drawString(L_str,0,15);
		}
		else {
		g.drawImage(ImageB, 1, 1, getSize().width-2,getSize().height-2,(ImageB.getWidth(this))/2,0,(ImageB.getWidth(this)),ImageB.getHeight(this), this);
		g.setColor(Color.black);
		g.drawString(L_str,0,15);
		}
	}
	public void update(Graphics g) { paint(g);}
}
/**
 * A label that paints its own text, kept in L_str rather than in the Label text. When a background
 * image applies, it draws the slice of that image lying under the label, scaled to the label size,
 * so the label blends in; otherwise it fills with the background color.
 */
static class NewLabel extends Label {
	String L_str;
	int gwI,ghI;
	Image offscr,locImg;
    Kaztrix pa;
    int gBw,gBh;
	NewLabel(Kaztrix pag) {
		pa=pag;
		L_str=new String("");
	}

	public void paint( Graphics g) {
        int bs=pa.IsFull;
        if (pa.Logo!=null && pa.lbkg!=0 && (pa.ImageC==null || pa.IsFull==0)) {
            locImg=pa.ImageL;
        	bs=1;
        }
        else locImg=pa.ImageC;
        gBw=getBounds().width;gBh=getBounds().height;
		if (locImg!=null && pa.bI!=1 && bs!=0) {
            if (locImg.getHeight(this)<=0) return ;
			gwI = locImg.getWidth(this);
        	ghI = locImg.getHeight(this);
            // draw the part of the background image that lies under this label
	    	pa.X=Math.round(gwI*getLocation().x/pa.gsw+1);
			pa.Y=Math.round(ghI*getLocation().y/pa.gsh);
        	pa.DX=Math.round(gwI*gBw/pa.gsw);
			pa.DY=Math.round(ghI*gBh/pa.gsh);
			g.drawImage(locImg, 0, 0, gBw,gBh,pa.X,pa.Y,pa.X+pa.DX,pa.Y+pa.DY,this);
		}
		else {
			g.setColor(pa.Appletcolor);g.fillRect(0,0,getSize().width,getSize().height);
		}
		g.setColor(pa.lbColor );
		FontMetrics fm=g.getFontMetrics();int _h=fm.getHeight();
		g.drawString(L_str,0,(gBh+(_h/2))/2);
	}

  	/**
  	 * Paints into a new image of the label's size and copies it out, so the label does not
  	 * flicker.
  	 */
  	public void update(Graphics g) {
		int r = getSize().width,b = getSize().height;

		offscr = createImage(r , b);
		Graphics offScreenG=offscr.getGraphics();
		if (offScreenG == null) return;
		paint(offScreenG);

        	g.drawImage(offscr,0,0,r,b,this);
	}
	/**
	 * Repaints at once, so status texts appear during long work on the calling thread.
	 */
	public void setText(String s){
    		L_str=s;
  		update(getGraphics());
	}
	public String getText(){
  		return L_str;
	}

}
/**
 * A non-modal window whose content depends on the parent's typed letter: 'A' gives the attachment
 * list and a view button; 'R' and 'C' give a read-only text area with print and copy buttons. Each
 * kind has a cancel button.
 */
static class SimpleDialog extends Dialog {
	TextArea ta;Kaztrix pa;Kaztrix parent;
	List latt;
	Button bSelectAll;Button bCancel;
	Button bView;Button bPrint;Button bCopy;
	StringBuffer sb;
	SimpleDialog(Kaztrix pa,Frame parent, String title,Kaztrix pb) {
		super(parent,title,false);
		this.pa=pa;
		sb= new StringBuffer();
		this.parent=pb;
		Container ts = new Panel();
		add("Center",ts);
        switch (pa.typed) {
        case 'A':
            latt=new List();latt.setFont(new Font("Courier", Font.PLAIN, 11));
            ts.add(latt);
            break;
        case 'R':
        case 'C':
            ta=new TextArea();ta.setEditable(false);
            ta.setFont(new Font("Courier", Font.PLAIN, 11));
            ta.setBounds(0,0,300,300);
            ts.add(ta);
            break;
        }
            
		Container ds = new Panel();
		ds.setLayout(new FlowLayout(FlowLayout.RIGHT));
        switch (pa.typed) {
        case 'A':
            bView=new Button(pa.configText[27]);
            ds.add(bView);
            display_attach();
            break;
        case 'R':
        case 'C':
    		bPrint=new Button(pa.configText[25]);
            ds.add(bPrint);
            bCopy=new Button(pa.configText[26]);
            ds.add(bCopy);
            display_records(pa.typed);
            break;
        }
        
		bCancel=new Button(pa.configText[28]);
		ds.add(bCancel);
		add("South",ds);
		pack();
	}

    /**
     * Builds the text for 'R' (the current list page) or 'C' (the selected row, nothing when r_old
     * is negative) as "heading\t\tvalue" lines, with a blank line between records. 'P' adds
     * nothing and writes the text already built to the LPT1 device file, ending with a form feed.
     */
    void display_records(char c) {
        int i=0,k=0,r=0,tl=0,tt=0,nlen=0,fn=0;
        int fito=0;
        while (k<pa.fnrtot) {tl=pa.headings[k].length();if(tt<tl)tt=tl;k++;}
        switch (c) {
        case 'R':
            nlen=pa.searchV.size();fito=pa.no_cp*pa.MLREC;i=(pa.no_cp+1)*pa.MLREC;if(i>=nlen) i=nlen;
            for (k=fito;k<i;k++) {
                r=((Integer)pa.searchV.elementAt(k)).intValue();if (r==0)break;

                for (fn=0;fn<(pa.fnrtot-pa.iadj);fn++){
                    sb.append(pa.headings[fn]+"\t\t");
                    sb.append(pa.db[r-1][fn+pa.iadj]+"\r\n");
                }
                if (k<nlen-1) sb.append("\r\n");
            }
            break;
        case 'C':
            if (pa.r_old<0)break;
            r=((Integer)pa.searchV.elementAt(pa.r_old)).intValue();if (r==0)break;

            for (int m=0; m<(pa.fnrtot-pa.iadj);m++) {
                sb.append(pa.headings[m]+"\t\t");sb.append(pa.db[r-1][m+pa.iadj]+"\r\n");
            }
            break;
        default:
        }
        switch (c) {
        case 'R':
        case 'C':
    		ta.setText(sb.toString());
            break;
        case 'P':
        	try {
              	FileOutputStream fout = new FileOutputStream ("LPT1");
              	PrintWriter pw = new PrintWriter( fout );
              	pw.println(sb.toString());
              	pw.print("\f");
              	pw.close();
            }
            catch (Exception e) {
              	System.out.println("Exception occurred: " + e);
            }
            break;
        }
    }

    /**
     * Reads the attachment list file, "att" + dataname + key + ".txt" under the code base, one
     * name per line, and selects the first entry. A read error leaves the list empty.
     */
    void display_attach() {
        URL u = null;
        String s=new String("");
        try{
            u = new URL(pa.getCodeBase()+"att"+pa.dataname+pa.t[1].getText()+".txt");
            try {
                BufferedReader dis=new BufferedReader(new InputStreamReader(u.openStream()));
                while ((s = dis.readLine()) != null) {
                    latt.add(s);
                }
                s = null;
                latt.select(0);
                dis.close();
            }
            catch( IOException e ){}
        }
        catch( MalformedURLException e ){}
    }
	/**
	 * Closing the window and Cancel share one path: they set jst_d, hide the message line, restore
	 * the status label from stlabel and return focus to the list. View opens "att" + dataname +
	 * key + "_" + item. Document and data files open in the same window when the Java vendor
	 * string contains the checked name, otherwise in a new one; images open in a new window and
	 * other files in the same window.
	 */
	public boolean handleEvent(Event event) {
		boolean rc = false;
		switch (event.id) {
		case Event.WINDOW_DESTROY:
    			pa.jst_d=1;
            	pa.multiList1.requestFocus();
                pa.lmess.setVisible(false);
                pa.templabel.setText(pa.stlabel);
    			dispose();
			return true;
		case Event.ACTION_EVENT:
			if (event.target == bCancel) {
    				pa.jst_d=1;pa.lmess.setVisible(false);
                	pa.multiList1.requestFocus();
                    pa.templabel.setText(pa.stlabel);
    				dispose();
				rc = true;
			}
            else if (event.target == bSelectAll) {
                ta.selectAll();ta.requestFocus();
				rc = true;
            }
            else if (event.target == bPrint) {
                display_records('P');
				rc = true;
            }
            else if (event.target == bView) {
                URL u = null;
                String s=new String("");String s0=new String("");
                if ((s0=latt.getItem(latt.getSelectedIndex())).length()!=0) {
                    try{
                    	s="att"+pa.dataname+pa.t[1].getText()+"_"+s0;
                        u = new URL(pa.getCodeBase()+s);
                        if (s0.indexOf(".doc")!=-1 || s0.indexOf(".mdb")!=-1 || s0.indexOf(".xls")!=-1) {
                            if (pa.vendor.indexOf("Netscape")!=-1) {
                                pa.getAppletContext().showDocument(u,"_self");
                            }
                            else {
                                pa.getAppletContext().showDocument(u,"_blank");
                            }
                        }
                        else if (s0.indexOf(".jpg")!=-1 || s0.indexOf(".gif")!=-1) {
                            pa.getAppletContext().showDocument(u,"_blank");
                        }
                        else {
                            pa.getAppletContext().showDocument(u,"_self");
                        }
                    }
                    catch( MalformedURLException e ){}
                    return true;
                }
            }
			break;
		}
		if (rc)
			return true;
		else
			return super.handleEvent(event);
	}
}


    /**
     * Texts for labels, buttons and messages, picked by index.
     */
    String[] configText;
    String stlabel = new String("");
    Button BRec;Button BRecS;
    TextArea t18;
    Button BSearch;
    Checkbox rb[]=new Checkbox[16];
    int wmL;
    int act_s;

    int c_d=1;
    int rm;
    int MLREC=100;
    /**
     * The list page shown; its first entry is searchV index no_cp*MLREC.
     */
    int no_cp=0;
    int jst_d = 0;
    int x_no;
    int IsVis;
    int IsFull;
    int lbkg;
    String Logo;
    String itype;
    int I_istretch;
    Color lbColor;
    /**
     * Insta 1 shows the attachment button and gives the key row's wider "from" label.
     */
    int Insta=1;
    boolean update_title = false;
    boolean update_labels = false ;
    Font lFont;
    Font tfFont;
    int fnrtot;
    int fnr;
    int old_act_s=0;
    int nr_rec;
    int CurrentRecord;
    int Register;
    String file1, file2, site, dataname;
    int imc,icomm,iima;
    int max_no_rec;int local_no_rec;
    int max_col;
    int stab[];
    int f_m=0;
    boolean isLocal;
    String [][] db;
    String [] headings;
    String [] searchText;
    String [] rangeText;
    // per search field: 0 hidden, 1 offered, 2 text search, 3 range search
    int tcbox[];
    int y,y1,x1,dx,dy,dx1;
    int iadj=0;
    URL UrlGlobal;
    Image ImageC;
    Image ImageCold;
    Image ImageL;
    String buttgif;
    /**
     * 1-based record numbers of the current results, in list order; every navigation path indexes
     * it with a list row plus the page offset.
     */
    Vector searchV;

}
