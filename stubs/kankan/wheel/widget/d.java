// Stand-in for the android-wheel widget library (kankan.wheel, here under its shrunk names), which no registry
// serves: only the members the editors' format, font and size wheels call.
package kankan.wheel.widget;

/** Hears a wheel's scrolling: a() when it starts, b() when it has stopped on an item. */
public interface d {
    void a(WheelView wheel);

    void b(WheelView wheel);
}
