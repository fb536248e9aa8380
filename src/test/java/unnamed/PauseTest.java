/*
 * Checks that the left soft key toggles screenState between 0 and 1 while freezing levelProgress,
 * and that the right soft key returns to the main menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.dortavex.scrapper.BallInHoleMidlet;
import com.dortavex.scrapper.Emulator;

/** Job 12: the left soft key pauses and resumes, the right soft key goes back to the menu. */
public class PauseTest {

    @Test
    public void pauseStopsTheTimerAndMenuLeavesTheLevel() throws Exception {
        Emulator.start(Emulator.JAD);
        GameScreen game = Emulator.openSelector();
        Emulator.openLevel(1);

        Emulator.keys(-6);
        assertEquals(1, Emulator.get(game, "screenState"));
        Object progress = Emulator.get(game, "levelProgress");
        // Forty frames would advance an unpaused timer, so an unchanged value shows the pause
        // holds.
        Emulator.frames(40);
        assertEquals("the timer stands while paused", progress, Emulator.get(game, "levelProgress"));
        Emulator.keys(-6);
        assertEquals(0, Emulator.get(game, "screenState"));
        Emulator.frames(40);
        assertTrue("and runs again", (Integer) Emulator.get(game, "levelProgress") > (Integer) progress);

        Emulator.keys(-7);
        Emulator.waitFor("the main menu", () -> Emulator.current() == BallInHoleMidlet.midlet.mainCanvas);
        // After the return to the menu, the game screen is left in state 8.
        assertEquals(8, Emulator.get(game, "screenState"));
    }
}
