// Host stand-in for Android's SoundPool under Robolectric, which loads no sound from an asset:
// each asset's sound gets its place in the APK as its id, so a test can count what was played.
package host;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Implements(SoundPool.class)
public class HostSoundPool extends ShadowSoundPool {
    static final List<Integer> played = new ArrayList<>();

    @Resetter
    public static void reset() {
        played.clear();
    }

    @Implementation
    protected int load(AssetFileDescriptor descriptor, int priority) {
        // The real SoundPool hands out its own sound IDs; here the asset's offset in the APK is
        // the id.
        return (int) descriptor.getStartOffset();
    }

    @Override
    @Implementation(minSdk = 34)
    protected int _play(int soundID, float left, float right, int priority, int loop, float rate, int playerIId) {
        played.add(soundID);
        return super._play(soundID, left, right, priority, loop, rate, playerIId);
    }

    // How often the sounds of these assets have played since the test began.
    public static int plays(String... assets) throws IOException {
        int count = 0;
        for (String asset : assets)
            try (AssetFileDescriptor descriptor = RuntimeEnvironment.getApplication().getAssets().openFd(asset)) {
                count += Collections.frequency(played, (int) descriptor.getStartOffset());
            }
        return count;
    }
}
