/*
 * A HitAction that overrides nothing: running it re-activates its BodyActor.
 */
package app.game;

class StoneHitAction extends HitAction {
    StoneHitAction(CollisionListener collisionListener) {
        super(collisionListener);
    }
}
