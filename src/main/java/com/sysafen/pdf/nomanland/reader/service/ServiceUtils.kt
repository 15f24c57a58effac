/*
 * Binds to a service and, once the binding succeeds, prepares its notification channel and starts
 * it as a foreground service, logging connect and disconnect events to analytics. The connection
 * is held in one shared field, so each call replaces the previous one. If bindService throws, the
 * service is started directly. If that also fails, the connection is unbound and the notification
 * channel and notification are removed.
 */
package com.sysafen.pdf.nomanland.reader.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.sysafen.pdf.nomanland.reader.view.custom_tracking.FirebaseCustomTracking

object ServiceUtils {

    @RequiresApi(Build.VERSION_CODES.O)
    var connection: ServiceConnection? = null

    fun startBindServiceManager(context: Context, intent: Intent) {
        val _context = context
        connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                FirebaseCustomTracking.trackingService(_context, "service_connected")
                try {
                    // The binder is used only when it is a ServiceBind.LocalBinder; any other type
                    // leaves binder null, so no channel is created but startForegroundService
                    // still runs.
                    val binder = ((service as? ServiceBind.LocalBinder)?.serviceBind)
                    binder?.createNotificationChannel(_context)
                    ContextCompat.startForegroundService(_context, intent)
                } catch (e: Exception) {
                }
            }

            override fun onServiceDisconnected(name: ComponentName) {
                FirebaseCustomTracking.trackingService(_context, "service_disconnected")
            }

            override fun onBindingDied(name: ComponentName) {
            }

            override fun onNullBinding(name: ComponentName) {
            }
        }
        try {
            // BIND_AUTO_CREATE creates the service if it is not running, so onServiceConnected can
            // fire without a prior start call.
            _context.bindService(intent, connection!!, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {
            try {
                ContextCompat.startForegroundService(_context, intent)
            } catch (e: Exception) {
                connection?.let {
                    try {
                        _context.unbindService(it)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    try {
                        ServiceBind.getInstance()?.mNotificationManager?.deleteNotificationChannel(ServiceBind.CHANNEL_ID)
                        ServiceBind.getInstance()?.mNotificationManager?.cancel(154269)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

}
