import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import controlP5.ScrollableList;
import processing.event.MouseEvent;
import processing.serial.Serial;

public class WindowTest {
  @Test
  public void windowHoldsWhatTheSketchGaveItsControls() {
    BRZ_FRS_GT86_round_gauge_APP app = Sketch.started();
    for (int i = 0; i < 8; i++) {
      ScrollableList screen = app.cp5.get(ScrollableList.class, "Screen" + i);
      // Each of the eight screen lists Screen0 to Screen7 must hold all 26 slides.
      assertEquals(26, screen.getItems().size());
      assertEquals(app.available_slides, screen.getItems());
    }
    assertEquals(Arrays.asList(Serial.list()), app.portsList.getItems());
    assertTrue(app.Instructions_text.getText().contains("click \"Read Settings\""));
  }

  @Test
  public void clicksOnRadiosAndListsChangeTheSettings() {
    BRZ_FRS_GT86_round_gauge_APP app = Sketch.started();
    // Fahrenheit: the second item of radio_TEMP, at (10, 20) in the group at (740, 20).
    Sketch.mouse(MouseEvent.PRESS, 755, 20 + 20 + 11 + 5, 1);
    assertEquals(1, app.Temp_units);
    // Screen 3's list: open it, scroll to its end, choose the last page.
    Sketch.mouse(MouseEvent.PRESS, 600, 40, 1);
    Sketch.mouse(MouseEvent.WHEEL, 600, 100, 30);
    // The wheel count of 30 is clamped to the last page: with 26 items and 8 rows shown, the
    // offset is 18. Below the bar at 30, which is 20 high, the eighth row of 20 is index 18 + 7 =
    // 25.
    Sketch.mouse(MouseEvent.PRESS, 600, 30 + 20 + 7 * 20 + 5, 1);
    assertEquals(25, app.Screen_3_page_select);
  }
}
