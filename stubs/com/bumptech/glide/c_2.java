// Stand-in for the obfuscated Glide entry point that the gallery adapters call as c_2.b(context).a(path):
// Glide.with(context).load(path). It hands the work on to the real Glide (com.github.bumptech.glide).
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class c_2 {
    private final RequestManager requestManager;

    private c_2(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    /** Glide.with(context). */
    public static c_2 b(Context context) {
        return new c_2(Glide.with(context));
    }

    /** RequestManager.load(String): a path or a file:// address. */
    public k<Drawable> a(String model) {
        return new k<>(requestManager.load(model));
    }
}
