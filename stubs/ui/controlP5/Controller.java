/*
 * Stand-in for the controlP5 GUI library, which no registry serves here: the shared base of its
 * controllers, with the chained setters the sketch calls. Written from the sketch's calls.
 */
package controlP5;

import processing.core.PApplet;

public abstract class Controller<T extends Controller<T>> {
  static final int BAR = 0xff2d4f6c, ACTIVE = 0xff3a8fd0, BACK = 0xff1e2a36;

  final ControlP5 cp5;
  final String name;
  String label;
  float x, y;
  int width, height;
  Group group;

  Controller(ControlP5 cp5, String name, int width, int height) {
    this.cp5 = cp5;
    this.name = name;
    this.label = name;
    this.width = width;
    this.height = height;
  }

  @SuppressWarnings("unchecked")
  T self() {
    return (T) this;
  }

  public T setPosition(float x, float y) {
    this.x = x;
    this.y = y;
    return self();
  }

  public T setSize(int width, int height) {
    this.width = width;
    this.height = height;
    return self();
  }

  public T setWidth(int width) {
    this.width = width;
    return self();
  }

  public T setLabel(String label) {
    this.label = label;
    return self();
  }

  public String getLabel() {
    return label;
  }

  public T setGroup(Group group) {
    this.group = group;
    return self();
  }

  /** Window position: a controller in a group is placed from the group's corner. */
  float left() {
    return x + (group == null ? 0 : group.left());
  }

  float top() {
    return y + (group == null ? 0 : group.top());
  }

  boolean inside(float mx, float my, float x0, float y0, float w, float h) {
    return mx >= x0 && mx < x0 + w && my >= y0 && my < y0 + h;
  }

  abstract void draw(PApplet p);

  /** A mouse press; true when this controller took it. */
  boolean press(float mx, float my) {
    return false;
  }

  /** The mouse wheel; true when this controller took it. */
  boolean wheel(float mx, float my, int count) {
    return false;
  }
}
