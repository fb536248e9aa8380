/*
 * Draws and drives a level picker laid out as a two-column grid of square cells, each 20% of the
 * screen width. The number of unlocked levels is read from and written to RecordStorage under
 * levelKey. Cells below that count show their number; the rest show a locked image. Key codes move
 * selectedIndex and scroll the grid by shifting cellY. paint records the selected cell's y in
 * selectedY, which the next key press uses to decide whether to scroll. Selecting an unlocked cell
 * loads its level file with LevelLoader and passes the grid to GameScreen.instance.loadLevel, and
 * taps and drags are translated into the same key codes.
 */
package unnamed;

import java.io.IOException;

import com.dortavex.scrapper.RecordStorage;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelSelector {

    private int screenWidth;
    private int screenHeight;
    private Image splashImage;
    private Image unlockedImage;
    private Image lockedImage;
    private int unlockedLevels;
    private Font labelFont;
    /**
     * Serves as both the cell size and the x of the left column; the right column sits two of
     * these further on.
     */
    private int cellWidth;
    /**
     * y of the first grid row, shifted by handleKey to scroll.
     */
    private int cellY;
    private int startY;
    private int startX;
    private int selectedIndex;
    private int levelCount;
    private int marginTop;
    private static String levelKey = "levelun";
    /**
     * Last drag sample; 0 means there is no earlier sample.
     */
    private int lastPointerY;
    /**
     * Written by paint for the selected cell and read by handleKey, so it reflects the last
     * painted frame.
     */
    private int selectedY;
    private String[] levelPaths;
    private int selectedLevel;
    private int[][] levelData;
    private LevelLoader levelLoader;
    private int levelRows;
    private int levelColumns;

    public LevelSelector(final int screenWidth, final int screenHeight, final int levelRows, final int levelColumns, final int levelCount) {
        this.unlockedLevels = 3;
        this.selectedIndex = 0;
        this.lastPointerY = 0;
        this.levelPaths = new String[] { "/LEVEL/level_1.txt", "/LEVEL/level_2.txt", "/LEVEL/level_3.txt", "/LEVEL/level_4.txt", "/LEVEL/level_5.txt", "/LEVEL/level_6.txt", "/LEVEL/level_7.txt", "/LEVEL/level_8.txt", "/LEVEL/level_9.txt", "/LEVEL/level_10.txt", "/LEVEL/level_11.txt", "/LEVEL/level_12.txt", "/LEVEL/level_13.txt", "/LEVEL/level_14.txt", "/LEVEL/level_15.txt" };
        this.selectedLevel = 3;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.levelRows = levelRows;
        this.levelColumns = levelColumns;
        this.levelCount = levelCount;
        // On a 240x320 screen the top margin is 15% of the height, which is 48.
        this.marginTop = this.screenHeight * 15 / 100;
        // Stored progress replaces the default of 3 and is raised to at least 1 below.
        this.unlockedLevels = getUnlockedLevel();
        System.out.println(" unlocked " + this.unlockedLevels);
        if (this.unlockedLevels <= 0) {
            this.unlockedLevels = 1;
        }
        this.labelFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        try {
            this.splashImage = Image.createImage("/splash/Splash.png");
            this.splashImage = ImageUtils.scaleImage(this.splashImage, this.screenWidth, this.screenHeight);
            this.unlockedImage = Image.createImage("/levelSelection/UnlockLevel.png");
            this.unlockedImage = ImageUtils.scaleImage(this.unlockedImage, this.screenWidth * 20 / 100, this.screenWidth * 20 / 100);
            this.lockedImage = Image.createImage("/levelSelection/LockedLevel.png");
            this.lockedImage = ImageUtils.scaleImage(this.lockedImage, this.screenWidth * 20 / 100, this.screenWidth * 20 / 100);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        // On 240x320, cellY = 48 + 24 = 72 and cellWidth = 48. Cells therefore sit at x 48 and
        // 144, with rows 72 apart.
        this.cellY = this.marginTop + this.screenWidth * 10 / 100;
        this.startY = this.cellY;
        this.cellWidth = this.screenWidth * 20 / 100;
        this.startX = this.cellWidth;
        this.levelLoader = new LevelLoader();
    }

    /**
     * Returns the grid to its first row and selects the first cell; cellWidth is restored from
     * startX.
     */
    public final void resetSelection() {
        this.cellWidth = this.startX;
        this.cellY = this.startY;
        this.selectedIndex = 0;
    }

    /**
     * Stores the level as a string, then rereads it so the field matches storage. Unlike the
     * constructor, this keeps a value below 1.
     */
    public final void setUnlockedLevel(final int level) {
        System.out.println(" setUnlockedLevel " + level);
        RecordStorage.setValue(LevelSelector.levelKey, "" + level);
        this.unlockedLevels = getUnlockedLevel();
    }

    /**
     * An empty stored value counts as level 1. Any other value must parse as an int, or
     * Integer.parseInt throws NumberFormatException.
     */
    private static int getUnlockedLevel() {
        final String value = RecordStorage.getValue(LevelSelector.levelKey);
        int level;
        if (value.length() > 0) {
            level = Integer.parseInt(value);
        }
        else {
            level = 1;
        }
        return level;
    }

    /**
     * Lays out levelCount cells in reading order, even indices on the left and odd on the right,
     * each row cellWidth * 1.5 below the last. Anchor 0 is treated as TOP|LEFT. Only unlocked
     * cells get a centred white number.
     */
    public final void paint(final Graphics graphics) {
        int y = this.cellY;
        int x = this.cellWidth;
        for (int i = 0; i < this.levelCount; ++i) {
            final int label = i + 1;
            if (i < this.unlockedLevels) {
                graphics.drawImage(this.unlockedImage, x, y, 0);
                graphics.setColor(0xFFFFFF);
                graphics.drawString("" + label, x + this.unlockedImage.getWidth() / 2, y + this.unlockedImage.getHeight() / 2 - this.labelFont.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
            }
            else {
                graphics.drawImage(this.lockedImage, x, y, 0);
                graphics.setColor(0);
            }
            // The selected cell gets a green outline, and its y is saved for the scrolling checks
            // in handleKey.
            if (this.selectedIndex == i) {
                graphics.setColor(0x00FF33);
                graphics.drawRect(x, y, this.screenWidth * 20 / 100, this.screenWidth * 20 / 100);
                this.selectedY = y;
            }
            // two cells per row
            x += this.cellWidth << 1;
            if (i % 2 != 0) {
                x = this.cellWidth;
                y += this.cellWidth + this.cellWidth / 2;
            }
        }
    }

    /**
     * Keys -3 and -4 step selectedIndex by one and keys -1 and -2 step it by two, which is one
     * row. Each wraps at the ends, and -5 opens the selected level.
     */
    public final void handleKey(final int keyCode) {
        if (keyCode == -3) {
            if (this.selectedIndex <= 0) {
                this.selectedIndex = this.levelCount - 1;
                // Wrapping to the end scrolls the grid so the last row ends at the screen bottom:
                // (image height + half a cell) per row, times levelCount / 2 rows. On 240x320 with
                // 15 levels this gives 320 - 72 * 15 / 2 = -220.
                this.cellY = this.screenHeight - (this.unlockedImage.getHeight() + this.cellWidth / 2) * this.levelCount / 2;
                return;
            }
            --this.selectedIndex;
            // Scrolls the grid down a row when the selected cell was painted within one row step
            // of the top.
            if (this.selectedY <= this.unlockedImage.getHeight() + this.cellWidth / 2) {
                this.cellY += this.cellWidth + this.cellWidth / 2;
            }
        }
        else if (keyCode == -4) {
            if (this.selectedIndex >= this.levelCount - 1) {
                this.selectedIndex = 0;
                this.cellY = this.marginTop + this.screenWidth * 10 / 100;
                return;
            }
            ++this.selectedIndex;
            // The + binds tighter than <<, so this threshold is two row steps above the bottom.
            // Past it, the grid scrolls up a row.
            if (this.selectedY >= this.screenHeight - (this.unlockedImage.getHeight() + this.cellWidth / 2 << 1)) {
                this.cellY -= this.cellWidth + this.cellWidth / 2;
            }
        }
        else if (keyCode == -1) {
            if (this.selectedIndex <= 1) {
                this.selectedIndex = this.levelCount - 2;
                this.cellY = this.screenHeight - (this.unlockedImage.getHeight() + this.cellWidth / 2) * this.levelCount / 2;
                return;
            }
            this.selectedIndex -= 2;
            if (this.selectedY <= this.unlockedImage.getHeight() + this.cellWidth / 2) {
                this.cellY += this.cellWidth + this.cellWidth / 2;
            }
        }
        else if (keyCode == -2) {
            if (this.selectedIndex >= this.levelCount - 2) {
                this.selectedIndex = 0;
                this.cellY = this.marginTop + this.screenWidth * 10 / 100;
                return;
            }
            this.selectedIndex += 2;
            if (this.selectedY >= this.screenHeight - (this.unlockedImage.getHeight() + this.cellWidth / 2 << 1)) {
                this.cellY -= this.cellWidth + this.cellWidth / 2;
            }
        }
        else if (keyCode == -5) {
            // The loop matches only when selectedIndex is below unlockedLevels, so locked cells do
            // nothing. selectedLevel stays zero-based for both the path lookup and GameScreen.
            for (int i = 0; i < this.unlockedLevels; ++i) {
                if (this.selectedIndex == i) {
                    this.selectedLevel = this.selectedIndex;
                    this.levelData = this.levelLoader.loadLevel(this.levelPaths[this.selectedLevel], this.levelColumns, this.levelRows);
                    System.out.println("level number  " + this.selectedLevel);
                    GameScreen.instance.loadLevel(this.levelData, this.selectedLevel);
                }
            }
        }
    }

    /**
     * Hit-tests only unlocked cells, using the same layout as paint. The bounds are strict, so a
     * tap on a cell edge misses. A hit selects and opens that level at once.
     */
    public final void handlePointer(final int pointerX, final int pointerY) {
        int y = this.cellY;
        int x = this.cellWidth;
        for (int i = 0; i < this.unlockedLevels; ++i) {
            if (pointerY > y && pointerY < y + this.unlockedImage.getHeight() && pointerX > x && pointerX < x + this.unlockedImage.getWidth()) {
                this.selectedIndex = i;
                this.handleKey(-5);
            }
            x += this.cellWidth << 1;
            if (i % 2 != 0) {
                x = this.cellWidth;
                y += this.cellWidth + this.cellWidth / 2;
            }
        }
    }

    /**
     * A move of more than 10 pixels since the last sample becomes -2 when downward and -1 when
     * upward. The first sample, or one at y 0, only records the position.
     */
    protected final void handleDrag(final int pointerY) {
        if (pointerY > this.lastPointerY + 10 && this.lastPointerY != 0) {
            this.handleKey(-2);
        }
        else if (pointerY < this.lastPointerY - 10 && this.lastPointerY != 0) {
            this.handleKey(-1);
        }
        this.lastPointerY = pointerY;
    }
}
