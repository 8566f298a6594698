import java.util.function.BooleanSupplier;

import processing.core.PApplet;
import processing.event.MouseEvent;

/** Starts the sketch once for all tests, as its main does, on the display the tests run under. */
class Sketch {
  static BRZ_FRS_GT86_round_gauge_APP app;

  /**
   * Synchronized, so that callers racing on the first call start only one sketch; each caller then
   * waits 5 frames so that setup and the first draws have run.
   */
  static synchronized BRZ_FRS_GT86_round_gauge_APP started() {
    if (app == null) {
      app = new BRZ_FRS_GT86_round_gauge_APP();
      PApplet.runSketch(new String[] {"BRZ_FRS_GT86_round_gauge_APP"}, app);
    }
    frames(5);
    return app;
  }

  /** Waits up to 20 s for the condition; true when it holds. */
  static boolean await(BooleanSupplier condition) {
    long deadline = System.currentTimeMillis() + 20000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > deadline) {
        return false;
      }
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        return false;
      }
    }
    return true;
  }

  static void frames(int n) {
    // await's result is dropped here, so a sketch that stops drawing costs 20 s, and the caller's
    // next check then fails.
    int until = app.frameCount + n;
    await(() -> app.frameCount >= until);
  }

  /** A mouse action at a window point, handled by the sketch's thread before its next frame. */
  static void mouse(int action, int x, int y, int count) {
    app.postEvent(new MouseEvent(null, 0, action, 0, x, y, PApplet.LEFT, count));
    frames(2);
  }
}
