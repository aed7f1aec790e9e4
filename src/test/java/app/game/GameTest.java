/*
 * Drives the game on Robolectric through whole runs, using the taps and keys a player would. It
 * checks the game's state, its stage and the sounds played. launch() gives each test a new Player
 * that is already at the main menu, and start() taps btnStart and waits for the run. hold() and
 * release() each send one half of a key press, so a key stays down across the frames the host
 * steps in between. Body positions are in metres; times 32 they are stage pixels.
 */
package app.game;

import android.view.KeyEvent;
import android.view.MotionEvent;

import host.HostSoundPool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    Player player;
    MainGame game;

    @Before
    public void launch() {
        player = new Player();
        game = player.game;
    }

    void start() {
        player.tap("btnStart");
        player.until("a run", "game");
    }

    void hold(int keyCode) {
        player.host.key(KeyEvent.ACTION_DOWN, keyCode);
    }

    void release(int keyCode) {
        player.host.key(KeyEvent.ACTION_UP, keyCode);
    }

    /**
     * Tests compare the count before and after an action, or expect 1 when each sound should have
     * played once since launch.
     */
    static int plays(String... sounds) throws IOException {
        return HostSoundPool.plays(sounds);
    }

    @Test
    public void startBuildsTheCourseWithTheBikeAtTheStart() {
        start();
        assertTrue(LaunchTest.names(MainGame.stage.getRoot()).containsAll(List.of("start", "ground", "bulk", "pipe",
                "container", "stone", "box", "house", "jump", "finish", "controlLeft", "controlRight", "btnPause", "btnSound")));
        // Board x in metres times 32 is pixels, so the bike starts within 5 px of x 200.
        assertEquals(200, game.board.body.getPosition().x * 32, 5);
        assertFalse(game.backgroundGroup.isVisible() || game.resultGroup.isVisible() || game.scoreGroup.isVisible());
    }

    @Test
    public void theControlsLeanAndJumpOnlyWhileATireIsGrounded() throws IOException {
        start();
        // A touch a quarter of the way across the lean button leans left and three quarters leans
        // right; a move from one half to the other switches the lean.
        player.touch(MotionEvent.ACTION_DOWN, game.leanButton, 0.25f);
        assertTrue(game.leanLeft && !game.leanRight);
        player.touch(MotionEvent.ACTION_MOVE, game.leanButton, 0.75f);
        assertTrue(game.leanRight && !game.leanLeft);
        player.touch(MotionEvent.ACTION_UP, game.leanButton, 0.75f);
        assertFalse(game.leanLeft || game.leanRight);
        hold(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(game.leanLeft);
        release(KeyEvent.KEYCODE_DPAD_LEFT);
        assertFalse(game.leanLeft);

        // With right held for 60 frames, the rider passes 12 m (384 px) and the root moves left,
        // which is how the view scrolls.
        hold(KeyEvent.KEYCODE_DPAD_RIGHT);
        float rootX = MainGame.stage.getRoot().getX();
        player.host.frames(60);
        assertTrue(game.hero.body.getPosition().x > 12);
        assertTrue(MainGame.stage.getRoot().getX() < rootX);

        // A jump while grounded happens on the touch itself: no request stays pending and the
        // board already moves up.
        int jumps = plays("sndJump.ogg");
        player.touch(MotionEvent.ACTION_DOWN, game.jumpButton, 0.5f);
        assertFalse(game.jumpRequested);
        assertTrue(game.board.body.getLinearVelocity().y > 1);
        player.touch(MotionEvent.ACTION_UP, game.jumpButton, 0.5f);
        player.host.until("the tires off the ground", () -> !game.grounded);
        // Up pressed in the air only queues a request, so the count stays at one sound from the
        // first jump; the second sound plays when the landing carries out the queued jump.
        hold(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(game.jumpRequested && !game.grounded);
        assertEquals(jumps + 1, plays("sndJump.ogg"));
        player.host.until("the landing", () -> !game.jumpRequested);
        assertEquals(jumps + 2, plays("sndJump.ogg"));
    }

    @Test
    public void eachObstacleSoundsOnceUntilItsActionMakesItActiveAgain() throws IOException {
        start();
        hold(KeyEvent.KEYCODE_DPAD_RIGHT);
        // Riding right to 4100 px passes every obstacle. Each sound family has played once in all,
        // and the test then waits until every obstacle's active flag is back.
        player.host.until("the house", () -> game.hero.getX() > 4100);
        assertEquals(1, plays("sndBulk0.ogg", "sndBulk1.ogg", "sndBulk2.ogg"));
        assertEquals(1, plays("sndPipe0.ogg", "sndPipe1.ogg"));
        assertEquals(1, plays("sndMetal0.ogg", "sndMetal1.ogg"));
        assertEquals(1, plays("sndStone0.ogg", "sndStone1.ogg"));
        assertEquals(1, plays("sndBox.ogg"));
        assertEquals(1, plays("sndHouse.ogg"));
        player.host.until("the obstacles active again", () -> {
            for (String name : new String[]{"bulk", "pipe", "container", "stone", "box", "house"})
                if (!player.find(name).active)
                    return false;
            return true;
        });
    }

    @Test
    public void aHardLandingSpringsOnceUntilTheTiresAreActiveAgain() throws IOException {
        start();
        for (BodyActor part : new BodyActor[]{game.board, game.tireFront, game.tireRear, game.legLeft, game.legRight,
                game.hero, game.head, game.handLeft, game.handRight}) {
            // Every bike part is lifted 1.5 m and thrown down at 12 m/s, for a landing hard enough
            // to spring.
            part.body.setTransform(part.body.getPosition().x, part.body.getPosition().y + 1.5f, 0);
            part.body.setLinearVelocity(0, -12);
        }
        // The landing clears both tires' active flags. A single spring sound means neither tire
        // sprang again before both flags were restored, and no crash result shows.
        player.host.until("the landing", () -> !game.tireFront.active);
        assertFalse(game.tireRear.active);
        player.host.until("the tires active again", () -> game.tireFront.active && game.tireRear.active);
        assertEquals(1, plays("sndSpring.ogg"));
        assertFalse(game.resultGroup.isVisible());
    }

    @Test
    public void aCrashEndsTheRunAndItsPanelRestartsOrQuits() throws IOException {
        start();
        hold(KeyEvent.KEYCODE_DPAD_LEFT);
        // Leaning left from the start tips the rider off. The crash leaves the rider and both
        // controls disabled, with two joints still on the board.
        player.host.until("a fall off the start", () -> game.resultGroup.isVisible());
        release(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(1, plays("sndDie.ogg"));
        assertFalse(game.hero.enabled || game.leanButton.enabled || game.jumpButton.enabled);
        assertEquals(2, game.board.body.getJointList().size);
        player.host.until("the controls faded", () -> game.leanButton.getColor().a == 0);

        BodyActor rider = game.hero;
        player.tap("btnRestart");
        // A restart shows up as a new hero actor on the game screen.
        player.host.until("a new run", () -> game.hero != rider && game.currentScreen.equals("game"));
        hold(KeyEvent.KEYCODE_DPAD_RIGHT);
        player.host.until("the ground past the start", () -> game.hero.getX() > 500);
        // Moving the head to 170 px (5.3125 m) sets it on the ground, which also ends the run,
        // this time with one fall sound.
        game.head.body.setTransform(game.head.body.getPosition().x, 170 / 32f, 0);
        player.host.until("the rider on the ground", () -> game.resultGroup.isVisible());
        assertEquals(1, plays("sndFall0.ogg", "sndFall1.ogg"));
        player.tap("btnQuit");
        player.until("the menu", "main");
    }

    @Test
    public void pauseFreezesTheRunUntilResumeAndItsQuitGoesToTheMenu() {
        start();
        hold(KeyEvent.KEYCODE_DPAD_RIGHT);
        player.host.frames(20);
        player.tap("btnPause");
        // Pause freezes the world: the hero's x is unchanged after 10 frames and moves again
        // within 5 frames of resume.
        assertTrue(game.frozen && game.backgroundGroup.isVisible());
        assertFalse(game.pauseButton.isVisible() || game.sideButton.isVisible());
        float x = game.hero.body.getPosition().x;
        player.host.frames(10);
        assertEquals(x, game.hero.body.getPosition().x, 0);

        player.tap("btnResume");
        assertFalse(game.frozen || game.backgroundGroup.isVisible());
        assertTrue(game.pauseButton.isVisible() && game.sideButton.isVisible());
        player.host.frames(5);
        assertTrue(game.hero.body.getPosition().x > x);

        player.tap("btnPause");
        player.tap("btnQuit");
        player.until("the menu", "main");
    }

    @Test
    public void soundButtonsFlipMuteWhichAppRestartsKeep() {
        // The sound button shows btnMute.png while sound is on and btnSound.png while muted.
        assertEquals("btnMute.png", player.icon("btnSound"));
        player.tap("btnSound");
        assertTrue(game.prefs.getBoolean("mute", false));
        assertFalse(game.bgMusic.isPlaying());
        assertEquals("btnSound.png", player.icon("btnSound"));

        start();
        assertEquals("btnSound.png", player.icon("btnSound"));
        player.tap("btnSound");
        assertFalse(game.prefs.getBoolean("mute", true));
        assertTrue(game.bgMusic.isPlaying());
        assertEquals("btnMute.png", player.icon("btnSound"));
        // This third tap leaves mute stored, and a newly launched Player must show it and keep the
        // music off.
        player.tap("btnSound");

        Player restarted = new Player();
        assertEquals("btnSound.png", restarted.icon("btnSound"));
        assertFalse(restarted.game.bgMusic.isPlaying());
    }

    @Test
    public void backLeavesTheRunThenTheAppAndPausingTheAppPausesTheMusic() {
        // The controller's pause stops the music; its resume plus one frame starts it again.
        player.host.pumping(() -> player.host.controller.pause());
        assertFalse(game.bgMusic.isPlaying());
        player.host.controller.resume();
        player.host.frame();
        assertTrue(game.bgMusic.isPlaying());

        start();
        // Back during a run returns to the menu, and back on the menu finishes the activity.
        player.key(KeyEvent.KEYCODE_BACK);
        player.until("the menu", "main");
        player.key(KeyEvent.KEYCODE_BACK);
        assertTrue(player.host.launcher.isFinishing());
    }

    @Test
    public void quitOnTheMenuFinishesTheApp() {
        player.tap("btnQuit");
        assertTrue(player.host.launcher.isFinishing());
    }

    @Test
    public void aScoreThatIsNotHigherIsNotSaved() {
        // saveScore stores a score and returns true only when it is higher, so an equal 3 is
        // refused and 3 stays.
        assertTrue(game.saveScore(3));
        assertFalse(game.saveScore(3));
        assertEquals(3, game.prefs.getInteger("score"));
    }
}
