/*
 * A HitAction that overrides nothing: running it re-activates its BodyActor.
 */
package app.game;

class BoxHitAction extends HitAction {
    BoxHitAction(CollisionListener collisionListener) {
        super(collisionListener);
    }
}
