/*
 * Per-user settings kept by name in a static map, each user holding one ModuleContext per office
 * type. getDefaultUser creates the "DEFAULT_USER" entry the first time it is called, together with
 * a fixed set of modules. putData, getData and keys resolve the user by name through the static
 * map and bypass the base-class change events. savePersistent gathers a module's persistent
 * entries.
 */
package com.tf.common.framework.context;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.framework.context.persistence.PersistenceStore;

import java.util.HashMap;
import java.util.Iterator;

public final class UserContext extends ContextStore {
    private static PersistenceStore persistence = null;
    private String userName;
    private static HashMap<String, UserContext> users = new HashMap();
    private HashMap<Integer, ModuleContext> modules = new HashMap();

    /**
     * The class lock makes creation happen once. Only types 11, 101, 501, 102 and 103 get modules,
     * and getModule gives null for any other type.
     */
    public static UserContext getDefaultUser() {
        synchronized(UserContext.class) {
            UserContext user = findUser("DEFAULT_USER");
            if (user == null) {
                users.put("DEFAULT_USER", new UserContext("DEFAULT_USER"));
                user = (UserContext)users.get("DEFAULT_USER");
                user.createModule(11);
                user.createModule(101);
                user.createModule(501);
                user.createModule(102);
                user.createModule(103);
            }

            return user;
        }
    }

    private static UserContext findUser(String name) {
        synchronized(UserContext.class) {
            return (UserContext)users.get(name);
        }
    }

    private UserContext(String name) {
        this.userName = name;
    }

    /**
     * Returns null for a type that createModule never registered.
     */
    public final ModuleContext getModule(int officeType) {
        synchronized(this) {
            return (ModuleContext)this.modules.get(officeType);
        }
    }

    /**
     * A second call for the same type only logs a warning and keeps the existing module.
     */
    public final void createModule(int officeType) {
        synchronized(this) {
            ModuleContext module = (ModuleContext)this.modules.get(officeType);
            if (module == null) {
                module = new ModuleContext(officeType);
                this.modules.put(officeType, module);
            } else {
                TFLog.warn(Category.WRITE, "already created a module context. Office type = " + officeType);
            }

        }
    }

    @Override
    public final void putData(String key, ContextData ctx) {
        synchronized(this) {
            UserContext user = findUser(this.userName);
            user.values.put(key, ctx);
        }
    }

    @Override
    public final ContextData getData(String key) {
        synchronized(this) {
            UserContext user = findUser(this.userName);
            return (ContextData)user.values.get(key);
        }
    }

    @Override
    public final Iterator<String> keys() {
        synchronized(this) {
            UserContext user = findUser(this.userName);
            return user.values.keySet().iterator();
        }
    }

    /**
     * Does nothing while persistence is null. Otherwise it walks the module's keys and collects
     * the persistent entries into a local map. The module for the type must exist.
     */
    public final void savePersistent(int officeType) {
        synchronized(this) {
            ModuleContext module = (ModuleContext)this.modules.get(officeType);
            if (persistence != null) {
                Iterator<String> i = module.keys();

                for(HashMap<String, ContextData> newSet = new HashMap(); i.hasNext(); ) {
                    String key = (String)i.next();
                    ContextData ctx = module.getData(key);
                    boolean persistent = ctx.persistent;
                    if (persistent) {
                        newSet.put(key, ctx);
                    }
                }
            }

        }
    }

    @Override
    public final String toString() {
        String result = "TFOContext : \r\n";
        result = result + super.toString();
        return result;
    }
}
