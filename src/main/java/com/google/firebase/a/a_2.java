/*
 * Static helpers that forward each call unchanged to the matching method on the given FirebaseApp.
 */
package com.google.firebase.a;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Hide;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.r;

@KeepForSdk
@Hide
public class a_2 {

    /** @see FirebaseApp#b */
    @KeepForSdk
    @Hide
    public static Task<r> a(FirebaseApp app, boolean z) {
        // Returns whatever Task app.b produces for flag z, without waiting for it to finish.
        return app.b(z);
    }

    /** @see FirebaseApp#d() */
    @KeepForSdk
    @Hide
    public static String a(FirebaseApp app) throws com.google.firebase.a_2 {
        // Any com.google.firebase.a_2 thrown by d propagates to the caller.
        return app.d();
    }

    /** @see FirebaseApp#a(FirebaseApp.a_2) */
    @KeepForSdk
    @Hide
    public static void a(FirebaseApp app, FirebaseApp.a_2 listener) {
        app.a(listener);
    }
}
