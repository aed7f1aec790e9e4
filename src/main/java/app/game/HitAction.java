package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

// Run after a hit on the actor it is added to: the actor can be hit again.
class HitAction extends Action {
    final CollisionListener listener;

    HitAction(CollisionListener collisionListener) {
        listener = collisionListener;
    }

    @Override
    public boolean act(float delta) {
        ((BodyActor) getActor()).active = true;
        return true;
    }
}
