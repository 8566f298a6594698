/*
 * Stand-in for controlP5's RadioButton (controlP5 is served by no registry here): items stacked
 * downwards, one shown active; a click on an item's box activates it and calls the sketch's
 * method named after the radio with the item's value.
 */
package controlP5;

import java.util.ArrayList;
import java.util.List;

import processing.core.PApplet;

public class RadioButton extends Controller<RadioButton> {
  final List<String> labels = new ArrayList<String>();
  final List<Float> values = new ArrayList<Float>();
  int active = -1;

  RadioButton(ControlP5 cp5, String name) {
    super(cp5, name, 10, 10);
  }

  public RadioButton addItem(String label, float value) {
    labels.add(label);
    values.add(value);
    return this;
  }

  public RadioButton activate(int index) {
    active = index;
    return this;
  }

  float itemTop(int i) {
    return top() + i * (height + 1);
  }

  void draw(PApplet p) {
    p.noStroke();
    p.textAlign(PApplet.LEFT, PApplet.CENTER);
    for (int i = 0; i < labels.size(); i++) {
      p.fill(i == active ? ACTIVE : BACK);
      p.rect(left(), itemTop(i), width, height);
      p.fill(255);
      p.text(labels.get(i), left() + width + 3, itemTop(i) + height / 2f);
    }
  }

  boolean press(float mx, float my) {
    for (int i = 0; i < labels.size(); i++) {
      if (inside(mx, my, left(), itemTop(i), width, height)) {
        active = i;
        cp5.broadcast(name, values.get(i).intValue());
        return true;
      }
    }
    return false;
  }
}
