/*
 * Starts the host once so Font metrics exist, then checks the two line breakers behind the text
 * screens. The static ImageUtils.wrapText breaks at a width and at '#'. ScrollText breaks at '!'
 * and scrolls within its text. Both are measured with a small monospace font, and joining the
 * lines with spaces must give back the input without its break marks.
 */
package com.dortavex.scrapper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ImageUtils;

/** The line breaking that the Disclaimer, Help and instructions screens rest on. */
public class TextTest {

    private static final String WORDS = "one two three four five six seven eight nine ten eleven twelve";
    private static Font font;

    @BeforeClass
    public static void startGame() throws Exception {
        Emulator.start(Emulator.JAD);
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    @Test
    public void wrapTextBreaksAtTheWidthAndAtHash() {
        // The width fits "one two three" plus 5 pixels; the loop below shows that wrapText keeps
        // those 5 pixels clear on every line.
        int width = font.stringWidth("one two three") + 5;
        String[] lines = ImageUtils.wrapText(WORDS, font, width);
        assertEquals("one two three", lines[0]);
        for (String line : lines) {
            assertTrue(line, font.stringWidth(line) <= width - 5);
        }
        assertEquals(WORDS, String.join(" ", lines));

        // The width fits "two three", so only the '#' separates "one" from the rest.
        assertArrayEquals("the line after a break starts empty", new String[] {"one", "two three"},
                ImageUtils.wrapText("one # two three", font, font.stringWidth("two three") + 5));
        // At 500 pixels nothing wraps for width, so the only break comes from '#'.
        assertArrayEquals(new String[] {"one two", "three"}, ImageUtils.wrapText("one two # three", font, 500));
        // A trailing '#' adds no empty last line.
        assertArrayEquals("a break at the end", new String[] {"one two"}, ImageUtils.wrapText("one two #", font, 500));
    }

    @Test
    public void scrollTextWrapsBreaksAtBangAndScrollsWithinItsText() throws Exception {
        ScrollText text = new ScrollText();
        // The width is "one two three" plus 8 pixels, so the first line holds exactly those three
        // words.
        int width = font.stringWidth("one two three") + 2 + 2 + 4;
        text.setSize(width, 40);
        text.setText(WORDS);
        String[] lines = (String[]) Emulator.get(text, "lines");
        assertEquals("one two three", lines[0]);
        assertEquals(WORDS, String.join(" ", lines));

        int textHeight = (Integer) Emulator.get(text, "textHeight");
        // The bottom offset is contentHeight less textHeight, the greatest scroll the text allows.
        int bottom = (Integer) Emulator.get(text, "contentHeight") - textHeight;
        assertTrue(bottom > 25);
        // Each scrollDown moves 25 pixels. Ten more presses stop at the bottom offset, and ten
        // scrollUp presses stop at 0.
        text.scrollDown();
        assertEquals(25, Emulator.get(text, "scrollOffset"));
        for (int i = 0; i < 10; i++) {
            text.scrollDown();
        }
        assertEquals(bottom, Emulator.get(text, "scrollOffset"));
        for (int i = 0; i < 10; i++) {
            text.scrollUp();
        }
        assertEquals(0, Emulator.get(text, "scrollOffset"));

        text.setSize(font.stringWidth("two three") + 2 + 2 + 4, 40);
        text.setText("one ! two three");
        assertArrayEquals("the line after a break starts empty", new String[] {"one", "two three"},
                (String[]) Emulator.get(text, "lines"));
        text.setText("one two ! three");
        assertArrayEquals(new String[] {"one two", "three"}, (String[]) Emulator.get(text, "lines"));
        text.setText("one two !");
        assertArrayEquals("a break at the end", new String[] {"one two"}, (String[]) Emulator.get(text, "lines"));
        // Empty text gives no lines, and scrolling it leaves zero lines.
        text.setText("");
        text.scrollDown();
        assertEquals(0, ((String[]) Emulator.get(text, "lines")).length);
    }
}
