/*
 * Implementation of FirebaseApp.c_2 whose callback ignores the int it receives.
 */
package com.google.firebase.a;

import com.google.android.gms.common.internal.Hide;
import com.google.firebase.FirebaseApp;

@Hide
public final class c_2 implements FirebaseApp.c_2 {

    @Override
    public final void a(int i)
    {
    }
}
