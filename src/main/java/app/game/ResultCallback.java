package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

// Last step of the score animation: the run is over, an interstitial shows and the next run starts.
class ResultCallback extends Action {
    final MainGame game;

    ResultCallback(MainGame mainGame) {
        game = mainGame;
    }

    @Override
    public boolean act(float delta) {
        game.services.showInterstitial();
        game.switchScreen("game");
        // Returning true ends the action, so it runs only once.
        return true;
    }
}
