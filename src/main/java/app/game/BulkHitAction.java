/*
 * A HitAction that overrides nothing: running it re-activates its BodyActor.
 */
package app.game;

class BulkHitAction extends HitAction {
    BulkHitAction(CollisionListener collisionListener) {
        super(collisionListener);
    }
}
