/*
 * Ball sprite that falls one cell for every three paints while the cell below holds 0, moving both
 * the board value and the sprite. When the cell below holds 32, the shared homeFlag is set. A ball
 * of kind 1 then also marks itself at home and clears its own board cell.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * ball sprite on board
 */
public final class BallSprite extends MovingSprite {
	private int cellType;
	private int frameCount = 0;
	private int ballKind;
	/**
	 * Static, so it is shared by every ball and never reset here; PlayerActor reads it before it
	 * accepts the home cell.
	 */
	public static boolean homeFlag = false;
	private boolean atHome = false;


	   public BallSprite(int x,int y,int i, int j, int cellType) {
		super(x, y ,i ,j);
		this.cellType = cellType;
		System.out.println("x  " +x+ "  y  " + y+ "i  "+i+ "  j  "+j);
		try {

			Image image = ImageUtils.scaleImage(Image.createImage("/game/ballSprite.png"),GameScreen.instance.board.getColumns()*2,GameScreen.instance.board.getRows());
			setFrame(0);
			setImage(image,2,1);
			// Cell type 37 shows frame 0 with kind 0, and 39 shows frame 1 with kind 1. Any other
			// type keeps frame 0 and the default kind 0.
			if (cellType == 37) {
				setFrame(0);
				ballKind = 0;
			} else if (cellType == 39) {
				setFrame(1);
				ballKind = 1;
			}
		} catch (Exception e) {
		}
	}

	public final void paint(Graphics g) {
		super.paint(g);
		try {
			frameCount++;
			// every third frame the ball falls if the cell below is empty
			if (frameCount == 3) {
				frameCount = 0;
				Vector cells = getCellsAt(CELL_DOWN);
				if (cells != null ) {
					CellInfo cell = (CellInfo) cells.elementAt(0);
					int cellValue = cell.getValue();

					if (cellValue == 0) {

						// The old cell is cleared before the cell below takes cellType, so the
						// board agrees with the sprite after super.move.
						GameScreen.instance.board.setCell(getCellCol(),getCellRow(), 0);
						GameScreen.instance.board.setCell(getCellCol(),getCellRow() + 1,cellType);
						super.move(CELL_DOWN);
					}
					// This is checked even after a fall in the same paint, using the value read
					// before the move.
					if (cellValue==32)
					{
						homeFlag = true;
						System.out.println("cellvalue  " + cellValue);
						if(ballKind==1)
						{
							atHome = true;
							GameScreen.instance.board.setCell(getCellCol(),getCellRow(), 0);
							System.out.println("isBallAtHome = true;");
						}
					}
				}
 			}

		} catch (Exception e) {
			System.out.println("exception in paint" + e);
		}

	}

	public final boolean isAtHome()
	{
		return atHome;
	}

}
