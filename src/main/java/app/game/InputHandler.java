/*
 * Routes scene2d input from buttons and on-screen controls to MainGame flags and screen changes.
 * Every event target is cast to BodyActor, and names decide the behaviour: names starting with btn
 * shrink to scale 0.9 while pressed and act on release, controlLeft steers by which half is
 * touched, and controlRight or the up key requests a jump. The leanLeft, leanRight and
 * jumpRequested flags set here are shared with the game, while frozen and the hero's active flag
 * gate when they may change.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class InputHandler extends InputListener {
  final MainGame game;

  InputHandler(MainGame mainGame) {
    game = mainGame;

  }

  @Override
  public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
    super.enter (event, x, y, pointer, fromActor);
    // Only the first three characters are compared; Math.min keeps substring in range for names
    // shorter than three characters.
    if(((BodyActor) event.getTarget()).active && event.getTarget().getName().substring(0, Math.min(3, event.getTarget().getName().length())).equals("btn")) {
      ((BodyActor) event.getTarget ()).scale = 0.9f;
    }
  }

  @Override
  public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
    super.exit(event, x, y, pointer, toActor);
    // Unlike enter, scale is restored even for inactive targets, so a button disabled while
    // hovered does not stay shrunk.
    if(event.getTarget().getName().substring(0, Math.min(3, event.getTarget().getName().length())).equals("btn")) {
      ((BodyActor) event.getTarget ()).scale = 1f;
    }
  }

  @Override
  public boolean keyDown(InputEvent event, int keycode) {
    // Keys steer only during a run with a live hero, yet the method returns true and consumes the
    // key on every screen.
    if (game.currentScreen.equals("game") && game.hero != null && game.hero.active) {
      switch (keycode) {
        case Input.Keys.DPAD_LEFT:
          game.leanLeft = true;
          break;
        case Input.Keys.DPAD_RIGHT:
          game.leanRight = true;
          break;
        case Input.Keys.DPAD_UP:
          game.jumpRequested = true;
          break;
      }
    }
    return true;
  }

  @Override
  public boolean keyUp(InputEvent event, int keycode) {
    // Key releases clear the steering flags only while the hero is active.
    switch (keycode) {
      // BACK leaves a run for the main screen and quits from any other screen.
      case Input.Keys.BACK:
        if(game.currentScreen.equals("game")) {
          game.switchScreen("main");
        }
        else {
          Gdx.app.exit();
        }
        break;
      case Input.Keys.DPAD_UP:
        if(game.hero != null && game.hero.active)
          game.jumpRequested = false;
        break;
      case Input.Keys.DPAD_LEFT:
        if(game.hero != null && game.hero.active)
          game.leanLeft = false;
        break;
      case Input.Keys.DPAD_RIGHT:
        if(game.hero != null && game.hero.active)
          game.leanRight = false;
        break;
      case Input.Keys.ENTER:
        // ENTER switches to fullscreen at the current display mode and F1 returns to a screenWidth
        // by screenHeight window. Each checks the current mode first, so repeated presses do
        // nothing.
        if(!Gdx.graphics.isFullscreen())
          Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayMode());
        break;
      case Input.Keys.F1:
        if (Gdx.graphics.isFullscreen())
          Gdx.graphics.setWindowedMode(game.screenWidth, game.screenHeight);
        break;
    }
    return true;
  }

  @Override
  public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
    // Returning true for every touch, on an active target or not, makes scene2d send touchDragged
    // and touchUp for this pointer to the listener.
    if(((BodyActor) event.getTarget()).active) {
      if(event.getTarget().getName().substring(0, Math.min(3, event.getTarget().getName().length())).equals("btn")) {
        ((BodyActor) event.getTarget()).scale = 0.9f;
        if (!game.prefs.getBoolean("mute", false) && game.soundOn)
          MainGame.assets.get("sndBtn.ogg", Sound.class).play(0.9f);
      }
      // While frozen, buttons still press, but the steering and jump controls are ignored.
      if(!game.frozen) {
        if (event.getTarget().getName().equals("controlLeft")) {
          // The left control is split in half: with a width of 200, x of 120 leans right and x of
          // 80 leans left, and the two flags are always set to opposite states.
          if(x >= event.getTarget().getWidth() * 0.5f) {
            game.leanRight = true;
            game.leanLeft = false;
          }
          else {
            game.leanLeft = true;
            game.leanRight = false;
          }
          return true;
        }
        if (event.getTarget().getName().equals("controlRight")) {
          game.jumpRequested = true;
          return true;
        }
      }
    }
    return true;
  }

  @Override
  public void touchDragged(InputEvent event, float x, float y, int pointer) {
    super.touchDragged(event, x, y, pointer);
    // Dragging re-evaluates the half, so a finger can slide from lean left to lean right without
    // lifting.
    if(((BodyActor) event.getTarget()).active) {
      if(event.getTarget().getName().equals("controlLeft") && !game.frozen) {
        if(x >= event.getTarget().getWidth() * 0.5f) {
          game.leanRight = true;
          game.leanLeft = false;
        }
        else {
          game.leanLeft = true;
          game.leanRight = false;
        }
      }
    }
  }

  @Override
  public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
    super.touchUp(event, x, y, pointer, button);
    if (((BodyActor) event.getTarget()).active) {
      // Lifting from a control clears its flags even while frozen and returns before the button
      // handling below.
      if(event.getTarget().getName().equals("controlLeft")) {
        game.leanLeft = false;
        game.leanRight = false;
        return;
      }
      else if(event.getTarget().getName().equals("controlRight")) {
        game.jumpRequested = false;
        return;
      }
      else if(event.getTarget().getName().substring(0, Math.min(3, event.getTarget().getName().length())).equals("btn")) {
        ((BodyActor) event.getTarget ()).scale = 1f;
      }
      // A button acts only if the release lands on the actor that was pressed. stage.hit with
      // touchable true finds the actor under the pointer, so sliding off cancels the press.
      if (MainGame.stage.hit(event.getStageX(), event.getStageY(), true) == event.getTarget()) {
        if (event.getTarget().getName().equals("btnPause")) {
          // Pausing sets frozen and swaps the visible widgets; btnResume below reverses each step.
          game.frozen = true;
          game.backgroundGroup.setVisible(true);
          game.pauseButton.setVisible(false);
          game.sideButton.setVisible(false);
        }
        else if (event.getTarget().getName().equals("btnSign")) {
          if(game.signedIn)
            game.services.signOut();
          else
            game.services.signIn();
        }
        else if (event.getTarget().getName().equals("btnLeaders"))
          game.services.showLeaderboard();
        else if (event.getTarget().getName().equals("btnStart") || event.getTarget().getName().equals("btnRestart"))
          game.switchScreen("game");
        else if (event.getTarget().getName().equals("btnSound")) {
          // The mute preference is flushed at once so it persists, and the button then shows the
          // texture for the other state.
          if(game.prefs.getBoolean("mute", false)) {
            game.prefs.putBoolean("mute", false);
            game.prefs.flush();
            game.soundButton.region = new TextureRegion(MainGame.assets.get ("btnMute.png", Texture.class));
            game.startMusic ();
          }
          else {
            game.prefs.putBoolean("mute", true);
            game.prefs.flush();
            game.soundButton.region = new TextureRegion(MainGame.assets.get ("btnSound.png", Texture.class));
            // Muting pauses the music and sets musicVolume to 0, while unmuting calls startMusic.
            game.bgMusic.pause();
            game.musicVolume = 0;
          }
        }
        else if (event.getTarget().getName().equals("btnQuit")) {
          // Quit exits from the main screen and returns to it from a run; other screens ignore it.
          if (game.currentScreen.equals("main"))
            Gdx.app.exit();
          else if (game.currentScreen.equals("game"))
            game.switchScreen("main");
        }
        else if (event.getTarget().getName().equals("btnResume")) {
          game.frozen = false;
          game.backgroundGroup.setVisible(false);
          game.pauseButton.setVisible(true);
          game.sideButton.setVisible(true);
        }
      }
    }
  }
}
