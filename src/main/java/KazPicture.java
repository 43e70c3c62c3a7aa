/*
 * Shows a grid of images named by applet parameters one page at a time, with optional captions and
 * a text search, and opens a clicked image enlarged in a dialog. init reads the parameters and
 * splits each image entry into a URL and an optional caption. It sizes the scroll pane and buttons
 * from the grid settings, builds one ImageButton (and one TextField) per grid slot, and shows the
 * first page. selectedStrings holds the indices of the images that can be browsed, and trackNumber
 * is the position in that list. displayPage fills the slots from that position and advances it;
 * the next, previous, find and cancel handlers move the position or rebuild the list, then call
 * displayPage again.
 */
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
	/**
	 * Parsed from the showsearch parameter; above zero it shows the search panel and also gives
	 * that panel's height in pixels.
	 */
	int     extras;
	int     imagewidth;
	int     imageheight;
	int     space;
	/**
	 * Index into selectedStrings of the next entry to show; after displayPage it points just past
	 * the page it drew.
	 */
	int     trackNumber;
	/**
	 * Index in selectedStrings where the page before the current one starts; the previous button
	 * jumps back to it.
	 */
	int     backTracker;
	int     noOfColumns;
	int     noOfRows;
	/**
	 * Count of images, read from the noofimages parameter; it is also the length of url and desc.
	 */
	int     imageNumber;
	/**
	 * True while selectedStrings holds search hits, so displayPage shows the hit count and the
	 * search term instead of clearing them.
	 */
	boolean handlingSearch;
	String  url[],desc[];
	/**
	 * Integer image indices that can be browsed: either every image or only the hits of the last
	 * search.
	 */
	Vector  selectedStrings;
	String  searchingFor;
	int     descChecker;//=0,no desc wanted,=1,desc wanted
	ScrollPane scrollPane1 = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
	Panel panel1 = new Panel();
	ScrollingText scrollingText1 = new ScrollingText();
	DirectionButton previous = new DirectionButton();
	DirectionButton next = new DirectionButton();
	/**
	 * One button per grid slot, created once in init and given a new image on each page.
	 */
	ImageButton[] imageButton;
	TextField[] textField;
	/**
	 * The single zoom dialog, reused by every image click.
	 */
	SimpleDialog sd;
	Panel searchPanel = new Panel();
	Label searchLabel = new Label();
	Button findButton = new Button();
	TextField searchField = new TextField();
	Button cancelSearchButton = new Button();
	Label searchStatus = new Label();
	Canvas canvas1 = new Canvas();
	
	/**
	 * Resets the browsable list to every image in order; with 4 images it becomes [0, 1, 2, 3].
	 */
	void allMethod()
	{
       selectedStrings.removeAllElements();
       for ( int i =0; i<imageNumber; i++ ) {
       selectedStrings.addElement(new Integer(i));
       }
	}
	
	/**
	 * Checks for an empty term and for zero images before searching; only a search with hits
	 * switches to search mode.
	 */
	void findButton_ActionPerformed(ActionEvent event)
	{
		
	 String sObject = searchField.getText();
	 if (sObject.equals("")==true) {	
       searchStatus.setVisible(true);
       searchStatus.setEnabled(true);
	   searchStatus.setText (" -Please enter a value");
	 return;}
	 if ( imageNumber ==0) {
       searchStatus.setVisible(true);
       searchStatus.setEnabled(true);
       searchStatus.setText("- No Records to Search");
	 return;}
	 searchingFor=sObject;
	 // When nothing matches, getSearchVal leaves selectedStrings unchanged, so the earlier page
	 // and list stay in use.
	 if (getSearchVal (sObject) ==0) {
	 searchStatus.setText(sObject+" - Not Found");
	 return;
	 }
	 cancelSearchButton.setEnabled(true);
	 handlingSearch= true;
	 // Restart paging at the first hit.
	 trackNumber = 0;
	 displayPage();
	 
	};
	/**
	 * Leaves search mode and returns to browsing every image from the first page.
	 */
	void cancelSearchButton_ActionPerformed(ActionEvent event)
	{
		searchingFor ="";
	    searchField.setText("");
		allMethod ();
		trackNumber = 0;
        handlingSearch = false;
		displayPage();
		cancelSearchButton.setEnabled(false);
	}
		
	/**
	 * Draws one page of the selected images into the slots, working left to right and then down.
	 * It hides the unused slots and sets the enabled state of the next and previous buttons.
	 */
	void displayPage()
	{
	 int  imageToUse;
	 int  slotX=space;
	 int  slotY=space;
	 int  imagesPerPage = noOfColumns * noOfRows;
     // Example with a 3x2 grid: drawing from position 6 sets backTracker to 0, the start of the
     // earlier page.
     backTracker= trackNumber - imagesPerPage;
     int  currentNumber;

     // Number of slots that get an image; with 8 selected, trackNumber 6 and 6 per page, 2 slots
     // are filled and 4 are hidden.
     if ( selectedStrings.size() - trackNumber  < imagesPerPage ) {
	     currentNumber = selectedStrings.size() - trackNumber;
	 } else {
	     currentNumber = imagesPerPage;
	 }
     if ( handlingSearch ) {
	   searchField.setText(searchingFor);
       if (currentNumber==1) {
	     searchStatus.setText("Found " + Integer.toString(selectedStrings.size())+" record(s)..."+Integer.toString(trackNumber + 1)+" of "+Integer.toString(selectedStrings.size()));
	   } else { 
         searchStatus.setText("Found " + Integer.toString(  selectedStrings.size() ) + " record(s)..."+Integer.toString(   trackNumber+1) + " of "+Integer.toString(  selectedStrings.size() ) );            
	    } 
	 } else 
		 { 
		 searchStatus.setText(" ");
		 searchField.setText("");
		 }
     for ( int slot =0; slot< imagesPerPage; slot++ )
        { 
	  if ( slot < currentNumber ) 
		{

       imageButton[slot].setEnabled(true);
	   imageButton[slot].setVisible(true);
	   // trackNumber advances once per slot, so here it is the list position for this slot.
	   imageToUse =  (Integer)selectedStrings.elementAt(trackNumber); 
	   imageButton[slot].setBounds(slotX,slotY,imagewidth,imageheight);
	   if (descChecker==1)
	     {
	     textField[slot].setEnabled(true);
	     textField[slot].setVisible(true);
 	     // The caption sits 8 pixels below the image and is 20 high, which adds up to the 28 extra
 	     // pixels per row used below and in init.
 	     textField[slot].setBounds(slotX,slotY+8+imageheight,imagewidth,20);
	     textField[slot].setText(desc[imageToUse]);
	     }
	   // If the URL is malformed or the property change is vetoed, the exception is ignored and
	   // the button keeps whatever image it had.
	   try {
	     imageButton[slot].setImageURL(RelativeURL.getURL(url[ imageToUse ]));
       } catch (MalformedURLException e) {
       } catch (PropertyVetoException e) {}
	   // last column of a row: go back to the left and down one row
	   if ((slot + 1) % noOfColumns == 0) {
	   slotX= space;
	   slotY =slotY+space+imageheight;
	   if ( descChecker == 1 ) {slotY=slotY+28;}
	    } else { 
	      slotX=slotX+space+imagewidth;
		         }
   	 } else {  	
       imageButton[slot].setEnabled(false); 
	   imageButton[slot].setVisible(false);
	   if ( descChecker == 1) {
	      textField[slot].setEnabled(false);
	      textField[slot].setVisible(false);
	   } 
	 }    
  // Increments for hidden slots too, so each call moves trackNumber forward by exactly one full
  // page, which can go past the end of the list.
  trackNumber++;
  }
  // Next stays visible but is disabled once the page reached the end of the list.
  if (trackNumber >=selectedStrings.size()) {
	 next.setVisible(true);
	 next.setEnabled(false);
	} else {
	 next.setVisible(true);
	 next.setEnabled(true);
	}
  // Previous is enabled only when the page just drawn did not start at 0; for example, a 6-slot
  // page starting at 6 leaves trackNumber at 12, which is greater than 6.
  if ( trackNumber > imagesPerPage ) {
	previous.setVisible(true);
	previous.setEnabled(true);
	} else {
	 previous.setVisible(true);
	 previous.setEnabled(false);
	}
	}
   
   /**
    * Returns the number of images whose parameter text contains s (case-sensitive) and puts their
    * indices into selectedStrings.
    */
   int getSearchVal(String s) {
	 int  counter= 0;
	 int  prefixLength =3; 
	 for ( int in = 0; in < imageNumber; in++ )
		{
		// Drops the three-digit length prefix and searches the rest of the raw parameter, which
		// holds the caption text together with the URL.
		if(getParameter("image"+(in + 1)).substring(prefixLength).indexOf(s)!=-1)
		   {  
		   // The list is cleared only on the first hit, so a search without hits keeps the old
		   // list.
		   if (counter==0) {
		      selectedStrings.removeAllElements();
		   }
         selectedStrings.addElement(new Integer(in));
			counter++;
            }
        }
            return counter;
	}
   

	/**
	 * Order matters: the image data, slot arrays and selectedStrings must exist before the
	 * displayPage call near the end, and the listeners are attached only after that first page is
	 * drawn.
	 */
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
      } catch (PropertyVetoException e)  {}
		panel1.add(scrollingText1);
		scrollingText1.setBackground(Color.red);
		scrollingText1.setFont(new Font("Dialog", Font.BOLD, 12));
		scrollingText1.setBounds(60,12,198,33);
	  try {
        previous.setButtonColor(Color.darkGray);
      } catch (PropertyVetoException e) {}
	  try {
        previous.setArrowColor(Color.magenta);
      } catch (PropertyVetoException e) {}
		previous.setEnabled(false);
		add(previous);
		previous.setBounds(168,168,40,24);
	  try {
        next.setDirection(1);
      } catch (PropertyVetoException e) {} 
	  try {
        next.setButtonColor(Color.darkGray);
      } catch (PropertyVetoException e) {}
	  try {
        next.setArrowColor(Color.orange);
      } catch (PropertyVetoException e) {}
		next.setEnabled(false);
		add(next);
		next.setBounds(204,168,40,24);
		searchPanel.setLayout(null);
		add(searchPanel);
		searchPanel.setBackground(Color.lightGray);
		searchPanel.setBounds(38,207,372,69);
		searchPanel.setVisible(false);
		searchLabel.setText("Search");
		searchLabel.setEnabled(false);
		searchPanel.add(searchLabel);
		searchLabel.setForeground(Color.blue);
		searchLabel.setFont(new Font("Dialog", Font.BOLD, 10));
		searchLabel.setBounds(46,9,48,24);
		searchLabel.setVisible(false);
		findButton.setLabel("Find");
		findButton.setEnabled(false);
		searchPanel.add(findButton);
		findButton.setBounds(108,36,84,12);
		findButton.setVisible(false);
		searchPanel.add(searchField);
		searchField.setBackground(Color.white);
		searchField.setBounds(106,21,100,12);
		cancelSearchButton.setLabel("Cancel Search");
		cancelSearchButton.setEnabled(false);
		searchPanel.add(cancelSearchButton);
		cancelSearchButton.setBounds(204,36,60,12);
		cancelSearchButton.setVisible(false);
		searchStatus.setEnabled(false);
		searchPanel.add(searchStatus);
		searchStatus.setForeground(Color.blue);
		searchStatus.setFont(new Font("Dialog", Font.PLAIN, 12));
		searchStatus.setBounds(108,48,216,12);
		searchStatus.setVisible(false);
		add(canvas1);
		canvas1.setBounds(386,267,20,40);

	    descChecker = 0;
        Point point = getLocation();
	    // Created once and placed 50 pixels right of and below the applet's location; zooms later
	    // only change its image and size.
	    sd = new SimpleDialog(this, new Frame(), "Image Zoomed", this);
	    sd.setLocation(point.x + 50, point.y + 50);
	    searchingFor = "";
        trackNumber = 0;
        handlingSearch = false;
	    selectedStrings = new Vector();
		// A missing or non-numeric parameter makes parseInt throw, which ends init early.
		imageNumber= Integer.parseInt(getParameter("noofimages"));
        url= new String[imageNumber];
		for (int i=0;i<imageNumber;i++)
		 {
		  String s = getParameter("image"+ (i+1));
		  // The first three characters give the caption length; for example, "005hello/a.gif"
		  // yields the caption "hello" and the URL "/a.gif".
		  int counter= Integer.parseInt(s.substring(0,3));
		  // if .substring(0,3) is 000 then no description to be had
		  if (counter==0) 
		  {
		   url[i]=s.substring(3,s.length());
		  } else { 
		  // The caption array is allocated on the first captioned image, and images without a
		  // caption keep null entries.
		  if (desc==null) {desc= new String[imageNumber];}
		   url[i]=s.substring(3+counter,s.length());
		   // A single captioned image is enough to switch the whole grid to captioned slots.
		   descChecker =1;
		   desc[i]= s.substring(3,3+counter);
		  }
		 }
		noOfColumns = Integer.parseInt(getParameter("noofcolumns"));
        noOfRows = Integer.parseInt(getParameter("noofrows"));
	    int border =  Integer.parseInt(getParameter("bordersize"));
	    String frameColor = getParameter("bordercolor");
	    getParameter("imagecolor");
        int descHeight = 0;
	    imagewidth = Integer.parseInt(getParameter("imagewidth"));
	    imageheight = Integer.parseInt(getParameter("imageheight"));
	    space = Integer.parseInt(getParameter("space"));
	    extras = Integer.parseInt(getParameter("showsearch"));
	    if (extras > 0) {
		   searchLabel.setVisible(true);
	       searchLabel.setEnabled(true);
	       searchStatus.setVisible(true);
	       searchStatus.setEnabled(true);
	       searchPanel.setVisible(true);
	       searchPanel.setEnabled(true);
	       findButton.setVisible(true);
	       findButton.setEnabled(true);
	       searchField.setVisible(true);
	       searchField.setEnabled(true);
	       cancelSearchButton.setVisible(true);
        }
	
	   if ( descChecker == 1 ) {
           textField = new TextField[ noOfColumns * noOfRows ];
           descHeight = 28;
	   }
        // Example: width 100, 3 columns and spacing 10 give 300 + 40 = 340 pixels.
        int xSize = imagewidth * noOfColumns + (noOfColumns + 1) * space;
        // descHeight adds the 28 pixels per row taken by a description field, and 60 leaves room for
        // the navigation buttons.
        int ySize = imageheight * noOfRows + (noOfRows + 1) * space + noOfRows * descHeight + 60 + extras;
	    
	    // The scroll pane covers only the grid rows, and the panel inside it is 4 pixels smaller
	    // in each direction.
	    scrollPane1.setBounds(0,0,xSize,imageheight * noOfRows + (noOfRows + 1) * space+noOfRows * descHeight);  
	    panel1.setBounds(0,0,xSize - 4,imageheight * noOfRows + (noOfRows + 1) * space + (noOfRows  * descHeight) - 4);
        // The two arrows are 60 wide and leave a 120-pixel gap centred on xSize/2, placed above
        // the search panel's extras pixels.
        previous.setBounds(xSize/2 - 60 - 60,ySize - 25 - 20 - extras,60,25);
        next.setBounds(xSize/2 + 60,ySize - 25 - 20 - extras ,60,25);
	   if (extras > 0) {
          // The search panel is 240 wide, centred horizontally, and its height is the showsearch
          // value.
          searchPanel.setBounds(xSize/2 - 120,ySize - 15 - extras ,240,extras);
          searchLabel.setBounds(2,5,65,12);
          searchField.setBounds(67,5,172,16);
          findButton.setBounds(67,25,85,15);
          cancelSearchButton.setBounds(67 + 87,25,85,15);
          searchStatus.setBounds(67 + 18,45,151,15);
       }
	   // Only one page's worth of slots is created; paging reuses them.
	   imageButton = new ImageButton[noOfColumns * noOfRows];
	   for (int n= 0;n<noOfColumns * noOfRows;n++)
         {
	      imageButton[n] = new ImageButton();
	   try {
             // bordercolor must be nine digits, as stringToColor requires, or this throws.
             imageButton[n].setBorderColor(stringToColor(frameColor));
         } catch (PropertyVetoException e) {}   
	   try {
             imageButton[n].setButtonColor(stringToColor(frameColor));
         } catch (PropertyVetoException e) {}
		try{
		  	    imageButton[n].setBevelHeight(border);
           } catch (PropertyVetoException e) {}		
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
	// Fills the list with every image before the first page is drawn.
	allMethod();
	displayPage();
	SymAction lSymAction = new SymAction();
	next.addActionListener(lSymAction);
	previous.addActionListener(lSymAction);
	findButton.addActionListener(lSymAction);
	cancelSearchButton.addActionListener(lSymAction);
	
	SymText lSymText = new SymText();
	searchField.addTextListener(lSymText);
	new SymMouse(this);
	}

	/**
	 * trackNumber already points to the start of the next page, so redrawing is enough.
	 */
	void next_actionPerformed(ActionEvent event)
	{
       displayPage(); 
	}
	
	void previous_actionPerformed(ActionEvent event)
	{
	  // Moves back to the start of the earlier page that was recorded when the current page was
	  // drawn.
	  trackNumber = backTracker;
      displayPage(); 
	}
	// Zoom section
void setZoomedImage(String url, int style)
    {
        try
        {
            sd.dialogImgBut.setImageURL(RelativeURL.getURL(url));
        } catch (MalformedURLException e)
        {
        } catch (PropertyVetoException e){ }
        if (style == 1)
            try
            {
                sd.dialogImgBut.setImageStyle(1);
            } catch (PropertyVetoException e){ }
        if (style == 2)
            try
            {
                sd.dialogImgBut.setImageStyle(2);
            } catch (PropertyVetoException e) {}
        // Example: with imagewidth 100 and style 2, the dialog is 204 wide and its button 203.
        sd.setBounds(0, 0, 4 + style * imagewidth, 3 + style * imageheight);//size
		sd.dialogImgBut.setBounds(0, 0, 3 + style * imagewidth, 3 + style * imageheight);
		
        sd.show();
    }

/**
 * Example: "000128255" gives red 0, green 128, blue 255; a shorter string makes substring throw,
 * and a part above 255 makes the Color constructor throw.
 */
Color stringToColor( String s)//Used for colors entered as nine digits, e.g. 255255255
   {
    int x1 = Integer.parseInt(s.substring(0, 3));
    int x2 = Integer.parseInt(s.substring(3, 6));
    int x3 = Integer.parseInt(s.substring(6, 9));
    return new Color(x1, x2, x3);
   }

	/**
	 * Sends each click to the handler for its source button.
	 */
	class SymAction implements ActionListener
	 {
    	public void actionPerformed(ActionEvent event)
    	 {
    		Object object = event.getSource();
    		if (object == next)
             next_actionPerformed(event);
    		else if (object == previous)
             previous_actionPerformed(event);
    		else if (object == findButton)
    	        	findButton_ActionPerformed(event);
    	 else if (object == cancelSearchButton)
    	        	cancelSearchButton_ActionPerformed(event);
    	
    	}
	} 

	/**
	 * Zooms the clicked slot's image at double size; any exception raised here is swallowed, so
	 * the click then does nothing.
	 */
	class imageHandler implements ActionListener
	 {
    	public void actionPerformed(ActionEvent event)
    	 {
    	   try
               {
				ImageButton button = (ImageButton)event.getSource();
				String imageURL = button.getImageURL().toString();
	            setZoomedImage( imageURL,2);
               }
            catch (Exception e)
               { }
		}
    }

	/**
	 * Non-modal window that shows one enlarged image; clicking the image hides it, and closing the
	 * window disposes of it.
	 */
	static class SimpleDialog extends Dialog
	{
		private final KazPicture outer;
		Button bClose;
		KazPicture parent;
		ImageButton dialogImgBut;
		SimpleDialog(KazPicture hp,	Frame frame, String title, KazPicture aParent)
         {
    	// false makes the dialog non-modal, so the applet stays usable while it is open.
    	super(frame, title, false);
    	outer = hp;
    	parent=aParent;
		dialogImgBut = new ImageButton();
		add(dialogImgBut);
	  
        try{
      	dialogImgBut.setImageStyle(2);
        }catch (PropertyVetoException e){}

      	try{
      	   dialogImgBut.setBevelHeight(3);
           } catch (PropertyVetoException e) {}

		SymAction lSymAction = new SymAction();
		dialogImgBut.addActionListener(lSymAction);
         }
         
		void bClose_ActionPerformed(ActionEvent event)
         {
            hide();
         }
        

		/**
		 * Handles only window-close events itself; returning false leaves every other event
		 * unhandled here.
		 */
		public boolean handleEvent(Event event)
        {
    	if (event.id == Event.WINDOW_DESTROY)
    	{
        	dispose();
        	return true;
    	}
    	return false;
        }
    	/**
    	 * Clicking the enlarged image closes the dialog.
    	 */
    	class SymAction implements ActionListener
     	{
    	public void actionPerformed(ActionEvent event)
    		{
    		Object object = event.getSource();
    		if (object == dialogImgBut)
             bClose_ActionPerformed(event);
    		}
    	} 
	}

	/**
	 * Forwards text changes in searchField, whose handler has an empty body.
	 */
	class SymText implements TextListener
	   {
		public void textValueChanged(TextEvent event)
	   {
			Object object = event.getSource();
			if (object == searchField)
			searchField_TextValueChanged(event);
		}
	}

	void searchField_TextValueChanged(TextEvent event)
	    { 
	   }

/**
 * Stores the applet it was given; its click handler has an empty body.
 */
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
