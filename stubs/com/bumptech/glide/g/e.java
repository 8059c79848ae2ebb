// Stand-in for Glide's obfuscated RequestOptions name g.e, holding a real RequestOptions.
package com.bumptech.glide.g;

import com.bumptech.glide.request.RequestOptions;

public class e {
    public RequestOptions options = new RequestOptions();

    /** override(width, height). */
    public e a(int width, int height) {
        options = options.override(width, height);
        return this;
    }

    /** centerCrop(). */
    public e c() {
        options = options.centerCrop();
        return this;
    }

    /** dontAnimate(). */
    public e d() {
        options = options.dontAnimate();
        return this;
    }

    /** skipMemoryCache(skip). */
    public e a(boolean skip) {
        options = options.skipMemoryCache(skip);
        return this;
    }
}
