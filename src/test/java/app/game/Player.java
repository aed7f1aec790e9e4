package app.game;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import host.GLThread;

// Test helper: launches the app to the main menu and plays it as a player would, with touches at
// the actors' screen positions and keys; public for the launcher's tests.
public class Player {
    public final GLThread host = new GLThread();
    final MainGame game = (MainGame) host.launcher.getApplicationListener();

    public Player() {
        host.until("the main menu", () -> game.currentScreen.equals("main"));
    }

    // Screen pixels of a point a fraction across the actor, at half its height.
    Vector2 at(Actor actor, float across) {
        // Gives y-down screen pixels, which is what host.touch expects.
        return MainGame.stage.stageToScreenCoordinates(actor.localToStageCoordinates(
                new Vector2(actor.getWidth() * across, actor.getHeight() / 2)));
    }

    void touch(int action, Actor actor, float across) {
        Vector2 point = at(actor, across);
        host.touch(action, point.x, point.y);
    }

    void tap(Actor actor) {
        touch(MotionEvent.ACTION_DOWN, actor, 0.5f);
        touch(MotionEvent.ACTION_UP, actor, 0.5f);
        // One more frame, so that whatever the tap started has run before the caller checks.
        host.frame();
    }

    // Taps the actor of that name that the player sees.
    public void tap(String name) {
        BodyActor actor = find(name);
        // at() goes through the actor's scale, so the tap waits for scale 1 to land where the
        // player sees the actor.
        host.until(name + " grown", () -> actor.getScaleX() == 1);
        tap(actor);
    }

    BodyActor find(String name) {
        return find(name, MainGame.stage.getRoot());
    }

    /**
     * Depth first: a match inside a group wins over later siblings. Actors under a hidden ancestor
     * are skipped, so of two actors with one name the visible one is found. Gives null when there
     * is none.
     */
    static BodyActor find(String name, Group group) {
        for (Actor actor : group.getChildren()) {
            BodyActor found = actor instanceof Group ? find(name, (Group) actor) : null;
            if (found != null || name.equals(actor.getName()) && actor.ancestorsVisible())
                return found != null ? found : (BodyActor) actor;
        }
        return null;
    }

    public void key(int keyCode) {
        host.key(KeyEvent.ACTION_DOWN, keyCode);
        host.key(KeyEvent.ACTION_UP, keyCode);
    }

    public void until(String what, String screen) {
        host.until(what, () -> game.currentScreen.equals(screen));
    }

    public String screen() {
        return game.currentScreen;
    }

    // How many digits of the score show.
    public int digits() {
        // Every child of scoreGroup but one is a digit.
        return game.scoreGroup.getChildren().size - 1;
    }

    // The image file an actor shows.
    public String icon(String name) {
        return ((FileTextureData) find(name).region.getTexture().getTextureData()).getFileHandle().name();
    }
}
