/*
 * Stand-in for controlP5's Textarea (controlP5 is served by no registry here): its text wrapped
 * to its width in its box, font, colour and line height, scrolled with the mouse wheel. The
 * text may be changed from another thread while draw() reads it.
 */
package controlP5;

import java.util.ArrayList;
import java.util.List;

import processing.core.PApplet;
import processing.core.PFont;

public class Textarea extends Controller<Textarea> {
  private final StringBuilder text = new StringBuilder();
  PFont font;
  int lineHeight = 12, color = 255, colorBackground = BACK, scrollBackground = BAR;
  float scroll;
  int first, last;

  Textarea(ControlP5 cp5, String name) {
    super(cp5, name, 100, 100);
  }

  public synchronized Textarea setText(String value) {
    text.setLength(0);
    text.append(value);
    return this;
  }

  public synchronized Textarea append(String value) {
    text.append(value);
    return this;
  }

  public synchronized Textarea clear() {
    text.setLength(0);
    return this;
  }

  public synchronized String getText() {
    return text.toString();
  }

  public Textarea setFont(PFont font) {
    this.font = font;
    return this;
  }

  public Textarea setLineHeight(int height) {
    lineHeight = height;
    return this;
  }

  public Textarea setColor(int color) {
    this.color = color;
    return this;
  }

  public Textarea setColorBackground(int color) {
    colorBackground = color;
    return this;
  }

  public Textarea setScrollBackground(int color) {
    scrollBackground = color;
    return this;
  }

  /** 0 shows the first lines, 1 the newest ones, however many are added. */
  public Textarea scroll(float position) {
    scroll = position;
    return this;
  }

  /** Breaks the text into lines that fit the width, at spaces where it can. */
  List<String> wrap(PApplet p, String all) {
    List<String> lines = new ArrayList<String>();
    for (String paragraph : all.split("\n", -1)) {
      String line = "";
      for (String word : paragraph.split("(?<= )")) {
        if (!line.isEmpty() && p.textWidth(line + word) > width - 8) {
          lines.add(line);
          line = "";
        }
        line += word;
      }
      lines.add(line);
    }
    return lines;
  }

  void draw(PApplet p) {
    if (font != null) {
      p.textFont(font);
    }
    List<String> lines = wrap(p, getText());
    int visible = Math.max(1, height / lineHeight);
    last = Math.max(0, lines.size() - visible);
    first = Math.round(scroll * last);
    p.noStroke();
    p.fill(colorBackground);
    p.rect(left(), top(), width, height);
    if (last > 0) {
      p.fill(scrollBackground);
      p.rect(left() + width - 4, top(), 4, height);
    }
    p.fill(color);
    p.textAlign(PApplet.LEFT, PApplet.TOP);
    for (int i = first; i < lines.size() && i < first + visible; i++) {
      p.text(lines.get(i), left() + 4, top() + 2 + (i - first) * lineHeight);
    }
    p.textFont(cp5.font);
  }

  boolean wheel(float mx, float my, int count) {
    if (!inside(mx, my, left(), top(), width, height) || last == 0) {
      return false;
    }
    scroll = Math.max(0, Math.min(last, first + count)) / (float) last;
    return true;
  }
}
