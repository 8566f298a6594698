/*
 * Stand-in for controlP5's Button (controlP5 is served by no registry here): a click calls the
 * sketch's method named after it, with 0.
 */
package controlP5;

import processing.core.PApplet;

public class Button extends Controller<Button> {
  Button(ControlP5 cp5, String name) {
    super(cp5, name, 100, 20);
  }

  void draw(PApplet p) {
    p.noStroke();
    p.fill(BAR);
    p.rect(left(), top(), width, height);
    p.fill(255);
    p.textAlign(PApplet.LEFT, PApplet.CENTER);
    p.text(label, left() + 4, top() + height / 2f);
  }

  boolean press(float mx, float my) {
    if (!inside(mx, my, left(), top(), width, height)) {
      return false;
    }
    cp5.broadcast(name, 0);
    return true;
  }
}
