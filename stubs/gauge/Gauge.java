/*
 * Stand-in for the round gauge itself on its serial port (a device, not rebuilt here), a program
 * of its own. It makes a virtual serial cable with socat: one end linked where the sketch finds
 * the gauge (/dev/ttyACM0, or the system property gauge.port), the other opened here with jssc.
 * It answers the commands that the sketch's serialEvent and WRITE_DATA_SERIAL show:
 *   READ,                      five lines, blocks 0 to 4, each "<block>,<values>"
 *   WRITE,<block>,<values>,    keeps that block's values (no line end: the block's count ends it)
 *   1EAF                       asks it to restart into its USB bootloader
 * Its settings are held in memory, from the plain values below, and it prints each command.
 */
import java.io.File;
import java.util.Arrays;

import jssc.SerialPort;
import jssc.SerialPortException;

public class Gauge {
  /**
   * Blocks 0 to 4 in the sketch's field order. 0: serial number, RDP level, bootloader and
   * firmware version; 1: the 14 main settings; 2: the 8 screen pages; 3: the 8 reserved page
   * values; 4: the 12 slide min/max pairs.
   */
  static final int[][] blocks = {
    {1234, 1, 300, 201},
    {1, 0, 1, 0, 0, 7, 1, 0, 0, 0, 0, 0, 0, 1},
    {0, 1, 2, 3, 4, 5, 6, 7},
    {0, 0, 0, 0, 0, 0, 0, 0},
    {0, 8000, 0, 200, 0, 2, 0, 8, -40, 150, -40, 150, -40, 60, 0, 100, -1, 2, 0, 30, 0, 100, 0, 16}
  };

  public static void main(String[] args) throws Exception {
    String link = System.getProperty("gauge.port", "/dev/ttyACM0");
    File end = File.createTempFile("gauge", ".tty");
    end.delete();
    Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + link,
      "pty,raw,echo=0,link=" + end).inheritIO().start();
    Runtime.getRuntime().addShutdownHook(new Thread(socat::destroy));
    while (socat.isAlive() && !(end.exists() && new File(link).exists())) {
      Thread.sleep(20);
    }
    SerialPort port = new SerialPort(end.getPath());
    port.openPort();
    port.setParams(SerialPort.BAUDRATE_115200, 8, 1, 0);
    System.out.println("gauge on " + link);
    StringBuilder in = new StringBuilder();
    while (socat.isAlive()) {
      String received = port.readString();
      if (received == null) {
        Thread.sleep(10);
      } else {
        in.append(received);
        take(in, port);
      }
    }
  }

  /** Takes each whole command at the start of the input; drops what no command starts with. */
  static void take(StringBuilder in, SerialPort port) throws SerialPortException {
    while (in.length() > 0) {
      String s = in.toString();
      if (s.startsWith("READ,")) {
        in.delete(0, 5);
        for (int block = 0; block < blocks.length; block++) {
          port.writeString(block + "," + join(blocks[block]) + "\n");
        }
        System.out.println("READ: sent blocks 0 to 4");
      } else if (s.startsWith("1EAF")) {
        in.delete(0, 4);
        System.out.println("1EAF: restarting into the bootloader");
      } else if (s.startsWith("WRITE,")) {
        int head = afterCommas(s, 2);
        if (head < 0) {
          return;
        }
        int block = Integer.parseInt(s.substring(6, head - 1).trim());
        if (block < 1 || block >= blocks.length) {
          in.deleteCharAt(0);
          continue;
        }
        int end = afterCommas(s, 2 + blocks[block].length);
        if (end < 0) {
          return;
        }
        String[] values = s.substring(head, end - 1).split(",");
        for (int i = 0; i < values.length; i++) {
          blocks[block][i] = Integer.parseInt(values[i].trim());
        }
        in.delete(0, end);
        System.out.println("WRITE " + block + ": " + join(blocks[block]));
      } else if ("READ,".startsWith(s) || "1EAF".startsWith(s) || "WRITE,".startsWith(s)) {
        return;
      } else {
        in.deleteCharAt(0);
      }
    }
  }

  /** The position after the given number of commas, or -1 while they have not all come. */
  static int afterCommas(String s, int count) {
    int position = 0;
    for (int i = 0; i < count; i++) {
      int comma = s.indexOf(',', position);
      if (comma < 0) {
        return -1;
      }
      position = comma + 1;
    }
    return position;
  }

  static String join(int[] values) {
    return Arrays.toString(values).replaceAll("[\\[\\] ]", "");
  }
}
