/*
 * Moves a sprite across a tile map one cell at a time on request. move starts a step in one of
 * four directions, and each paint call draws the sprite and advances the step by speed pixels;
 * after three ticks the cell indices change and the step ends. While a step runs, further move
 * calls are ignored, and isStepping reports that state. getCellsAt reads the tiles next to the
 * current cell from the TiledLayer so a caller can decide whether to move; setLayer, setWidth and
 * setHeight must be called first.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public class MovingSprite
{
    private Sprite sprite;
    private int frameIndex=0;
    private int frameCount=0;
    private int direction=0;
    private int speed;
    private int posX;
    private int posY;
    private boolean animating=false;
    private boolean moving=false;
    private int frameHeight=0;
    private int frameWidth=0;
    private TiledLayer tileMap;
    /**
     * Index changed by up and down steps and passed as the row argument of TiledLayer.getCell.
     */
    private int cellCol;
    /**
     * Index changed by right and left steps and passed as the column argument of
     * TiledLayer.getCell.
     */
    private int cellRow;
    /**
     * Reach values are only stored here and read back through getStepX and getStepY.
     */
    private int horizontalReach;
    private int verticalReach;
    /**
     * horizontalStep is the offset of the right-hand probe and the strip length for up and down
     * probes; verticalStep is the down offset and the strip length for side probes.
     */
    private int horizontalStep=1;
    private int verticalStep=1;
    private boolean stepping=false;
    private int moveTicks=0;
    /**
     * Ticks of the current step; move resets it and the step ends when it reaches a multiple of 3.
     */
    private int tickCount=0;
    private int mapRows;
    private int mapCols;
    private int dir;

    public MovingSprite(int x, int y, int cellCol, int cellRow)
    {
        posX=x;
        posY=y;
        this.cellCol=cellCol;
        this.cellRow=cellRow;
    }

    public MovingSprite(int x,int y,int cellCol,int cellRow,BoardListener listener)
    {
        posX=x;
        posY=y;
        this.cellCol=cellCol;
        this.cellRow=cellRow;
    }

    /**
     * frameX and frameY are frame counts across and down, and 0 means one frame spanning the whole
     * image. Example: a 96x32 image with frameX 3 and frameY 0 gives 32x32 frames and frameCount
     * 3. Sprite throws when the image size is not a multiple of the frame size or a count exceeds
     * the image and makes a frame size 0; either way the method returns false.
     */
    public final boolean setImage(Image image,int frameX,int frameY)
    {
        try
        {
            if(frameX==0)
            {
                frameWidth=image.getWidth();
                frameX=1;
            }
            else frameWidth=image.getWidth()/frameX;
            if (frameY==0)
	      {
                frameY=1;
                frameHeight=image.getHeight();
	      }
            else frameHeight=image.getHeight()/frameY;
            if(frameY==0 && frameX==0)
	      {
                frameCount=1;
                sprite=new Sprite(image);
	      }
            else
	      {
                frameCount=frameX * frameY;
                sprite=new Sprite(image, frameWidth, frameHeight);
	      }
            return true;
        }
        catch(Exception e)
        {
            return false;
        }
    }

    /**
     * Pixels per tick, so a full step moves three times this.
     */
    public final void setStepSize(int speed)
    {
        this.speed=speed;
    }

    public final void setAnimating(boolean animating)
    {
        this.animating=animating;
    }

    /**
     * When not animating, the frame chosen by setFrame is shown. An out-of-range frame index
     * throws inside the try and the sprite is not drawn, but continueStep still runs, so a running
     * step advances once per paint call.
     */
    public void paint(Graphics g)
    {
	try
        {
            if(sprite!=null)
            {
                sprite.setRefPixelPosition(posX,posY);
                if(animating)
                {
                    sprite.setFrame(frameIndex);
                    frameIndex++;
                    if(frameIndex==frameCount)
                        frameIndex=0;
                }
                else sprite.setFrame(frameIndex);
                sprite.paint(g);
            }
        }
        catch(Exception e)
        {
        }
        continueStep(dir);
    }

    private void moveUp()
    {
        posY-=speed;
    }

    private void moveDown()
    {
        posY+=speed;
    }

    private void moveLeft()
    {
        posX-=speed;
    }

    private void moveRight()
    {
        posX+=speed;
    }

    public final int getX()
    {
        return posX;
    }

    public final int getY()
    {
        return posY;
    }

    /**
     * Starts a step only when none is running, and the first tick runs here. With speed 4 the
     * sprite moves 4 pixels now and finishes after two more paint calls at 12 pixels, when the
     * cell index changes. An unknown code leaves the sprite idle.
     */
    protected void move(int dir)
    {
        if(stepping)
            return;
        stepping=true;
        tickCount=0;
	switch(dir)
	  {
            case CELL_RIGHT:
                this.direction=MOVE_RIGHT;
                continueStep(0);
                break;
            case CELL_LEFT:
                this.direction=MOVE_LEFT;
                continueStep(0);
                break;
            case CELL_UP:
                this.direction=MOVE_UP;
                continueStep(0);
                break;
            case CELL_DOWN:
                this.direction=MOVE_DOWN;
                continueStep(0);
                break;
            default:
                tickCount=0;
                stepping=false;
                break;
	  }
    }


    /**
     * Direction comes from the field set by move. Cell indices change without a bounds check, so
     * staying on the map depends on checking getCellsAt before calling move.
     */
    private void continueStep(int dir)
    {
        this.dir=dir;
        if (stepping)
	  {
            if(direction==MOVE_DOWN)
                moveDown();
            else if(direction==MOVE_LEFT)
                moveLeft();
            else  if(direction==MOVE_RIGHT)
                moveRight();
            else if(direction==MOVE_UP)
                moveUp();
            tickCount++;
            // a step spans three ticks; then the cell position is updated
            if(tickCount%3==0)
	      {
                stepping=false;
                if(direction==MOVE_UP)
                    this.cellCol--;
                else if (direction==MOVE_DOWN)
                    this.cellCol++;
                else if(direction==MOVE_RIGHT)
                    this.cellRow++;
                else if(direction == MOVE_LEFT)
                    this.cellRow--;
	      }
	  }
    }

    /**
     * Returns the tiles next to the current cell for a CELL_ code. Right checks cellRow +
     * horizontalStep against mapCols, down checks cellCol + verticalStep against mapRows, and left
     * and up check against 0. An off-map target gives one CellInfo holding -1, an unmatched code
     * an empty Vector, and an exception null. Example: cellRow 4, cellCol 2 and CELL_DOWN call
     * buildCellRow(DOWN_CELL, 3, 4), which reads getCell(4, 3).
     */
    protected final Vector getCellsAt(int movingDir)
    {
	try
	  {
            int col=0;
            int row=0;
            Vector cellList=new Vector();
            switch(movingDir)
	      {
                case CELL_RIGHT:
                    int temp=cellRow+horizontalStep;
                    if(temp<mapCols)
		      {
                        col=cellCol;
                        row=temp;
                        cellList=buildCellRow(RIGHT_CELL,col,row);
		      }
                    else
		      {
                        CellInfo cell=new CellInfo();
                        cell.setCol(-1);
                        cell.setRow(-1);
                        cell.setValue(-1);
                        cellList.addElement(cell);
		      }
                    break;
                case CELL_LEFT:
                    int temp1=cellRow-1;
                    if(temp1>=0)
		      {
                        col=cellCol;
                        row=temp1;
                        cellList=buildCellRow(LEFT_CELL,col,row);
		      }
                    else
		      {
                        CellInfo cell=new CellInfo();
                        cell.setCol(-1);
                        cell.setRow(-1);
                        cell.setValue(-1);
                        cellList.addElement(cell);
		      }
                    break;
                case CELL_UP:
                    int temp2=cellCol-1;
                    if(temp2>=0)
		      {
                        col=temp2;
                        row=cellRow;
                        cellList=buildCellRow(UP_CELL,col,row);
		      }
                    else
		      {
                        CellInfo cell=new CellInfo();
                        cell.setCol(-1);
                        cell.setRow(-1);
                        cell.setValue(-1);
                        cellList.addElement(cell);
		      }
                    break;
                case CELL_DOWN:
                    int temp3=cellCol+verticalStep;
                    if(temp3<mapRows)
		      {
                        col=temp3;
                        row=cellRow;
                        cellList=buildCellRow(DOWN_CELL,col,row);
		      }
                    else
		      {
                        CellInfo cell=new CellInfo();
                        cell.setCol(-1);
                        cell.setRow(-1);
                        cell.setValue(-1);
                        cellList.addElement(cell);
		      }
                    break;
	      }
            return cellList;
	  }
	catch(Exception e)
	  {
            System.out.println("Exception in getNextCellValue "+e);
            return null;
	  }
    }

    /**
     * Side strips hold verticalStep tiles and walk the getCell row argument; up and down strips
     * hold horizontalStep tiles and walk the column argument. Entries at or past mapCols or
     * mapRows get -1, and any exception, such as from an unset layer, makes the whole result null.
     */
    private Vector buildCellRow(int sign,int col,int row)
    {
        int numberOfCells;
        int a=col;
        int b=row;
        Vector cellList=new Vector();
        try
	  {
            if(sign==RIGHT_CELL||sign==LEFT_CELL)
                numberOfCells=verticalStep;
            else numberOfCells=horizontalStep;
            for(int i=0;i<numberOfCells;i++)
	      {
                CellInfo cell=new CellInfo();
                int value=0;
                if(sign==RIGHT_CELL||sign==LEFT_CELL)
		  {
                    cell.setCol(row);
                    cell.setRow(a);
                    if(row<mapCols&&a<mapRows) value=tileMap.getCell(row,a);
                    else value=-1;
                    cell.setValue(value);
                    cellList.addElement(cell);
                    a++;
		  }
                else
		  {
                    cell.setCol(b);
                    cell.setRow(col);
                    if(b<mapCols&&col<mapRows)
                        value=tileMap.getCell(b,col);
                    else
                        value=-1;
                    cell.setValue(value);
                    cellList.addElement(cell);
                    b++;
		  }
	      }
	  }
	catch(Exception e)
	  {
            return null;
	  }
        return cellList;
    }

    public final void setColumns(int reach)
    {
        this.horizontalReach=reach;
    }

    public final void setRows(int reach)
    {
        this.verticalReach=reach;
    }

    public final int getStepX()
    {
        return horizontalReach;
    }

    public final int getStepY()
    {
        return verticalReach;
    }

    public final int getCellCol()
    {
        return cellRow;
    }

    public final int getCellRow()
    {
        return cellCol;
    }

    public final void setLayer(TiledLayer tileMap)
    {
        this.tileMap=tileMap;
    }

    public final int getHorizontalStep()
    {
        return horizontalStep;
    }

    public final int getVerticalStep()
    {
        return verticalStep;
    }

    public final void setWidth(int mapCols)
    {
        this.mapCols=16;
    }

    public final void setHeight(int mapRows)
    {
        this.mapRows=16;
    }

    /**
     * Must be below frameCount, or paint draws nothing; when animating, the cycle continues from
     * this index.
     */
    public final void setFrame(int frameIndex)
    {
        this.frameIndex=frameIndex;
    }

    public final Sprite getSprite()
    {
        return sprite;
    }

    /**
     * True from move until the third tick of the step has run.
     */
    public final boolean isStepping()
    {
        return stepping;
    }

    // strip selectors for buildCellRow
    private static final int UP_CELL = 3;
    private static final int DOWN_CELL = 4;
    
    private static final int RIGHT_CELL = 1;
    private static final int LEFT_CELL = 2;

    // values of direction
    private static final int MOVE_UP = 3;
    private static final int MOVE_DOWN = 4;
    private static final int MOVE_LEFT = 2;
    private static final int MOVE_RIGHT = 1;

    // key codes that move a sprite, and the neighbours getCellsAt looks up
    protected static final int CELL_UP = -1;
    protected static final int CELL_DOWN = -2;
    protected static final int CELL_LEFT = -3;
    protected static final int CELL_RIGHT = -4;
}
