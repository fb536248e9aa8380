/*
 * Starts the game once and drives its MenuCanvas with key codes and taps, reading private fields
 * such as screenState and selectedItem through Emulator.get. The open helper goes back to the menu
 * and moves the selection to the top before counting down to an item. Each test therefore starts
 * from the same place, whatever the one before it left open. screenState 0 is the menu, and 1, 2
 * and 3 are the Disclaimer, Help and About screens that items 1 to 3 open.
 */
package com.dortavex.scrapper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 2 to 5: the main menu and its Disclaimer, Help and About screens. */
public class MenuTest {

    private static MenuCanvas menu;

    @BeforeClass
    public static void startGame() throws Exception {
        Emulator.start(Emulator.JAD);
        menu = (MenuCanvas) Emulator.current();
    }

    /** Back to the menu, selects an item from the top and opens it. */
    private static void open(int item) throws Exception {
        // -7 leaves any sub-screen, and six -1 presses climb to the top from any item. A single -2
        // then leaves item 0 selected, as the first test checks.
        Emulator.keys(-7, -1, -1, -1, -1, -1, -1, -2);
        for (int i = 0; i < item; i++) {
            Emulator.keys(-2);
        }
        Emulator.keys(-5);
        // Paints the opened screen once before the caller reads its fields.
        Emulator.frames(1);
    }

    private static int state() throws Exception {
        return (Integer) Emulator.get(menu, "screenState");
    }

    @Test
    public void keysAndTouchMoveTheSelection() throws Exception {
        assertEquals("the menu fills the screen", 220, Emulator.get(menu, "canvasHeight"));
        Emulator.keys(-7, -1, -1, -1, -1, -1, -1, -2);
        assertEquals(0, Emulator.get(menu, "selectedItem"));
        Emulator.keys(-2, -2, -2);
        assertEquals(3, Emulator.get(menu, "selectedItem"));
        Emulator.keys(-1);
        assertEquals(2, Emulator.get(menu, "selectedItem"));

        int top = (Integer) Emulator.get(menu, "menuTop");
        int button = (Integer) Emulator.get(menu, "buttonHeight");
        // The y coordinate is the middle of the fourth button: with menuTop 60 and buttonHeight 30
        // it is 60 + 90 + 15 = 165.
        Emulator.tap(menu.getWidth() / 2, top + 3 * button + button / 2);
        assertEquals(3, Emulator.get(menu, "selectedItem"));
        assertEquals(0, state());
        // The first tap only selects item 3; a tap on the item already selected opens it.
        Emulator.tap(menu.getWidth() / 2, top + 3 * button + button / 2);
        assertEquals("a second tap opens the item", 3, state());
    }

    @Test
    public void disclaimerIsWrappedToTheScreenAndGoesBack() throws Exception {
        open(1);
        assertEquals(1, state());
        String[] lines = (String[]) Emulator.get(menu, "disclaimerLines");
        assertTrue(lines.length > 1);
        assertEquals("This game is developed purely for fun by Play Works", String.join(" ", lines));
        Font font = (Font) Emulator.get(menu, "menuFont");
        for (String line : lines) {
            // Every wrapped line must fit the screen width less 10 pixels, measured with the
            // menu's own font.
            assertTrue(line, font.stringWidth(line) <= menu.getWidth() - 10);
        }
        Emulator.keys(-7);
        assertEquals(0, state());

        open(1);
        // A tap at the bottom-right corner hits the back image.
        Emulator.tap(menu.getWidth() - 2, menu.getHeight() - 2);
        assertEquals("the back image goes back", 0, state());
    }

    @Test
    public void helpShowsTheInstructionsWordWrapped() throws Exception {
        open(2);
        assertEquals(2, state());
        String[] lines = (String[]) Emulator.get(Emulator.get(menu, "scrollText"), "lines");
        assertTrue(lines.length > 1);
        // Joining the lines with single spaces must rebuild the instructions exactly, so wrapping
        // removes only the spaces where it breaks.
        assertEquals(GameStrings.instructions, String.join(" ", lines));
    }

    @Test
    public void aboutShowsNameVersionAndDeveloper() throws Exception {
        open(3);
        assertEquals(3, state());
        assertArrayEquals(new String[] {"Ball In Hole", "Version 1.0.0", "Developed By", "Play Works"},
                (String[]) Emulator.get(menu, "creditLines"));
    }
}
