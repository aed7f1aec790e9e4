/*
 * A HitAction that overrides nothing: running it re-activates its BodyActor.
 */
package app.game;

class ContainerHitAction extends HitAction {
    ContainerHitAction(CollisionListener collisionListener) {
        super(collisionListener);
    }
}
