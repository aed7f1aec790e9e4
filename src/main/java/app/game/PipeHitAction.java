/*
 * A HitAction that overrides nothing: running it re-activates its BodyActor.
 */
package app.game;

class PipeHitAction extends HitAction {
    PipeHitAction(CollisionListener collisionListener) {
        super(collisionListener);
    }
}
