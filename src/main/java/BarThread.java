import java.awt.Graphics;

// Background thread that steps the logo's highlighted dot while records load or a search runs
  class BarThread implements Runnable {

     volatile Thread barThread; Kaztrix parent;
     public BarThread(Kaztrix parent){this.parent = parent;}

     public void start(){  if (barThread == null) { barThread = new Thread(this); barThread.start(); }  }

     // Ends the thread and clears the status text that the caller put into label_bar.
     public void stop(){
      Thread t = barThread; barThread = null;
      if (t != null) t.interrupt();
      if (parent.label_bar != null) parent.label_bar.setText("");
     }

     public void run(){
      Thread me = Thread.currentThread();
      while (barThread == me) {
        Graphics g = parent.getGraphics();
        if (g != null) { parent.updatelogo(g); g.dispose(); }
        try { Thread.sleep(100); } catch (InterruptedException e) { return; }
      }
     }
  }
