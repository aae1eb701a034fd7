/*
 * Exception type that only hands its message to the b_2 constructor, adding no state.
 */
package com.google.firebase.a.a;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Hide;
import com.google.firebase.b_2;

@KeepForSdk
@Hide
public class a_2 extends b_2 {
    public a_2(String message) {
        super(message);
    }
}
