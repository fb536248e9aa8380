/*
 * Plays level 1 step by step, checking walls, pickup scoring, digging, ball pushing and
 * completion. It then takes Next Level and checks that level 2 starts fresh, saves the unlock and
 * lets a key clear the gates.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.dortavex.scrapper.Emulator;
import com.dortavex.scrapper.RecordStorage;

/** Jobs 9 and 10: level 1 played through, LEVEL COMPLETE, Next Level, and the key in level 2. */
public class PlayTest {

    @Test
    public void levelOneIsPlayedThroughAndNextLevelFollows() throws Exception {
        Emulator.start(Emulator.JAD);
        GameScreen game = Emulator.openSelector();
        Emulator.openLevel(1);
        TileMapLayer board = game.board;
        PlayerActor player = game.player;

        Emulator.play("D");
        // The player is still on row 3 because the wall below blocked the move.
        assertEquals("a wall stops the player", 3, player.getCellRow());
        Emulator.play("RR");
        assertEquals(0, board.getCell(4, 3));
        // The score is read as a static field on PlayerActor rather than from this player.
        assertEquals("the pickup scores", 150, Emulator.get(PlayerActor.class, "score"));
        Emulator.play("RURRDDD");
        assertEquals("the player dug through", 0, board.getCell(7, 5));
        assertEquals(5, player.getCellRow());
        Emulator.play("UUULLDR");
        assertTrue("the pushed ball fell into the home", BallSprite.homeFlag);
        // Once the ball drops into the home, its slot in the balls array is emptied.
        assertNull(((Object[]) Emulator.get(game, "balls"))[0]);
        Emulator.play("RDDD");
        assertEquals(0, Emulator.get(game, "screenState"));
        Emulator.play("D");
        assertEquals("LEVEL COMPLETE", 2, Emulator.get(game, "screenState"));

        Emulator.keys(-6);
        assertEquals(0, Emulator.get(game, "screenState"));
        assertEquals(1, Emulator.get(game, "levelIndex"));
        // The unlock record holds the next level number as the string "2".
        assertEquals("2", RecordStorage.getValue("levelun"));
        assertFalse(BallSprite.homeFlag);
        // Level 2 starts with the gate cell at value 20 and the ball-home flag cleared.
        assertEquals(20, board.getCell(12, 3));

        Emulator.play("RRRDDDDR");
        assertEquals("the key cleared the gates", 0, board.getCell(12, 3));
    }
}
