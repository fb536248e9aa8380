/*
 * Calls LevelLoader's private parseLevel through reflection to check how level text is read. It
 * then loads each shipped level 1 to 15 at 16 by 16 and checks the shape, the tile range and a
 * single player tile (21). A level 16 file loads as null.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;

/** The level files and the parser that reads them. */
public class LevelLoaderTest {

    private static int[][] parse(String text, int cols, int rows) throws Exception {
        Method parse = LevelLoader.class.getDeclaredMethod("parseLevel", String.class, int.class, int.class);
        parse.setAccessible(true);
        return (int[][]) parse.invoke(null, text, cols, rows);
    }

    @Test
    public void parseReadsNumbersAndDashesAcrossLines() throws Exception {
        // Space-separated numbers fill the grid row by row, and a dash reads as 0. The third row
        // gets no text and stays all zero.
        assertArrayEquals(new int[][] {{45, 0, 2}, {0, 39, 0}, {0, 0, 0}},
                parse("45 - 2 \n- 39 -\n", 3, 3));
        // A newline is not a separator, so "2\n3" reads as 23; cells never reached stay 0.
        assertArrayEquals("a newline does not end a number", new int[][] {{1, 23}, {0, 0}},
                parse("1 2\n3 ", 2, 2));
    }

    @Test
    public void everyShippedLevelIsSixteenSquareWithOnePlayer() {
        for (int n = 1; n <= 15; n++) {
            int[][] level = new LevelLoader().loadLevel("/LEVEL/level_" + n + ".txt", 16, 16);
            assertEquals(16, level.length);
            int players = 0;
            for (int[] row : level) {
                assertEquals(16, row.length);
                for (int cell : row) {
                    players += cell == 21 ? 1 : 0;
                    // Every tile number must lie from 0 to 48.
                    assertTrue("level " + n + " tile " + cell, cell >= 0 && cell < 49);
                }
            }
            assertEquals("level " + n, 1, players);
        }
        assertNull(new LevelLoader().loadLevel("/LEVEL/level_16.txt", 16, 16));
    }
}
