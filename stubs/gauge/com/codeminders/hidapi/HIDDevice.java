/*
 * Stand-in for com.codeminders:hidapi under the `stubs` profile: the gauge's USB bootloader (a
 * device, not rebuilt here). Each write is a report id and its bytes. The reset-pages command
 * starts a new image; a data report adds its first 64 bytes; after each 1,024 bytes one report
 * whose byte 7 is 2 acknowledges the sector; the reboot command writes the image to the file the
 * system property gauge.firmware names (gauge-firmware.bin in the temporary folder by default).
 */
package com.codeminders.hidapi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

public class HIDDevice {
  static final byte[] COMMAND = {0x42, 0x54, 0x4C, 0x44, 0x43, 0x4D, 0x44};
  static final int RESET_PAGES = 0x00, REBOOT_MCU = 0x01, PAYLOAD = 64, SECTOR = 1024;

  private final ByteArrayOutputStream image = new ByteArrayOutputStream();
  private int acknowledgements;

  /**
   * Does nothing here, as read never blocks; in hidapi, reads block until this is called.
   */
  public void disableBlocking() throws IOException {
  }

  public synchronized int write(byte[] data) throws IOException {
    if (data.length == COMMAND.length + 2
        && Arrays.equals(Arrays.copyOfRange(data, 1, 1 + COMMAND.length), COMMAND)) {
      if (data[data.length - 1] == RESET_PAGES) {
        image.reset();
        acknowledgements = 0;
      } else if (data[data.length - 1] == REBOOT_MCU) {
        File file = new File(System.getProperty("gauge.firmware",
          new File(System.getProperty("java.io.tmpdir"), "gauge-firmware.bin").getPath()));
        Files.write(file.toPath(), image.toByteArray());
        System.out.println("bootloader: " + image.size() + " bytes flashed, written to " + file);
      }
      return data.length;
    }
    image.write(data, 1, Math.min(PAYLOAD, data.length - 1));
    if (image.size() % SECTOR == 0) {
      acknowledgements++;
    }
    return data.length;
  }

  /** A non-blocking read: the next acknowledgement, or 0 with the buffer left as it is. */
  public synchronized int read(byte[] buffer) throws IOException {
    if (acknowledgements == 0) {
      return 0;
    }
    acknowledgements--;
    Arrays.fill(buffer, (byte) 0);
    buffer[7] = 2;
    return buffer.length;
  }
}
