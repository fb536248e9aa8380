/*
 * Draws wrapped text inside a clipped box with a scrollbar that tracks a vertical offset. setSize
 * fixes the view and derives the text area; setText splits text into lines for that width and
 * resets scrolling. render draws the lines shifted by scrollOffset, and scrollUp and scrollDown
 * move it 25 pixels within the text's height. setSize must come before setText because wrapping
 * reads textWidth.
 */
package com.dortavex.scrapper;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ScrollText {

    private int scrollBarWidth = 4;
    private int scrollBarHeight = 0;
    private int scrollBarY = 0;
    private int scrollBarColor = 0xff;
    private int borderPadding = 1;
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private int innerPadding = 1;
    private int lineSpacing = 2;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private int textWidth = 0;
    private int textHeight = 0;
    private int scrollOffset = 0;
    private int contentHeight = 0;
    private String[] lines = null;
    private int offsetX;
    private int offsetY;

    public final void setSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        // With padding 1, inner padding 1 and a 4-pixel bar, a 230-pixel view leaves 230 - 2 - 2 -
        // 4 = 222 pixels for text; the height loses only the 4 padding pixels.
        this.textWidth = width - 2 * this.borderPadding
                - 2 * innerPadding
                - scrollBarWidth;
        this.textHeight = height - 2 * this.borderPadding
                - 2 * innerPadding;
    }

    public final void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    public final void render(Graphics graphics) {
        // The translations are undone in reverse at the end, restoring the caller's origin; the
        // clip is left at the view box.
        graphics.translate(offsetX, offsetY);
        graphics.setColor(0);
        graphics.setFont(font);
        graphics.translate(borderPadding + innerPadding, borderPadding + innerPadding);
        graphics.setClip(0, 0, textWidth, textHeight);
        if (lines != null) {
            for (int i = 0; i < lines.length; i++) {
                final String line = lines[i];
                // Line i sits at i times the font height plus 2, minus scrollOffset, so
                // scrolled-off lines fall outside the clip.
                graphics.drawString(line, 0, i * (font.getHeight() + lineSpacing) - scrollOffset,
                        Graphics.TOP | Graphics.LEFT);
            }
        }
        graphics.setClip(0, 0, viewWidth, viewHeight);
        // When all the text fits, scrollBarHeight equals textHeight, viewHeight - 4, which fails
        // this test, so no bar shows unless the text overflows.
        if (scrollBarHeight < viewHeight - 15) {
            graphics.setColor(scrollBarColor);
            graphics.fillRect(textWidth, scrollBarY, scrollBarWidth, scrollBarHeight);
        }
        graphics.translate(-(borderPadding + innerPadding), -(borderPadding + innerPadding));
        graphics.translate(-offsetX, -offsetY);
    }

    public final void scrollDown() {
        scrollBy(25);
    }

    public final void scrollUp() {
        scrollBy(-25);
    }

    private void scrollBy(int scrollBy) {
        scrollOffset += scrollBy;
        // Clamps to 0 through contentHeight - textHeight: with 300 pixels of text in a 100-pixel
        // area, one scrollDown gives offset 25 and scrollBarY = 100 * 25 / 300 = 8.
        if (scrollOffset < 0) {
            scrollOffset = 0;
        } else if (scrollOffset > (contentHeight - textHeight)) {
            scrollOffset = Math.max(0, contentHeight - textHeight);
        }
        scrollBarY = textHeight * scrollOffset / Math.max(1, contentHeight);
    }

    // Wraps the text to the view width; a word followed by "!" ends its line.
    public final void setText(String contents) {
        String nextChar = "";
        String lineBreak = "!";
        final Vector lines = new Vector();
        final StringBuffer currentLine = new StringBuffer();
        int lastIndex = 0;
        int nextIndex = contents.indexOf(' ');
        if (nextIndex == -1) {
            nextIndex = contents.length();
        }
        int totalWidth = 0;
        // Words are runs between single spaces; a line breaks before a word that would push its
        // width past textWidth, but a lone wider word stays whole.
        final int spaceWidth = font.stringWidth(" ");
        while (nextIndex != -1) {
            final String word = contents.substring(lastIndex, nextIndex);
            nextChar = "";
            if (nextIndex < (contents.length() - 1)) {
                nextChar = contents.substring(nextIndex + 1, nextIndex + 2);
            }
            final int wordWidth = font.stringWidth(word);
            totalWidth += wordWidth;
            if (currentLine.length() > 0) {
                totalWidth += spaceWidth;
            }
            if ((currentLine.length() > 0 && totalWidth > textWidth) || lineBreak.equalsIgnoreCase(nextChar)) {
                // The marker must follow a space; lastIndex then skips both the space and the "!",
                // so the marker is never printed.
                if (lineBreak.equalsIgnoreCase(nextChar)) {
                    if (currentLine.length() > 0) {
                        currentLine.append(' ');
                    }
                    currentLine.append(word);
                }
                lines.addElement(currentLine.toString());
                currentLine.setLength(0);
                if (!lineBreak.equalsIgnoreCase(nextChar)) {
                    currentLine.append(word);
                }
                // After a width break the moved word starts the next line's width; after a "!"
                // break the width starts at 0.
                totalWidth = lineBreak.equalsIgnoreCase(nextChar) ? 0 : wordWidth;
            } else {
                if (currentLine.length() > 0) {
                    currentLine.append(' ');
                }
                currentLine.append(word);
            }
            if (nextIndex == contents.length()) {
                break;
            }
            if (lineBreak.equalsIgnoreCase(nextChar)) {
                lastIndex = nextIndex + 2;
            } else {
                lastIndex = nextIndex + 1;
            }
            nextIndex = contents.indexOf(' ', lastIndex);
            if (nextIndex == -1) {
                nextIndex = contents.length();
            }
        }
        if (currentLine.length() > 0) {
            lines.addElement(currentLine.toString());
        }
        final String[] arr = new String[lines.size()];
        lines.copyInto(arr);
        this.lines = arr;
        this.contentHeight = this.lines.length * (this.lineSpacing + this.font.getHeight());
        // The bar takes the visible fraction of textHeight: a 100-pixel area over 400 pixels of
        // content gives 100 * 100 / 400 = 25.
        this.scrollBarHeight = Math.min(this.textHeight, this.textHeight * this.textHeight / Math.max(1, this.contentHeight));
        this.scrollBarY = 0;
        this.scrollOffset = 0;
    }
}
