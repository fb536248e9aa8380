/*
 * Provides two static helpers for a MIDP interface: an image scaler that blends with alpha, and a
 * greedy word wrapper. scaleImage reads every source pixel with getRGB and maps each destination
 * pixel to a rectangle of source pixels measured in sixteenths of a pixel. It blends the covered
 * pixels by area and returns a new ARGB image. wrapText walks the text one space at a time and
 * measures words with the given Font. Finished lines go into a Vector that is copied into the
 * returned array. The two methods share no state.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class ImageUtils
{
    /**
     * Integer percentage, truncated toward zero: percent(240, 10) = 2400 / 100 = 24, and
     * percent(25, 10) = 2.
     */
    public static int percent(final int value, final int percentage) {
        return value * percentage / 100;
    }
    
    // Area-averaging resize; source edges are kept in 4-bit fixed point and colours are weighted by alpha.
    public static Image scaleImage(final Image image, final int width, final int height) {
        final int[] srcPixels = new int[image.getHeight() * image.getWidth()];
        image.getRGB(srcPixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        final int[] dstPixels = new int[width * height];
        // Source width in sixteenths of a pixel. xEdges holds where each destination column
        // starts, so a source width of 10 scaled to width 4 gives edges 0, 40, 80, 120 and 160.
        final int srcWidthFixed = image.getWidth() << 4;
        final int[] xEdges = new int[width + 1];
        for (int i = 0; i <= width; ++i) {
            xEdges[i] = srcWidthFixed * i / width;
        }
        final int[] leftWeights = new int[width];
        final int[] rightWeights = new int[width];
        for (int j = 0; j < width; ++j) {
            // Coverage of the first and last source column, out of 16. For edges 0 and 40,
            // destination column 0 spans source columns 0..2 with weights 16, 16 and 8. A right
            // edge lying on a pixel boundary gives weight 0.
            leftWeights[j] = 16 - xEdges[j] % 16;
            rightWeights[j] = xEdges[j + 1] % 16;
        }
        final int srcHeightFixed = image.getHeight() << 4;
        final int[] yEdges = new int[height + 1];
        for (int k = 0; k <= height; ++k) {
            yEdges[k] = srcHeightFixed * k / height;
        }
        for (int dy = 0; dy < height; ++dy) {
            final int top = yEdges[dy];
            final int bottom = yEdges[dy + 1];
            final int firstRow = top >>> 4;
            final int lastRow = bottom >>> 4;
            final int topWeight = 16 - top % 16;
            final int bottomWeight = bottom % 16;
            for (int dx = 0; dx < width; ++dx) {
                final int left = xEdges[dx];
                final int right = xEdges[dx + 1];
                final int firstCol = left >>> 4;
                final int lastCol = right >>> 4;
                int weightSum = 0;
                int alphaSum = 0;
                int red = 0;
                int green = 0;
                int blue = 0;
                for (int row = firstRow; row <= lastRow; ++row) {
                    int rowWeight = 16;
                    // When the span lies inside one source row, as happens when upscaling, its
                    // fractional height alone is the weight.
                    if (firstRow == lastRow) {
                        rowWeight = bottom - top;
                    }
                    else if (row == firstRow) {
                        rowWeight = topWeight;
                    }
                    else if (row == lastRow) {
                        rowWeight = bottomWeight;
                    }
                    if (rowWeight != 0) {
                        for (int col = firstCol; col <= lastCol; ++col) {
                            int colWeight = 16;
                            if (firstCol == lastCol) {
                                colWeight = right - left;
                            }
                            else if (col == firstCol) {
                                colWeight = leftWeights[dx];
                            }
                            else if (col == lastCol) {
                                colWeight = rightWeights[dx];
                            }
                            // Zero weight skips the column. This also keeps the last destination
                            // column from reading index image.getWidth(), because its right edge
                            // lies exactly on the boundary.
                            if (colWeight != 0) {
                                final int weight = colWeight * rowWeight;
                                weightSum += weight;
                                final int pixel = srcPixels[col + row * image.getWidth()];
                                final int alpha = pixel >>> 24;
                                // Transparent pixels still add to weightSum, so they lower the
                                // output alpha without pulling the colour toward their RGB.
                                if (alpha != 0) {
                                    final int alphaWeight = alpha * weight;
                                    alphaSum += alphaWeight;
                                    final int r = (pixel >>> 16 & 0xFF);
                                    final int g = (pixel >>> 8 & 0xFF);
                                    final int b = pixel & 0xFF;
                                    red += alphaWeight * r;
                                    green += alphaWeight * g;
                                    blue += alphaWeight * b;
                                }
                            }
                        }
                    }
                }
                // Alpha is the area-weighted mean and colour is the alpha-weighted mean. One
                // opaque red pixel and one transparent pixel of equal weight give alpha 127 and
                // red 255. An area that is fully transparent yields 0.
                int outAlpha = 0;
                if (alphaSum > 0) {
                    outAlpha = alphaSum / weightSum;
                    red /= alphaSum;
                    green /= alphaSum;
                    blue /= alphaSum;
                }
                dstPixels[dx + dy * width] = (outAlpha << 24 | red << 16 | green << 8 | blue);
            }
        }
        // Passing true for processAlpha keeps the blended alpha channel in the result.
        return Image.createRGBImage(dstPixels, width, height, true);
    }
    
    // Splits text into lines that fit maxWidth; a word followed by " #" ends its line.
    public static String[] wrapText(final String text, final Font font, int maxWidth) {
        String nextChar = "";
        final String lineBreak = "#";
        // Five pixels are reserved as a margin before any measuring.
        maxWidth -= 5;
        final Vector vector = new Vector();
        final StringBuffer stringBuffer = new StringBuffer();
        int wordStart = 0;
        // Text without any space is treated as one word that runs to the end.
        int indexOf = text.indexOf(' ');
        if (indexOf == -1) {
            indexOf = text.length();
        }
        int lineWidth = 0;
        final int spaceWidth = font.stringWidth(" ");
        // indexOf is replaced by text.length() whenever no space remains, so the loop ends only
        // through the break after the last word.
        while (indexOf != -1) {
            final String word = text.substring(wordStart, indexOf);
            nextChar = "";
            // nextChar is the character just after the space. When it is '#', it forces a line
            // break.
            if (indexOf < text.length() - 1) {
                nextChar = text.substring(indexOf + 1, indexOf + 2);
            }
            final int wordWidth = font.stringWidth(word);
            lineWidth += wordWidth;
            if (stringBuffer.length() > 0) {
                lineWidth += spaceWidth;
            }
            // An over-wide line is broken only when it already holds a word, so a single word
            // wider than maxWidth stays on a line of its own.
            if ((stringBuffer.length() > 0 && lineWidth > maxWidth) || lineBreak.equalsIgnoreCase(nextChar)) {
                // On '#', the word closes the current line and the next line starts empty. On
                // overflow, the word is left out and opens the next line, with lineWidth equal to
                // its width.
                if (lineBreak.equalsIgnoreCase(nextChar)) {
                    if (stringBuffer.length() > 0) {
                        stringBuffer.append(' ');
                    }
                    stringBuffer.append(word);
                }
                vector.addElement(stringBuffer.toString());
                stringBuffer.setLength(0);
                if (!lineBreak.equalsIgnoreCase(nextChar)) {
                    stringBuffer.append(word);
                }
                lineWidth = lineBreak.equalsIgnoreCase(nextChar) ? 0 : wordWidth;
            }
            else {
                if (stringBuffer.length() > 0) {
                    stringBuffer.append(' ');
                }
                stringBuffer.append(word);
            }
            if (indexOf == text.length()) {
                break;
            }
            // Skips the space, plus the '#' when one follows it. For example, "ab #cd" gives the
            // lines "ab" and "cd".
            wordStart = (lineBreak.equalsIgnoreCase(nextChar) ? 2 : 1) + indexOf;
            indexOf = text.indexOf(' ', wordStart);
            if (indexOf == -1) {
                indexOf = text.length();
            }
        }
        // Flushes the last unfinished line. Empty text adds nothing because the buffer stays
        // empty.
        if (stringBuffer.length() > 0) {
            vector.addElement(stringBuffer.toString());
        }
        final String[] array = new String[vector.size()];
        vector.copyInto(array);
        return array;
    }
}
