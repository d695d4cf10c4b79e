package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

/** The device stand-in (stubs/device/GsmDevice.java) on the far end of its own socat pty pair. */
public class SerialDevice {
  private static int count = 0;
  /** The host's end of the line, as gnu.io lists it. */
  public final String port;
  private final File dir;
  private final Process socat;
  private final Process device;

  public SerialDevice(String... options) throws Exception {
    dir = Files.createTempDirectory("serial").toFile();
    // The pid and the counter keep the name apart from other test JVMs and from other instances in
    // this one.
    port = dir + "/ttyHost" + ProcessHandle.current().pid() + "x" + (++count);  // lock files are named after the last part
    String far = dir + "/ttyDevice";
    socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + port, "pty,raw,echo=0,link=" + far)
        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    // Waits up to 100 × 50 ms = 5 s for socat to create both links, and goes on even if they have
    // not appeared.
    for (int i = 0; i < 100 && !(new File(port).exists() && new File(far).exists()); i++) Thread.sleep(50);
    String[] cmd = new String[3 + options.length];
    cmd[0] = System.getProperty("java.home") + "/bin/java";
    cmd[1] = "stubs/device/GsmDevice.java";
    cmd[2] = far;
    System.arraycopy(options, 0, cmd, 3, options.length);
    device = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String line = new BufferedReader(new InputStreamReader(device.getInputStream())).readLine();
    if (!"ready".equals(line)) {
      close();
      throw new Exception("device stand-in: " + line);
    }
    // Names the pty link for gnu.io to list.
    System.setProperty("gnu.io.rxtx.SerialPorts", port);
  }

  /** Chooses this port, as Utility | Comunicazione does. */
  public void choose() {
    HostSerial.setSerialName(port);
  }

  public void close() throws Exception {
    device.destroy();
    socat.destroy();
    device.waitFor();
    socat.waitFor();
    // The directory is removed only if it is empty.
    dir.delete();
  }
}
