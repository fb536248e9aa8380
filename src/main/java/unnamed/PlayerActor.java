/*
 * Player sprite that moves over the board cell by cell and uses the value of the target cell to
 * decide whether to walk, collect, push a ball or stay. Collected cells are cleared and add to a
 * score shared by all players, and one cell type clears every type-20 cell. Reaching a cell of
 * value 32 after a ball has set BallSprite.homeFlag marks the player finished. After that, paint
 * plays a four-frame exit animation and then removes the player from GameScreen.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class PlayerActor extends MovingSprite 
{
	/**
	 * These hold the target cell of the latest move, not the current one, and clearCell relies on
	 * them.
	 */
	private int cellRow = 1;
	private int cellCol = 1;
	/**
	 * Static, so the score adds up across PlayerActor instances and is not reset here.
	 */
	private static int score = 0;
	boolean atHome = false;
	private boolean finished = false;
	private int frame = 0;
	private Sprite animation;

	public PlayerActor(int x, int y, int i, int j, BoardListener listener)
	{
		super(x, y, i, j, listener);
		try
		{
			animation = new Sprite(Image.createImage("/game/playeranimation.png"),15, 15);
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
	}

	public final void paint(Graphics g)
	{
		// Until finished, the player is drawn as a normal sprite.
		if (!finished) 
		{
			super.paint(g);
			return;
		}
		if (animation != null) 
		{
			animation.setRefPixelPosition(getX(), getY());
			animation.setFrame(frame);
			frame++;
			// Frames 0 to 3 are each shown once; on the paint that shows frame 3 the counter wraps
			// and GameScreen.instance.player is set to null.
			if (frame == 4) 
			{
				frame = 0;
				GameScreen.instance.player = null;
			}
			animation.paint(g);
		}
	}

	protected final void move(int direction) 
	{
		Vector vector = getCellsAt(direction);
		// -1 means no cell information, which matches none of the cases below, so the move is
		// ignored.
		int cellType = -1;
		if (vector != null && vector.size() > 0) 
		{
			cellType = ((CellInfo) vector.elementAt(0)).getValue();
		}
		int x = getX();
		int y = getY();
		// Right adds getHorizontalStep to the column while left subtracts 1. x and y become the
		// target's pixel position, which is used to find a ball there.
		if (direction == CELL_LEFT) 
		{
			cellRow = getCellRow();
			cellCol = getCellCol() - 1;
			x -= getStepX();
		} 
		else if (direction == CELL_RIGHT) 
		{
			cellRow = getCellRow();
			cellCol = getCellCol() + getHorizontalStep();
			x += getStepX();
		} 
		else if (direction == CELL_UP) 
		{
			cellRow = getCellRow() - 1;
			cellCol = getCellCol();
			y -= getStepY();
		} 
		else if (direction == CELL_DOWN) 
		{
			cellRow = getCellRow() + 1;
			cellCol = getCellCol();
			y += getStepY();
		}

		BallSprite ball = GameScreen.instance.findBallAt(x, y);
		
		if (cellType == 0) 
		{
			super.move(direction);
			return;
		}
		// Values 4 and 2 block movement, and the player stays where it is.
		if(cellType==4)
		{
			return;
		}
		else
		{
			// Values 24, 10, 11 and 26 are collected: the target cell is cleared and the player
			// moves. 10 adds 150, 11 adds 100 and 26 adds 50 to the score.
			if (cellType == 24) 
			{
				clearCell();
				super.move(direction);
				return;
			}
			else if (cellType == 10) {
				clearCell();
				super.move(direction);
				score += 150;
				return;
			}
			else if (cellType == 11) {
				clearCell();
				super.move(direction);
				score += 100;
				return;
			}
			else if (cellType == 26) {
				clearCell();
				super.move(direction);
				score += 50;
				return;
			}
			else if (cellType == 19) {
				clearCell();
				super.move(direction);
				// clears every cell of type 20 on the 16x16 layer
				for(int i =0 ; i< 16; i++ )
				{
					for(int j =0 ; j< 16; j++ )
					{
						if(GameScreen.instance.board.getLayer().getCell(i,j) == 20)
						{
							GameScreen.instance.board.getLayer().setCell(i,j, 0);
						}
					}
				}
				return;
			}
		else if(cellType==2)
		{
			return;
		}
		else if(cellType==39 || cellType==37)
		{
			// a ball is pushed one cell further in the move direction
			if (direction == CELL_DOWN)
			{
				// A ball cannot be pushed downward, so the player stays put.
				return;
			}
			// Cells two away are where a pushed ball would land. Example: a player in column 3
			// pushing right finds the ball in column 4 and needs column 5 to hold 0. Column 4 then
			// becomes 0 and column 5 takes the ball's value.
			int rightCol=   getCellCol() + 2;
			int leftCol =   getCellCol() - 2;

			int aboveRow=   getCellRow() - 2;
			int downRow =   getCellRow() + 2;

			int rightCell = GameScreen.instance.board.getCell(getCellCol()+1, getCellRow()); // right
			int leftCell =	GameScreen.instance.board.getCell(getCellCol()-1, getCellRow()); // left

			int belowCell = GameScreen.instance.board.getCell(getCellCol(), getCellRow()+1);//down
			int aboveCell = GameScreen.instance.board.getCell(getCellCol(), getCellRow()-1);//up

			int rightRightCell = GameScreen.instance.board.getCell(getCellCol()+2, getCellRow()); // right
			int leftLeftCell =	 GameScreen.instance.board.getCell(getCellCol()-2, getCellRow()); // left

			int belowBelowCell = GameScreen.instance.board.getCell(getCellCol(), getCellRow()+2);//down
			int aboveAboveCell = GameScreen.instance.board.getCell(getCellCol(), getCellRow()-2);//up

			// A push happens only when a ball sprite sits at the target pixels and is not
			// mid-step, and the landing cell is 0. Board values are moved before the sprites, so
			// the two stay in step.
			if(ball!=null && !ball.isStepping())
			{
				if(direction == CELL_RIGHT && rightRightCell==0)
				{
					GameScreen.instance.board.setCell(rightCol-1, getCellRow(), 0);
					GameScreen.instance.board.setCell(rightCol, getCellRow(), rightCell);
					ball.move(CELL_RIGHT);
					super.move(direction);
				}
				if(direction == CELL_LEFT && leftLeftCell==0)
				{
					GameScreen.instance.board.setCell(leftCol+1, getCellRow(), 0);
					GameScreen.instance.board.setCell(leftCol, getCellRow(), leftCell);
					ball.move(CELL_LEFT);
					super.move(direction);
				}
				if(direction == CELL_UP && aboveAboveCell==0)
				{
					GameScreen.instance.board.setCell(getCellCol(), aboveRow + 1, 0);
					GameScreen.instance.board.setCell(getCellCol(), aboveRow, aboveCell);
					ball.move(CELL_UP);
					super.move(direction);
				}
			}
		}
		else if(cellType == 32 && BallSprite.homeFlag)
		{
			System.out.println("isPlayerAtHome = true");
			atHome = true;
			finished = true;
			GameScreen.instance.board.setCell(getCellCol(), getCellRow(), 0);
		}
		}
	}

	/**
	 * Clears the target cell recorded by move, so it must run after move has set cellRow and
	 * cellCol.
	 */
	private void clearCell()
	{
		GameScreen.instance.board.setCell(cellCol, cellRow, 0);
	}

}
