/*
 * Stand-in for controlP5's Group (controlP5 is served by no registry here): a label bar above a
 * background of its width by its background height, in its colour. Its controllers are placed
 * from its corner.
 */
package controlP5;

import processing.core.PApplet;

public class Group extends Controller<Group> {
  static final int LABEL_BAR = 12;

  int backgroundColor = 0x50ffffff;

  Group(ControlP5 cp5, String name) {
    super(cp5, name, 100, 100);
  }

  /** Events of the group itself (opening, closing) have no handler in the sketch. */
  public Group activateEvent(boolean activate) {
    // Ignored here; in controlP5 it makes the group send events.
    return this;
  }

  public Group setBackgroundColor(int color) {
    backgroundColor = color;
    return this;
  }

  public Group setBackgroundHeight(int height) {
    this.height = height;
    return this;
  }

  void draw(PApplet p) {
    p.noStroke();
    p.fill(BAR);
    p.rect(left(), top() - LABEL_BAR, width, LABEL_BAR);
    p.fill(backgroundColor);
    p.rect(left(), top(), width, height);
    p.fill(255);
    p.textAlign(PApplet.LEFT, PApplet.CENTER);
    p.text(label, left() + 4, top() - LABEL_BAR / 2f);
  }
}
