package host;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.UIManager;

public class HostApp {
	boolean packFrame = false;

	private static boolean debug=false;

	//Construct the application
	public HostApp() {
		FrmLogin frame = new FrmLogin();
		// Mostro le info e il logo dell'applicazione insieme alla finestra di login
			  SplashScreenAbout splashS = new SplashScreenAbout(frame, 2500);
			  splashS.show();
		    
			//Validate frames that have preset sizes
			//Pack frames that have useful preferred size info, e.g. from their layout
			if (packFrame) {
				frame.pack();
			}
			else {
				frame.validate();
			}
			//Center the window
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension frameSize = frame.getSize();
			if (frameSize.height > screenSize.height) {
				frameSize.height = screenSize.height;
			}
			if (frameSize.width > screenSize.width) {
				frameSize.width = screenSize.width;
			}
			// Only the copy from getSize is clamped, so the frame keeps its size but never gets a
			// negative position; e.g. 1200x600 on a 1024x768 screen lands at 0,84.
			frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
			frame.setVisible(true);
	}

	//Main method
	public static void main(String[] args) {
		FileOutputStream newOutStream=null;
		PrintStream captureOut=null;
		String logFilename="ca-run";
		String endFilename=".log";
		StringBuffer curTime;
		try {
			// -l counts only as the first argument; -d is accepted anywhere.
			String currentTime=new SimpleDateFormat("yyyy.MM.dd hh:mm:ss.SSS").format(new Date());
			// Controllo se c'è il parametro -l che indica di redirezionare l'output su file
			if (args.length>0 && args[0].equals("-l")) {
				System.out.println(currentTime+" Redirectong output to "+logFilename);
				curTime=new StringBuffer(currentTime);
				// Colons become dots so the time part can sit in a file name, giving "ca-run", the
				// time and ".log".
				curTime=new StringBuffer(curTime.toString().replace(':','.'));
				newOutStream = new FileOutputStream(logFilename+curTime+endFilename);
				captureOut=new PrintStream(newOutStream,true);
				System.setOut(captureOut);
			}
			// Controllo se c'è il parametro -d che indica lo stato di debug
			for (int i=0;i<args.length&&!debug;i++)
				if (args[i].equals("-d"))
					debug=true;
			System.out.println(currentTime+" Main thread Start.");
  	  UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch(Exception e) {
			// A failure here, such as an unwritable log file, skips the later steps, but the
			// window still opens.
			e.printStackTrace();
		}
		new HostApp();
	}


  public static boolean isDebug()
  {
    return HostApp.debug;
  }

}
