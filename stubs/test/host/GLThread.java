// Host stand-in for the GL thread that GLSurfaceView runs on a device: Robolectric gives the game
// view no surface, so this creates it, plays the frames (and the UI thread's queue after each),
// and keeps frames coming while the activity pauses, stops or is destroyed. Touches and keys go
// to the game view and the activity as a player's would.
package host;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.teldenia.blueskater.AndroidLauncher;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import static org.robolectric.Shadows.shadowOf;

public class GLThread {
    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher launcher;
    final AndroidGraphics graphics;
    /**
     * Every GL call but glGetString does nothing here, unlike a device's GL10; a call with a
     * primitive result throws, since a proxy may not return null for it.
     */
    final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[]{GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0 host" : null);

    public GLThread() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
        graphics = (AndroidGraphics) launcher.getGraphics();
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, 960, 540);
    }

    public void frame() {
        graphics.onDrawFrame(gl);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++)
            frame();
    }

    // Frames until done, with short sleeps for the loading and timer threads.
    public void until(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            frame();
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    // Runs a lifecycle step while another thread keeps the frames coming.
    public void pumping(Runnable step) {
        boolean[] done = {false};
        Thread pump = new Thread(() -> {
            while (!done[0])
                graphics.onDrawFrame(gl);
        });
        pump.start();
        try {
            step.run();
        } finally {
            done[0] = true;
        }
        try {
            pump.join();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    // A touch at screen pixels (y down), then a frame for the stage to take it.
    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
        frame();
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    public void key(int action, int keyCode) {
        launcher.dispatchKeyEvent(new KeyEvent(action, keyCode));
        frame();
    }
}
