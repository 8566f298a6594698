/*
 * Stand-in for the controlP5 GUI library, which no registry serves here. Written from the sketch's
 * calls: it keeps the controllers, draws them after the sketch's draw() (an open list on top),
 * and hands mouse clicks to the sketch's method named after the controller.
 */
package controlP5;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import processing.core.PApplet;
import processing.core.PFont;
import processing.event.MouseEvent;

public class ControlP5 {
  final PApplet app;
  final List<Controller<?>> controllers = new ArrayList<Controller<?>>();
  final PFont font;

  public ControlP5(PApplet app) {
    this.app = app;
    font = app.createFont("SansSerif", 10, true);
    app.registerMethod("draw", this);
    app.registerMethod("mouseEvent", this);
  }

  <C extends Controller<?>> C add(C controller) {
    controllers.add(controller);
    return controller;
  }

  public Group addGroup(String name) {
    return add(new Group(this, name));
  }

  public Button addButton(String name) {
    return add(new Button(this, name));
  }

  public RadioButton addRadioButton(String name) {
    return add(new RadioButton(this, name));
  }

  public ScrollableList addScrollableList(String name) {
    return add(new ScrollableList(this, name));
  }

  public Slider addSlider(String name) {
    return add(new Slider(this, name));
  }

  public Textarea addTextarea(String name) {
    return add(new Textarea(this, name));
  }

  public Textlabel addTextlabel(String name) {
    return add(new Textlabel(this, name));
  }

  public <C> C get(Class<C> type, String name) {
    for (Controller<?> c : controllers) {
      if (c.name.equals(name) && type.isInstance(c)) {
        return type.cast(c);
      }
    }
    return null;
  }

  static boolean isOpenList(Controller<?> c) {
    return c instanceof ScrollableList && ((ScrollableList) c).open;
  }

  /** Called by the sketch after its own draw(): groups first, then controllers, open lists last. */
  public void draw() {
    app.pushStyle();
    app.textFont(font);
    for (Controller<?> c : controllers) {
      if (c instanceof Group) {
        c.draw(app);
      }
    }
    for (Controller<?> c : controllers) {
      if (!(c instanceof Group) && !isOpenList(c)) {
        c.draw(app);
      }
    }
    for (Controller<?> c : controllers) {
      if (isOpenList(c)) {
        c.draw(app);
      }
    }
    app.popStyle();
  }

  /** Open lists see the mouse first, as they are drawn on top. */
  public void mouseEvent(MouseEvent e) {
    // Drags and releases are dropped here, though controlP5 acts on them.
    if (e.getAction() != MouseEvent.PRESS && e.getAction() != MouseEvent.WHEEL) {
      return;
    }
    List<Controller<?>> order = new ArrayList<Controller<?>>();
    for (Controller<?> c : controllers) {
      if (isOpenList(c)) {
        order.add(c);
      }
    }
    order.addAll(controllers);
    for (Controller<?> c : order) {
      boolean taken = e.getAction() == MouseEvent.PRESS ? c.press(e.getX(), e.getY())
        : c.wheel(e.getX(), e.getY(), e.getCount());
      if (taken) {
        return;
      }
    }
  }

  /** Calls the sketch's public method of that name with the value, if it has one. */
  void broadcast(String name, int value) {
    try {
      // Only a public method taking an int is found; controlP5 also calls ones taking a float or
      // nothing.
      app.getClass().getMethod(name, int.class).invoke(app, value);
    } catch (NoSuchMethodException e) {
      // no handler for this controller
    } catch (InvocationTargetException e) {
      e.getCause().printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
  }
}
