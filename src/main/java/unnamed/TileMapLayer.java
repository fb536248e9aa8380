/*
 * Wraps a MIDP TiledLayer of 16 by 16 cells whose square tile size, held in rows and columns, is
 * fitted to the view. The constructor fixes the grid constants and calls initLayout. initLayout
 * subtracts side panels from viewWidth, rounds the tile size down to a multiple of scrollStep and
 * limits it by mapWidthPx. It then scales the tileset into a strip of 49 such tiles and builds the
 * layer. fillMap and setCell write tile indices and getCell reads them. paint draws the layer and
 * can advance a looping scroll controlled by two static flags.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

public final class TileMapLayer
{
    private TiledLayer layer;
    private Image tileset;
    private int leftPanelWidth;
    private int rightPanelWidth;
    private int mapWidthPx;
    private int viewWidth;
    private int columns;
    private int rows;
    private int tileHeight;
    private int scrollStep;
    private int scrollX;
    private int scrollY;
    private int minScrollX;
    private int minScrollY;
    private int mapColumnWidth;
    private int mapRowHeight;
    private int mapPixelWidth;
    private int mapPixelHeight;
    private int spareValue;
    private static int scrollHorizontal;
    private static int scrollVertical;
    private int tilePixelWidth;
    private int layoutOffset;
    
    /**
     * Writes beyond the 16th column or row are dropped; negative indices are passed on to
     * TiledLayer.
     */
    public final void setCell(final int col, final int row, final int tile) {
        if (col < 16 && row < 16) {
            this.layer.setCell(col, row, tile);
        }
    }
    
    /**
     * Returns -1 for any cell outside 0..15 and for any exception thrown by the layer.
     */
    public final int getCell(final int col, final int row) {
        try {
            if (row < 0 || row >= 16 || col < 0 || col >= 16) {
                return -1;
            }
            return this.layer.getCell(col, row);
        }
        catch (Exception ex) {
            return -1;
        }
    }
    
    public final int getRows() {
        return this.rows;
    }
    
    public final int getColumns() {
        return this.columns;
    }
    
    /**
     * The later assignments win: mapRowHeight, mapColumnWidth and tileHeight all end at 16, and
     * tilePixelWidth ends at 49.
     */
    public TileMapLayer(final int mapWidthPx, final int viewWidth, final int unusedX, final int unusedY, final int unusedIndex, final BoardListener boardListener, final Image tileset, final int unusedCount) {
        this.tileHeight = 15;
        this.scrollStep = 3;
        this.mapColumnWidth = 200;
        this.mapRowHeight = 10;
        this.mapPixelWidth = 0;
        this.mapPixelHeight = 0;
        this.spareValue = 0;
        this.tilePixelWidth = 0;
        this.layoutOffset = 0;
        this.viewWidth = viewWidth;
        this.mapWidthPx = mapWidthPx;
        this.mapRowHeight = 16;
        this.mapColumnWidth = 16;
        this.tileHeight = 16;
        this.tileset = tileset;
        this.tilePixelWidth = 49;
        this.initLayout();
    }
    
    private void initLayout() {
        // The left panel is 10% of viewWidth. The right panel matches it unless the map is wider
        // than the view, in which case it is 0.
        final int leftPanelWidth = ImageUtils.percent(this.viewWidth, 10);
        this.rightPanelWidth = leftPanelWidth;
        this.leftPanelWidth = leftPanelWidth;
        if (this.mapWidthPx > this.viewWidth) {
            this.rightPanelWidth = 0;
        }
        // With viewWidth 240 and mapWidthPx 320, the panels are 24 and 0, so this gives (240 - 24)
        // / 16 = 13, rounded down to 12.
        this.rows = (this.viewWidth - (this.rightPanelWidth + this.leftPanelWidth)) / this.tileHeight;
        // round down to a multiple of the scroll step
        if (this.rows % this.scrollStep != 0) {
            // Values 1 and 2 have no smaller multiple above 0, so they stay unchanged.
            for (int i = this.rows; i > 0; --i) {
                if (i % this.scrollStep == 0) {
                    this.rows = i;
                    break;
                }
            }
        }
        // Caps the size so rows * 16 fits in mapWidthPx, then rounds again because the cap can
        // break the multiple.
        if (this.rows * this.tileHeight > this.mapWidthPx) {
            this.rows = this.mapWidthPx / this.tileHeight;
        }
        if (this.rows % this.scrollStep != 0) {
            for (int j = this.rows; j > 0; --j) {
                if (j % this.scrollStep == 0) {
                    this.rows = j;
                    break;
                }
            }
        }
        // columns equals rows, so tiles are square. In the example both are 12, and each pixel
        // span is 12 * 16 = 192.
        this.columns = this.rows;
        this.mapPixelWidth = this.columns * this.mapColumnWidth;
        this.mapPixelHeight = this.rows * this.mapRowHeight;
        // Centres the layer: scrollX = (320 - 192) / 2 = 64 and scrollY = (240 - 216) / 2 + 24 =
        // 36. These are the positions that scrolling returns to.
        this.scrollX = (this.mapWidthPx - this.columns * this.tileHeight) / 2;
        this.minScrollX = this.scrollX;
        this.scrollY = (this.viewWidth - (this.leftPanelWidth + this.rightPanelWidth + this.rows * this.tileHeight)) / 2 + this.leftPanelWidth;
        this.minScrollY = this.scrollY;
        this.layoutOffset = this.minScrollY % this.rows;
        try {
            // The tileset becomes one row of 49 tiles, each columns by rows pixels, which matches
            // the tile size given to TiledLayer.
            this.tileset = ImageUtils.scaleImage(this.tileset, this.columns * this.tilePixelWidth, this.rows);
            this.layer = new TiledLayer(this.mapColumnWidth, this.tileHeight, this.tileset, this.columns, this.rows);
        }
        catch (Exception ex) {}
    }
    
    /**
     * Expects map indexed [row][column], with at least 16 rows of 16 entries.
     */
    public final void fillMap(final int[][] map) {
        for (int i = 0; i < this.tileHeight; ++i) {
            for (int j = 0; j < this.mapColumnWidth; ++j) {
                this.layer.setCell(j, i, map[i][j]);
            }
        }
    }
    
    /**
     * x is ignored; y becomes both the current position and the one that getScrollY reports.
     */
    public final void setScrollY(final int x, final int y) {
        this.scrollY = y;
        this.minScrollY = y;
    }
    
    /**
     * setPosition runs after drawing, so a new position shows on the next call. With the static
     * block's values of 1 and 2, neither scroll branch runs.
     */
    public final void paint(final Graphics graphics) {
        this.layer.paint(graphics);
        this.layer.setPosition(this.scrollX, this.scrollY);
        if (TileMapLayer.scrollHorizontal == 0) {
            // Moves left by columns / scrollStep pixels per frame, 4 in the example, and jumps
            // back to minScrollX once the far edge has passed.
            this.scrollX -= this.columns / this.scrollStep;
            if (this.scrollX < -(this.mapPixelWidth - this.mapWidthPx)) {
                this.scrollX = this.minScrollX;
            }
        }
        else if (TileMapLayer.scrollVertical == 0) {
            this.scrollY -= this.rows / this.scrollStep;
            if (this.scrollY < -(this.mapPixelHeight - this.viewWidth)) {
                this.scrollY = this.minScrollY;
            }
        }
    }
    
    public final int getScrollStep() {
        return this.scrollStep;
    }
    
    public final TiledLayer getLayer() {
        return this.layer;
    }
    
    /**
     * Returns the reset position, not the scrolled one.
     */
    public final int getScrollY() {
        return this.minScrollY;
    }
    
    public final int getScrollX() {
        return this.minScrollX;
    }
    
    public final int getMapPixelHeight() {
        return this.mapPixelHeight;
    }
    
    public final int getMapPixelWidth() {
        return this.mapPixelWidth;
    }
    
    static {
        TileMapLayer.scrollHorizontal = 1;
        TileMapLayer.scrollVertical = 2;
    }
}
