/*
 * Starts the host on a resizable 176 by 120 device with a fresh in-memory record store, so this is
 * a first run and the instructions are taller than the screen. Start shows state 7, whose text
 * scrolls 25 pixels per down or up key. The right soft key opens the selector (state 8). After
 * level 1 is played and the menu reopened, Start goes straight to the selector.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.dortavex.scrapper.Emulator;
import com.dortavex.scrapper.MenuCanvas;

/** Job 7: Start shows the scrollable instructions on the first run, the level selector later. */
public class InstructionsTest {

    @Test
    public void firstStartShowsInstructionsThenTheSelector() throws Exception {
        Emulator.start(Emulator.JAD, "--resizableDevice", "176", "120");
        Emulator.keys(-5);
        GameScreen game = GameScreen.instance;
        assertEquals(game, Emulator.current());
        assertEquals(7, Emulator.get(game, "screenState"));

        Object text = Emulator.get(game, "instructionsText");
        Emulator.keys(-2, -2);
        // Two downs from 0 give 50, and one up brings it back to 25.
        assertEquals(50, Emulator.get(text, "scrollOffset"));
        Emulator.keys(-1);
        assertEquals(25, Emulator.get(text, "scrollOffset"));
        Emulator.frames(1);

        Emulator.keys(-7);
        assertEquals("the right soft key opens the level selector", 8, Emulator.get(game, "screenState"));
        Emulator.frames(1);

        Emulator.keys(-1); // the scroll keys moved the selector's selection too: back to level 1
        Emulator.openLevel(1);
        assertEquals(0, Emulator.get(game, "screenState"));
        // -7 during play leaves for the main menu.
        Emulator.keys(-7);
        Emulator.waitFor("the main menu", () -> Emulator.current() instanceof MenuCanvas);
        Emulator.keys(-5);
        Emulator.waitFor("the game screen", () -> Emulator.current() == game);
        assertEquals("later runs go straight to the selector", 8, Emulator.get(game, "screenState"));
    }
}
