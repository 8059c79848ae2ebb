// Plain stand-in of the Pangle ad SDK (com.bytedance.sdk.openadsdk) for this build; not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    /** A loader whose placeholder views are made with the given context. */
    TTAdNative createAdNative(Context context);
}
