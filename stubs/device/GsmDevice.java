/*
 * Stand-in for the GSM communicator on the far end of the serial line, so that the host
 * can be tried without the device (e.g. on one end of a socat pty pair).
 * In test mode it prints a status line every second; 'b' puts it in PC communication mode,
 * where it checks each frame 2A,n+4,0,0,0,AB,n,type,data,c1,c2 and answers 21,6,0,0,0,AB,2,
 * 'i',type,'1'|'0',c1,c2 ('0' when the frame fails its checks); 29 D7 brings it back to test mode.
 *
 *   java stubs/device/GsmDevice.java PORT            the communicator
 *   java stubs/device/GsmDevice.java PORT off        switched off: answers nothing
 *   java stubs/device/GsmDevice.java PORT badcrc=T   answers frames of type T with a wrong checksum
 *   java stubs/device/GsmDevice.java PORT echo       a loop-back plug: sends back every byte (By-me channel)
 */
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class GsmDevice {
  static OutputStream out;
  static volatile boolean comMode = false;

  public static void main(String[] args) throws Exception {
    String opt = args.length > 1 ? args[1] : "";
    InputStream in = new FileInputStream(args[0]);
    out = new FileOutputStream(args[0]);
    System.out.println("ready");
    if (opt.equals("off")) {
      while (in.read() >= 0) ;
      return;
    }
    if (opt.equals("echo")) {
      for (int b; (b = in.read()) >= 0; ) send(b);
      return;
    }
    int badType = opt.startsWith("badcrc=") ? opt.charAt(7) : -1;
    Thread status = new Thread(() -> {
      try {
        while (true) {
          synchronized (GsmDevice.class) { if (!comMode) send("GSM test mode\r\n".getBytes()); }
          Thread.sleep(1000);
        }
      } catch (Exception ex) { }
    });
    status.setDaemon(true);
    status.start();
    for (int b; (b = in.read()) >= 0; ) {
      if (!comMode) {
        if (b == 'b') synchronized (GsmDevice.class) {
          comMode = true;
          send("Entering PC comunication mode.\r\n".getBytes());
        }
      } else if (b == 0x29) {
        if (in.read() == 0xd7) synchronized (GsmDevice.class) {
          comMode = false;
          send("\r\n".getBytes());
        }
      } else if (b == 0x2a) {
        int len = in.read();
        byte[] f = new byte[len + 6];
        f[0] = 0x2a;
        f[1] = (byte) len;
        for (int i = 2; i < f.length; i++) f[i] = (byte) in.read();
        int n = len - 4, sum1 = 0, sum = 0;
        for (int i = 6; i < f.length - 2; i++) sum1 += f[i];
        for (byte x : f) sum += x;
        boolean ok = (f[5] & 0xff) == 0xab && (f[6] & 0xff) == n && (byte) sum1 == f[f.length - 2] && (sum & 0xff) == 0;
        byte[] r = { 0x21, 6, 0, 0, 0, (byte) 0xab, 2, 'i', f[7], (byte) (ok ? '1' : '0'), 0, 0 };
        for (int i = 6; i < 10; i++) r[10] += r[i];
        for (int i = 0; i < 11; i++) r[11] -= r[i];
        if (f[7] == badType) r[11]++;
        send(r);
      }
    }
  }

  static void send(int b) throws Exception { out.write(b); out.flush(); }

  static synchronized void send(byte[] b) throws Exception { out.write(b); out.flush(); }
}
