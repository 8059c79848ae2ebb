// Stand-in for Glide's obfuscated RequestBuilder name k: apply(options), transition(options) and into(view),
// handed on to the real RequestBuilder.
package com.bumptech.glide;

import android.widget.ImageView;

import com.bumptech.glide.request.target.ViewTarget;

public class k<T> {
    private RequestBuilder<T> builder;

    k(RequestBuilder<T> builder) {
        this.builder = builder;
    }

    /** apply(RequestOptions). */
    public k<T> a(com.bumptech.glide.g.e options) {
        builder = builder.apply(options.options);
        return this;
    }

    /** transition(TransitionOptions). */
    @SuppressWarnings("unchecked")
    public k<T> a(com.bumptech.glide.c.d.c.c transition) {
        builder = builder.transition((TransitionOptions<?, ? super T>) (TransitionOptions<?, ?>) transition.options);
        return this;
    }

    /** into(ImageView). */
    public ViewTarget<ImageView, T> a(ImageView view) {
        return builder.into(view);
    }
}
