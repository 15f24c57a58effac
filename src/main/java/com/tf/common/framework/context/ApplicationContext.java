/*
 * Application-wide settings, with one context per ApiBase kept in a static map. createContext must
 * run once per office before getContext returns anything but null. putData also copies persistent
 * entries into the default user's module for the office's type, so that they can be saved with the
 * module settings.
 */
package com.tf.common.framework.context;

import com.tf.common.api.ApiBase;

import java.util.HashMap;

public final class ApplicationContext extends ContextStore {
    private static HashMap<ApiBase, ApplicationContext> contexts = new HashMap();
    private ApiBase office;

    /**
     * Returns null until createContext has run for this office.
     */
    public static ApplicationContext getContext(ApiBase office) {
        return (ApplicationContext)contexts.get(office);
    }

    /**
     * A second call for the same office throws IllegalStateException; the map is not synchronized.
     */
    public static void createContext(ApiBase office) {
        ApplicationContext ctx = (ApplicationContext)contexts.get(office);
        if (ctx != null) {
            int officeType = office.getType();
            throw new IllegalStateException("already created a application context. Office = " + officeType);
        } else {
            contexts.put(office, new ApplicationContext(office));
        }
    }

    private ApplicationContext(ApiBase office) {
        this.office = office;
    }

    @Override
    public final void putData(String key, ContextData ctx) {
        super.putData(key, ctx);
        int officeType = this.office.getType();
        UserContext user = UserContext.getDefaultUser();
        ModuleContext module = user.getModule(officeType);
        boolean persistent = ctx.persistent;
        if (persistent) {
            module.putData(key, ctx);
        }

    }

    public final void fireSaveEvent(boolean canceled) {
        // The entry is non-persistent, so listeners on "onSave" get an event but the module is not
        // touched.
        this.putData("onSave", new ContextData(canceled));
    }

    @Override
    public final String toString() {
        String result = "ApplicationContext : \r\n";
        result = result + super.toString();
        return result;
    }
}
