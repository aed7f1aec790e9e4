/*
 * Runs a libGDX game in which a Box2D rider on a two-wheeled board is driven over a level drawn
 * with scene2d at 32 pixels per meter. create queues the audio, image, atlas and font files it
 * finds and shows a loading image. render finishes loading, then branches on currentScreen: an
 * empty name draws the loading stage, "main" drives a demo bike that is rebuilt once it passes the
 * menu, and "game" applies player input, follows the hero with the stage root and camera, and
 * scrolls parallax layers. Screen changes go through switchScreen, which clears everything and
 * defers the switch through a Timer task. Bodies and joints are queued in bodiesToRemove and
 * jointsToRemove and destroyed at the end of render once the world is unlocked.
 */
package app.game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.io.File;

public class MainGame extends ApplicationAdapter {
    static Stage stage;
    static World world;
    static AssetManager assets;
    static float viewScale;
    /**
     * Pending joints and bodies to destroy; entries are destroyed at the end of the next render
     * call in which the world is not locked.
     */
    static Array bodiesToRemove, jointsToRemove;

    /**
     * Screen name given to the last switchScreen call.
     */
    String pendingScreen;
    Timer.Task screenSwitchTask;
    JsonValue levelData;
    TextureAtlas numberAtlas;
    BodyActor hero, head, handLeft, handRight, legLeft, legRight, board, tireFront, tireRear, pauseButton,
            soundButton, sideButton, jumpButton, leanButton, signButton;
    /**
     * Scratch result of screenToStageCoordinates, reused for each button corner on every frame.
     */
    Vector2 corner;
    static InputListener touchListener;
    Array scrollActors;
    Array jointList;
    OrthographicCamera camera;
    SpriteBatch batch;

    Sound gameOverSound, completedSound;
    Preferences prefs;
    String currentScreen = "", clearColorHex;

    Music bgMusic;
    Group farLayer, midLayer, hillLayer, nearLayer, groundLayer;
    Group backgroundGroup, scoreGroup, resultGroup;
    /**
     * Clamp range for the stage root's x and y, set by updateCameraBounds; render ramps
     * musicVolume up from 0 toward 0.2.
     */
    float minX, maxX, minY, maxY, scrollHeight, scrollWidth, musicVolume = 0;
    int score = 0, screenWidth, screenHeight;
    /**
     * grounded is cleared each frame before the tire ray casts; jumpRequested, leanLeft and
     * leanRight hold player input until render acts on it; frozen skips physics and stage actions
     * while still drawing.
     */
    boolean signedIn, grounded, frozen, jumpRequested, leanLeft, leanRight, soundOn = true, assetsLoaded;
    Viewport viewport;

    PlatformServices services;

    public MainGame(PlatformServices services) {
        this.services = services;
    }

    @Override
    public void create() {
        batch = new SpriteBatch();
        // touchListener is static and shared; showResult removes it from the buttons so they stop
        // reacting.
        touchListener = new InputHandler(this);

        bodiesToRemove = new Array();
        jointsToRemove = new Array();

        screenWidth = Gdx.graphics.getWidth();
        screenHeight = Gdx.graphics.getHeight();

        assets = new AssetManager();

        // Catching the back key keeps the system from handling it, so the stage's input processing
        // receives it instead.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        scrollActors = new Array();
        jointList = new Array();
        screenSwitchTask = new ScreenSwitchTask(this);

        prefs = Gdx.app.getPreferences("preferences");

        // A stored best score is loaded and reported to the platform services at startup.
        if (prefs.contains("score")) {
            score = prefs.getInteger("score");
            services.submitScore(score);
        }

        // Camera in meters: 1920x1440 virtual pixels divided by 32 gives 60 wide and 60 *
        // 1440/1920 = 45 high.
        camera = new OrthographicCamera(60, 60 * (1440f / 1920f));
        // FillViewport keeps the 1920x1440 aspect ratio and fills the screen, cropping whatever
        // overflows.
        viewport = new FillViewport(1920, 1440);
        // Gravity is 10 m/s² downward; true lets resting bodies sleep.
        world = new World(new Vector2(0, -10), true);
        world.setContactListener(new CollisionListener(this));

        stage = new Stage(viewport, batch);
        Gdx.input.setInputProcessor(stage);

        FileHandle internalFile;

        // On desktop the asset folder is ./bin if it exists, otherwise the local root; on other
        // platforms it is the internal root.
        if (Gdx.app.getType().equals(Application.ApplicationType.Desktop)) {
            internalFile = Gdx.files.internal("./bin").exists() ? Gdx.files.internal("./bin") : Gdx.files.local("");
        } else
            internalFile = Gdx.files.internal("");

        FileHandle[] files = internalFile.list();

        for (int i = 0; i < files.length; i++) {
            // Only files that also exist as internal files under their bare name are queued,
            // because they are loaded and later fetched by that name alone.
            if (!Gdx.files.internal(files[i].name()).exists()) continue;
            // The file named sndBg is streamed as Music whatever its extension, while other audio
            // files load whole as Sound. An image becomes a standalone Texture only when no
            // .atlas, .fnt or extensionless entry shares its base name, so atlas and font pages
            // are left to their own loaders.
            if (files[i].nameWithoutExtension().equals("sndBg")) {
                assets.load(files[i].name(), Music.class);
            } else if (files[i].extension().equalsIgnoreCase("mp3") || files[i].extension().equalsIgnoreCase("wav") ||
                    files[i].extension().equalsIgnoreCase("ogg"))
                assets.load(files[i].name(), Sound.class);
            else if ((files[i].extension().equalsIgnoreCase("png") || files[i].extension().equalsIgnoreCase("jpg") ||
                    files[i].extension().equalsIgnoreCase("jpeg") || files[i].extension().equalsIgnoreCase("bmp") ||
                    files[i].extension().equalsIgnoreCase("gif")) && !new File(files[i].pathWithoutExtension() + ".atlas").exists()
                    && !new File(files[i].pathWithoutExtension() + ".fnt").exists() &&
                    !new File(files[i].pathWithoutExtension()).exists())
                assets.load(files[i].name(), Texture.class);
            else if (files[i].extension().equalsIgnoreCase("atlas"))
                assets.load(files[i].name(), TextureAtlas.class);
            else if (files[i].extension().equalsIgnoreCase("fnt"))
                assets.load(files[i].name(), BitmapFont.class);
        }

        // The loading image is loaded synchronously so it can be shown at once; assets.update in
        // render loads the rest of the queue a little at a time.
        assets.finishLoadingAsset("loading.png");
        assets.get("loading.png", Texture.class).setFilter(Texture.TextureFilter.Linear,
                Texture.TextureFilter.Linear);
        // Centered on the virtual area: a 400x200 image lands at x = (1920-400)/2 = 760 and y =
        // (1440-200)/2 = 620.
        stage.addActor(new BodyActor("", (1920.f - assets.get("loading.png", Texture.class).getWidth()) / 2,
                (1440.f - assets.get("loading.png", Texture.class).getHeight()) / 2,
                new TextureRegion(assets.get("loading.png", Texture.class))));

    }

    @Override
    public void render() {
        Color clearColor;
        // Fades the music in by 0.005 per frame while sound is on, so from 0 it reaches 0.2 after
        // about 40 frames; the empty-screen check keeps this off during loading and transitions.
        if (!currentScreen.isEmpty() && !prefs.getBoolean("mute", false) && soundOn && musicVolume < 0.2f)
            bgMusic.setVolume(musicVolume += 0.005f);
        // clearColorHex is parsed on every frame; null keeps the previous clear color.
        if (clearColorHex != null) {
            clearColor = Color.valueOf(clearColorHex);
            Gdx.gl.glClearColor(clearColor.r, clearColor.g, clearColor.b, 1);
        }
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if (currentScreen.equals("game")) {
            // While frozen, physics, input handling and stage actions stop, but the last state is
            // still drawn.
            if (!frozen) {
                grounded = false;

                // Each tire casts a ray straight down from its center, half its height plus 5
                // pixels long, divided by 32 to get meters; a 54-pixel tire gives (27+5)/32 = 1 m.
                // The callbacks are given this game instance.
                if (hero.enabled) {
                    world.rayCast(new GroundRayCallback(this), tireFront.body.getPosition(),
                            new Vector2(tireFront.body.getPosition().x, tireFront.body.getPosition().y - (tireFront.getHeight() * 0.5f +
                                    5) / 32f));
                    world.rayCast(new GroundRayCallback(this), tireRear.body.getPosition(),
                            new Vector2(tireRear.body.getPosition().x, tireRear.body.getPosition().y - (tireRear.getHeight() * 0.5f +
                                    5) / 32f));

                    // Falling below y = 0 m ends the run; showResult disables the hero, so this
                    // check fires only once.
                    if (hero.body.getPosition().y < 0) {
                        showResult(false);
                        if (!prefs.getBoolean("mute", false) && soundOn)
                            assets.get("sndDie.ogg", Sound.class).play(1);
                    }
                }

                // A jump waits in jumpRequested until a frame in which grounded is set, so a press
                // made in the air fires on landing.
                if (jumpRequested && grounded) {
                    jumpRequested = false;
                    // Zeroing the vertical speed first gives every jump the same height; the spin
                    // impulse takes the sign of the travel direction, +70 when moving right.
                    board.body.setLinearVelocity(board.body.getLinearVelocity().x, 0);
                    board.body.applyLinearImpulse(new Vector2(0, 420), board.body.getPosition(), true);

                    board.body.setAngularVelocity(0);
                    board.body.applyAngularImpulse(board.body.getLinearVelocity().x > 0 ? 70 : -70, true);

                    if (!prefs.getBoolean("mute", false) && soundOn)
                        assets.get("sndJump.ogg", Sound.class).play(0.6f);
                } else if (!leanLeft && !leanRight) {
                    // With no lean input the wheels lose 10% of their spin each frame, so 20 rad/s
                    // becomes 18, then 16.2.
                    tireFront.body.setAngularVelocity(tireFront.body.getAngularVelocity() * 0.9f);
                    tireRear.body.setAngularVelocity(tireRear.body.getAngularVelocity() * 0.9f);
                } else if (leanLeft) {
                    // Leaning left spins both wheels with positive, counterclockwise torque until
                    // the hero reaches -15 m/s, after which its x speed is pinned at -15. leanLeft
                    // wins when both flags are set.
                    if (hero.body.getLinearVelocity().x > -15) {
                        tireFront.body.applyTorque(1000, true);
                        tireRear.body.applyTorque(1000, true);
                    } else
                        hero.body.setLinearVelocity(-15, hero.body.getLinearVelocity().y);
                    // In the air the board turns at 2 rad/s; on the ground its rotation is
                    // stopped.
                    board.body.setAngularVelocity(grounded ? 0 : 2);
                } else if (leanRight) {
                    // Mirror of the left case, with a +15 m/s cap and -2 rad/s in the air.
                    if (hero.body.getLinearVelocity().x < 15) {
                        tireFront.body.applyTorque(-1000, true);
                        tireRear.body.applyTorque(-1000, true);
                    } else
                        hero.body.setLinearVelocity(15, hero.body.getLinearVelocity().y);
                    board.body.setAngularVelocity(grounded ? 0 : -2);
                }

                // Shifts the root so the hero sits 560 px from the left and 720 px from the
                // bottom, clamped to the level. With scrollWidth 6000 and no gutter, x stays
                // within -4080..0, so a hero at x 3000 gives 560-3000 = -2440.
                stage.getRoot().setX(MathUtils.clamp(560 - hero.getX(), minX, maxX));
                stage.getRoot().setY(MathUtils.clamp(720 - hero.getY(), minY, maxY));

                // The Box2D camera mirrors the root offset in meters: a root x of -2440 puts the
                // camera center at (960+2440)/32 = 106.25 m.
                camera.position.set((960 - stage.getRoot().getX()) / 32f,
                        (720 - stage.getRoot().getY()) / 32f, 0);
                camera.update();

                // Offsetting a layer by -rootX cancels the root's horizontal scroll. The y terms
                // can only go negative, lowering the layer when the hero is above 720 px.
                groundLayer.setX(-stage.getRoot().getX());
                groundLayer.setY(Math.min(0, (720 - hero.getY()) * 0.2f));

                // Drifting actors move left by their speed each frame; once fully off the left
                // edge they restart at x 1920 with a new speed in (-1.1, -0.2].
                for (int i = 0; i < scrollActors.size; i++) {
                    ((BodyActor) scrollActors.get(i)).moveBy(((BodyActor) scrollActors.get(i)).speed, 0);
                    if (((BodyActor) scrollActors.get(i)).getX() < -((BodyActor) scrollActors.get(i)).getWidth()) {
                        ((BodyActor) scrollActors.get(i)).setX(1920);
                        ((BodyActor) scrollActors.get(i)).speed = (float) (-0.2f - Math.random() * 0.9f);
                    }
                }

                hillLayer.setX(-stage.getRoot().getX());

                // Parallax: rootX/minX runs from 0 at the start to 1 at the end. With no gutter,
                // over the whole level the far, mid and near layers therefore move 2080, 3080 and
                // 4080 px on screen, whatever the scrollWidth.
                farLayer.setX(((stage.getRoot().getX()) / minX) * (scrollWidth - 4000));
                farLayer.setY(Math.min(0, (720 - hero.getY()) * 0.3f));
                midLayer.setX(((stage.getRoot().getX()) / minX) * (scrollWidth - 5000));
                midLayer.setY(Math.min(0, (720 - hero.getY()) * 0.4f));
                nearLayer.setX(((stage.getRoot().getX()) / minX) * (scrollWidth - 6000));
                nearLayer.setY(Math.min(0, (720 - hero.getY()) * 0.5f));

                // These groups are offset against the root so they stay fixed on screen.
                backgroundGroup.setPosition(-stage.getRoot().getX(), -stage.getRoot().getY());
                scoreGroup.setPosition(-stage.getRoot().getX(), -stage.getRoot().getY());
                resultGroup.setPosition(-stage.getRoot().getX(), -stage.getRoot().getY());

                // Screen y points down, so (0, height) is the bottom-left corner. Subtracting the
                // root offset turns the stage point into a position inside the scrolled root.
                corner = stage.screenToStageCoordinates(new Vector2(0, Gdx.graphics.getHeight()));
                leanButton.setPosition(corner.x - stage.getRoot().getX(), corner.y - stage.getRoot().getY());

                // The jump button goes to the bottom-right corner, flush with the edge.
                corner = stage.screenToStageCoordinates(new Vector2(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
                jumpButton.setPosition(corner.x - jumpButton.getWidth() - stage.getRoot().getX(), corner.y -
                        stage.getRoot().getY());
                // The pause button goes to the top-right corner with a 20 px margin, and the side
                // button sits 20 px to its left.
                corner = stage.screenToStageCoordinates(new Vector2(Gdx.graphics.getWidth(), 0));
                pauseButton.setPosition(corner.x - pauseButton.getWidth() - 20 - stage.getRoot().getX(),
                        corner.y - pauseButton.getHeight() - 20 - stage.getRoot().getY());
                sideButton.setPosition(pauseButton.getX() - sideButton.getWidth() - 20, pauseButton.getY());

                // A fixed 1/30 s step runs each frame regardless of frame time, with 8 velocity
                // and 3 position iterations; scene2d actions get the real delta capped at 0.02 s.
                world.step(1 / 30f, 8, 3);
                stage.act(Math.min(Gdx.graphics.getDeltaTime(), 0.02f));
            }
            stage.draw();
        } else if (currentScreen.equals("main")) {
            // Menu demo: the bike drives itself to the right, capped at 10 m/s.
            if (hero.enabled) {
                grounded = false;

                world.rayCast(new GroundRayCallback(this), tireFront.body.getPosition(),
                        new Vector2(tireFront.body.getPosition().x, tireFront.body.getPosition().y - (tireFront.getHeight() * 0.5f +
                                5) / 32f));
                world.rayCast(new GroundRayCallback(this), tireRear.body.getPosition(),
                        new Vector2(tireRear.body.getPosition().x, tireRear.body.getPosition().y - (tireRear.getHeight() * 0.5f +
                                5) / 32f));

                if (hero.body.getLinearVelocity().x < 10) {
                    tireFront.body.applyTorque(-1000, true);
                    tireRear.body.applyTorque(-1000, true);
                } else
                    hero.body.setLinearVelocity(10, hero.body.getLinearVelocity().y);

                // Once the bike has driven past the menu, rebuild it at the start
                if (hero.body.getPosition().x > 65.625f) {
                    // 65.625 m is 2100 px. Disabling the hero stops the drive while the old parts
                    // are queued, joints before bodies, and the actors are removed; buildBike then
                    // creates a fresh bike from levelData.
                    hero.enabled = false;
                    jointsToRemove.addAll(jointList);
                    bodiesToRemove.add(board.body);
                    bodiesToRemove.add(legLeft.body);
                    bodiesToRemove.add(legRight.body);
                    bodiesToRemove.add(handLeft.body);
                    bodiesToRemove.add(handRight.body);
                    bodiesToRemove.add(hero.body);
                    bodiesToRemove.add(head.body);
                    bodiesToRemove.add(tireFront.body);
                    bodiesToRemove.add(tireRear.body);

                    board.remove();
                    legLeft.remove();
                    legRight.remove();
                    handLeft.remove();
                    handRight.remove();
                    hero.remove();
                    head.remove();
                    tireFront.remove();
                    tireRear.remove();

                    buildBike();
                }
            } else {
                // Without an enabled hero the wheels just spin down by 10% per frame.
                tireFront.body.setAngularVelocity(tireFront.body.getAngularVelocity() * 0.9f);
                tireRear.body.setAngularVelocity(tireRear.body.getAngularVelocity() * 0.9f);
            }

            world.step(1 / 30f, 8, 3);

            // The menu centers the level horizontally, so scrollWidth 6000 puts the root at
            // (1920-6000)/2 = -2040; vertically the root targets 160 within the clamp.
            stage.getRoot().setX((1920f - scrollWidth) * 0.5f);
            stage.getRoot().setY(MathUtils.clamp(160, minY, maxY));

            camera.position.set((960 - stage.getRoot().getX()) / 32f,
                    (720 - stage.getRoot().getY()) / 32f, 0);
            camera.update();

            groundLayer.setX(-stage.getRoot().getX());

            for (int i = 0; i < scrollActors.size; i++) {
                ((BodyActor) scrollActors.get(i)).moveBy(((BodyActor) scrollActors.get(i)).speed, 0);
                if (((BodyActor) scrollActors.get(i)).getX() < -((BodyActor) scrollActors.get(i)).getWidth()) {
                    ((BodyActor) scrollActors.get(i)).setX(1920);
                    ((BodyActor) scrollActors.get(i)).speed = (float) (-0.2f - Math.random() * 0.9f);
                }
            }

            stage.act(Math.min(Gdx.graphics.getDeltaTime(), 0.02f));
            stage.draw();
        } else {
            // During loading and transitions nothing scrolls, so the root returns to the origin.
            stage.getRoot().setPosition(0, 0);
            camera.position.set((960 - stage.getRoot().getX()) / 32f,
                    (720 - stage.getRoot().getY()) / 32f, 0);
            camera.update();

            stage.act(Math.min(Gdx.graphics.getDeltaTime(), 0.02f));
            stage.draw();

            // Runs once. assets.update loads a little more each frame and returns true when the
            // queue is empty. Every loaded texture, atlas page and font page then gets linear
            // filtering, the music and sounds are fetched, and the main screen is requested.
            if (!assetsLoaded && assets.update()) {
                assetsLoaded = true;
                Array atlases = new Array();
                Array images = new Array();
                assets.getAll(TextureAtlas.class, atlases);
                for (Object a : atlases)
                    for (Object i : ((TextureAtlas) a).getRegions())
                        ((TextureAtlas.AtlasRegion) i).getTexture().setFilter(Texture.TextureFilter.Linear,
                                Texture.TextureFilter.Linear);
                assets.getAll(Texture.class, images);
                for (Object i : images)
                    ((Texture) i).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

                Array fonts = new Array();
                assets.getAll(BitmapFont.class, fonts);
                for (Object i : fonts)
                    ((BitmapFont) i).getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,
                            Texture.TextureFilter.Linear);

                bgMusic = assets.get("sndBg.ogg", Music.class);
                startMusic();
                completedSound = assets.get("sndCompleted.ogg", Sound.class);
                gameOverSound = assets.get("sndGameOver.ogg", Sound.class);
                numberAtlas = assets.get("number.atlas", TextureAtlas.class);
                switchScreen("main");
            }
        }
        // Joints and bodies can only be destroyed while the world is not stepping
        if (!world.isLocked()) {
            // Joints go first, because destroying a body in Box2D also removes its joints. Both
            // queues are emptied afterward so nothing is destroyed twice.
            for (int i = 0; i < jointsToRemove.size; i++)
                world.destroyJoint((Joint) jointsToRemove.get(i));
            for (int i = 0; i < bodiesToRemove.size; i++)
                world.destroyBody((Body) bodiesToRemove.get(i));
            jointsToRemove.clear();
            bodiesToRemove.clear();
        }
    }

    /**
     * Assembles the rider from levelData via ActorLoader, taking the first actor for each part
     * name under the stage root, then joins the parts. Every joint goes into jointList so the menu
     * rebuild can queue them all. Anchors are pixel offsets turned into meters: 45/32 ≈ 1.41 m,
     * and dividing by 16 doubles the value, so 10/16 = 0.625 m.
     */
    void buildBike() {
        jointList.clear();

        board = ((BodyActor) ActorLoader.load("board", levelData, stage.getRoot(), 0).first());
        legLeft = ((BodyActor) ActorLoader.load("legLeft", levelData, stage.getRoot(), 0).first());
        legRight = ((BodyActor) ActorLoader.load("legRight", levelData, stage.getRoot(), 0).first());
        handLeft = ((BodyActor) ActorLoader.load("handLeft", levelData, stage.getRoot(), 0).first());
        handRight = ((BodyActor) ActorLoader.load("handRight", levelData, stage.getRoot(), 0).first());
        hero = ((BodyActor) ActorLoader.load("hero", levelData, stage.getRoot(), 0).first());
        head = ((BodyActor) ActorLoader.load("head", levelData, stage.getRoot(), 0).first());
        tireFront = ((BodyActor) ActorLoader.load("tireFront", levelData, stage.getRoot(), 0).first());
        tireRear = ((BodyActor) ActorLoader.load("tireRear", levelData, stage.getRoot(), 0).first());

        // Bullet mode gives the fast board and tires continuous collision, so they do not pass
        // through thin ground between steps.
        board.body.setBullet(true);
        tireFront.body.setBullet(true);
        tireRear.body.setBullet(true);

        // Two vertical wheel joints, ±10/16 m apart, hold the head on the torso as stiff springs
        // at 8 Hz with damping 10; using two spaced joints also keeps the head from turning.
        WheelJointDef hl_hero_jd = new WheelJointDef();
        hl_hero_jd.bodyA = head.body;
        hl_hero_jd.bodyB = hero.body;
        hl_hero_jd.localAnchorA.set(-10f / 16f, -15f / 16f);
        hl_hero_jd.localAnchorB.set(-10f / 16f, 21f / 32f);
        hl_hero_jd.localAxisA.set(0, 1);
        hl_hero_jd.frequencyHz = 8.0f;
        hl_hero_jd.dampingRatio = 10.0f;
        jointList.add(world.createJoint(hl_hero_jd));

        WheelJointDef hr_hero_jd = new WheelJointDef();
        hr_hero_jd.bodyA = head.body;
        hr_hero_jd.bodyB = hero.body;
        hr_hero_jd.localAnchorA.set(10f / 16f, -15f / 16f);
        hr_hero_jd.localAnchorB.set(10f / 16f, 21f / 32f);
        hr_hero_jd.localAxisA.set(0, 1);
        hr_hero_jd.frequencyHz = 8.0f;
        hr_hero_jd.dampingRatio = 10.0f;
        jointList.add(world.createJoint(hr_hero_jd));

        // Each hand slides to the torso along a tilted axis and also pivots on it at a second
        // point; dampingRatio is 3 and no frequency is set. showResult(false) cuts these wheel
        // joints because each one is its hand's first joint.
        WheelJointDef huLeft_jd = new WheelJointDef();
        huLeft_jd.bodyA = handLeft.body;
        huLeft_jd.bodyB = hero.body;
        huLeft_jd.localAnchorA.set(-13f / 32f, 0f);
        huLeft_jd.localAnchorB.set(-40f / 32f, 0f);
        huLeft_jd.localAxisA.set(2f / 20f, 6f / 20f);
        huLeft_jd.dampingRatio = 3;
        jointList.add(world.createJoint(huLeft_jd));

        RevoluteJointDef hlLeft_jd = new RevoluteJointDef();
        hlLeft_jd.bodyA = handLeft.body;
        hlLeft_jd.bodyB = hero.body;
        hlLeft_jd.localAnchorA.set(10f / 32f, 0f);
        hlLeft_jd.localAnchorB.set(-22f / 32f, 2f / 32f);
        jointList.add(world.createJoint(hlLeft_jd));

        WheelJointDef huRight_jd = new WheelJointDef();
        huRight_jd.bodyA = handRight.body;
        huRight_jd.bodyB = hero.body;
        huRight_jd.localAnchorA.set(13f / 32f, 0f);
        huRight_jd.localAnchorB.set(40f / 32f, 0f);
        huRight_jd.localAxisA.set(-2f / 20f, 6f / 20f);
        huRight_jd.dampingRatio = 3;
        jointList.add(world.createJoint(huRight_jd));

        RevoluteJointDef hlRight_jd = new RevoluteJointDef();
        hlRight_jd.bodyA = handRight.body;
        hlRight_jd.bodyB = hero.body;
        hlRight_jd.localAnchorA.set(-10f / 32f, 0f);
        hlRight_jd.localAnchorB.set(22f / 32f, 2f / 32f);
        jointList.add(world.createJoint(hlRight_jd));

        // The legs hang from the torso on diagonal spring axes at 10 Hz with damping 10.
        WheelJointDef llLeft_hero_jd = new WheelJointDef();
        llLeft_hero_jd.bodyA = legLeft.body;
        llLeft_hero_jd.bodyB = hero.body;
        llLeft_hero_jd.localAnchorA.set(5f / 32f, 6f / 32f);
        llLeft_hero_jd.localAnchorB.set(-11f / 32f, -20f / 32f);
        llLeft_hero_jd.localAxisA.set(8f / 10f, 8f / 10f);
        llLeft_hero_jd.frequencyHz = 10;
        llLeft_hero_jd.dampingRatio = 10;
        jointList.add(world.createJoint(llLeft_hero_jd));

        WheelJointDef llRight_hero_jd = new WheelJointDef();
        llRight_hero_jd.bodyA = legRight.body;
        llRight_hero_jd.bodyB = hero.body;
        llRight_hero_jd.localAnchorA.set(-5f / 32f, 6f / 32f);
        llRight_hero_jd.localAnchorB.set(11f / 32f, -20f / 32f);
        llRight_hero_jd.localAxisA.set(-8f / 10f, 8f / 10f);
        llRight_hero_jd.frequencyHz = 10;
        llRight_hero_jd.dampingRatio = 10;
        jointList.add(world.createJoint(llRight_hero_jd));

        // Leg-to-board pivots: enableLimit with the default limits of 0 holds the relative angle
        // at its starting value, and collideConnected lets legs and board touch. These are the
        // board's first two joints, which showResult(false) removes, so reordering this method
        // changes what that cuts.
        RevoluteJointDef llLeft_b_jd = new RevoluteJointDef();
        llLeft_b_jd.bodyA = legLeft.body;
        llLeft_b_jd.bodyB = board.body;
        llLeft_b_jd.localAnchorA.set(-8f / 32f, -16f / 32f);
        llLeft_b_jd.localAnchorB.set(-24f / 32f, -1f / 32f);
        llLeft_b_jd.enableLimit = true;
        llLeft_b_jd.collideConnected = true;
        jointList.add(world.createJoint(llLeft_b_jd));

        RevoluteJointDef llRight_b_jd = new RevoluteJointDef();
        llRight_b_jd.bodyA = legRight.body;
        llRight_b_jd.bodyB = board.body;
        llRight_b_jd.localAnchorA.set(8f / 32f, -16f / 32f);
        llRight_b_jd.localAnchorB.set(24f / 32f, -1f / 32f);
        llRight_b_jd.enableLimit = true;
        llRight_b_jd.collideConnected = true;
        jointList.add(world.createJoint(llRight_b_jd));

        // Rear and front suspension at 6 Hz; the axes lean outward, (-16, 32) at the rear and (16,
        // 32) at the front.
        WheelJointDef trr_b_jd = new WheelJointDef();
        trr_b_jd.bodyA = board.body;
        trr_b_jd.bodyB = tireRear.body;
        trr_b_jd.localAnchorA.set(-45f / 32f, -13f / 32f);
        trr_b_jd.localAnchorB.set(0f, 0f);
        trr_b_jd.localAxisA.set(-16f / 32f, 32f / 32f);
        trr_b_jd.frequencyHz = 6;
        jointList.add(world.createJoint(trr_b_jd));

        WheelJointDef trf_b_jd = new WheelJointDef();
        trf_b_jd.bodyA = board.body;
        trf_b_jd.bodyB = tireFront.body;
        trf_b_jd.localAnchorA.set(45f / 32f, -13f / 32f);
        trf_b_jd.localAnchorB.set(0f, 0f);
        trf_b_jd.localAxisA.set(16f / 32f, 32f / 32f);
        trf_b_jd.frequencyHz = 6;
        jointList.add(world.createJoint(trf_b_jd));
    }

    /**
     * Clears the world and stage now, stores the target in pendingScreen and schedules
     * screenSwitchTask after at most 0.02 s. The libGDX Timer posts the task to the render thread,
     * so it runs between frames.
     */
    void switchScreen(String screen) {
        resetGame();
        pendingScreen = screen;
        Timer.schedule(screenSwitchTask, Math.min(Gdx.graphics.getDeltaTime(), 0.02f));
    }

    /**
     * Keeps only a new best. With 120 stored, 120 or less returns false and changes nothing, while
     * 121 is stored, flushed and copied into score. With nothing stored, any value is saved.
     */
    public boolean saveScore(int newscore) {
        if (prefs.contains("score") && newscore <= prefs.getInteger("score")) {
            return false;
        }
        score = newscore;
        prefs.putInteger("score", newscore);
        prefs.flush();
        return true;
    }

    /**
     * Starts looping playback at the current musicVolume, 0 at first; render then raises the
     * volume.
     */
    void startMusic() {
        if (!prefs.getBoolean("mute", false) && soundOn) {
            bgMusic.setVolume(musicVolume);
            bgMusic.setLooping(true);
            bgMusic.play();
        }
    }

    /**
     * Swaps the sign button image between btnSignOut.png and btnSignIn.png; with no button yet,
     * only the flag is stored.
     */
    public void setSignedIn(boolean signedIn) {
        this.signedIn = signedIn;
        if (signButton != null) signButton.region = new TextureRegion(assets.get(signedIn ? "btnSignOut.png" : "btnSignIn.png",
                Texture.class));
    }

    /**
     * Returns to the empty screen. currentScreen is cleared first so the render() call below takes
     * the loading branch, which never touches hero. World.getJoints and getBodies refill the
     * queues with every joint and body, replacing earlier entries, and that render() destroys them
     * when the world is unlocked before the loading image is added back.
     */
    void resetGame() {
        currentScreen = "";
        screenSwitchTask.cancel();
        leanLeft = false;
        leanRight = false;
        jumpRequested = false;
        clearColorHex = null;
        frozen = false;
        hero = null;
        scrollActors.clear();

        grounded = false;
        if (completedSound != null)
            completedSound.stop();
        if (gameOverSound != null)
            gameOverSound.stop();
        world.clearForces();
        world.getJoints(jointsToRemove);
        world.getBodies(bodiesToRemove);
        stage.clear();
        render();
        stage.addActor(new BodyActor("", (1920.f - assets.get("loading.png", Texture.class).getWidth()) / 2,
                (1440.f - assets.get("loading.png", Texture.class).getHeight()) / 2,
                new TextureRegion(assets.get("loading.png", Texture.class))));
    }

    /**
     * The root's x may range from 1920 - scrollWidth, which puts the level's right edge at the
     * view's right edge, up to 0. Gutters, converted from screen pixels by viewScale, widen that
     * range; y works the same with 1440 and scrollHeight. This reads scrollWidth and scrollHeight,
     * so it has to run after they are set.
     */
    void updateCameraBounds() {
        minX = 1920f - scrollWidth + viewport.getLeftGutterWidth() / viewScale;
        maxX = -viewport.getLeftGutterWidth() / viewScale;
        minY = 1440f - scrollHeight + viewport.getTopGutterHeight() / viewScale;
        maxY = -viewport.getTopGutterHeight() / viewScale;
    }

    /**
     * resetGame runs a final render that destroys all bodies and joints before the batch, stage,
     * assets and world are released.
     */
    @Override
    public void dispose() {
        resetGame();
        batch.dispose();
        stage.dispose();
        assets.clear();
        if (world != null)
            world.dispose();
        System.gc();
    }

    /**
     * Acts only once a screen is active, since bgMusic is fetched at the end of loading; soundOn
     * false also mutes effects and halts the fade-in.
     */
    @Override
    public void pause() {
        if (!currentScreen.isEmpty()) {
            bgMusic.pause();
            soundOn = false;
        }
        super.pause();
    }

    /**
     * viewScale is the larger screen-to-virtual ratio, so a 2400x1440 viewport gives max(1.25, 1)
     * = 1.25. The window size is recorded only outside fullscreen, and camera bounds are
     * recomputed for the new gutters.
     */
    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        viewport.update(width, height);
        viewScale = Math.max(viewport.getScreenWidth() / 1920f, viewport.getScreenHeight() / 1440f);
        if (!Gdx.graphics.isFullscreen()) {
            screenWidth = width;
            screenHeight = height;
        }
        updateCameraBounds();
    }

    /**
     * If loading is incomplete, finishLoading blocks until every queued asset is in before the
     * music restarts.
     */
    @Override
    public void resume() {
        super.resume();
        if (!currentScreen.isEmpty()) {
            soundOn = true;
            if (!assets.update())
                assets.finishLoading();
            startMusic();
        }
    }

    /**
     * Ends a run by fading out and disabling the pause, side, lean and jump buttons. On failure it
     * breaks the rider apart and shows resultGroup; on success it lays out the score digits and
     * shows scoreGroup. After success leanRight stays true, so render keeps driving the wheels
     * right.
     */
    void showResult(boolean success) {
        pauseButton.enabled = false;
        pauseButton.removeListener(touchListener);
        pauseButton.addAction(Actions.alpha(0, 0.2f));

        sideButton.enabled = false;
        sideButton.removeListener(touchListener);
        sideButton.addAction(Actions.alpha(0, 0.2f));

        leanButton.enabled = false;
        jumpButton.enabled = false;
        leanButton.removeListener(touchListener);
        jumpButton.removeListener(touchListener);
        leanButton.clearActions();
        jumpButton.clearActions();
        leanButton.addAction(Actions.alpha(0, 0.2f));
        jumpButton.addAction(Actions.alpha(0, 0.2f));

        // Disabling the hero stops render's tire ray casts and fall check.
        hero.enabled = false;
        hero.active = false;
        leanLeft = false;
        leanRight = success;
        jumpRequested = false;

        if (!prefs.getBoolean("mute", false) && soundOn)
            (success ? completedSound : gameOverSound).play(success ? 0.9f : 0.6f);

        if (!success) {
            // Detach the rider from the board so the body falls apart
            jointsToRemove.add(((JointEdge) board.body.getJointList().get(0)).joint);
            jointsToRemove.add(((JointEdge) board.body.getJointList().get(1)).joint);
            jointsToRemove.add(((JointEdge) handLeft.body.getJointList().get(0)).joint);
            jointsToRemove.add(((JointEdge) handRight.body.getJointList().get(0)).joint);
            resultGroup.setVisible(true);

            Array<Actor> items = resultGroup.getChildren();
            // Child 0 fades to half opacity over 1 s; the others pop in with an elastic scale,
            // each 0.2 s after the previous one, so child 4 waits 0.6 s.
            items.get(0).addAction(Actions.sequence(Actions.alpha(0, 0), Actions.delay(0),
                    Actions.alpha(0.5f, 1)));
            for (int i = 1; i < items.size; i++) {
                items.get(i).setScale(0);
                items.get(i).addAction(Actions.sequence(Actions.delay((i - 1) * 0.2f),
                        Actions.scaleTo(1, 1, 1, Interpolation.elasticOut)));
            }
        } else {
            // Each digit of score is the number-atlas region named by that digit character, placed
            // at y 670. The summed width centers the row: three 60 px digits total 180 px and
            // start at x (1920-180)/2 = 870.
            String scoreTxt = String.valueOf(score);
            Array numbers = new Array();
            int numbersWidth = 0;
            BodyActor actor;
            for (int i = 0; i < scoreTxt.length(); i++) {
                numbers.add(actor = new BodyActor("", 0, 670, numberAtlas.findRegion(scoreTxt.substring(i, i + 1))));
                scoreGroup.addActor(actor);
                numbersWidth += actor.getWidth();
            }
            float startX = (1920f - numbersWidth) / 2;
            for (int i = 0; i < numbers.size; i++) {
                ((BodyActor) numbers.get(i)).setX(startX);
                startX += ((BodyActor) numbers.get(i)).getWidth();
            }

            scoreGroup.setVisible(true);
            // The digits are now the last children, so ResultCallback goes on the last digit's
            // scale action and runs once the whole animation has played.
            Array<Actor> items = scoreGroup.getChildren();
            items.get(0).addAction(Actions.sequence(Actions.alpha(0, 0), Actions.delay(0),
                    Actions.alpha(0.5f, 1)));
            for (int i = 1; i < items.size; i++) {
                items.get(i).setScale(0);
                if (i == items.size - 1)
                    items.get(i).addAction(Actions.sequence(Actions.delay((i - 1) * 0.2f),
                            Actions.scaleTo(1, 1, 1, Interpolation.elasticOut), new ResultCallback(this)));
                else
                    items.get(i).addAction(Actions.sequence(Actions.delay((i - 1) * 0.2f),
                            Actions.scaleTo(1, 1, 1, Interpolation.elasticOut)));
            }
        }
    }
}
