package app.game;

// Run after a hard landing: both tires can spring again.
class SpringHitAction extends HitAction {
    SpringHitAction(CollisionListener collisionListener) {
        super(collisionListener);
    }

    @Override
    public boolean act(float delta) {
        listener.game.tireFront.active = true;
        listener.game.tireRear.active = true;
        return true;
    }
}
