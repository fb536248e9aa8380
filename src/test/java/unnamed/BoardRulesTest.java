/*
 * Opens the level selector once, then feeds hand-drawn boards to GameScreen.loadLevel and plays
 * moves, checking tiles with board.getCell(col, row) and the player's cell. Boards are padded with
 * wall to 16 by 16, so every test level is closed in. The select helper instead goes through the
 * real selector with all 15 levels unlocked. It checks that each load starts the balls, enemies
 * and BallSprite.homeFlag afresh. All tests share one GameScreen and the static homeFlag.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dortavex.scrapper.Emulator;

/** The board's rules, on small boards loaded as the level selector loads a level. */
public class BoardRulesTest {

    private static GameScreen game;

    @BeforeClass
    public static void startGame() throws Exception {
        Emulator.start(Emulator.JAD);
        game = Emulator.openSelector();
    }

    /** Loads a board drawn as rows of # wall, . empty, P player, o and O balls, H home, d dirt, E enemy. */
    private static void load(String... rows) throws Exception {
        int[][] level = new int[16][16];
        for (int r = 0; r < 16; r++) {
            for (int c = 0; c < 16; c++) {
                // Cells past the end of a row or below the last row become wall (2), so short rows
                // are enough.
                char ch = r < rows.length && c < rows[r].length() ? rows[r].charAt(c) : '#';
                // Each character's position in "#.PoOHdE" picks its tile: 'o' is at position 3,
                // giving 39; 'H' at 5 gives 32.
                level[r][c] = new int[] {2, 0, 21, 39, 37, 32, 24, 45}["#.PoOHdE".indexOf(ch)];
            }
        }
        // loadLevel runs on the event thread through callSerially. settle waits for it, then rest
        // paints until falling balls stop.
        Emulator.display().getDisplay().callSerially(() -> game.loadLevel(level, 0));
        Emulator.settle();
        Emulator.rest();
    }

    /** Picks level n at the selector as the player does, from whatever state the game is in. */
    private static void select(int n) throws Exception {
        LevelSelector selector = (LevelSelector) Emulator.get(game, "levelSelector");
        // Unlocking all 15 and resetting the selection makes level n exactly n-1 presses of -4 (R
        // in Emulator.play) from level 1.
        selector.setUnlockedLevel(15);
        selector.resetSelection();
        for (int i = 1; i < n; i++) {
            Emulator.keys(-4);
        }
        Emulator.keys(-5);
    }

    @Test
    public void pushesIntoAWallOntoAFullCellOrDownAreRefused() throws Exception {
        // The three refused pushes are: into a wall, onto the dirt tile d (24), and downward.
        String[][] boards = {{"#####", "#P.o#"}, {"#####", "#P.od."}, {"####", "#.P#", "#.o#", "#.##"}};
        String[] moves = {"RR", "RR", "D"};
        int[][] ballCell = {{3, 1}, {3, 1}, {2, 2}};    // col, row: the ball stays put
        int[][] playerCell = {{2, 1}, {2, 1}, {2, 1}};  // col, row: the player stops beside it
        for (int i = 0; i < boards.length; i++) {
            load(boards[i]);
            Emulator.play(moves[i]);
            // 39 is the light-ball tile 'o', so the ball never left its cell.
            assertEquals(39, game.board.getCell(ballCell[i][0], ballCell[i][1]));
            assertEquals(playerCell[i][0], game.player.getCellCol());
            assertEquals(playerCell[i][1], game.player.getCellRow());
        }
    }

    @Test
    public void ballsFallUntilTheyRestAndHomeAboveAHome() throws Exception {
        // The heavy ball O drops from row 2 to row 4 and rests on the wall in row 5. The light
        // ball o drops onto H, where it homes and its cell becomes 0.
        load("#######", "#P....#", "#.O.o.#", "##.#.##", "##.#.##", "####H##");
        assertEquals("the heavy ball rests on the wall", 37, game.board.getCell(2, 4));
        assertEquals(0, game.board.getCell(2, 2));
        assertTrue(BallSprite.homeFlag);
        assertEquals("the homed ball leaves the board", 0, game.board.getCell(4, 4));
        Object[] balls = (Object[]) Emulator.get(game, "balls");
        assertNotNull(balls[0]);
        // Index 1 holds the light ball, cleared once it homed, while the heavy ball at index 0
        // remains.
        assertNull(balls[1]);
    }

    @Test
    public void thePlayerCannotHomeBeforeABallHas() throws Exception {
        // Home lies right of the player but no ball has homed, so the step is refused: column 1,
        // state 0.
        load("####", "#PH#");
        Emulator.play("R");
        assertFalse(game.player.atHome);
        assertEquals(1, game.player.getCellCol());
        assertEquals(0, Emulator.get(game, "screenState"));
    }

    @Test
    public void everyEnemyIsLoadedAndABlockedOneTurnsToTheWayOut() throws Exception {
        // Two enemies in one row must fill two slots, not just the first.
        load("#E.E###P#");
        Object[] enemies = (Object[]) Emulator.get(game, "enemies");
        assertNotNull(enemies[0]);
        assertNotNull("the second enemy", enemies[1]);

        String[][] boards = {{"#P#", "###", "###", "####.#", "####.#"}, {"#P"}};
        int[] direction = {4, 0};  // down; a walled-in enemy keeps its own
        for (int i = 0; i < boards.length; i++) {
            load(boards[i]);
            // A fresh enemy gets the board's layer and a 16-pixel size so that the private
            // chooseDirection, called by reflection, reads this board.
            Enemy enemy = new Enemy(0, 0, 3, 4);
            enemy.setLayer(game.board.getLayer());
            enemy.setWidth(16);
            enemy.setHeight(16);
            Method choose = Enemy.class.getDeclaredMethod("chooseDirection");
            choose.setAccessible(true);
            choose.invoke(enemy);
            assertEquals(direction[i], Emulator.get(enemy, "direction"));
        }
    }

    @Test
    public void everyLoadStartsTheLevelAfresh() throws Exception {
        // Sixteen loads of level 1 in a row must still leave the ball in place.
        for (int i = 0; i < 16; i++) {
            select(1);
        }
        assertNotNull("the ball is there after many loads", ((Object[]) Emulator.get(game, "balls"))[0]);
        BallSprite.homeFlag = true;
        select(1);
        assertFalse("a ball homed before does not count", BallSprite.homeFlag);

        select(4);
        assertNotNull(((Object[]) Emulator.get(game, "enemies"))[0]);
        // In state 2, -6 moves on to the next level; levelIndex counts from 0, so 4 means level 5.
        Emulator.set(game, "screenState", 2);
        Emulator.keys(-6);
        assertEquals("Next Level", 4, Emulator.get(game, "levelIndex"));
        assertNull("level 5 has no enemy", ((Object[]) Emulator.get(game, "enemies"))[0]);

        select(15);
        Emulator.set(game, "screenState", 2);
        // From level 15, the same key leads to the level selector (state 8) instead of a sixteenth
        // level.
        Emulator.keys(-6);
        assertEquals("after the last level, the level selector", 8, Emulator.get(game, "screenState"));
    }
}
