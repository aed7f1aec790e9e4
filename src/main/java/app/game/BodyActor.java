/*
 * A scene2d actor that draws one texture region and, once a Box2D body is set, follows that body's
 * position and angle every frame. Its size comes from the region, rotating about its centre.
 */
package app.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;

class BodyActor extends Actor {
    Body body;
    TextureRegion region;
    float scale = 1, speed;
    boolean active = true, enabled = true;

    BodyActor(String name, float x, float y, TextureRegion region) {
        this.region = region;
        setName(name);
        setBounds(x, y, region.getRegionWidth(), region.getRegionHeight());
        setOrigin(getWidth() / 2, getHeight() / 2);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (body != null) {
            // Box2D reports the body's centre; times 32 gives pixels, minus half the size gives
            // the corner. Example: a body at (2, 1) with a 64x32 region gives (32, 16).
            setPosition(body.getPosition().x * 32 - getWidth() / 2, body.getPosition().y * 32 - getHeight() / 2);
            setRotation(body.getAngle() * MathUtils.radiansToDegrees);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // The field scale multiplies the actor's own scale, so both enlarge the drawing.
        batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                getScaleX() * scale, getScaleY() * scale, getRotation());
    }

    @Override
    public String toString() {
        return getName();
    }
}
