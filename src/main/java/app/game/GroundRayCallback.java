/*
 * Box2D ray-cast callback that sets the game's grounded flag once the ray hits a non-sensor
 * fixture whose body's user data reads neither "hero" nor "board".
 */
package app.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

class GroundRayCallback implements RayCastCallback {
  final MainGame game;

  GroundRayCallback(MainGame mainGame) {
    game = mainGame;
  }

  @Override
  public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
    if (!fixture.isSensor() && !fixture.getBody ().getUserData ().toString ().equals("hero") &&
            !fixture.getBody ().getUserData ().toString ().equals("board")) {
      game.grounded = true;
    }
    else {
      // Returning -1 makes Box2D ignore this fixture and keep casting.
      return -1;
    }
    // Returning 0 ends the ray cast at the first qualifying hit.
    return 0;
  }
}
