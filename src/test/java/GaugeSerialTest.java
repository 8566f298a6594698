import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import processing.serial.Serial;

/** Read Settings, Write Settings and Enter Bootloader Mode against the stand-in gauge. */
public class GaugeSerialTest {
  static final String PORT = "/dev/ttyACM0";
  /**
   * A copy-on-write list, because the reader thread adds lines while test threads call contains on
   * it.
   */
  static final List<String> gaugeSaid = new CopyOnWriteArrayList<String>();
  static Process gauge;

  @BeforeClass
  public static void startGauge() throws IOException {
    gauge = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
      "-cp", System.getProperty("java.class.path"), "Gauge").redirectErrorStream(true).start();
    Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(gauge.getInputStream()))
      .lines().forEach(gaugeSaid::add));
    // As a daemon, the reader thread does not keep the JVM running if the stream stays open.
    reader.setDaemon(true);
    reader.start();
    // Waiting for this line ensures the port link exists before choosePort looks it up in
    // Serial.list(); otherwise indexOf would give -1.
    assertTrue(Sketch.await(() -> gaugeSaid.contains("gauge on " + PORT)));
  }

  @AfterClass
  public static void stopGauge() throws InterruptedException {
    gauge.destroy();
    gauge.waitFor();
  }

  static BRZ_FRS_GT86_round_gauge_APP choosePort() {
    BRZ_FRS_GT86_round_gauge_APP app = Sketch.started();
    // The list's index is passed, as a click on that list item would pass it.
    app.portsList(Arrays.asList(Serial.list()).indexOf(PORT));
    return app;
  }

  static void read(BRZ_FRS_GT86_round_gauge_APP app) {
    app.Settings_Button(0);
    assertTrue(Sketch.await(() -> app.set_GUI));
    Sketch.frames(2);
  }

  @Test
  public void readSettingsShowsTheGaugesValues() {
    BRZ_FRS_GT86_round_gauge_APP app = choosePort();
    read(app);
    // These expected values come from the Gauge's block 0 (serial number 1234) and block 4 (8000
    // as its second value).
    assertEquals(1234, app.Serial_num);
    assertEquals(8000, app._slide_0_MAX);
    assertEquals(" 1234", app.Serial_number_text.getText());
    assertEquals(" V3.0.0 ", app.Bootloader_Ver_text.getText());
    assertEquals(" V2.0.1 ", app.Firmware_Ver_text.getText());
    assertEquals("Write Settings", app.Settings_Button.getLabel());
    // The second press writes the settings back and resets the button to Read Settings, so the
    // next test starts from a read.
    app.Settings_Button(0);
  }

  @Test
  public void writeSettingsStoresTheChangesInTheGauge() {
    BRZ_FRS_GT86_round_gauge_APP app = choosePort();
    read(app);
    app.radio_TEMP(2);
    app.Screen7(3);
    app.Color_list(4);
    app.Settings_Button(0);
    assertEquals("Read Settings", app.Settings_Button.getLabel());
    // Zeroing the values in the sketch means the second read can only show 2, 3 and 4 if the gauge
    // stored them.
    app.Temp_units = 0;
    app.Screen_7_page_select = 7;
    app.Car_color = 0;
    read(app);
    assertEquals(2, app.Temp_units);
    assertEquals(3, app.Screen_7_page_select);
    assertEquals(4, app.Car_color);
    app.Settings_Button(0);
  }

  @Test
  public void enterBootloaderModeReachesTheGauge() {
    choosePort().BootloaderMode_Button(0);
    assertTrue(Sketch.await(() -> gaugeSaid.contains("1EAF: restarting into the bootloader")));
  }

  @Test
  public void unknownCodesShowErrorAndUnknownBlocksChangeNothing() {
    BRZ_FRS_GT86_round_gauge_APP app = Sketch.started();
    app.Serial_num = 0;
    // Neither value is one the sketch maps to a label, so Update_GUI shows ERROR for both.
    app.Firmware_Ver = 110;
    app.Update_GUI();
    assertEquals(" ERROR ", app.Serial_number_text.getText());
    assertEquals(" ERROR ", app.Firmware_Ver_text.getText());

    int[] before = {app.Car_color, app.Screen_7_page_select, app.Screen_7_page_reserved, app._slide_11_MAX};
    Serial line = new Serial(app, PORT, 115200) {
      public String readStringUntil(int end) {
        // The overridden read returns this line for any end character; block 5 is beyond the
        // gauge's blocks 0 to 4.
        return "5,99,99,99,99,99,99,99,99,99,99,99,99,99,99,99,99,99,99,99,99,99,99,99,99\n";
      }
    };
    app.serialEvent(line);
    // Stops the port this anonymous Serial opened, so that port is not held after the test.
    line.stop();
    assertEquals(0, app.Serial_num);
    assertEquals(110, app.Firmware_Ver);
    assertTrue(Arrays.equals(before,
      new int[] {app.Car_color, app.Screen_7_page_select, app.Screen_7_page_reserved, app._slide_11_MAX}));
  }
}
