/*
 * Opens the selector on a first run and moves selectedIndex with arrow keys and a drag. It checks
 * that fire on a locked level keeps state 8 and that setUnlockedLevel stores the count under
 * levelun, where a new LevelSelector reads it back. A tap on an unlocked cell then loads that
 * level.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.dortavex.scrapper.Emulator;
import com.dortavex.scrapper.RecordStorage;

/** Job 8: the level selector moves with keys and drags, loads unlocked levels only and keeps the count. */
public class LevelSelectorTest {

    @Test
    public void selectionMovesAndOnlyUnlockedLevelsLoad() throws Exception {
        Emulator.start(Emulator.JAD);
        GameScreen game = Emulator.openSelector();
        LevelSelector selector = (LevelSelector) Emulator.get(game, "levelSelector");
        // From index 0: right gives 1, down adds 2 to give 3, left gives 2, and up gives 0. Left
        // from 0 wraps to 14, and right from 14 wraps to 0.
        int[] expected = {1, 3, 2, 0, 14, 0};
        int[] keys = {-4, -2, -3, -1, -3, -4};
        for (int i = 0; i < keys.length; i++) {
            Emulator.keys(keys[i]);
            assertEquals(expected[i], Emulator.get(selector, "selectedIndex"));
        }
        // Two drag events 20 pixels apart, at y 100 and 120, move the selection from 0 down one
        // row to 2.
        for (int y = 100; y <= 120; y += 20) {
            Emulator.display().pointerDragged(50, y);
            Emulator.settle();
        }
        assertEquals("a drag down moves a row down", 2, Emulator.get(selector, "selectedIndex"));

        Emulator.keys(-5);
        assertEquals("level 3 is locked", 8, Emulator.get(game, "screenState"));

        selector.setUnlockedLevel(3);
        assertEquals("3", RecordStorage.getValue("levelun"));
        assertEquals("the next run reads the count", 3,
                Emulator.get(new LevelSelector(176, 220, 16, 16, 15), "unlockedLevels"));

        int cell = (Integer) Emulator.get(selector, "cellWidth");
        int y = (Integer) Emulator.get(selector, "cellY") + cell + cell / 2;
        // The tap lands half a cell into the row below cellY and selects index 2; since 3 levels
        // are unlocked, level 3 loads with levelIndex 2.
        Emulator.tap(cell + 2, y + 2);
        assertEquals("a tap loads level 3", 0, Emulator.get(game, "screenState"));
        assertEquals(2, Emulator.get(game, "levelIndex"));
    }
}
