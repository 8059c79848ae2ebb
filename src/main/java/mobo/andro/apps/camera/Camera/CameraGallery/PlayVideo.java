package mobo.andro.apps.camera.Camera.CameraGallery;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.xtsq.qiyou.R;

/**
 * Plays one video, the file at videoPath (set by the opener before the start).
 */
public class PlayVideo extends AppCompatActivity {
    public static String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_video);
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(videoPath);
        videoView.start();
    }
}
