/*
 * Wraps a call to MessageUtil.show with the activity and a stored string, so the message shows
 * wherever this Runnable is run.
 */
package mobo.andro.apps.camera.Camera;

import app.common.util.MessageUtil;

class ShowMessageRunnable implements Runnable {
    final CameraDemoActivity activity;
    final String path;

    ShowMessageRunnable(CameraDemoActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        MessageUtil.show(activity, path);
    }
}
