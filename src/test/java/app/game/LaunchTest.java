/*
 * Launches the activity on a GL host and checks that, before the menu exists, the stage holds only
 * the loading image. It then waits for the menu, with all assets loaded and the music playing.
 * Last, it waits for the demo rider on the menu to be replaced and checks where the old rider was.
 */
package app.game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import host.GLThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// Also the start command: launches AndroidLauncher and prints the menu it reaches.
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchesIntoTheMainMenuWithTheDemoRider() {
        GLThread host = new GLThread();
        MainGame game = (MainGame) host.launcher.getApplicationListener();
        // Until loading ends, the only actor is the one showing loading.png.
        assertEquals(1, MainGame.stage.getActors().size);
        assertEquals(MainGame.assets.get("loading.png", Texture.class),
                ((BodyActor) MainGame.stage.getActors().first()).region.getTexture());

        host.until("the main menu", () -> game.currentScreen.equals("main"));
        assertEquals(1, MainGame.assets.getProgress(), 0);
        List<String> names = names(MainGame.stage.getRoot());
        assertTrue(names.containsAll(List.of("btnStart", "btnSign", "btnLeaders", "btnSound", "btnQuit")));
        assertTrue(game.bgMusic.isPlaying());
        System.out.println("currentScreen: " + game.currentScreen);
        System.out.println("actors: " + names);

        BodyActor rider = game.hero;
        host.until("the demo rider's rebuild", () -> game.hero != rider);
        // When the new rider appeared near the start (under 1000 px), the old rider's centre was
        // within 16 px of 65.625 m, which is 2100 px.
        assertEquals(65.625f * 32, rider.getX() + rider.getWidth() / 2, 16);
        assertTrue(game.hero.getX() < 1000);
        System.out.println("demo rider rebuilt after x " + rider.getX() / 32 + " m");
    }

    /**
     * Flattens the tree: a group adds its children's names, not its own.
     */
    static List<String> names(Group group) {
        List<String> names = new ArrayList<>();
        for (Actor actor : group.getChildren())
            if (actor instanceof Group)
                names.addAll(names((Group) actor));
            else
                names.add(actor.getName());
        return names;
    }
}
