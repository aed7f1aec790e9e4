/*
 * Clears the stage and rebuilds it for the screen named in game.pendingScreen, reading that
 * screen's section of levels.json into MainGame's fields. Groups are added to the stage in the
 * order they are called, and scene2d draws earlier children first. So the sequence in run() sets
 * the layering: parallax layers, ground, course, bike, buttons, then the hidden overlays.
 * currentScreen is written last, so code that polls it sees a finished screen.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.Timer;

// Builds game.pendingScreen ("main" or "game") from its part of levels.json.
class ScreenSwitchTask extends Timer.Task {
    final MainGame game;

    ScreenSwitchTask(MainGame mainGame) {
        game = mainGame;
    }

    @Override
    public void run() {
        // clear() drops only the root's children and keeps the root itself, so this reference is
        // the parent for the new screen too.
        Group root = MainGame.stage.getRoot();
        MainGame.stage.clear();
        // The file is read again on each switch; width, height and colour come from the chosen
        // section.
        game.levelData = new JsonReader().parse(Gdx.files.internal("levels.json")).get(game.pendingScreen);
        game.scrollWidth = game.levelData.getFloat("width");
        game.scrollHeight = game.levelData.getFloat("height");
        game.clearColorHex = game.levelData.getString("color");
        game.updateCameraBounds();

        // Only the run has the four background layers, and they go in before the ground so they
        // draw behind it.
        if (game.pendingScreen.equals("game")) {
            game.farLayer = group("farLayer");
            game.midLayer = group("midLayer");
            game.nearLayer = group("nearLayer");
            game.hillLayer = group("hillLayer");
        }
        game.groundLayer = group("groundLayer");
        // Ground actors join scrollActors; the course below is loaded into root and is not added
        // here.
        game.scrollActors.addAll(game.groundLayer.getChildren());
        load("course", root);
        game.buildBike();
        // Buttons come after the bike, so they draw above it and are hit-tested first.
        load("buttons", root);
        game.soundButton = root.findActor("btnSound");
        // When mute is stored, the sound button shows btnSound.png instead of its image from the
        // JSON.
        if (game.prefs.getBoolean("mute", false))
            game.soundButton.region = new TextureRegion(MainGame.assets.get("btnSound.png", Texture.class));

        if (game.pendingScreen.equals("main")) {
            game.signButton = root.findActor("btnSign");
            // Applies the stored sign-in state again, so the new sign button's image matches it.
            game.setSignedIn(game.signedIn);
        } else {
            game.leanButton = root.findActor("controlLeft");
            game.jumpButton = root.findActor("controlRight");
            game.pauseButton = root.findActor("btnPause");
            // On the run, sideButton and soundButton are the same actor.
            game.sideButton = game.soundButton;
            game.backgroundGroup = group("backgroundGroup");
            game.resultGroup = group("resultGroup");
            game.scoreGroup = group("scoreGroup");
            // The pause, result and score overlays are built now but start hidden.
            game.backgroundGroup.setVisible(false);
            game.resultGroup.setVisible(false);
            game.scoreGroup.setVisible(false);
        }
        // Keys reach the InputHandler through a button that listens on every screen
        MainGame.stage.setKeyboardFocus(root.findActor("btnQuit"));
        game.currentScreen = game.pendingScreen;
    }

    /**
     * The empty group is added to the stage before it is filled, so the order of group() calls is
     * the drawing order.
     */
    Group group(String key) {
        Group group = new Group();
        MainGame.stage.addActor(group);
        load(key, group);
        return group;
    }

    Array load(String key, Group parent) {
        Array actors = ActorLoader.load(key, game.levelData, parent, 0);
        // Only actors named btn... or control... get the shared touch listener; no other loaded
        // actor gets one here.
        for (Object actor : actors)
            if (((BodyActor) actor).getName().startsWith("btn") || ((BodyActor) actor).getName().startsWith("control"))
                ((BodyActor) actor).addListener(MainGame.touchListener);
        return actors;
    }
}
