/*
 * Stand-in for controlP5's Textlabel (controlP5 is served by no registry here): a line of text
 * in its colour.
 */
package controlP5;

import processing.core.PApplet;

public class Textlabel extends Controller<Textlabel> {
  int colorValue = 255;

  Textlabel(ControlP5 cp5, String name) {
    super(cp5, name, 0, 0);
  }

  public Textlabel setText(String text) {
    return setLabel(text);
  }

  public Textlabel setColorValue(int color) {
    colorValue = color;
    return this;
  }

  void draw(PApplet p) {
    p.fill(colorValue);
    p.textAlign(PApplet.LEFT, PApplet.TOP);
    p.text(label, left(), top());
  }
}
