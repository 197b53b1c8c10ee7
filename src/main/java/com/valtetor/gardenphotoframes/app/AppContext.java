/*
 * Holds a Context passed at construction, in a package-visible field.
 */
package com.valtetor.gardenphotoframes.app;

import android.content.Context;

public class AppContext {
    Context context;
    public AppContext(Context context){
        this.context = context;
    }
}
