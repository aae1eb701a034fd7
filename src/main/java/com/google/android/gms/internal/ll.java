/*
 * Fetches a list of conditional properties from the host's service object on whichever thread runs
 * it. It publishes the result, or an empty list on failure, into a shared AtomicReference and
 * wakes threads waiting on that reference.
 */
package com.google.android.gms.internal;

import android.os.RemoteException;
import android.text.TextUtils;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

final class ll implements Runnable {
    private zzcif callback;
    private String origin;
    private String name;
    private String appId;
    private zzcme host;
    private AtomicReference results;
    
    ll(final zzcme host, final AtomicReference results, final String appId, final String origin, final String name, final zzcif callback) {
        this.host = host;
        this.results = results;
        this.appId = appId;
        this.origin = origin;
        this.name = name;
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        synchronized (this.results) {
            try {
                final zzcjb service = this.host.b;
                // With no service, the failure is logged and an empty list is published so the
                // reference is never left unset.
                if (service == null) {
                    this.host.zzt().zzy().zza("Failed to get conditional properties", zzcjj.a(this.appId), this.origin, this.name);
                    this.results.set(Collections.emptyList());
                    return;
                }
                // TextUtils.isEmpty treats null and "" alike, and both pick the overload that
                // takes the callback instead of appId.
                if (TextUtils.isEmpty(this.appId)) {
                    this.results.set(service.zza(this.origin, this.name, this.callback));
                } else {
                    this.results.set(service.zza(this.appId, this.origin, this.name));
                }
                // Runs only after a successful fetch.
                this.host.h();
            }
            catch (RemoteException exception) {
                this.host.zzt().zzy().zza("Failed to get conditional properties", zzcjj.a(this.appId), this.origin, exception);
                this.results.set(Collections.emptyList());
            }
            finally {
                // notify needs the monitor of results, which the enclosing block holds; being in
                // finally, it also runs after the early return.
                this.results.notify();
            }
        }
    }
}
