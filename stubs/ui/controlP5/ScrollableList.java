/*
 * Stand-in for controlP5's ScrollableList (controlP5 is served by no registry here): a bar that
 * opens or closes on a click, its items below it in its height, scrolled with the mouse wheel.
 * A chosen item closes it, shows on the bar, and calls the sketch's method named after the list
 * with the item's index.
 */
package controlP5;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import processing.core.PApplet;

public class ScrollableList extends Controller<ScrollableList> {
  List<String> items = new ArrayList<String>();
  int barHeight = 10, itemHeight = 10, offset, selected = -1;
  boolean open = true;

  ScrollableList(ControlP5 cp5, String name) {
    super(cp5, name, 100, 100);
  }

  public ScrollableList setBarHeight(int height) {
    barHeight = height;
    return this;
  }

  public ScrollableList setItemHeight(int height) {
    itemHeight = height;
    return this;
  }

  public ScrollableList setItems(List<?> list) {
    List<String> names = new ArrayList<String>();
    for (Object item : list) {
      names.add(String.valueOf(item));
    }
    items = names;
    return this;
  }

  public ScrollableList setItems(String[] list) {
    return setItems(Arrays.asList(list));
  }

  /**
   * Items are plain strings in this stub, whereas controlP5's ScrollableList keeps each item as a
   * map of its properties.
   */
  public List<String> getItems() {
    return items;
  }

  public ScrollableList close() {
    open = false;
    return this;
  }

  public ScrollableList setValue(float value) {
    selected = (int) value;
    return this;
  }

  int shown() {
    return Math.max(1, (height - barHeight) / itemHeight);
  }

  void draw(PApplet p) {
    List<String> list = items;
    p.noStroke();
    p.fill(BAR);
    p.rect(left(), top(), width, barHeight);
    p.fill(255);
    p.textAlign(PApplet.LEFT, PApplet.CENTER);
    String bar = selected >= 0 && selected < list.size() ? list.get(selected) : label;
    p.text(bar + (open ? "  ^" : "  v"), left() + 4, top() + barHeight / 2f);
    if (!open) {
      return;
    }
    for (int i = 0; i < shown() && offset + i < list.size(); i++) {
      float itemTop = top() + barHeight + i * itemHeight;
      p.fill(offset + i == selected ? ACTIVE : BACK);
      p.rect(left(), itemTop, width, itemHeight - 1);
      p.fill(255);
      p.text(list.get(offset + i), left() + 4, itemTop + itemHeight / 2f);
    }
  }

  boolean press(float mx, float my) {
    if (inside(mx, my, left(), top(), width, barHeight)) {
      open = !open;
      return true;
    }
    if (!open || !inside(mx, my, left(), top() + barHeight, width, shown() * itemHeight)) {
      return false;
    }
    int index = offset + (int) ((my - top() - barHeight) / itemHeight);
    if (index < items.size()) {
      selected = index;
      open = false;
      cp5.broadcast(name, index);
    }
    return true;
  }

  boolean wheel(float mx, float my, int count) {
    if (!open || !inside(mx, my, left(), top(), width, barHeight + shown() * itemHeight)) {
      return false;
    }
    offset = Math.max(0, Math.min(offset + count, items.size() - shown()));
    return true;
  }
}
