package unnamed;

import com.dortavex.scrapper.BallInHoleMidlet;
import com.dortavex.scrapper.MenuCanvas;
import com.dortavex.scrapper.ScrollText;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The core gameplay screen of the ball-in-hole puzzle.
 *  Handles all rendering, input, level management, and game state transitions.
 *  Implements {@link BoardListener} so sprites can look up balls on the board and
 *  {@link smapps.AdListener} for ad callback events. */
public final class GameScreen extends Canvas implements CommandListener, smapps.AdListener, BoardListener {
    // ---------------------------------------------------------------
    //  Static constants and state
    // ---------------------------------------------------------------

    /** Next free slot in the ball array while a level is being loaded. */
    private static int ballIndex = 0;

    private static int spareCounter = 0;

    /** Maximum number of balls allowed on the level grid simultaneously. */
    private static int maxBalls = 15;

    /** Reference to the most recently created GameScreen instance. */
    public static GameScreen instance;

    // ---------------------------------------------------------------
    //  Instance fields — grouped by category
    // ---------------------------------------------------------------

    // -- Board / grid --
    /** The tile-map layer that draws the level grid. */
    public TileMapLayer board;

    /** Rows and columns of a level, passed to the level loader and the level selector. */
    private int boardRows = 16, boardColumns = 16;

    /** Level count handed to the level selector. */
    private int levelCount = 15;

    /** Balls currently in the level. */
    private BallSprite[] balls;

    /** Pre-loaded direction key images (up, down, left, right, ok) for the on-screen pad. */
    private static Image[] keyImages = new Image[5];

    /** Computed pixel size for each on-screen key image. */
    private int keySize;

    // -- Player --
    /** The player-controlled sprite. */
    PlayerActor player;

    // -- Enemies --
    /** Array of Enemy sprites that roam the level. */
    private Enemy[] enemies;

    /** Maximum number of enemies supported in a single level. */
    private int maxEnemies;

    // -- Level state --
    /** Current level index (0-based). */
    private int levelIndex = 0;

    /** Time ticks elapsed in the current level. */
    private int levelProgress = 0;

    /** Time limits indexed by level. Reaching the limit triggers game over. */
    private int[] levelTimeLimits;

    /** File paths to each level data file. */
    private String[] levelPaths;

    /** Loads level data from the level resource files. */
    private LevelLoader levelLoader;

    // -- Screen state --
    /** Current "screen" / sub-state of the game.
     *  Values: 0=game, 1=paused, 2=levelComplete, 3=gameOver,
     *  5=ad shown after level completion, 7=instructions, 8=level selector. */
    private int screenState = 7;

    /** Frame counter used to throttle the level timer. */
    private int frameCounter;

    // -- Ad bar --
    /** Ad bar rendered at the top and bottom of the screen. */
    private smapps.AdView adBar;

    // -- Branding images --
    /** Splash background image shown behind every state. */
    private Image splashImage;

    /** Pause-button image drawn in the bottom HUD. */
    private Image pauseImage;

    /** Resume-button image drawn in the pause overlay. */
    private Image resumeImage;

    /** Scaled inner background image. */
    private Image innerImage;

    /** Message-box background image. */
    private Image levelMessageImage;

    /** Game-over overlay image. */
    private Image gameOverImage;

    // -- Geometry --
    /** Physical screen width. */
    private int screenWidth;

    /** Physical screen height. */
    private int screenHeight;

    /** Offset of the timer text from the board's top-right corner. */
    private int hudOffset;

    /** 20% of the screen width; the pause and resume buttons are half of it wide. */
    private int buttonWidth;

    /** Vertical spacing between lines of text (1% of screen height). */
    private int lineSpacing;

    /** Default text font. */
    private Font font;

    /** Height of the current font. */
    private int fontHeight;

    // -- Timing --
    /** Timer driving the periodic ticks. */
    private Timer timer;

    // -- Touch / menu --
    /** Scrolling instruction text shown on the instructions screen. */
    private ScrollText instructionsText;

    /** Level selector. */
    private LevelSelector levelSelector;

    // -- Ad flags --
    /** Set to 1 when a level is completed; the next ad callback then
     *  shows the level-complete screen. */
    private int advertFlag;

    // -- Text --
    /** Instruction text shown on the instructions screen. */
    private String instructions;

    // -- Back command --
    /** Back command enabled on Nokia Asha devices. */
    private Command backCommand;

    /** First-run flag — on the very first display, the instructions screen is shown. */
    private boolean firstRun;

    // ---------------------------------------------------------------
    //  Screen state constants
    // ---------------------------------------------------------------

    /** Normal gameplay in progress. */
    private static final int STATE_GAME = 0;

    /** Game is paused; resume overlay shown. */
    private static final int STATE_PAUSED = 1;

    /** Level-complete message box shown. */
    private static final int STATE_LEVEL_COMPLETE = 2;

    /** Game-over screen shown. */
    private static final int STATE_GAME_OVER = 3;

    /** Ad shown after a level is completed. */
    private static final int STATE_AD = 5;

    /** Instructions screen. */
    private static final int STATE_INSTRUCTIONS = 7;

    /** Level selector. */
    private static final int STATE_LEVEL_SELECTOR = 8;

    // ---------------------------------------------------------------
    //  Construction
    // ---------------------------------------------------------------

    public GameScreen() {
        // One limit per level, in the same order as levelPaths; both arrays and levelCount hold 15
        // entries, and levelIndex indexes all three. A limit counts progress ticks, not seconds:
        // at one tick per 10 game-state paints, level 0's 75 takes about 750 paints.
        levelTimeLimits = new int[]{75, 150, 180, 210, 240, 300, 300, 300,
                                     330, 360, 300, 300, 300, 330, 360};

        // Sized by maxBalls (15). initObjects writes balls[ballIndex] without a bound check, so a
        // 16th ball tile throws ArrayIndexOutOfBoundsException, which its catch prints, and that
        // ball is not created.
        balls = new BallSprite[maxBalls];

        instructions =
            "Player is free to move everywhere and has the motto to shift " +
            "the green ball and move it to the home but be careful with the " +
            "blue ball it can be boon and might be bane i.e it may make your " +
            "path or it may obstacle your path. once all the blue balls are " +
            "homed player needs to be homed to complete the levels.";

        // Indexed by levelIndex. loadLevel takes its matrix from the caller, while the next-level
        // path in keyPressed loads levelPaths[levelIndex] itself.
        levelPaths = new String[]{
            "/LEVEL/level_1.txt",  "/LEVEL/level_2.txt",  "/LEVEL/level_3.txt",
            "/LEVEL/level_4.txt",  "/LEVEL/level_5.txt",  "/LEVEL/level_6.txt",
            "/LEVEL/level_7.txt",  "/LEVEL/level_8.txt",  "/LEVEL/level_9.txt",
            "/LEVEL/level_10.txt", "/LEVEL/level_11.txt", "/LEVEL/level_12.txt",
            "/LEVEL/level_13.txt", "/LEVEL/level_14.txt", "/LEVEL/level_15.txt"
        };

        // fontHeight and the keypad layout in paint and pointerPressed are measured with this
        // font.
        this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.advertFlag = 0;

        this.maxEnemies = 5;
        this.enemies = new Enemy[this.maxEnemies];
        this.hudOffset = 0;
        this.firstRun = true;

        // One try covers every resource load. An IOException skips all later steps, so the fields
        // set after it stay null and the timer is not started, while the back command below is
        // still added.
        try {
            this.setFullScreenMode(true);
            // Assigned before the ad bar, board and images exist, so anything that reads instance
            // during the rest of construction sees those fields still null.
            GameScreen.instance = this;

            // Read after setFullScreenMode(true), so the sizes describe the full-screen canvas.
            this.screenWidth = this.getWidth();
            this.screenHeight = this.getHeight();

            // 20% of the width: a 240 px screen gives 48, and pause and resume are scaled to half
            // of that, 24 px.
            this.buttonWidth = ImageUtils.percent(this.getWidth(), 20);

            this.levelLoader = new LevelLoader();
            // The selector receives the 16 by 16 board size and the level count of 15.
            this.levelSelector = new LevelSelector(
                this.screenWidth, this.screenHeight,
                this.boardRows, this.boardColumns, this.levelCount);

            ImageUtils.wrapText(this.instructions, this.font, this.screenWidth - 25);

            // Initialise the ad bar.
            this.adBar = smapps.AdView.create(
                BallInHoleMidlet.midlet, this.screenWidth, this.screenHeight,
                this, this, BallInHoleMidlet.adCheckStatus);

            // 1% of the height, about 3 px on a 320 px screen. paint puts status text two spacings
            // below the message box top.
            this.lineSpacing = ImageUtils.percent(this.getHeight(), 1);

            // Initialise the scrolling instruction text.
            this.instructionsText = new ScrollText();
            // With the x offset of 5 below, the width leaves 5 px on each side; the height
            // excludes the top ad area and the bottom bar.
            this.instructionsText.setSize(
                this.screenWidth - 10,
                this.screenHeight - (this.adBar.getTopHeight() + this.adBar.getBarHeight()));
            this.instructionsText.setOffset(5, this.adBar.getTopHeight() + 5);
            this.instructionsText.setText(this.instructions);

            // Load and scale direction key images.
            GameScreen.keyImages[0] = Image.createImage("/keypad/up.png");
            GameScreen.keyImages[1] = Image.createImage("/keypad/down.png");
            GameScreen.keyImages[2] = Image.createImage("/keypad/left.png");
            GameScreen.keyImages[3] = Image.createImage("/keypad/right.png");
            GameScreen.keyImages[4] = Image.createImage("/keypad/ok.png");

            // 15% of the width, e.g. 36 px on a 240 px screen. The key images are scaled to this
            // square and pointerPressed builds its hit areas from keySize, so drawn keys and tap
            // areas line up.
            this.keySize = ImageUtils.percent(this.screenWidth, 15);

            GameScreen.keyImages[0] = ImageUtils.scaleImage(GameScreen.keyImages[0], this.keySize, this.keySize);
            GameScreen.keyImages[1] = ImageUtils.scaleImage(GameScreen.keyImages[1], this.keySize, this.keySize);
            GameScreen.keyImages[2] = ImageUtils.scaleImage(GameScreen.keyImages[2], this.keySize, this.keySize);
            GameScreen.keyImages[3] = ImageUtils.scaleImage(GameScreen.keyImages[3], this.keySize, this.keySize);
            GameScreen.keyImages[4] = ImageUtils.scaleImage(GameScreen.keyImages[4], this.keySize, this.keySize);

            this.fontHeight = this.font.getHeight();
            // 10% of the height; the pause, resume, message-box and game-over images use it.
            final int buttonHeight = ImageUtils.percent(this.screenHeight, 10);

            // Load splash and HUD images.
            this.splashImage = Image.createImage("/splash/Splash.png");
            // Scaled to the whole screen and drawn centred at the start of every paint, behind all
            // states.
            this.splashImage = ImageUtils.scaleImage(this.splashImage, this.screenWidth, this.screenHeight);

            this.innerImage = Image.createImage("/game/inner.png");
            this.innerImage = ImageUtils.scaleImage(this.innerImage, this.screenWidth, this.screenHeight);

            this.pauseImage = Image.createImage("/game/pause.png");
            this.pauseImage = ImageUtils.scaleImage(this.pauseImage, this.buttonWidth / 2, buttonHeight);

            this.resumeImage = Image.createImage("/game/resume.png");
            this.resumeImage = ImageUtils.scaleImage(this.resumeImage, this.buttonWidth / 2, buttonHeight);

            this.levelMessageImage = Image.createImage("/game/levelmessagebox.png");
            // 20 px margin on each side; paint anchors it by its top at the screen centre.
            this.levelMessageImage = ImageUtils.scaleImage(this.levelMessageImage, this.screenWidth - 40, buttonHeight);

            this.gameOverImage = Image.createImage("/game/gameover.png");
            this.gameOverImage = ImageUtils.scaleImage(this.gameOverImage, this.screenWidth - 40, buttonHeight);

            // Load the tile set and create the board.
            final Image tileSet = Image.createImage("/game/sprites.png");
            this.board = new TileMapLayer(this.getWidth(), this.getHeight(), 16, 16, 16, this, tileSet, 49);
            // The board starts 2 px below the top ad area. The level-selector clip in paint also
            // starts at board.getScrollY().
            this.board.setScrollY(0, this.adBar.getTopHeight() + 2);

            // initObjects steps currentY by board.getRows() per cell, so this puts the timer text
            // one cell height in from the board's top-right corner.
            this.hudOffset = this.board.getRows();

            // Last in the try, so the timer only starts once every image has loaded.
            this.startTimer();

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Outside the try, so the command is added even if loading failed; commandAction turns it
        // into the right soft key.
        if (BallInHoleMidlet.isNokiaAsha501()) {
            this.backCommand = new Command("BACK", Command.BACK, 1);
            this.addCommand(this.backCommand);
            this.setCommandListener(this);
        }
    }

    // ---------------------------------------------------------------
    //  Public API
    // ---------------------------------------------------------------

    /** Starts the game — displays instructions on first run, otherwise
     *  switches to the level-selector screen. */
    public final void startGame() {
        // The first call shows the instructions once and clears the flag. Every later call resets
        // the selector's selection and opens it.
        if (this.firstRun) {
            this.screenState = STATE_INSTRUCTIONS;
            this.firstRun = false;
            return;
        }
        this.levelSelector.resetSelection();
        this.screenState = STATE_LEVEL_SELECTOR;
    }

    /** Creates and starts the periodic timer if not already running. */
    public final void startTimer() {
        // Repeated calls keep a single timer. stopTimer nulls the field so this can create a fresh
        // Timer, since a cancelled java.util.Timer cannot schedule again.
        if (this.timer == null) {
            this.timer = new Timer();
            // Fixed-delay schedule: the first run is immediate, then 200 ms between runs.
            this.timer.schedule(new LogoTask(this), 0L, 200L);
        }
    }

    /** Ad listener callback; nothing to do here. */
    public final void onResume() {
    }

    /** Handles menu command events. */
    public final void commandAction(final Command cmd, final Displayable d) {
        // screenState only ever holds non-negative constants, so every command acts as the right
        // soft key (-7).
        if (this.screenState >= 0) {
            this.keyPressed(-7);
        }
    }

    // ---------------------------------------------------------------
    //  Level initialization
    // ---------------------------------------------------------------

    /**
     * Scans a loaded level matrix and places all game objects (player,
     * balls, enemies) in the correct position on the {@link TileMapLayer}.
     *
     * <p>Tile values:</p>
     * <ul>
     *   <li>21 → Player</li>
     *   <li>37, 39 → Balls</li>
     *   <li>45 → Enemy</li>
     * </ul>
     *
     * @param matrix the level grid from {@link LevelLoader#loadLevel}.
     */
    private void initObjects(final int[][] matrix) {
        // Pixel position of the current cell, starting at the board's scroll origin.
        int currentX = this.board.getScrollX();
        int currentY = this.board.getScrollY();

        System.out.println("objectInitialization **************************");

        // The walk is fixed at 16 by 16, so matrix needs at least 16 rows of 16. A smaller one
        // throws ArrayIndexOutOfBoundsException, which nothing here catches.
        final int rows = 16;
        final int cols = 16;

        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {

                // Log any mismatch between the matrix value and what the layer holds.
                if (this.board.getLayer().getCell(col, row) != matrix[row][col]) {
                    System.out.println("value in matrix = " + this.board.getLayer().getCell(col, row)
                        + " in array = " + matrix[row][col]);
                }

                // The matrix value, not the layer cell, decides what is created.
                switch (matrix[row][col]) {
                    case 21: // Player
                        try {
                            // Each 21 tile replaces the player, so only the last one in scan order
                            // remains.
                            this.player = new PlayerActor(currentX, currentY, row, col, this);
                            // The width carries the same factor 3 that is passed to setImage
                            // below.
                            Image playerImage = ImageUtils.scaleImage(
                                Image.createImage("/game/player.png"),
                                this.player.getHorizontalStep() * this.board.getColumns() * 3,
                                this.player.getVerticalStep() * this.board.getRows());
                            this.player.setImage(playerImage, 3, 0);
                            // The cell is cleared after fillMap, so from here only the sprite
                            // shows the player.
                            this.board.setCell(col, row, 0);
                            this.player.setWidth(this.boardColumns);
                            this.player.setHeight(this.boardRows);
                            this.player.setLayer(this.board.getLayer());
                            this.player.setRows(this.board.getRows());
                            this.player.setColumns(this.board.getColumns());
                            this.player.setAnimating(true);
                            this.player.setStepSize(this.board.getColumns() / this.board.getScrollStep());
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                        }
                        break;

                    case 37: // Balls
                    case 39:
                        try {
                            if (this.balls != null) {
                                System.out.println("initialize ball  " + matrix[row][col]
                                    + "ballNumber  " + GameScreen.ballIndex);
                                // ballIndex is static and shared across instances. loadLevel and
                                // the next-level path reset it to 0 first; otherwise slots would
                                // continue from the previous level and run past 15.
                                this.balls[GameScreen.ballIndex] =
                                    new BallSprite(currentX, currentY, row, col, matrix[row][col]);
                                this.balls[GameScreen.ballIndex].setStepSize(
                                    this.board.getColumns() / this.board.getScrollStep());
                                this.balls[GameScreen.ballIndex].setLayer(this.board.getLayer());
                                this.balls[GameScreen.ballIndex].setWidth(this.boardColumns);
                                this.balls[GameScreen.ballIndex].setHeight(this.boardRows);
                                GameScreen.ballIndex++;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;

                    case 45: // Enemy
                        // With more than maxEnemies (5) enemy tiles, each shift drops slot 4, so
                        // the last five in scan order stay. System.arraycopy copies overlapping
                        // ranges as if through a temporary array, so the shift does not smear slot
                        // 0.
                        try {
                            // The enemies found so far move up a slot; this one takes slot 0.
                            System.arraycopy(this.enemies, 0, this.enemies, 1, this.maxEnemies - 1);
                            this.enemies[0] = new Enemy(currentX, currentY, row, col);
                            this.enemies[0].setDirection(1);
                            this.enemies[0].setSpeed(1);
                            this.enemies[0].resetStepCols(2);
                            this.enemies[0].setLayer(this.board.getLayer());
                            this.enemies[0].setWidth(this.boardColumns);
                            this.enemies[0].setHeight(this.boardRows);
                            this.enemies[0].setScreenSize(this.getWidth(), this.getHeight());
                            this.enemies[0].setAnimating(true);
                            this.enemies[0].setMoving(true);
                            // As with the player, the tile is cleared so only the sprite shows the
                            // enemy.
                            this.board.setCell(col, row, 0);
                            Image enemyImage = ImageUtils.scaleImage(
                                Image.createImage("/game/enemy.png"),
                                this.board.getColumns(), this.board.getRows());
                            this.enemies[0].setImage(enemyImage, 1, 1);
                            this.enemies[0].setSpeed(
                                this.board.getColumns() / this.board.getScrollStep());
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                        }
                        break;
                }

                // Cells advance by board.getColumns() pixels across and board.getRows() pixels
                // down; x returns to the scroll origin at the start of each row.
                currentX += this.board.getColumns();
            }

            currentY += this.board.getRows();
            currentX = this.board.getScrollX();
        }
    }


    // ---------------------------------------------------------------
    //  Rendering
    // ---------------------------------------------------------------

    /** Renders the current frame based on the active screen state. */
    protected final void paint(final Graphics g) {
        System.out.println("value of screeeeeeeeeeeeeeeeeeen" + this.screenState);

        // Drawn first so every state paints over the splash.
        g.drawImage(this.splashImage, this.screenWidth / 2, this.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        g.setFont(this.font);

        // Detect level-complete condition (player + ball both at home).
        if (this.player != null && this.screenState == STATE_GAME
                && this.player.atHome && BallSprite.homeFlag) {
            // Completion needs the player at home and the static BallSprite.homeFlag. advertFlag =
            // 1 makes the next matching ad callback switch to the level-complete screen.
            this.screenState = STATE_AD;
            this.advertFlag = 1;
            System.out.println("playerclass.isPlayerAtHome == true && Ball.isBallAtHome == true");
        }

        // Resets the clip, which game state narrows to the board and the level selector to its
        // list area.
        g.setClip(0, 0, this.screenWidth, this.screenHeight);

        // Draw the ad bar for every state except game, paused and ad.
        if (this.screenState != STATE_PAUSED && this.screenState != STATE_AD
                && this.screenState != STATE_GAME) {
            // Reached for level complete, game over, instructions and level selector.
            this.adBar.setVisible(false);
            this.adBar.paint(g, 0, 0);
        }

        // -- Game state --
        if (this.screenState == STATE_GAME) {
            // White fill under the tiles so empty cells do not show the splash.
            g.setColor(0xFFFFFF);
            g.fillRect(this.board.getScrollX(), this.board.getScrollY(),
                       this.board.getMapPixelWidth(), this.board.getMapPixelHeight());

            this.adBar.setVisible(false);
            this.adBar.paint(g, 0, 0);

            // The clip stays on the board for the timer text and sprites; only the keypad overlay
            // below resets it.
            g.setClip(this.board.getScrollX(), this.board.getScrollY(),
                      this.board.getMapPixelWidth(), this.board.getMapPixelHeight());
            this.board.paint(g);

            // Draw timer (current/limit).
            g.setColor(0);
            // levelIndex must be 0..14 here, the range of levelTimeLimits.
            g.drawString(
                this.levelProgress + "/" + this.levelTimeLimits[this.levelIndex],
                this.board.getScrollX() + this.board.getMapPixelWidth() - this.hudOffset,
                this.board.getScrollY() + this.hudOffset,
                Graphics.TOP | Graphics.RIGHT);

            // Draw sprites.
            if (this.player != null) {
                this.player.paint(g);
            }
            this.paintBalls(g);
            this.paintEnemies(g);

            // Runs after the sprites are drawn. A hit sets game over, and the timer step at the
            // end of this paint then stops counting.
            this.checkEnemyCollision();

            if (!BallInHoleMidlet.isNokiaAsha501() && this.screenState != STATE_INSTRUCTIONS) {
                BallInHoleMidlet.midlet.mainCanvas.drawBackImage(g);
            }

        // -- Paused state --
        } else if (this.screenState == STATE_PAUSED) {
            this.adBar.setVisible(true);
            this.adBar.paintAd(g);
            // An HCENTER anchor at half the image width puts its left edge at x = 0, the
            // bottom-left corner that pointerPressed maps to -6. It has the same size as the pause
            // image.
            g.drawImage(this.resumeImage,
                        this.resumeImage.getWidth() / 2,
                        this.screenHeight - this.resumeImage.getHeight(),
                        Graphics.HCENTER | Graphics.TOP);
            // Top edge at the screen centre; the text goes 2 * lineSpacing below it.
            g.drawImage(this.levelMessageImage, this.screenWidth / 2, this.screenHeight / 2, Graphics.HCENTER | Graphics.TOP);
            g.drawString("Paused", this.screenWidth / 2,
                         this.screenHeight / 2 + 2 * this.lineSpacing, Graphics.HCENTER | Graphics.TOP);
            if (MenuCanvas.running && !BallInHoleMidlet.isNokiaAsha501()) {
                BallInHoleMidlet.midlet.mainCanvas.drawBackImage(g);
            }

        // -- Ad state --
        } else if (this.screenState == STATE_AD) {
            this.adBar.setVisible(true);
            // When no ad can be shown, the callback is raised directly, so this state lasts one
            // paint and moves on to level complete.
            boolean adLoaded = this.adBar.paintAd(g);
            if (!adLoaded) {
                this.onAdvertCallback(smapps.AdView.adCallbackId);
            }

        // -- Level complete --
        } else if (this.screenState == STATE_LEVEL_COMPLETE) {
            g.drawImage(this.levelMessageImage, this.screenWidth / 2, this.screenHeight / 2, Graphics.HCENTER | Graphics.TOP);
            g.setColor(0);
            g.drawString("LEVEL  COMPLETE", this.screenWidth / 2,
                         this.screenHeight / 2 + 2 * this.lineSpacing, Graphics.HCENTER | Graphics.TOP);
            // Reset on every level-complete paint, so the next level's timer starts from 0.
            this.levelProgress = 0;
            // The left label matches the -6 handling, which loads the next level.
            this.paintSoftLabels(g, "Next Level", "");

        // -- Game over --
        } else if (this.screenState == STATE_GAME_OVER) {
            this.board.paint(g);
            if (this.player != null) {
                this.player.paint(g);
                // Ends the periodic ticks. Later game-over paints call it again, which does
                // nothing once the field is null.
                this.stopTimer();
                if (!BallInHoleMidlet.isNokiaAsha501()) {
                    BallInHoleMidlet.midlet.mainCanvas.drawBackImage(g);
                }
            }
            this.paintBalls(g);
            this.paintEnemies(g);
            g.drawImage(this.gameOverImage, this.screenWidth / 2, this.screenHeight / 2, Graphics.HCENTER | Graphics.TOP);
            // The right label matches -7, which returns to the main menu canvas.
            this.paintSoftLabels(g, "", "Menu");

        // -- Instructions screen --
        } else if (this.screenState == STATE_INSTRUCTIONS) {
            g.setColor(0xFFFFFF);
            g.drawImage(BallInHoleMidlet.midlet.mainCanvas.menuBackground,
                        this.screenWidth / 2, this.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            this.instructionsText.render(g);
            // The scrolling text may narrow the clip; this restores the full screen for the back
            // image.
            g.setClip(0, 0, this.screenWidth, this.screenHeight);
            if (MenuCanvas.running && !BallInHoleMidlet.isNokiaAsha501()) {
                BallInHoleMidlet.midlet.mainCanvas.drawBackImage(g);
            }

        // -- Level selector --
        } else if (this.screenState == STATE_LEVEL_SELECTOR) {
            // The clip starts at the board's top and is as tall as the screen minus both ad areas.
            int clipHeight = this.screenHeight - this.adBar.getBarHeight() - this.adBar.getTopHeight();
            g.setClip(0, this.board.getScrollY(), this.screenWidth, clipHeight);
            this.levelSelector.paint(g);
        }

        // -- Overlay: on-screen keypad and pause button --
        if (MenuCanvas.running && this.screenState == STATE_GAME
                && this.screenState != STATE_INSTRUCTIONS) {
            // Game state left the clip on the board, and the keypad lies outside it.
            g.setClip(0, 0, this.screenWidth, this.screenHeight);
            // The d-pad is drawn only on screens taller than 320 px or when the device check is
            // true. The pause button below is drawn regardless.
            if (this.screenHeight > 320 || BallInHoleMidlet.isNokiaAsha501()) {
                try {
                    // The keypad stacks upward from the bottom bar. With height 400, bar 30, font
                    // 14 and key 36: down spans y 320..356, ok 284..320 and up 248..284. Left and
                    // right sit level with ok, one key width to each side. pointerPressed tests
                    // the same bands.
                    g.drawImage(GameScreen.keyImages[1],
                        this.screenWidth / 2,
                        this.screenHeight - (this.adBar.getBarHeight() + this.fontHeight),
                        Graphics.HCENTER | Graphics.BOTTOM);
                    g.drawImage(GameScreen.keyImages[4],
                        this.screenWidth / 2,
                        this.screenHeight - (this.adBar.getBarHeight() + this.fontHeight + GameScreen.keyImages[1].getHeight()),
                        Graphics.HCENTER | Graphics.BOTTOM);
                    g.drawImage(GameScreen.keyImages[0],
                        this.screenWidth / 2,
                        this.screenHeight - (this.adBar.getBarHeight() + this.fontHeight + (GameScreen.keyImages[1].getHeight() << 1)),
                        Graphics.HCENTER | Graphics.BOTTOM);
                    g.drawImage(GameScreen.keyImages[2],
                        this.screenWidth / 2 - GameScreen.keyImages[0].getWidth(),
                        this.screenHeight - (this.adBar.getBarHeight() + this.font.getHeight() + GameScreen.keyImages[1].getHeight()),
                        Graphics.HCENTER | Graphics.BOTTOM);
                    g.drawImage(GameScreen.keyImages[3],
                        this.screenWidth / 2 + GameScreen.keyImages[0].getWidth(),
                        this.screenHeight - (this.adBar.getBarHeight() + this.font.getHeight() + GameScreen.keyImages[1].getHeight()),
                        Graphics.HCENTER | Graphics.BOTTOM);
                } catch (Exception ex) {
                    // Drawing errors of the keypad are ignored.
                }
            }
            // Bottom-left corner, the same position as the resume image; taps there map to -6.
            g.drawImage(this.pauseImage,
                        this.pauseImage.getWidth() / 2,
                        this.screenHeight - this.pauseImage.getHeight(),
                        Graphics.HCENTER | Graphics.TOP);
            if (!BallInHoleMidlet.isNokiaAsha501()) {
                BallInHoleMidlet.midlet.mainCanvas.drawBackImage(g);
            }
        }

        // -- Level timer: advance progress and end the game at the limit --
        for (int i = 0; i < this.levelTimeLimits.length; i++) {
            // Only the entry for levelIndex acts. frameCounter advances on every paint below the
            // limit, in any state. Progress advances only in game state when frameCounter is a
            // multiple of 10, so roughly one tick per 10 paints.
            if (this.levelIndex == i) {
                if (this.levelProgress < this.levelTimeLimits[i]) {
                    if (this.frameCounter % 10 == 0 && this.screenState == STATE_GAME) {
                        this.levelProgress++;
                    }
                    this.frameCounter++;
                }
                // Progress only grows while below the limit, so == catches the moment it is
                // reached. It sets game over from whatever state is current.
                if (this.levelProgress == this.levelTimeLimits[i]) {
                    this.screenState = STATE_GAME_OVER;
                }
            }
        }
    }

    /** Cancels the periodic timer. */
    private void stopTimer() {
        System.out.println("call logo");
        if (this.timer != null) {
            // Cancel before nulling; startTimer relies on the null to create a new Timer.
            this.timer.cancel();
            this.timer = null;
        }
    }

    /** Checks for player-enemy collision and triggers game over. */
    private void checkEnemyCollision() {
        // There is no early exit, and any overlapping enemy leaves the state at game over.
        for (int i = 0; i < this.maxEnemies; i++) {
            if (this.enemies[i] != null && this.player != null
                    && this.enemies[i].getSprite().collidesWith(this.player.getSprite(), true)) {
                System.out.println("Game OVer");
                this.screenState = STATE_GAME_OVER;
            }
        }
    }

    /** Renders all active balls and removes those that have reached home. */
    private void paintBalls(final Graphics g) {
        for (int i = 0; i < GameScreen.maxBalls; i++) {
            if (this.balls[i] != null) {
                this.balls[i].paint(g);
                // A ball is drawn once more in the frame it reaches home, then its slot is freed
                // and findBallAt no longer sees it. ballIndex is not moved back, so the slot is
                // reused only after the next load.
                if (this.balls[i].isAtHome()) {
                    this.balls[i] = null;
                }
            }
        }
    }

    /** Renders all active enemies. */
    private void paintEnemies(final Graphics g) {
        for (int i = 0; i < this.maxEnemies; i++) {
            if (this.enemies[i] != null) {
                this.enemies[i].paint(g);
            }
        }
    }

    /** Draws the soft-key label text in a black bar at the bottom of the screen. */
    private void paintSoftLabels(final Graphics g, final String leftLabel, final String rightLabel) {
        g.setColor(0);
        g.fillRect(0, this.screenHeight - this.font.getHeight() + 2,
                   this.screenWidth, this.font.getHeight() + 2);
        g.setColor(0xFFFFFF);
        // An empty label leaves its corner blank.
        g.drawString(rightLabel, this.screenWidth, this.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
        g.drawString(leftLabel, 0, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
    }

    // ---------------------------------------------------------------
    //  Level loading
    // ---------------------------------------------------------------

    /**
     * Loads a level into the board and initialises all game objects
     * (balls, player, enemies) from the provided matrix.
     *
     * @param matrix the level grid to load.
     * @param level  index of the level to display.
     */
    public final void loadLevel(final int[][] matrix, final int level) {
        // Clears the slots left by the previous level.
        for (int i = 0; i < GameScreen.maxBalls; i++) {
            if (this.balls[i] != null) {
                this.balls[i] = null;
            }
        }
        for (int i = 0; i < this.maxEnemies; i++) {
            if (this.enemies[i] != null) {
                this.enemies[i] = null;
            }
        }
        GameScreen.ballIndex = 0;
        // homeFlag is static. If it were left true from the last level, the completion check in
        // paint would fire on the first frame.
        BallSprite.homeFlag = false;
        this.levelIndex = level;
        // fillMap must come before initObjects, which clears player and enemy cells in the layer;
        // the other order would restore those tiles.
        this.board.fillMap(matrix);
        this.initObjects(matrix);
        this.screenState = STATE_GAME;
    }

    // ---------------------------------------------------------------
    //  Touch input
    // ---------------------------------------------------------------

    /**
     * Handles touch events — maps screen taps to the on-screen directional
     * pad, pause button, and soft keys.
     */
    protected final void pointerPressed(final int x, final int y) {
        // The d-pad hit bands mirror the drawing in paint. They use strict comparisons, so a tap
        // exactly on an edge hits nothing.
        if (this.screenState == STATE_GAME) {
            int softKeyHeight = this.adBar.getBarHeight();

            // D-pad bottom (→ key code -2 = "down")
            if (x > this.screenWidth / 2 - this.keySize / 2
                    && x < this.screenWidth / 2 + this.keySize / 2
                    && y < this.screenHeight - (softKeyHeight + this.font.getHeight())
                    && y > this.screenHeight - (softKeyHeight + this.font.getHeight() + this.keySize)) {
                System.out.println("click on down");
                this.keyPressed(-2);

            // D-pad centre (→ key code -5 = "ok")
            } else if (x > this.screenWidth / 2 - this.keySize / 2
                    && x < this.screenWidth / 2 + this.keySize / 2
                    && y < this.screenHeight - (softKeyHeight + this.font.getHeight() + GameScreen.keyImages[1].getHeight())
                    && y > this.screenHeight - (softKeyHeight + this.font.getHeight() + GameScreen.keyImages[1].getHeight() + this.keySize)) {
                this.keyPressed(-5);

            // D-pad left (→ key code -3)
            } else if (x > this.screenWidth / 2 - (this.keySize / 2 + this.keySize)
                    && x < this.screenWidth / 2 - this.keySize / 2
                    && y < this.screenHeight - (softKeyHeight + this.font.getHeight() + GameScreen.keyImages[1].getHeight())
                    && y > this.screenHeight - (softKeyHeight + this.font.getHeight() + GameScreen.keyImages[1].getHeight() + this.keySize)) {
                this.keyPressed(-3);

            // D-pad right (→ key code -4)
            } else if (x > this.screenWidth / 2 + this.keySize / 2
                    && x < this.screenWidth / 2 + this.keySize / 2 + this.keySize
                    && y < this.screenHeight - (softKeyHeight + this.font.getHeight() + GameScreen.keyImages[1].getHeight())
                    && y > this.screenHeight - (softKeyHeight + this.font.getHeight() + GameScreen.keyImages[1].getHeight() + this.keySize)) {
                this.keyPressed(-4);

            // D-pad top (→ key code -1 = "up")
            } else if (x > this.screenWidth / 2 - this.keySize / 2
                    && x < this.screenWidth / 2 + this.keySize / 2
                    && y < this.screenHeight - (softKeyHeight + this.font.getHeight() + (GameScreen.keyImages[1].getHeight() << 1))
                    && y > this.screenHeight - (softKeyHeight + this.font.getHeight() + GameScreen.keyImages[1].getHeight() * 3)) {
                this.keyPressed(-1);
            }
        }

        // Soft-key corners along the bottom edge
        if (y > this.screenHeight - this.pauseImage.getHeight() && y < this.screenHeight) {
            // The bottom strip, as tall as the pause image, is tested in every state. Corner taps
            // return, so neither the ad bar nor the level selector also receives them.
            System.out.println("inside y");
            // Left corner → left soft key (-6)
            if (x > 0 && x < this.pauseImage.getWidth()) {
                System.out.println("click on -6");
                this.keyPressed(-6);
                return;
            }
            // Right corner → right soft key (-7)
            if (x > this.screenWidth - this.pauseImage.getWidth() && x < this.screenWidth) {
                this.keyPressed(-7);
                return;
            }
        }

        // Forward non-handled touches to the ad bar and level selector.
        this.adBar.handlePointer(x, y);
        // The ad bar and the level selector both receive every other tap, whatever screenState is.
        this.levelSelector.handlePointer(x, y);
        this.repaint();
    }

    /**
     * Handles touch drag events — forwards to the level selector.
     */
    protected final void pointerDragged(final int x, final int y) {
        // Only the vertical drag position is forwarded, in every state.
        this.levelSelector.handleDrag(y);
    }

    // ---------------------------------------------------------------
    //  Keyboard input
    // ---------------------------------------------------------------

    /**
     * Handles keyboard input — maps key codes to game actions via the
     * level selector, ad bar, and directional buttons.
     */
    protected final void keyPressed(final int keyCode) {
        // The level selector sees every key first, before the state handling below, in every
        // state.
        this.levelSelector.handleKey(keyCode);

        switch (keyCode) {
            case -7: // Right soft key
                // Switches the display to the main menu canvas. The state is set to the level
                // selector so this canvas opens there when shown again, with progress back at 0.
                if (this.screenState == STATE_GAME || this.screenState == STATE_PAUSED
                        || this.screenState == STATE_GAME_OVER) {
                    // Return to main menu canvas (soft-key "Menu").
                    BallInHoleMidlet.display.setCurrent(BallInHoleMidlet.midlet.mainCanvas);
                    this.screenState = STATE_LEVEL_SELECTOR;
                    this.levelProgress = 0;
                } else if (this.screenState == STATE_AD) {
                    this.screenState = STATE_GAME;
                } else if (this.screenState == STATE_INSTRUCTIONS) {
                    this.screenState = STATE_LEVEL_SELECTOR;
                }
                break;

            case -6: // Left soft key: next level / pause / resume
                // levelIndex == 14 is the last level; incrementing it would index past levelPaths.
                if (this.screenState == STATE_LEVEL_COMPLETE && this.levelIndex == this.levelCount - 1) {
                    // The last level is done: back to the level selector.
                    this.screenState = STATE_LEVEL_SELECTOR;
                } else if (this.screenState == STATE_LEVEL_COMPLETE) {
                    System.out.println("go for nextLevel ");

                    // Advance to the next level.
                    System.out.println("inside nextLevel " + this.levelIndex);
                    // After the increment the selector is passed levelIndex + 1, e.g. finishing
                    // index 0 passes 2.
                    this.levelIndex++;

                    // Unlock the next level in the level selector.
                    this.levelSelector.setUnlockedLevel(this.levelIndex + 1);

                    // Reset balls and player.
                    GameScreen.ballIndex = 0;
                    // The same static resets as loadLevel. Without them the first ball would land
                    // past the old count and the completion check would fire at once.
                    BallSprite.homeFlag = false;

                    for (int i = 0; i < GameScreen.maxBalls; i++) {
                        if (this.balls[i] != null) {
                            this.balls[i] = null;
                        }
                    }
                    if (this.player != null) {
                        this.player = null;
                    }
                    // A fresh array, unlike loadLevel, which nulls the old slots.
                    this.enemies = new Enemy[this.maxEnemies];

                    System.out.println("currentlevel" + this.levelIndex);
                    System.out.println("levelArray[currentLevel]" + this.levelPaths[this.levelIndex]);

                    // Load and initialise the new level.
                    final int[][] levelMatrix = this.levelLoader
                        .loadLevel(this.levelPaths[this.levelIndex],
                            this.boardColumns, this.boardRows);
                    // Same order as loadLevel: the layer is filled before initObjects clears
                    // player and enemy cells.
                    this.board.fillMap(levelMatrix);
                    this.initObjects(levelMatrix);
                    this.screenState = STATE_GAME;

                } else if (this.screenState == STATE_GAME) {
                    this.screenState = STATE_PAUSED;
                } else if (this.screenState == STATE_PAUSED) {
                    this.screenState = STATE_GAME;
                }
                break;

            case -1: // UP
                if (this.screenState == STATE_INSTRUCTIONS) {
                    this.instructionsText.scrollUp();
                }
                if (this.screenState == STATE_GAME) {
                    this.adBar.setKeyState(true, false);
                } else if (this.screenState == STATE_LEVEL_SELECTOR) {
                    this.adBar.setKeyState(true, false);
                }
                break;

            case -2: // DOWN
                if (this.screenState == STATE_INSTRUCTIONS) {
                    this.instructionsText.scrollDown();
                } else if (this.screenState == STATE_GAME) {
                    this.adBar.setKeyState(false, true);
                }
                if (this.screenState == STATE_LEVEL_SELECTOR) {
                    this.adBar.setKeyState(false, true);
                }
                break;
        }

        // Forward directional input to the player sprite.
        if (this.player != null) {
            // Every key code reaches the player regardless of screenState, soft keys included.
            this.player.move(keyCode);
        }

        // The ad bar also receives every key, after the game handling.
        this.adBar.handleKey(keyCode);
        this.repaint();
    }

    // ---------------------------------------------------------------
    //  Board navigation (BoardListener)
    // ---------------------------------------------------------------

    /**
     * Locates the ball at the specified grid position.
     *
     * @param row the row to search.
     * @param col the column to search.
     * @return the {@link BallSprite} at that position, or {@code null}.
     */
    public final BallSprite findBallAt(final int row, final int col) {
        for (int i = 0; i < GameScreen.maxBalls; i++) {
            // getX() is compared with row and getY() with col, so callers must pass arguments in
            // that pairing. The first match among the 15 slots is returned.
            if (this.balls[i] != null
                    && this.balls[i].getX() == row
                    && this.balls[i].getY() == col) {
                return this.balls[i];
            }
        }
        return null;
    }

    // ---------------------------------------------------------------
    //  Advertisement callback (smapps.AdListener)
    // ---------------------------------------------------------------

    /** Ad callback from the smapps ad bar. */
    public final void onAdvertCallback(final int callbackId) {
        if (callbackId == smapps.AdView.adCallbackId) {
            // Other callback ids are ignored without a repaint. advertFlag is set by the
            // completion check in paint.
            if (this.advertFlag == 1) {
                System.out.println("in  advertisementsCallBack");
                this.screenState = STATE_LEVEL_COMPLETE;
            }
            this.repaint();
        }
    }
}
