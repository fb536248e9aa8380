/*
 * On a 240 by 400 resizable screen, taps around the on-screen pad's centre move the player one
 * cell each. The bottom corners act as the left and right soft keys.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.dortavex.scrapper.BallInHoleMidlet;
import com.dortavex.scrapper.Emulator;

/** Job 13: on a screen taller than 320 px the on-screen pad drives the player; the corners are soft keys. */
public class TouchTest {

    @Test
    public void padMovesThePlayerAndCornersPauseAndLeave() throws Exception {
        Emulator.start(Emulator.JAD, "--resizableDevice", "240", "400");
        GameScreen game = Emulator.openSelector();
        Emulator.openLevel(1);
        PlayerActor player = game.player;

        int w = game.getWidth();
        int h = game.getHeight();
        int key = (Integer) Emulator.get(game, "keySize");
        // The pad centre sits a key and a half above a key plus a text line at the bottom. The
        // four direction buttons lie one keySize from it on each axis.
        int middle = h - (Integer) Emulator.get(game, "fontHeight") - key - key / 2;
        tap(w / 2 + key, middle);
        assertEquals("right", 3, player.getCellCol());
        tap(w / 2 - key, middle);
        assertEquals("left", 2, player.getCellCol());
        tap(w / 2, middle - key);
        assertEquals("up", 2, player.getCellRow());
        tap(w / 2, middle + key);
        assertEquals("down", 3, player.getCellRow());

        // Each tap lands 2 px inside the corner so it falls on the screen.
        tap(2, h - 2);
        assertEquals("the bottom-left corner pauses", 1, Emulator.get(game, "screenState"));
        tap(2, h - 2);
        assertEquals(0, Emulator.get(game, "screenState"));
        tap(w - 2, h - 2);
        Emulator.waitFor("the main menu", () -> Emulator.current() == BallInHoleMidlet.midlet.mainCanvas);
    }

    /**
     * Four frames follow every tap so the press is handled before the caller asserts.
     */
    private static void tap(int x, int y) throws Exception {
        Emulator.tap(x, y);
        Emulator.frames(4);
    }
}
