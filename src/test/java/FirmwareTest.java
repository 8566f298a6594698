import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Select Firmware and Flash Firmware, through the stand-in USB bootloader. */
public class FirmwareTest {
  @ClassRule
  public static TemporaryFolder folder = new TemporaryFolder();
  static byte[] firmware = new byte[40000];
  static File bin;

  @BeforeClass
  public static void makeFirmware() throws IOException {
    for (int i = 0; i < firmware.length; i++) {
      // The cast keeps only the low 8 bits, so the bytes vary along the file and a lost or shifted
      // report would change the flashed image.
      firmware[i] = (byte) (i * 7 + 3);
    }
    bin = folder.newFile("firmware.bin");
    Files.write(bin.toPath(), firmware);
  }

  @Test
  public void selectFirmwareTakesOnlyABinFile() throws IOException {
    BRZ_FRS_GT86_round_gauge_APP app = Sketch.started();
    app.fileSelected(null);
    assertFalse(app.file_selected);
    assertTrue(app.outputArea.getText().endsWith("please select a file"));
    app.fileSelected(folder.newFile("notes.txt"));
    assertTrue(app.outputArea.getText().endsWith("please select a .bin file"));
    app.fileSelected(bin);
    assertTrue(app.file_selected);
    Sketch.frames(2);
    assertEquals(" " + bin.getAbsolutePath(), app.outputAreaPath.getText());
    // This is the notes.txt made earlier, so it exists; a non-.bin file after a good one must
    // still clear the selection.
    app.fileSelected(new File(folder.getRoot(), "notes.txt"));
    assertFalse(app.file_selected);
  }

  @Test
  public void flashFirmwareSendsTheFileToTheBootloader() throws IOException {
    BRZ_FRS_GT86_round_gauge_APP app = Sketch.started();
    app.fileSelected(null);
    app.FlashButton(0);
    assertTrue(Sketch.await(() -> app.outputArea.getText().equals("no file selection so far...\n")));

    File image = new File(folder.getRoot(), "flashed.bin");
    System.setProperty("gauge.firmware", image.getPath());
    app.fileSelected(bin);
    app.FlashButton(0);
    assertTrue(Sketch.await(() -> app.outputArea.getText().contains("Flashing firmware")));
    app.FlashButton(0);
    // 40,000 bytes fill 39 sectors of 1,024 and part of a 40th, so the image is expected to be 40
    // × 1,024 = 40,960 bytes; copyOf extends the expected array with zeros to that length.
    assertTrue(Sketch.await(() -> image.length() == 40960));
    assertArrayEquals(Arrays.copyOf(firmware, 40960), Files.readAllBytes(image.toPath()));
    // The delta of 0 requires the bar to stand at exactly 100.
    assertEquals(100, app.flash_bar.getValue(), 0);
  }
}
