/*
 * Gathers three kinds of static helpers: checks on an sc session that throw IllegalStateException,
 * resource-ID lookups by name for each resource type, and argument checks that throw
 * IllegalArgumentException. Every lookup reads the static ContextHolder.context, so that field
 * must be set before any getId method is called. The lookups search only the package of that
 * context.
 */
package com.dravetec.pdf;

import android.text.TextUtils;

import com.chartboost.sdk.impl.sc;

public final class BGFind {

    /**
     * Checks f first and then g through requireNotFinished, so a session passes only with f true
     * and g false. The first failing check decides which message is thrown.
     */
    public static void requireStarted(sc adSession) {
        if (!adSession.f) {
            throw new IllegalStateException("AdSession is not started");
        }

        requireNotFinished(adSession);
    }

    public static void requireNotFinished(sc adSession) {
        if (adSession.g) {
            throw new IllegalStateException("AdSession is finished");
        }
    }


    /**
     * Resolves name under the anim type through Resources.getIdentifier. Like every getId method
     * here, it returns 0 rather than throwing when no such resource exists.
     */
    public static int getIdanim(String name) {
        return ContextHolder.context.getResources().getIdentifier(name, "anim", ContextHolder.context.getPackageName());
    }

    public static int getIdanimator(String name) {
        return ContextHolder.context.getResources().getIdentifier(name, "animator", ContextHolder.context.getPackageName());
    }
    public static int getIdattr(String name) {
        return ContextHolder.context.getResources().getIdentifier(name, "attr", ContextHolder.context.getPackageName());
    }

    public static int getIdbool(String name) {
        return ContextHolder.context.getResources().getIdentifier(name, "bool", ContextHolder.context.getPackageName());
    }

    public static int getIdcolor(String name) {
        return ContextHolder.context.getResources().getIdentifier(name, "color", ContextHolder.context.getPackageName());
    }

    public static int getIddimen(String name) {
        return ContextHolder.context.getResources().getIdentifier(name, "dimen", ContextHolder.context.getPackageName());
    }

    public static int getIddrawable(String name) {
        return ContextHolder.context.getResources().getIdentifier(name, "drawable", ContextHolder.context.getPackageName());
    }

    public static int getIdid(String name) {
        return ContextHolder.context.getResources().getIdentifier(name, "id", ContextHolder.context.getPackageName());
    }

    public static int getIdinteger(String name) {
        return ContextHolder.context.getResources().getIdentifier(name, "integer", ContextHolder.context.getPackageName());
    }

    public static int getIdinterpolator(String name) {
        return ContextHolder.context.getResources().getIdentifier(name, "interpolator", ContextHolder.context.getPackageName());
    }

    public static int getIdlayout(String name) {
        return ContextHolder.context.getResources().getIdentifier(name, "layout", ContextHolder.context.getPackageName());
    }

    public static int getIdstring(String name) {
        return ContextHolder.context.getResources().getIdentifier(name, "string", ContextHolder.context.getPackageName());
    }

    public static int getIdstyle(String name) {
        return ContextHolder.context.getResources().getIdentifier(name, "style", ContextHolder.context.getPackageName());
    }

    public static int getIdstyleable(String name) {
        return ContextHolder.context.getResources().getIdentifier(name, "styleable", ContextHolder.context.getPackageName());
    }

    /**
     * Throws with the caller's message only when value is null; nothing else is checked.
     */
    public static void requireNotNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * TextUtils.isEmpty treats both null and a zero-length string as empty, so either one throws,
     * while a string of spaces passes.
     */
    public static void requireNotEmpty(String value, String message) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(message);
        }
    }

}
