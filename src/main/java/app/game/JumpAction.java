/*
 * A HitAction that overrides nothing: running it re-activates its BodyActor.
 */
package app.game;

class JumpAction extends HitAction {
    JumpAction(CollisionListener collisionListener) {
        super(collisionListener);
    }
}
