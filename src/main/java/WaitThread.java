/*
 * Loads the viewer's data on a background thread: the pipe-separated config.dat line supplies
 * labels for the parent's controls, the first line of file2 supplies column headings, and each
 * line of file1 becomes a row of parent.db. All results go into fields of the Kaztrix parent, and
 * several of them depend on each other. max_col and fnrtot can shrink while the first record is
 * read, and this changes the size of headings, searchText and rangeText. Config is read first so
 * that a later file error can be shown using configText[16].
 */
import java.awt.Font;
import java.awt.Graphics;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

// Background thread that loads config.dat, the headings file and the records file
  class WaitThread implements Runnable {
     
     /**
      * waitThread is non-null only while a load is running; recordNo counts the records stored so
      * far.
      */
     Thread waitThread; int recordNo = 1; Kaztrix parent;
     public WaitThread(Kaztrix parent){this.parent = parent;}
     
      String currentLine = new String("");
   
     /**
      * A second call does nothing while a load is still running, because run() clears waitThread
      * only when it finishes.
      */
     public void start(){	 if (waitThread == null) { waitThread = new Thread(this); waitThread.start(); }  }
   
     public void run(){ 
      String s1 = new String(parent.BCreated.getLabel()); int dsum1 = 0;
      for(int j=4;j<=12;j++){dsum1=dsum1+parent.sProvider.charAt(j);}
      int dsum2 = 0;
      for(int j=2;j<19;j++){dsum2=dsum2+(int) s1.charAt(j);}
      // If the button label's fifth character or provider characters 8 to 10 differ from the
      // expected letters, the buttons are hidden and "Engine Error" is shown, but loading still
      // goes on.
      if ((s1.charAt(4) != 'r') || (parent.sProvider.charAt(9) != 'i') || (parent.sProvider.charAt(10) != 'x') || (parent.sProvider.charAt(8) != 'r'))  { parent.hide_butt(); parent.display_mess(156,parent.y1-18,"Engine Error");}
      
      String currentFile = new String("");
      try {
        // Each file is resolved against the document base, and a bad name is caught by the outer
        // MalformedURLException handler.
        URL dbfile1 = new URL(parent.getDocumentBase(),parent.file1);
        URL dbfile2 = new URL(parent.getDocumentBase(),parent.file2);
        URL dbfile04 = new URL(parent.getDocumentBase(),"config.dat");

          parent.UrlGlobal = dbfile1;
          try {
              currentFile = "config.dat";  
              BufferedReader dbstream04 = new BufferedReader(new InputStreamReader(dbfile04.openStream()));
              currentLine = dbstream04.readLine();
              StringTokenizer st4 = new StringTokenizer(currentLine, "|");
              // configText takes its size from the token count, but indices up to 33 are read
              // below, so the config line needs at least 34 fields.
              int i = 0;  parent.configText = new String[st4.countTokens()];
              while (st4.hasMoreTokens())  {
                   String t2 = st4.nextToken(); parent.configText[i] = t2; i++;
              } 
              parent.label_bar.setText(parent.configText[8]); 
              parent.l18.setText(parent.configText[17]);
              parent.BView.setLabel(parent.configText[18]); parent.BComments.setLabel(parent.configText[19]); parent.BSearch.setLabel(parent.configText[20]);
              parent.BRec.setLabel(parent.configText[21]); parent.BRecS.setLabel(parent.configText[22]); parent.BMNext.setLabel(parent.configText[32]); parent.BMPrev.setLabel(parent.configText[33]);

              dbstream04.close();
              currentFile = parent.file2;  
              BufferedReader dbstream2 = new BufferedReader(new InputStreamReader(dbfile2.openStream()));             
              currentLine = dbstream2.readLine();
              StringTokenizer st2 = new StringTokenizer(currentLine, "|");
              // Token 17 sets the l18 label instead of a heading, and later tokens shift down one
              // slot. With fnrtot 20, tokens 0 to 16 fill gg[0..16] and tokens 18 to 20 fill
              // gg[17..19]. gg[20] is then blanked.
              int gs = 0; String[] gg = new String[parent.fnrtot+1];
              while (st2.hasMoreTokens())  {
                 String t2 = st2.nextToken();  
                 if (gs < 17) {if (gs < parent.fnrtot+1) { gg[gs] = t2; }
                 } else if (gs == 17) { parent.l18.setText(t2); 
                              } else  { if (gs < parent.fnrtot+1) gg[gs-1] = t2;  } 
                 gs++;
              }
              gg[parent.fnrtot]="";
              dbstream2.close();
              
              // A single-space first heading sets Insta to 0 and widens max_col to fnrtot+2.
              if (gg[0].compareTo(" ") == 0) { parent.Insta =  0; parent.max_col = parent.fnrtot + 2; } else parent.Insta = 1;
            
       
            currentFile = parent.file1; 
         BufferedReader dbstream = new BufferedReader(new InputStreamReader(dbfile1.openStream()));        
            
            // The first record is read separately because its field count can reduce max_col.
            recordNo = 0;
            currentLine = dbstream.readLine();  
            if (currentLine != null) { 
                parent.LNrRec.setText("1");
                parent.db[recordNo] = new String[parent.max_col];
                // Any line with fewer characters than max_col is not stored.
                if (currentLine.length() >= parent.max_col) { 
                   st2 = new StringTokenizer(currentLine, "|");
                   for(int j = 0; j < parent.max_col; j++){ 
                    // Running out of tokens cuts max_col to the count found and recomputes fnrtot
                    // as max_col+fnr-19. With max_col 25, 22 fields and fnr 10, this gives max_col
                    // 22 and fnrtot 13. The loop then ends, since j++ makes j equal the new
                    // max_col.
                    try {parent.db[recordNo][j] = st2.nextToken();
                    } catch (NoSuchElementException e) { parent.max_col = j; parent.fnrtot = parent.max_col + parent.fnr - 19; if (parent.fnr < parent.fnrtot) { parent.vsbar.setValues(0,parent.fnr,0,parent.fnrtot); } gg[parent.fnrtot]="";
                                                }  }
                   recordNo++;
                }
            }

              // headings drops the first iadj entries of gg.
              parent.headings = new String[parent.fnrtot+1-parent.iadj];
              for (int j = 0; j < parent.fnrtot+1-parent.iadj; j++) parent.headings[j] = gg[j+parent.iadj];
                 parent.update_title = true;
                 parent.update_labels = true;

                 // The forced repaint draws the new title and labels, since both update flags were
                 // set just before.
                 Graphics g = parent.getGraphics();
                 parent.update(g); g.dispose();

                 try {parent.multiList1.setHeadings(parent.headings);  } catch (PropertyVetoException e) {}
                 if (parent.isLocal != true) {parent.show_butt(); parent.show_data(); parent.show_record(0); }

               // These arrays are sized after max_col and fnrtot are final, with one slot per
               // heading.
               parent.searchText = new String[parent.fnrtot+1];
               parent.rangeText = new String[parent.fnrtot+1];

              // The record counter refreshes every tenth record, and reading stops once max_no_rec
              // records are stored.
              while ((currentLine = dbstream.readLine()) != null)  {
                    if (recordNo % 10 == 0) { parent.LNrRec.setText(String.valueOf(recordNo)); }  
                    st2 = new StringTokenizer(currentLine, "|");
                    // Lines with fewer than max_col fields are skipped as well.
                    if (currentLine.length() >= parent.max_col && st2.countTokens() >= parent.max_col) {
                        for(int j = 0; j < parent.max_col; j++){ parent.db[recordNo][j] = st2.nextToken();
                                         }
                        recordNo++;
                    } if (recordNo == parent.max_no_rec) break;
              }   
            parent.nr_rec = recordNo; 
            // MLREC is capped so it never exceeds the number of loaded records.
            if (parent.MLREC > parent.nr_rec) parent.MLREC = parent.nr_rec;
            parent.LNrRec.setText(String.valueOf(recordNo));  
            g = parent.getGraphics();
            g.setColor(parent.lbColor);
            g.setFont(new Font("Helvetica", Font.PLAIN, 11));
            // Draws configText[2] 5 px right of the record counter, baseline y=30.
            g.drawString(parent.configText[2],parent.LNrRec.getLocation().x + parent.LNrRec.getSize().width +5,30);  
            g.dispose();
            dbstream.close();                       
          }catch(IOException e) { if (parent.configText == null) parent.display_mess(45,10,"File Missing: "+ currentFile);
                else parent.display_mess(45,10,parent.configText[16]+" "+ currentFile); parent.hide_butt(); parent.hide_data(); parent.isLocal = false;  parent.f_m = 1;
                } 

        }catch (MalformedURLException e){ 
                      parent.display_mess(2,40,e.toString()); parent.hide_butt(); parent.hide_data(); parent.isLocal = false; 
        }
          // acknoledge runs after success and after both kinds of failure.
          parent.acknoledge();
          Thread t = waitThread;
          // Clearing the field lets start() launch a new thread again; it is cleared first, as
          // stop() ends this very thread.
          waitThread = null;
          t.stop();
            }      
     }
