package mobo.andro.apps.camera.Camera;

import android.content.Context;

/**
 * Resolves string resources where no Context is at hand; init runs when the camera opens.
 */
class StringResolver {
    private static Context context;

    static void init(Context c) {
        context = c.getApplicationContext();
    }

    static String getString(int resId) {
        return context.getString(resId);
    }
}
