package kankan.wheel.widget;

/** Hears a wheel's scrolling: a() when it starts, b() when it has stopped on an item. */
public interface d {
    void a(WheelView wheel);

    void b(WheelView wheel);
}
