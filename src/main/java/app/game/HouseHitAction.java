/*
 * A HitAction that overrides nothing: running it re-activates its BodyActor.
 */
package app.game;

class HouseHitAction extends HitAction {
    HouseHitAction(CollisionListener collisionListener) {
        super(collisionListener);
    }
}
