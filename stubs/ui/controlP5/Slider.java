/*
 * Stand-in for controlP5's Slider (controlP5 is served by no registry here): its value, kept
 * within its range, shown as the filled part of its bar, with its name beside it.
 */
package controlP5;

import processing.core.PApplet;

public class Slider extends Controller<Slider> {
  float min = 0, max = 100, value;

  Slider(ControlP5 cp5, String name) {
    super(cp5, name, 100, 10);
  }

  public Slider setRange(float min, float max) {
    this.min = min;
    this.max = max;
    return setValue(value);
  }

  public Slider setValue(float value) {
    this.value = Math.max(min, Math.min(max, value));
    return this;
  }

  public float getValue() {
    return value;
  }

  void draw(PApplet p) {
    p.noStroke();
    p.fill(BACK);
    p.rect(left(), top(), width, height);
    p.fill(ACTIVE);
    p.rect(left(), top(), width * (value - min) / (max - min), height);
    p.fill(255);
    p.textAlign(PApplet.LEFT, PApplet.CENTER);
    p.text(PApplet.nf(value, 0, 2), left() + 4, top() + height / 2f);
    p.text(label, left() + width + 4, top() + height / 2f);
  }
}
