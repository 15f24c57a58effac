/*
 * A mutable sample point holding position, size, pressure, time and tool id. Every constructor and
 * set go through update, which overwrites all six fields. add and sub return new Spots, while
 * offset changes this Spot in place.
 */
package com.lordedor.tfdrawing.sdk.pressure;

import android.os.SystemClock;

public class Spot
{
    public float x;
    public float y;
    public float size;
    public float pressure;
    public long time;
    public int tool;

    public Spot()
    {
        // The default time comes from currentThreadTimeMillis, which is this thread's running
        // time, not wall-clock time.
        this(0, 0, 0, 0, SystemClock.currentThreadTimeMillis(), 0);
    }

    public Spot(float x, float y)
    {
        this(x, y, 0, 0, SystemClock.currentThreadTimeMillis(), 0);
    }

    public Spot(float x, float y, float size)
    {
        this(x, y, size, 0, SystemClock.currentThreadTimeMillis(), 0);
    }

    public Spot(float x, float y, float size, float pressure, long time, int tool)
    {
        update(x, y, size, pressure, time, tool);
    }

    public Spot(Spot p)
    {
        this(p.x, p.y, p.size, p.pressure, p.time, p.tool);
    }

    public Spot add(float x, float y)
    {
        // Only x and y shift here; size, pressure, time and tool are copied unchanged.
        return new Spot(this.x + x, this.y + y, this.size, this.pressure, this.time, this.tool);
    }

    public Spot add(Spot p)
    {
        // Sums each field, time included, but tool always comes from this Spot; for example, times
        // 100 and 20 give 120.
        return new Spot(this.x + p.x, this.y + p.y, this.size + p.size, this.pressure + p.pressure, this.time + p.time,
                this.tool);
    }

    public void offset(float x, float y)
    {
        this.x += x;
        this.y += y;
    }

    public Spot sub(float x, float y)
    {
        return new Spot(this.x - x, this.y - y, this.size, this.pressure, this.time, this.tool);
    }

    public Spot sub(Spot p)
    {
        return new Spot(this.x - p.x, this.y - p.y, this.size - p.size, this.pressure - p.pressure, this.time - p.time,
                this.tool);
    }
    
    public void set(Spot value)
    {
        update(value.x, value.y, value.size, value.pressure, value.time, value.tool);
    }

    public void update(float x, float y, float size, float pressure, long time, int tool)
    {
        this.x = x;
        this.y = y;
        this.size = size;
        this.pressure = pressure;
        this.time = time;
        this.tool = tool;
    }
}
