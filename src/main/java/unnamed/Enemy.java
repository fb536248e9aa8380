/*
 * Drives a map-walking enemy sprite: each paint call draws it, advances its animation and, while
 * moving, shifts it by speed pixels in its current direction. Every tickInterval ticks it also
 * advances its tile indices. If the sprite is fully inside the view, it then reads the tiles ahead
 * from the TiledLayer and re-rolls a random open direction when any is non-zero. If it touches the
 * view edge instead, it flips between left and right. Until setImage succeeds paint draws nothing,
 * and the layer, map size and view size must be set before the tile checks mean anything.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public final class Enemy
{
    private int posX;
    private int posY;
    /**
     * Index changed by up and down moves, kept below mapCols, and passed as the row argument of
     * TiledLayer.getCell.
     */
    private int cellCol;
    /**
     * Index changed by right and left moves, kept below mapRows, and passed as the column argument
     * of TiledLayer.getCell.
     */
    private int cellRow;
    /**
     * Tiles read by the most recent chooseDirection attempt.
     */
    private Vector candidates;
    /**
     * One of the MOVE_ values; at 0 no branch in paint moves the sprite or probes tiles.
     */
    private int direction=0;
    private int speed;
    private int spriteWidth;
    private int spriteHeight;
    private int frameCount=0;
    private int frameIndex=0;
    private Sprite sprite;
    private boolean animating=false;
    private boolean moving=false;
    /**
     * stepCols is the offset of the right-hand probe and the strip length for up and down probes;
     * stepRows is the down offset and the strip length for side probes. Both stay 1, so each probe
     * reads one tile.
     */
    private int stepCols=1;
    private int stepRows=1;
    private int tickCount = 0;
    /**
     * With speed 4, three ticks move the sprite 12 pixels before the tile indices change once.
     */
    private int tickInterval = 3;
    private int mapRows;
    private int mapCols;
    private TiledLayer tileMap;
    private int viewWidth;
    private int viewHeight;
    /**
     * Counts nested re-rolls in chooseDirection; checkCollision resets it before each search.
     */
    private int retries;

    /**
     * x and y place the sprite's reference pixel, while c and r seed cellCol and cellRow. paint
     * keeps pixels and indices in step only by counting ticks, so the two must agree from the
     * start.
     */
    public Enemy(int x,int y,int c,int r)
    {
        posX=x;
        posY=y;
        cellCol=c;
        cellRow=r;
    }
    
    public final void setDirection(int d)
    {
        direction=MOVE_LEFT;
    }

    /**
     * Bounds for the edge test in paint, in the same pixel units as posX and posY.
     */
    public final void setScreenSize(int w,int h)
    {
        viewWidth=w;
        viewHeight=h;
    }

    /**
     * Draws at the position left by the previous call and only then moves, so movement shows one
     * frame later. Example moving right at speed 4 from x 100: this call draws at 100 and leaves
     * 104. On the third such call tickCount reaches 3, cellRow grows by one unless it is already
     * mapRows - 1, and the tile to the right is checked.
     */
    public final void paint(Graphics g)
    {
        if(sprite!=null)
        {
            sprite.setRefPixelPosition(posX,posY);
            // frameIndex wraps at frameCount; setImage sets frameCount to 1, so the frame stays 0.
            if(animating)
            {
                sprite.setFrame(frameIndex);
                frameIndex++;
                if(frameIndex==frameCount)
                    frameIndex=0;
            }
            sprite.paint(g);
            if (moving)
	      {
                if(direction==MOVE_DOWN)
                    posY+=speed;
                else if(direction==MOVE_LEFT)
                    posX-=speed;
                else  if(direction==MOVE_RIGHT)
                    posX+=speed;
                else if(direction==MOVE_UP)
                    posY-=speed;
                tickCount++;
                // every tickInterval ticks the enemy has crossed a whole cell
                if(tickCount%tickInterval==0)
		  {
                    // Index changes are clamped to the map, so the pixels can keep moving after
                    // the indices stop at an edge.
                    if(direction==MOVE_RIGHT)
		      {	
                        if(cellRow<mapRows-1)
                            cellRow++;
		      }
                    else if (direction==MOVE_UP)
		      {
                        if(cellCol>0)
                            cellCol--;
		      }
                    else if(direction==MOVE_DOWN)
		      {
                        if(cellCol<mapCols-1)
                            cellCol++;
		      }
                    else if(direction==MOVE_LEFT)
		      {
                        if(cellRow>0)
                            cellRow--;
		      }
                    // The tile check runs only while the whole sprite lies strictly inside the
                    // view; touching or crossing an edge takes the reversal branch instead.
                    if(posX>0 && (posX+spriteWidth)<viewWidth && posY>0 
                            && (posY+spriteHeight)<viewHeight)
                    {
                        if(direction==MOVE_RIGHT)
                        {
                            checkCollision(CELL_RIGHT);
                        }
                        else if(direction==MOVE_UP)
                        {
                            checkCollision(CELL_UP);
                        }
                        else if(direction==MOVE_DOWN)
                        {
                            checkCollision(CELL_DOWN);
                        }
                        else if(direction==MOVE_LEFT)
                        {
                            checkCollision(CELL_LEFT);
                        }
                    }
                    else
                    {
                        System.out.println("change dir from here ");
                        // Only horizontal directions are reversed here; an enemy moving up or down
                        // at the edge keeps its direction.
                        if(direction==MOVE_RIGHT)
                        {
                            direction=MOVE_LEFT;
                        }
                        else if(direction==MOVE_LEFT)
                        {
                            direction=MOVE_RIGHT;
                        }
                    }
		  }
	    }
        }
    }

    /**
     * The way counts as blocked when any probed value is non-zero, which includes the -1 written
     * for off-map targets and out-of-range strip entries. A null list from a failed probe counts
     * as open.
     */
    private void checkCollision(int dir)
    {
        Vector cellList=probeNeighbours(dir,false);
        boolean collision=false;
        if(cellList!=null)
        {
            for(int i=0;i<cellList.size();i++)
            {
                CellInfo ci=(CellInfo)cellList.elementAt(i);
                if(ci.getValue()!=0)
                    collision=true;
            }
        }
        if(collision)
        {
            retries=0;
            chooseDirection();
        }
    }

    /**
     * Picks temp in 1..4, the MOVE_ values, and probes that neighbour; an all-zero strip or a null
     * list makes temp the new direction. Each blocked tile recurses with a fresh pick, and the
     * blocked frame then leaves direction alone, so the direction set by the deepest open pick
     * stands. Example: temp 3 is MOVE_UP; the tile at cellCol - 1 reads 0, so direction becomes 3.
     */
    private void chooseDirection()
    {
        // Math.abs stays negative only for Integer.MIN_VALUE, whose remainder by 4 is 0, so temp
        // still lands in 1..4.
        int temp=1+Math.abs(new Random().nextInt())%4;
        boolean changeDir=true;
        System.out.println(" temp "+temp);
        if(temp==MOVE_LEFT)
            candidates=probeNeighbours(CELL_LEFT,false);
        else if(temp==MOVE_UP)
            candidates=probeNeighbours(CELL_UP,false);
        else if (temp==MOVE_RIGHT)
            candidates=probeNeighbours(CELL_RIGHT,false);
        else if(temp==MOVE_DOWN)
            candidates=probeNeighbours(CELL_DOWN,false);
        if (candidates!=null)
	  {
            for (int i=0; i<candidates.size(); i++)
	      {
                CellInfo ci=(CellInfo)candidates.elementAt(i);
                System.out.println("Col "+ci.getCol());
                System.out.println("Row "+ci.getRow());
                System.out.println("Value "+ci.getValue());
                if(ci.getValue()!=0)
		  {
                    changeDir=false;
                    System.out.println(" check again ");
                    // boxed in on all sides, it keeps its direction after 64 tries
                    if(++retries<64)
                        chooseDirection();
		  }
	      }
	  }
        if(changeDir)
            direction=temp;
    }

    /**
     * Turns a CELL_ code into the tile strip next to the enemy. A right probe adds stepCols to
     * cellRow and a left probe subtracts 1; an up probe subtracts 1 from cellCol and a down probe
     * adds stepRows. An off-map target gives one CellInfo holding -1, an unmatched code an empty
     * Vector that reads as open, and an exception null. Example: cellRow 2, cellCol 5 and a right
     * probe call buildCellRow(RIGHT_CELL, 5, 3), which reads getCell(3, 5).
     */
    private Vector probeNeighbours(int movingDir,boolean check)
    {
        try
        {
            int col=0;
            int row=0;
            Vector cellList=new Vector();
            switch(movingDir)
            {
                case CELL_RIGHT:
                int temp=cellRow+stepCols;
                if(temp<mapRows)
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
                int temp3=cellCol+stepRows;
                if(temp3<mapCols)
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
     * Side strips (RIGHT_CELL, LEFT_CELL) hold stepRows tiles and walk the getCell row argument;
     * up and down strips hold stepCols tiles and walk the column argument. Each CellInfo stores
     * the getCell column as its col and the row as its row. Entries at or past mapRows or mapCols
     * get -1, and any exception, such as from an unset layer, makes the whole result null.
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
                numberOfCells=stepRows;
            else
                numberOfCells=stepCols;
            for(int i=0;i<numberOfCells;i++)
            {
                CellInfo cell=new CellInfo();
                int value=0;
                if(sign==RIGHT_CELL||sign==LEFT_CELL)
		  {
                    cell.setCol(row);
                    cell.setRow(a);
                    if(row<mapRows&&a<mapCols)
                        value=tileMap.getCell(row,a);
                    else value=-1;
                    cell.setValue(value);
                    cellList.addElement(cell);
                    a++;
		  }
                else
		  {
                    cell.setCol(b);
                    cell.setRow(col);
                    if(b<mapRows&&col<mapCols)
                        value=tileMap.getCell(b,col);
                    else value=-1;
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

    /**
     * Uses the whole image as a single frame, so animation has nothing to cycle. An exception,
     * such as from a null image, gives false.
     */
    public final boolean setImage(Image image,int frameX,int frameY)
    {
        try
        {
            spriteWidth=image.getWidth();
            spriteHeight=image.getHeight();
            frameCount=1;
            sprite=new Sprite(image,spriteWidth,spriteHeight);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public final void setAnimating(boolean animating)
    {
        this.animating=animating;
    }

    /**
     * Restores the one-tile probe reach used by probeNeighbours and buildCellRow.
     */
    public final void resetStepCols(int direction)
    {
        stepCols=1;
    }

    public final void resetStepRows(int direction)
    {
        stepRows=1;
    }

    /**
     * Pixels moved per paint call while moving; one cell spans tickInterval times this.
     */
    public final void setSpeed(int speed)
    {
        this.speed=speed;
    }

    /**
     * While false, paint still draws and animates but neither moves the sprite nor probes tiles.
     */
    public final void setMoving(boolean moving)
    {
        this.moving=moving;
    }

    public final void setLayer(TiledLayer tileMap)
    {
        this.tileMap=tileMap;
    }

    /**
     * Stored as mapRows, which bounds cellRow, the index moved by left and right.
     */
    public final void setHeight(int mapRows)
    {
        this.mapRows=mapRows;
    }

    /**
     * Stored as mapCols, which bounds cellCol, the index moved by up and down.
     */
    public final void setWidth(int mapCols)
    {
        this.mapCols=mapCols;
    }

    public final Sprite getSprite(){
        return sprite;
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

    // neighbour probes for probeNeighbours
    private static final int CELL_UP = -1;
    private static final int CELL_DOWN = -2;

    private static final int CELL_LEFT = -3;
    private static final int CELL_RIGHT = -4;
}
