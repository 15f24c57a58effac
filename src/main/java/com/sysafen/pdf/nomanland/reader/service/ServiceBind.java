/*
 * Abstract Android Service base exposing one shared static ServiceBindCompanion instance named
 * Companion.
 */
package com.sysafen.pdf.nomanland.reader.service;

import android.app.Service;

import com.dravetec.pdf.ServiceBindCompanion;

public abstract class ServiceBind extends Service {
    public static final ServiceBindCompanion Companion = new ServiceBindCompanion();
}
