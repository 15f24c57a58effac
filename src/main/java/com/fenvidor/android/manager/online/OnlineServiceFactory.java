/*
 * Holds one process-wide factory that creates a single OnlineService from serviceManagerClass on
 * first use and keeps a counted application context. register(context, fragment) must come before
 * the first getService or getServiceType, because creating the service without a context throws.
 * Each register should be matched by a release; when the count reaches zero the context is
 * dropped. The service type is cached on the first query and not reset. The most recently
 * registered fragment is also kept, and each release clears it.
 */
package com.fenvidor.android.manager.online;

import android.content.Context;

import com.fenvidor.android.bridge.wrapper.DebugWrapper;

public class OnlineServiceFactory
{
  /**
   * Created by reflection on first use. Any failure of newInstance is rethrown wrapped in a
   * RuntimeException.
   */
  private static Class<? extends OnlineService> serviceManagerClass = NoAccountOnlineService.class;
  private static OnlineServiceFactory instance = null;
  private OnlineService serviceManager;
  private boolean contextRegistered = false;
  private Context applicationContext;
  private OnlineItemMarker currentFragment;
  private int applicationContextCount = 0;
  /**
   * Static and filled once, so it outlives every release.
   */
  private static ServiceType cachedServiceType = null;
  
  private OnlineServiceFactory() {}
  
  /**
   * The lock stops two threads that both see null from each creating a factory.
   */
  private static final OnlineServiceFactory getInstance()
  {
    if (instance == null) {
      synchronized (OnlineServiceFactory.class)
      {
        if (instance == null) {
          instance = new OnlineServiceFactory();
        }
      }
    }
    return instance;
  }
  
  /**
   * Creates the service at most once, under the lock. It throws when the class is null, when
   * reflection fails, or when no context is registered. Once both the service and a context exist,
   * contextRegistered is set.
   */
  private OnlineService getOrCreateService()
  {
    if (this.serviceManager == null)
    {
      if (serviceManagerClass == null) {
        throw new RuntimeException("ServiceManagerClass is null !!!");
      }
      synchronized (this)
      {
        if (this.serviceManager == null)
        {
          OnlineService created;
          try
          {
            created = serviceManagerClass.newInstance();
          }
          catch (Exception exception)
          {
            throw new RuntimeException(exception);
          }
          if (created != null)
          {
            if (this.applicationContext == null) {
              throw new RuntimeException("OnlineServiceFactory.registerContext(...) required !!!");
            }
            new Object() {};
            this.serviceManager = created;
          }
        }
      }
    }
    OnlineService current = this.serviceManager;
    if ((current != null) && (!this.contextRegistered) && (this.applicationContext != null)) {
      this.contextRegistered = true;
    }
    return current;
  }
  
  public static OnlineService getService()
  {
    return getInstance().getOrCreateService();
  }
  
  public static ServiceType getServiceType()
  {
    if (cachedServiceType == null) {
      cachedServiceType = getInstance().getOrCreateService().getServiceType();
    }
    return cachedServiceType;
  }
  
  // Drops one registration; the application context is let go with the last one.
  public static void release()
  {
    OnlineServiceFactory factory = getInstance();
    if (factory.applicationContext != null)
    {
      // The count only goes down while it is positive. Example: two registers and one release
      // leave 1, with the context kept; a second release clears it.
      if ((factory.applicationContextCount > 0) && (--factory.applicationContextCount == 0))
      {
        if ((factory.serviceManager != null) && (factory.contextRegistered)) {
          factory.contextRegistered = false;
        }
        factory.applicationContext = null;
      }
    }
    else
    {
      // A release with no context throws in debuggable builds and otherwise just resets the count
      // to 0.
      if (DebugWrapper.isDebuggable()) {
        throw new RuntimeException("Invalid mApplicationContextCount count");
      }
      factory.applicationContextCount = 0;
    }
    // Cleared on every release, even while other registrations remain.
    getInstance().currentFragment = null;
  }
  
  /**
   * Keeps the application context rather than the activity, so the singleton holds no activity.
   * Only the first context is kept, the count grows on each call, and a null context throws.
   */
  public static void register(Context context, OnlineItemMarker fragment)
  {
    OnlineServiceFactory factory = getInstance();
    if (DebugWrapper.isDebuggable()) {
      Thread.dumpStack();
    }
    if (context == null) {
      throw new RuntimeException("context is NULL !!!");
    }
    if (factory.applicationContext == null) {
      factory.applicationContext = context.getApplicationContext();
    }
    factory.applicationContextCount += 1;
    getInstance().currentFragment = fragment;
  }
  
  public static enum ServiceType
  {
    DEFAULT_SERVICE,
    LGCLOUD_SERVICE,
    ONO_SERVICE,
    ZIMBRA_SERVICE;
  }
}
