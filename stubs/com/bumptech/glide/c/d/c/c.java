// Stand-in for Glide's obfuscated DrawableTransitionOptions name c.d.c.c, holding the real options.
package com.bumptech.glide.c.d.c;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class c {
    public final DrawableTransitionOptions options;

    private c(DrawableTransitionOptions options) {
        this.options = options;
    }

    /** DrawableTransitionOptions.withCrossFade(). */
    public static c d() {
        return new c(DrawableTransitionOptions.withCrossFade());
    }
}
