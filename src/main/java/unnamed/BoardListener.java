package unnamed;

/*
 * lets sprites look up the balls on the board
 */
public interface BoardListener {

    /**
     * Asked by a sprite for the ball that sits at x, y on the board.
     */
    BallSprite findBallAt(int x, int y);
}
