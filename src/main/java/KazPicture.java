import java.applet.Applet;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.beans.PropertyVetoException;
import java.net.MalformedURLException;
import java.util.Vector;

import symantec.itools.awt.DirectionButton;
import symantec.itools.awt.ImageButton;
import symantec.itools.lang.Context;
import symantec.itools.multimedia.ScrollingText;
import symantec.itools.net.RelativeURL;

//Parses the image string and displays an array of images.
//                  1) loads images on the fly
//                  2) If user click on an image, it enlarges it
//                  3) It maintains an internal array of image urls

public class KazPicture extends Applet 
{
	int     extras;
	int     imagewidth;
	int     imageheight;
	int     space;
	int     trackNumber;
	int     backTracker;
	int     noOfColumns;
	int     noOfRows;
	int     imageNumber;
	boolean handlingSearch;
	String  url[],desc[];
	Vector  selectedStrings;
	String  searchingFor;
	int     descChecker;//=0,no desc wanted,=1,desc wanted
	ScrollPane scrollPane1 = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
	Panel panel1 = new Panel();
	ScrollingText scrollingText1 = new ScrollingText();
	DirectionButton previous = new DirectionButton();
	DirectionButton next = new DirectionButton();
	ImageButton[] imageButton;
	TextField[] textField;
	SimpleDialog sd;
	Panel searchPanel = new Panel();
	Label label1 = new Label();
	Button button1 = new Button();
	TextField textField1 = new TextField();
	Button button2 = new Button();
	Label label2 = new Label();
	Canvas canvas1 = new Canvas();
	
	void allMethod()
	{
       // Resets the selection to every image index, in order.
       selectedStrings.removeAllElements();
       for ( int i =0; i<imageNumber; i++ ) {
       Integer in = new Integer(i);
       selectedStrings.addElement(in);
       }
	}
	
	void button1_ActionPerformed(ActionEvent event)
	{
		
	 String sObject = textField1.getText();
	 // An empty entry or an empty image list leaves the selection and page as they are.
	 if (sObject.equals("")==true) {	
       label2.setVisible(true);
       label2.setEnabled(true);
	   label2.setText (" -Please enter a value");
	 return;}
	 if ( imageNumber ==0) {
       label2.setVisible(true);
       label2.setEnabled(true);
       label2.setText("- No Records to Search");
	 return;}
	 searchingFor=sObject;
	 if (getSearchVal (sObject) ==0) {
	 label2.setText(sObject+" - Not Found");
	 return;
	 }
	 button2.setEnabled(true);
	 handlingSearch= true;
	 trackNumber = 0;
	 displayPage();
	 
	};
	void button2_ActionPerformed(ActionEvent event)
	{
		searchingFor ="";
	    textField1.setText("");
		// The full selection is restored before paging starts again at the first image.
		allMethod ();
		trackNumber = 0;
        handlingSearch = false;
		displayPage();
		button2.setEnabled(false);
	}
		
	void displayPage()
	{
	 int  imageToUse;
	 int  property=space;
	 int  propertyY=space;
	 int  defaultNumberO = noOfColumns * noOfRows;
     // backTracker is the start of the page before this one, because trackNumber still holds the
     // first index of the page being drawn. With 6 slots and a page starting at 12, Previous goes
     // back to 6.
     backTracker= trackNumber - defaultNumberO;
     int  currentNumber;

     // At most one page is shown. A last page with 4 entries left in a 6-slot grid fills 4 slots
     // and hides the other 2.
     if ( selectedStrings.size() - trackNumber  < defaultNumberO ) {
	     currentNumber = selectedStrings.size() - trackNumber;
	 } else {
	     currentNumber = defaultNumberO;
	 }
     if ( handlingSearch ) {
	   textField1.setText(searchingFor);
       if (currentNumber==1) {
	     label2.setText("Found " + Integer.toString(selectedStrings.size())+" record(s)..."+Integer.toString(trackNumber + 1)+" of "+Integer.toString(selectedStrings.size()));
	   } else { 
         label2.setText("Found " + Integer.toString(  selectedStrings.size() ) + " record(s)..."+Integer.toString(   trackNumber+1) + " of "+Integer.toString(  selectedStrings.size() ) );            
	    } 
	 } else 
		 { 
		 label2.setText(" ");
		 textField1.setText("");
		 }
     for ( int master =0; master< defaultNumberO; master++ )
        { 
	  if ( master < currentNumber ) 
		{

       imageButton[master].setEnabled(true);
	   imageButton[master].setVisible(true);
	   // selectedStrings holds indices into url and desc, not page positions. A search hit
	   // therefore shows the matching image wherever it sits in the full list.
	   imageToUse =  (Integer)selectedStrings.elementAt(trackNumber); 
	   imageButton[master].setBounds(property,propertyY,imagewidth,imageheight);
	   if (descChecker==1)
	     {
	     textField[master].setEnabled(true);
	     textField[master].setVisible(true);
 	     textField[master].setBounds(property,propertyY+8+imageheight,imagewidth,20);
	     textField[master].setText(desc[imageToUse]);
	     }
	   try {
	     imageButton[master].setImageURL(RelativeURL.getURL(url[ imageToUse ]));
       } catch (MalformedURLException malformedurlexception) {
       } catch (PropertyVetoException propertyvetoexception) {}
	   // last column of a row: go back to the left and down one row
	   if ((master + 1) % noOfColumns == 0) {
	   property= space;
	   propertyY =propertyY+space+imageheight;
	   // The description field sits 8 pixels below the image and is 20 high, so a row with
	   // descriptions needs 28 more pixels.
	   if ( descChecker == 1 ) {propertyY=propertyY+28;}
	    } else { 
	      property=property+space+imagewidth;
		         }
   	 } else {  	
       imageButton[master].setEnabled(false); 
	   imageButton[master].setVisible(false);
	   if ( descChecker == 1) {
	      textField[master].setEnabled(false);
	      textField[master].setVisible(false);
	   } 
	 }    
  // trackNumber moves on once per slot, hidden slots included. After the loop it is the first
  // index of the next page, which is where Next picks up.
  trackNumber++;
  }
  if (trackNumber >=selectedStrings.size()) {
	 next.setVisible(true);
	 next.setEnabled(false);
	} else {
	 next.setVisible(true);
	 next.setEnabled(true);
	}
  // Previous is enabled only when the page just drawn did not start at 0. With 6 slots, a page
  // starting at 0 leaves trackNumber at 6, which is not greater than 6.
  if ( trackNumber > noOfColumns * noOfRows ) {
	previous.setVisible(true);
	previous.setEnabled(true);
	} else {
	 previous.setVisible(true);
	 previous.setEnabled(false);
	}
	}
   
   int getSearchVal(java.lang.String s) {
	 int  counter= 0;
	 int  type_in_other_field =3; 
	 for ( int in = 0; in < imageNumber; in++ )
		{
		// The three-digit length prefix is skipped, so the match runs over the description and the
		// URL together, and it is case-sensitive.
		if(getParameter("image"+(in + 1)).substring(type_in_other_field).indexOf(s)!=-1)
		   {  
		   // The selection is cleared only on the first hit. A search with no hits leaves the
		   // current selection as it was.
		   if (counter==0) {
		      selectedStrings.removeAllElements();
		   }
         Integer interger = new Integer(in);
			selectedStrings.addElement(interger);
			counter++;
            }
        }
            return counter;
	}
   

	public void init()
	   {
		Context.setApplet(this);
		setLayout(null);
		setSize(449,334);
		add(scrollPane1);
		scrollPane1.setBounds(50,27,300,132);
		panel1.setLayout(null);
		scrollPane1.add(panel1);
		panel1.setBounds(0,0,296,128);
	  try {
        scrollingText1.setMessageList(new String[] {"UNREGISTERED VERSION........ www.imageshow.example"});
      } catch (PropertyVetoException propertyvetoexception)  {}
		panel1.add(scrollingText1);
		scrollingText1.setBackground(Color.red);
		scrollingText1.setFont(new Font("Dialog", Font.BOLD, 12));
		scrollingText1.setBounds(60,12,198,33);
	  try {
        previous.setButtonColor(Color.darkGray);
      } catch (PropertyVetoException propertyvetoexception) {}
	  try {
        previous.setArrowColor(Color.magenta);
      } catch (PropertyVetoException propertyvetoexception1) {}
		previous.setEnabled(false);
		add(previous);
		previous.setBounds(168,168,40,24);
	  try {
        next.setDirection(1);
      } catch (PropertyVetoException propertyvetoexception3) {} 
	  try {
        next.setButtonColor(Color.darkGray);
      } catch (PropertyVetoException propertyvetoexception4) {}
	  try {
        next.setArrowColor(Color.orange);
      } catch (PropertyVetoException propertyvetoexception5) {}
		next.setEnabled(false);
		add(next);
		next.setBounds(204,168,40,24);
		searchPanel.setLayout(null);
		add(searchPanel);
		searchPanel.setBackground(Color.lightGray);
		searchPanel.setBounds(38,207,372,69);
		searchPanel.setVisible(false);
		label1.setText("Search");
		label1.setEnabled(false);
		searchPanel.add(label1);
		label1.setForeground(Color.blue);
		label1.setFont(new Font("Dialog", Font.BOLD, 10));
		label1.setBounds(46,9,48,24);
		label1.setVisible(false);
		button1.setLabel("Find");
		button1.setEnabled(false);
		searchPanel.add(button1);
		button1.setBounds(108,36,84,12);
		button1.setVisible(false);
		searchPanel.add(textField1);
		textField1.setBackground(Color.white);
		textField1.setBounds(106,21,100,12);
		button2.setLabel("Cancel Search");
		button2.setEnabled(false);
		searchPanel.add(button2);
		button2.setBounds(204,36,60,12);
		button2.setVisible(false);
		label2.setEnabled(false);
		searchPanel.add(label2);
		label2.setForeground(Color.blue);
		label2.setFont(new Font("Dialog", Font.PLAIN, 12));
		label2.setBounds(108,48,216,12);
		label2.setVisible(false);
		add(canvas1);
		canvas1.setBounds(386,267,20,40);

	    descChecker = 0;
        Point point = getLocation();
	    sd = new SimpleDialog(this, new Frame(), "Image Zoomed", (KazPicture)this);
	    sd.setLocation(point.x + 50, point.y + 50);
	    searchingFor = "";
        trackNumber = 0;
        handlingSearch = false;
	    selectedStrings = new Vector();
		// getParameter returns null for a missing parameter, and parseInt then throws
		// NumberFormatException. Every numeric parameter is therefore required.
		imageNumber= Integer.parseInt(getParameter("noofimages"));
        url= new String[imageNumber];
		for (int i=0;i<imageNumber;i++)
		 {
		  String s = getParameter("image"+ (i+1));
		  // Each image parameter starts with a three-digit length of its description, then the
		  // description, then the URL. For "005Beachpics/a.jpg" the description is "Beach" and the
		  // URL is "pics/a.jpg".
		  int counter= Integer.parseInt(s.substring(0,3));
		  // if .substring(0,3) is 000 then no description to be had
		  if (counter==0) 
		  {
		   url[i]=s.substring(3,s.length());
		  } else { 
		  if (desc==null) {desc= new String[imageNumber];}
		   url[i]=s.substring(3+counter,s.length());
		   // One image with a description is enough to give every slot a text field and every row
		   // 28 extra pixels.
		   descChecker =1;
		   desc[i]= s.substring(3,3+counter);
		  }
		 }
		noOfColumns = Integer.parseInt(getParameter("noofcolumns"));
        noOfRows = Integer.parseInt(getParameter("noofrows"));
	    int border =  Integer.parseInt(getParameter("bordersize"));
	    String frameColor = getParameter("bordercolor");
	    getParameter("imagecolor");
        int total = 0;
	    imagewidth = Integer.parseInt(getParameter("imagewidth"));
	    imageheight = Integer.parseInt(getParameter("imageheight"));
	    space = Integer.parseInt(getParameter("space"));
	    // showsearch both switches the search panel on and sets its height in pixels. It also
	    // moves the navigation buttons up by the same amount.
	    extras = Integer.parseInt(getParameter("showsearch"));
	    if (extras > 0) {
		   label1.setVisible(true);
	       label1.setEnabled(true);
	       label2.setVisible(true);
	       label2.setEnabled(true);
	       searchPanel.setVisible(true);
	       searchPanel.setEnabled(true);
	       button1.setVisible(true);
	       button1.setEnabled(true);
	       textField1.setVisible(true);
	       textField1.setEnabled(true);
	       button2.setVisible(true);
        }
	
	   if ( descChecker == 1 ) {
           textField = new TextField[ noOfColumns * noOfRows ];
           total = 28;
	   }
        // Each column holds one image, with a gap on both sides of every column. 3 columns of 100
        // pixels with space 10 give 300 + 40 = 340.
        int xSize = imagewidth * noOfColumns + (noOfColumns + 1) * space;
        // total adds the 28 pixels per row taken by a description field, and 60 leaves room for
        // the navigation buttons.
        int ySize = imageheight * noOfRows + (noOfRows + 1) * space + noOfRows * total + 60 + extras;
	    
	    scrollPane1.setBounds(0,0,imagewidth * noOfColumns + (noOfColumns + 1) * space - 0,imageheight * noOfRows + (noOfRows + 1) * space+noOfRows * total);  
	    panel1.setBounds(0,0,imagewidth * noOfColumns + (noOfColumns + 1) * space - 4,imageheight * noOfRows + (noOfRows + 1) * space + (noOfRows  * total) - 4);
        previous.setBounds(xSize/2 - 60 - 60,ySize - 25 - 20 - extras,60,25);
        next.setBounds(xSize/2 + 60,ySize - 25 - 20 - extras ,60,25);
	   if (extras > 0) {
          searchPanel.setBounds(xSize/2 - 120,ySize - 15 - extras ,240,extras);
          label1.setBounds(2,5,65,12);
          textField1.setBounds(67,5,172,16);
          button1.setBounds(67,25,85,15);
          button2.setBounds(67 + 87,25,85,15);
          label2.setBounds(67 + 18,45,151,15);
       }
	   imageButton = new ImageButton[noOfColumns * noOfRows];
	   for (int n= 0;n<noOfColumns * noOfRows;n++)
         {
	      imageButton[n] = new ImageButton();
	   try {
             imageButton[n].setBorderColor(stringToColor(frameColor));
         } catch (PropertyVetoException propertyvetoexception7) {}   
	   try {
             imageButton[n].setButtonColor(stringToColor(frameColor));
         } catch (PropertyVetoException propertyvetoexception8) {}
		try{
		  	    imageButton[n].setBevelHeight(border);
           } catch (PropertyVetoException propertyvetoexception9) {}		
	       imageButton[n].addActionListener( new imageHandler());
		   panel1.add(imageButton[n]);
     	}
		 if ( descChecker == 1 ) 
            { 
	      for (int j=0;j < noOfColumns * noOfRows; j++)
            { 
		    textField[j] = new TextField();
			textField[j].setEditable(false);
			textField[j].setEnabled(false);
			textField[j].setVisible(false);
			textField[j].setBackground(Color.white);
			panel1.add(textField[j]);
           }
       }
	// The buttons, fields and sizes must all exist before the first page is drawn. Listeners are
	// attached only after that.
	allMethod();
	displayPage();
	SymAction lSymAction = new SymAction();
	next.addActionListener(lSymAction);
	previous.addActionListener(lSymAction);
	button1.addActionListener(lSymAction);
	button2.addActionListener(lSymAction);
	
	SymText lSymText = new SymText();
	textField1.addTextListener(lSymText);
	new SymMouse(this);
	}

	void next_actionPerformed(ActionEvent event)
	{
       displayPage(); 
	}
	
	void previous_actionPerformed(ActionEvent event)
	{
	  trackNumber = backTracker;
      displayPage(); 
	}
	// Zoom section
void setZoomedImage(java.lang.String url, int style)
    {
        try
        {
            sd.dialogImgBut.setImageURL(RelativeURL.getURL(url));
        } catch (MalformedURLException malformedurlexception)
        {
        } catch (PropertyVetoException propertyvetoexception){ }
        if (style == 1)
            try
            {
                sd.dialogImgBut.setImageStyle(1);
            } catch (PropertyVetoException propertyvetoexception1){ }
        if (style == 2)
            try
            {
                sd.dialogImgBut.setImageStyle(2);
            } catch (PropertyVetoException propertyvetoexception2) {}
        // style is the magnification factor. At 2 the dialog is twice the image size plus a few
        // pixels.
        sd.setBounds(0, 0, 4 + style * imagewidth, 3 + style * imageheight);//size
		sd.dialogImgBut.setBounds(0, 0, 3 + style * imagewidth, 3 + style * imageheight);
		
        sd.show();
    }

Color stringToColor( String s)//Used for colors entered as nine digits, e.g. 255255255
   {
    int x1 = Integer.parseInt(s.substring(0, 3));
    int x2 = Integer.parseInt(s.substring(3, 6));
    int x3 = Integer.parseInt(s.substring(6, 9));
    // Each component must be from 0 to 255, otherwise the Color constructor throws
    // IllegalArgumentException.
    return new Color(x1, x2, x3);
   }

	class SymAction implements ActionListener
	 {
    	public void actionPerformed(ActionEvent event)
    	 {
    		Object object = event.getSource();
    		if (object == next)
             next_actionPerformed(event);
    		else if (object == previous)
             previous_actionPerformed(event);
    		else if (object == button1)
    	        	button1_ActionPerformed(event);
    	 else if (object == button2)
    	        	button2_ActionPerformed(event);
    	
    	}
	} 

	class imageHandler implements ActionListener
	 {
    	public void actionPerformed(ActionEvent event)
    	 {
    	   try
               {
				ImageButton mIB = (ImageButton)event.getSource();
				java.lang.String g = mIB.getImageURL().toString();
	            // Zoom always uses factor 2. Any exception in this block is ignored, and the
	            // dialog may then not appear.
	            setZoomedImage( g,2);
               }
            catch (Exception exception)
               { }
		}
    }

	static class SimpleDialog extends Dialog
	{
		private final KazPicture outer;
		Button bClose;
		KazPicture parent;
		ImageButton dialogImgBut;
		SimpleDialog(KazPicture hp,	Frame frame, String title, KazPicture aParent)
         {
    	// The dialog is not modal, so the applet stays usable while it is open.
    	super(frame, title, false);
    	outer = hp;
    	parent=aParent;
		dialogImgBut = new ImageButton();
		add(dialogImgBut);
	  
        try{
      	dialogImgBut.setImageStyle(2);
        }catch (PropertyVetoException propertyvetoexception1){}

      	try{
      	   dialogImgBut.setBevelHeight(3);
           } catch (PropertyVetoException propertyvetoexception2) {}

		SymAction lSymAction = new SymAction();
		dialogImgBut.addActionListener(lSymAction);
         }
         
		void bClose_ActionPerformed(ActionEvent event)
         {
            hide();
         }
        

		public boolean handleEvent(Event event)
        {
    	if (event.id == Event.WINDOW_DESTROY)
    	{
        	dispose();
        	return true;
    	}
    	return false;
        }
    	class SymAction implements ActionListener
     	{
    	public void actionPerformed(ActionEvent event)
    		{
    		Object object = event.getSource();
    		// Clicking the zoomed image only hides the dialog, so it can be shown again. Closing
    		// the window disposes it instead.
    		if (object == dialogImgBut)
             bClose_ActionPerformed(event);
    		}
    	} 
	}

	class SymText implements TextListener
	   {
		public void textValueChanged(TextEvent event)
	   {
			Object object = event.getSource();
			if (object == textField1)
			textField1_TextValueChanged(event);
		}
	}

	void textField1_TextValueChanged(TextEvent event)
	    { 
	   }

static class SymMouse extends MouseAdapter
{
	private final KazPicture outer;
	SymMouse(KazPicture adaptee)
    {
   		outer = adaptee;
   	}
   
  public void mouseClicked(MouseEvent event)
	{
	}	
}
}
