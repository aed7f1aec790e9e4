/*
 * Builds scene2d actors from one list in the level JSON, adds each to the given group and returns
 * them in file order. JSON positions and sizes are pixels. Any Box2D body is made in units of 32
 * px, centred on the image, with one box or circle fixture the size of the image. Each body links
 * back to its actor through user data.
 */
package app.game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

class ActorLoader {

    // Each entry under key: name, image, x, y (bottom-left, px) and, where it has one, a body
    // ("static", "dynamic" or "sensor") of the image's size: shape ("box" or "circle"), density,
    // friction and a collision group; clouds carry their drift speed.
    static Array load(String key, JsonValue levelData, Group parent, int offset) {
        Array actors = new Array();
        for (JsonValue entry = levelData.get(key).child; entry != null; entry = entry.next) {
            // offset is added to x only; y is used as written.
            BodyActor actor = new BodyActor(entry.getString("name"), entry.getFloat("x") + offset, entry.getFloat("y"),
                    new TextureRegion(MainGame.assets.get(entry.getString("image"), Texture.class)));
            // Entries with no speed get 0.
            actor.speed = entry.getFloat("speed", 0);
            if (entry.has("body")) {
                BodyDef bodyDef = new BodyDef();
                // Any value but "dynamic", "sensor" included, gives a static body; a sensor
                // differs only by the fixture flag set below.
                bodyDef.type = entry.getString("body").equals("dynamic") ? BodyDef.BodyType.DynamicBody :
                        BodyDef.BodyType.StaticBody;
                // Box2D places a body by its centre, so half the size is added before dividing by
                // 32: x 100 and width 64 give (100 + 32) / 32 = 4.125.
                bodyDef.position.set((actor.getX() + actor.getWidth() / 2) / 32f, (actor.getY() + actor.getHeight() / 2) / 32f);
                actor.body = MainGame.world.createBody(bodyDef);
                // With the actor as user data, code that is handed only the body can reach its
                // actor.
                actor.body.setUserData(actor);

                Shape shape;
                // Any shape name but "circle" gives a box; the circle's radius comes from the
                // width alone, so a circle is as wide as its image.
                if (entry.getString("shape", "box").equals("circle")) {
                    shape = new CircleShape();
                    shape.setRadius(actor.getWidth() / 2 / 32f);
                } else {
                    // setAsBox takes half extents, so a 64 by 32 px image gives halves of 1 and
                    // 0.5, a 2 by 1 box.
                    shape = new PolygonShape();
                    ((PolygonShape) shape).setAsBox(actor.getWidth() / 2 / 32f, actor.getHeight() / 2 / 32f);
                }
                FixtureDef fixtureDef = new FixtureDef();
                fixtureDef.shape = shape;
                fixtureDef.isSensor = entry.getString("body").equals("sensor");
                fixtureDef.density = entry.getFloat("density", 1);
                fixtureDef.friction = entry.getFloat("friction", 0.5f);
                // Fixtures sharing a positive group always collide and fixtures sharing a negative
                // group never do; 0 leaves it to the category and mask bits.
                fixtureDef.filter.groupIndex = (short) entry.getInt("group", 0);
                actor.body.createFixture(fixtureDef);
                // The fixture holds its own copy of the shape, so the shape's native memory can be
                // freed at once.
                shape.dispose();
            }
            parent.addActor(actor);
            actors.add(actor);
        }
        return actors;
    }
}
