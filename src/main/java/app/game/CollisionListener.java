/*
 * Reacts to Box2D contacts by reading each body's user data as a BodyActor and dispatching on the
 * names of the two touching bodies. Only beginContact does work, and only while the hero is
 * active. Each branch ends in a return, so the first matching case in source order wins and later
 * cases never see that contact. Obstacle hits mark the obstacle inactive and schedule a delayed
 * action that receives this listener, while jumps and crashes change the board, hands and flags
 * held in the shared MainGame.
 */
package app.game;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class CollisionListener implements ContactListener
{
  /**
   * Game whose hero, board, tires, hands, flags, screen name and preferences every branch reads or
   * changes.
   */
  final MainGame game;

  CollisionListener(MainGame mainGame) {
    game = mainGame;
  }

  @Override
  public void beginContact(Contact contact) {
    // Precondition: every body in the world carries a named BodyActor as user data, since both
    // casts and every getName call below rely on it.
    BodyActor a = (BodyActor) contact.getFixtureA().getBody().getUserData();
    BodyActor b = (BodyActor) contact.getFixtureB().getBody().getUserData();
    // A crash off the game screen clears hero.active, after which every contact is ignored.
    if(game.hero.active) {
      // Finish is tested first, so any body touching it counts as a win, even on a contact that
      // would also match a crash.
      if (a.getName().equals("finish") || b.getName().equals("finish")) {
        game.score++;
        // The score is submitted to the online services only when saveScore returns true.
        if(game.saveScore(game.score))
          game.services.submitScore(game.score);
        game.showResult(true);
        return;
      }
      // A crash is any hero contact with a differently named body other than the board, tires,
      // start and jump, which the hero may touch.
      if ((a.getName().equals("hero") || b.getName().equals("hero")) &&
              !a.getName().equals(b.getName()) && !a.getName().equals("board") && !a.getName().equals("tire") && !a.getName().equals("start") &&
                  !b.getName().equals("board") && !b.getName().equals("tire") && !b.getName().equals("start") && !a.getName().equals("jump") && !b.getName().equals("jump")) {
        // Hero crashed
        if (!game.prefs.getBoolean("mute", false) && game.soundOn)
          MainGame.assets.get ("sndFall"+((int)Math.round(Math.random()*1))+".ogg", Sound.class).play(0.8f);
        // The fall sound index is Math.round of a random value in [0,1), giving 0 or 1. On the
        // game screen a crash ends the run; on any other screen the hero is dropped from the rig
        // by unhooking the board and hand joints instead.
        if (game.currentScreen.equals("game"))
          game.showResult(false);
        else {
          game.hero.active = false;
          // Joints are queued in MainGame.jointsToRemove rather than destroyed here because Box2D
          // locks the world during contact callbacks. This needs the board to hold at least two
          // joints and each hand at least one.
          MainGame.jointsToRemove.add(((JointEdge) game.board.body.getJointList().get(0)).joint);
          MainGame.jointsToRemove.add(((JointEdge) game.board.body.getJointList().get(1)).joint);
          MainGame.jointsToRemove.add(((JointEdge) game.handLeft.body.getJointList().get(0)).joint);
          MainGame.jointsToRemove.add(((JointEdge) game.handRight.body.getJointList().get(0)).joint);
        }
        return;
      }
      // Each obstacle branch takes the non-tire body as the wreck. Its active flag makes the hit
      // fire once, because later contacts with the same obstacle skip the block.
      if ((a.getName().equals("tire") && b.getName().equals("bulk")) || (b.getName().equals("tire") && a.getName().equals("bulk"))) {
        // Hit a bulk
        BodyActor wreck = a.getName().equals("tire") ? b : a;
        if (wreck.active) {
          wreck.active = false;
          // Clearing pending actions first leaves only the new sequence, which runs BulkHitAction
          // with this listener after 0.5 seconds.
          wreck.clearActions ();
          wreck.addAction(Actions.sequence(Actions.delay(0.5f), new BulkHitAction(this)));
          // Math.random()*2 rounded gives 0, 1 or 2, so sndBulk1 plays about half the time and the
          // other two a quarter each.
          if (!game.prefs.getBoolean("mute", false) && game.soundOn)
            MainGame.assets.get ("sndBulk" + ((int) Math.round(Math.random() * 2)) + ".ogg", Sound.class).play (0.5f);
        }
        return;
      }
      if ((a.getName().equals("tire") && b.getName().equals("pipe")) || (b.getName().equals("tire") && a.getName().equals("pipe"))) {
        // Hit a pipe
        BodyActor wreck = a.getName().equals("tire") ? b : a;
        if (wreck.active) {
          wreck.active = false;
          wreck.clearActions ();
          wreck.addAction(Actions.sequence(Actions.delay(0.5f), new PipeHitAction(this)));
          if (!game.prefs.getBoolean("mute", false) && game.soundOn)
            MainGame.assets.get ("sndPipe" + ((int) Math.round(Math.random() * 1)) + ".ogg", Sound.class).play (0.7f);
        }
        return;
      }
      if ((a.getName().equals("tire") && b.getName().equals("container")) || (b.getName().equals("tire") && a.getName().equals("container"))) {
        // Hit a container
        BodyActor wreck = a.getName().equals("tire") ? b : a;
        if (wreck.active) {
          wreck.active = false;
          wreck.clearActions ();
          wreck.addAction(Actions.sequence(Actions.delay(0.5f), new ContainerHitAction(this)));
          if (!game.prefs.getBoolean("mute", false) && game.soundOn)
            MainGame.assets.get ("sndMetal" + ((int) Math.round(Math.random() * 1)) + ".ogg", Sound.class).play (0.8f);
        }
        return;
      }
      if ((a.getName().equals("tire") && b.getName().equals("stone")) || (b.getName().equals("tire") && a.getName().equals("stone"))) {
        // Hit a stone
        BodyActor wreck = a.getName().equals("tire") ? b : a;
        if (wreck.active) {
          wreck.active = false;
          wreck.clearActions ();
          wreck.addAction(Actions.sequence(Actions.delay(0.5f), new StoneHitAction(this)));
          if (!game.prefs.getBoolean("mute", false) && game.soundOn)
            MainGame.assets.get ("sndStone" + ((int) Math.round(Math.random() * 1)) + ".ogg", Sound.class).play (0.7f);
        }
        return;
      }
      // Unlike the other obstacles, a box also breaks when the board hits it; the wreck is
      // whichever body is named box.
      if ((a.getName().equals("tire") && b.getName().equals("box")) || (b.getName().equals("tire") && a.getName().equals("box")) ||
              (a.getName().equals("board") && b.getName().equals("box")) || (b.getName().equals("board") && a.getName().equals("box"))) {
        // Hit a box
        BodyActor wreck = !a.getName().equals("box") ? b : a;
        if (wreck.active) {
          wreck.active = false;
          wreck.clearActions ();
          wreck.addAction(Actions.sequence(Actions.delay(0.5f), new BoxHitAction(this)));
          if (!game.prefs.getBoolean("mute", false) && game.soundOn)
            MainGame.assets.get ("sndBox.ogg", Sound.class).play (0.9f);
        }
        return;
      }
      if ((a.getName().equals("tire") && b.getName().equals("house")) || (b.getName().equals("tire") && a.getName().equals("house"))) {
        // Hit a house
        BodyActor wreck = a.getName().equals("tire") ? b : a;
        if (wreck.active) {
          wreck.active = false;
          wreck.clearActions ();
          wreck.addAction(Actions.sequence(Actions.delay(0.5f), new HouseHitAction(this)));
          if (!game.prefs.getBoolean("mute", false) && game.soundOn)
            MainGame.assets.get("sndHouse.ogg", Sound.class).play(0.9f);
        }
        return;
      }
      // Reached only when no obstacle matched: any tire contact while the hero's vertical velocity
      // is below -10, for example -12, counts as a hard landing.
      if ((a.getName().equals("tire") || b.getName().equals("tire")) && game.hero.body.getLinearVelocity().y < -10f) {
        // Hard landing on the tires
        if (game.tireFront.active) {
          game.tireRear.active = false;
          game.tireFront.active = false;
          game.tireFront.clearActions ();
          game.tireFront.addAction(Actions.sequence(Actions.delay(0.5f), new SpringHitAction(this)));
          if (!game.prefs.getBoolean("mute", false) && game.soundOn)
            MainGame.assets.get("sndSpring.ogg", Sound.class).play(0.5f);
        }
        return;
      }
      // Jumps fire only on the main screen while grounded. This is the last branch, so it needs no
      // return.
      if (game.grounded && game.currentScreen.equals("main") && ((a.getName().equals("hero") && b.getName().equals("jump")) || (b.getName().equals("hero") && a.getName().equals("jump")))) {
        // Hero reached a jump
        BodyActor jump = !a.getName().equals("jump") ? b : a;
        if (jump.active) {
          jump.active = false;
          jump.clearActions ();
          jump.addAction(Actions.sequence(Actions.delay(1), new JumpAction(this)));
          // Vertical velocity is zeroed before the 580 upward impulse so the jump does not depend
          // on vertical speed at contact, and angular velocity is reset before the 120 spin
          // impulse for the same reason.
          game.board.body.setLinearVelocity(game.board.body.getLinearVelocity().x, 0);
          game.board.body.applyLinearImpulse(new Vector2(0, 580f), game.board.body.getPosition(), true);
          game.board.body.setAngularVelocity(0);
          game.board.body.applyAngularImpulse(120, true);
          if (!game.prefs.getBoolean("mute", false) && game.soundOn)
            MainGame.assets.get("sndJump.ogg", Sound.class).play(0.6f);
        }
      }
    }
  }

  /**
   * Ending contacts, pre-solve and post-solve are not used; the interface requires them.
   */
  @Override
  public void endContact(Contact contact) {
  }

  @Override
  public void postSolve(Contact contact, ContactImpulse impulse) {
  }

  @Override
  public void preSolve(Contact contact, Manifold manifold) {
  }
}
