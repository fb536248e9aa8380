/*
 * Drives the emulated game through three losses: level 1 left idle until its timer runs out, level
 * 4 walked into the enemy, and level 15 started one tick short of its limit. Each loss is waited
 * for frame by frame, and levelProgress is read as the elapsed-time counter.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.dortavex.scrapper.BallInHoleMidlet;
import com.dortavex.scrapper.Emulator;

/** Job 11: game over when the level timer runs out and when the enemy touches the player. */
public class LosingTest {

    @Test
    public void timerAndEnemyEndTheGame() throws Exception {
        Emulator.start(Emulator.JAD);
        GameScreen game = Emulator.openSelector();
        ((LevelSelector) Emulator.get(game, "levelSelector")).setUnlockedLevel(4);
        Emulator.openLevel(1);

        // 900 frames is only a ceiling, because the loop stops the moment the state changes, so
        // levelProgress is left at exactly 75.
        untilGameOver(game, 900);
        assertEquals("the time limit of level 1", 75, Emulator.get(game, "levelProgress"));

        Emulator.keys(-7);
        Emulator.waitFor("the main menu", () -> Emulator.current() == BallInHoleMidlet.midlet.mainCanvas);
        // Leaving to the menu resets the counter to 0.
        assertEquals(0, Emulator.get(game, "levelProgress"));

        Emulator.openSelector();
        Emulator.openLevel(4);
        Emulator.play("RRDDDDD");
        untilGameOver(game, 300);
        assertEquals("the enemy met the player in its corridor", 7, game.player.getCellRow());

        Emulator.keys(-7);
        Emulator.openSelector();
        ((LevelSelector) Emulator.get(game, "levelSelector")).setUnlockedLevel(15);
        Emulator.openLevel(15);
        // Starting at 359 means the 360 limit falls well inside the 30 frames given.
        Emulator.set(game, "levelProgress", 359);
        untilGameOver(game, 30);
        assertEquals("the time limit of level 15", 360, Emulator.get(game, "levelProgress"));
    }

    private static void untilGameOver(GameScreen game, int frames) throws Exception {
        // Stepping continues only while screenState is 0. Any other state ends the loop early, and
        // the assertion then fails unless it is 3.
        for (int i = 0; i < frames && (Integer) Emulator.get(game, "screenState") == 0; i++) {
            Emulator.frames(1);
        }
        assertEquals("game over", 3, Emulator.get(game, "screenState"));
    }
}
