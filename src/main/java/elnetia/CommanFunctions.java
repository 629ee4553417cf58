/*
 * Static helpers for a MIDP interface: measuring text and wrapping it into rows, with a '#'
 * forcing a row break; resizing images by nearest-neighbour sampling or by alpha-weighted area
 * averaging; picking random integers; showing alerts; and copying the first embedded JPEG out of a
 * stream. The only instance state is exitCommand, which showAlertExit creates and registers this
 * object to handle, so commandAction can stop the MIDlet when it is chosen. The alert methods use
 * LoveBookMidlet.display, and commandAction uses LoveBookMidlet.midlet, so both must be set before
 * these run.
 */
package elnetia;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * An instance is needed only for showAlertExit and commandAction; every other method is static.
 */
public class CommanFunctions implements CommandListener {

    public CommanFunctions() {
    }

    /**
     * Measures with the device's default font, so the result matches only text drawn in that font;
     * getTextRows takes its font as a parameter instead.
     */
    public static int getStringWidth(String text) {
        int width;
        Font font = Font.getDefaultFont();
        width = font.stringWidth(text);
        return width;
    }

    public static int getPercentage(int PlayerPoint, int TotalPoint) {
        int Result;
        // Gives PlayerPoint percent of TotalPoint, truncated: (25, 80) gives 2000 / 100 = 20. The
        // product is formed first, so it must fit in an int.
        Result = PlayerPoint * TotalPoint / 100;
        return Result;
    }

    public static Image scale(Image image, int width, int height) {
        Image newImage = null;
        try {

            int w = image.getWidth();
            int[] ain = new int[image.getWidth() * image.getHeight()];
            image.getRGB(ain, 0, image.getWidth(), 0, 0,
                    image.getWidth(), image.getHeight());
            int[] aout = new int[width * height];
            int ww = width;
            int hh = height;
            // Nearest-neighbour sampling: destination pixel (x, y) copies source pixel (x * w /
            // ww, y * sourceHeight / hh). Shrinking width 100 to 50 maps x = 10 to source column
            // 20; enlarging repeats pixels.
            for (int y = 0; y < hh; y++) {
                int i = y * ww;
                int j = (y * image.getHeight() / hh) * image.getWidth();
                for (int x = 0; x < ww; x++) {
                    aout[i + x] = ain[j + x * w / ww];
                }
            }
            newImage = Image.createRGBImage(aout, ww, hh, true);

        } catch (Exception e) {
            // Any Exception or Error, such as running out of memory for the pixel arrays or the
            // IllegalArgumentException a zero width or height raises in createRGBImage, returns
            // the unscaled source image.
            newImage = image;
        } catch (Error ex_member) {
            newImage = image;
        }
        return newImage;
    }

    /**
     * Splits aText at single spaces into rows whose width in aFont stays within aWidth - 5; a row
     * always takes at least one word, even one wider than that. A space followed directly by '#'
     * ends the row after the preceding word and drops the '#': "Hi #there" gives {"Hi", "there"}.
     * Empty text gives an empty array.
     */
    public static String[] getTextRows(String aText, Font aFont, int aWidth) {
        int nextWhitespace = 0;
        int startIndex = 0;
        String nextWord = "";
        String splitWord = "#";

        aWidth = aWidth - 5;
        Vector rowsArray = new Vector();
        StringBuffer currentRow = new StringBuffer();
        nextWhitespace = aText.indexOf(' ');

        // Text with no space is one token running to the end.
        if (nextWhitespace == -1) {
            nextWhitespace = aText.length();
        }

        int rowWidth = 0;
        int spaceWidth = 0;

        // Measured once; it is added between words whenever the row already holds text.
        spaceWidth = aFont.stringWidth(" ");

        // A "#" following a word ends the current row.
        while (nextWhitespace != -1) {

            String nextToken = aText.substring(startIndex, nextWhitespace);

            if (!(nextWhitespace >= (aText.length() - 3))) {
                // nextWord is the single character after the space, read only when more than three
                // characters remain; otherwise it is cleared, so no marker is seen there.
                nextWord = aText.substring(nextWhitespace + 1, nextWhitespace + 2);
            } else {
                nextWord = "";
            }
            nextWord.trim();

            // rowWidth becomes the width the row would have with this token appended, including
            // the separating space added next.
            rowWidth = rowWidth + aFont.stringWidth(nextToken);

            if (currentRow.length() > 0) {
                rowWidth = rowWidth + spaceWidth;
            }
            // && binds tighter than ||, so a '#' marker ends the row whatever its width, while
            // width overflow ends it only when it already holds a word.
            if ((currentRow.length() > 0) && ((rowWidth > aWidth)) || (splitWord.equalsIgnoreCase(nextWord))) {

                // A marker keeps the token on the row being closed; an overflow instead carries
                // the token over to begin the next row.
                if (splitWord.equalsIgnoreCase(nextWord)) {
                    if (currentRow.length() > 0) {
                        currentRow.append(' ');
                    }
                    currentRow.append(nextToken);
                }

                rowsArray.addElement(currentRow.toString());
                currentRow.setLength(0);

                if (!splitWord.equalsIgnoreCase(nextWord)) {
                    currentRow.append(nextToken);
                    // The new row already holds nextToken, so its width restarts at that token's
                    // width.
                    rowWidth = aFont.stringWidth(nextToken);
                } else {
                    rowWidth = aFont.stringWidth(nextToken);
                }

            } else {
                if (currentRow.length() > 0) {
                    currentRow.append(' ');
                }
                currentRow.append(nextToken);

            }

            // indexOf misses are replaced by the text length, so this equality marks the last
            // token.
            if (nextWhitespace == aText.length()) {
                break;
            } else {
                if (splitWord.equalsIgnoreCase(nextWord)) {
                    // Skips both the space and the '#', so the marker never begins the next token.
                    startIndex = nextWhitespace + 2;
                } else {
                    startIndex = nextWhitespace + 1;
                }
            }
            nextWhitespace = aText.indexOf(' ', startIndex);
            if (nextWhitespace == -1) {
                nextWhitespace = aText.length();
            }
        }
        // Flushes the final row, which the loop leaves unsaved.
        if (currentRow.length() > 0) {
            rowsArray.addElement(currentRow.toString());
        }

        String[] returnArray = new String[rowsArray.size()];
        rowsArray.copyInto(returnArray);

        return returnArray;
    }

    public static void showAlert(String str, Displayable nextScreen) {
        Alert alert = new Alert("Info");
        alert.setString(str);
        // The alert stays until the user dismisses it.
        alert.setTimeout(Alert.FOREVER);
        // With a null nextScreen, Display.setCurrent(Alert) returns to the screen current before
        // the alert; otherwise nextScreen follows it, and MIDP requires it not be an Alert itself.
        if (nextScreen == null) {
            LoveBookMidlet.display.setCurrent(alert);
        } else {
            LoveBookMidlet.display.setCurrent(alert, nextScreen);
        }
    }
    /**
     * Made anew by each showAlertExit call; commandAction compares by identity, so only the most
     * recent Exit command stops the MIDlet.
     */
    private Command exitCommand;

    public void showAlertExit(String str) {
        Alert alert = new Alert("Info");
        exitCommand = new Command("Exit", Command.EXIT, 1);
        alert.setString(str);
        alert.addCommand(exitCommand);
        // This object replaces the alert's default listener, so its commands reach commandAction,
        // which acts on exitCommand alone.
        alert.setCommandListener(this);
        LoveBookMidlet.display.setCurrent(alert);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == exitCommand) {
            LoveBookMidlet.midlet.midpStop();
        }
    }

    public static int randam(int range_start, int range_end) {
        int result;
        Random random = new Random();
        // Yields a value from range_start up to but excluding range_end: (5, 10) gives 5 + |n| %
        // 5, one of 5 to 9. Equal bounds divide by zero and throw ArithmeticException.
        result = range_start + Math.abs(random.nextInt()) % (range_end - range_start);
        return result;
    }
    /**
     * Capacity of getThumbFromFile's copy buffer; the embedded image with its markers must fit in
     * these 6000 bytes, since the buffer is never grown.
     */
    static private int bufferSize = 6000;

    /**
     * Scans the stream for an embedded JPEG between the 0xFF 0xD8 and 0xFF 0xD9 markers; returns
     * null if the start marker is not found within fileLen bytes, or the stream ends before the end
     * marker.
     */
    public static Image getThumbFromFile(InputStream input, long fileLen) {


        byte[] bytes = new byte[bufferSize];   // buffer for output texture
        byte[] one = new byte[1]; // bytefield for read single byte
        int bytesIn = 0;        // counter for bytes in buffer


        try {
            // The first two bytes are consumed and counted in c, so the search starts at offset 2
            // and a marker at the very start of the stream is not matched.
            input.read(one);
            input.read(one);
            int c = 0;

            c += 2;
            byte byteRead = 0;
            while (true) {
                // Skip ahead to the next 0xFF marker byte.
                if (byteRead != -1 && c < fileLen) {
                    input.read(one);
                    byteRead = one[0];
                    c++;
                    continue;
                }

                // Reached after an 0xFF byte (read as signed -1) or once c reaches fileLen; this
                // reads the byte after it. For FF E1 the search resumes, for FF D8 copying begins.
                input.read(one);
                byteRead = one[0];
                c++;

                if (c > fileLen) {
                    return null;
                }

                // Keep searching until a 0xFF 0xD8 start-of-image marker is found.
                if (((byteRead & 0xff) != 0xd8) && (c < fileLen)) {
                    continue;
                }

                if (c >= fileLen) {
                    return null;
                }

                // The buffer opens with the 0xFF 0xD8 pair just matched, so the copy is a JPEG
                // from its start marker.
                bytes[bytesIn++] = (byte) 255;
                bytes[bytesIn++] = byteRead;

                // Copy bytes until the 0xFF 0xD9 end-of-image marker.
                byte imageByte = 0;
                while (true) {
                    // Until an 0xFF appears each byte is copied untested; after one, the next byte
                    // is copied and tested for 0xD9. A stream end first returns null and leaves
                    // the stream open.
                    if (imageByte != -1) {
                        if (input.read(one) == -1) {
                            return null;
                        }
                        imageByte = one[0];
                        bytes[bytesIn++] = imageByte;
                        continue;
                    }
                    if (input.read(one) == -1) {
                        return null;
                    }
                    imageByte = one[0];
                    bytes[bytesIn++] = imageByte;

                    if ((imageByte & 0xff) == 0xd9) {
                        bytes[bytesIn++] = (byte) 255;
                        // bytesIn - 1 leaves out the 0xFF appended just before, so the data given
                        // to createImage ends at the 0xD9.
                        Image image = Image.createImage(bytes, 0, bytesIn - 1);
                        input.close();
                        return image;
                    }
                }
            }
        } catch (IOException e) {
            // The IOException becomes an unchecked exception carrying only its message text.
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Resizes by area averaging: each destination pixel covers a source rectangle measured in
     * sixteenths of a pixel, and each source pixel it overlaps contributes by overlapped area and
     * by its alpha. Works for shrinking and enlarging; a destWidth or destHeight of zero throws
     * ArithmeticException in the mask divisions.
     */
    public static Image pixelMixing(Image image, int destWidth, int destHeight) {

        int[] dstPixels = null;

        dstPixels = new int[destWidth * destHeight];

        int[] oSrc = new int[image.getHeight() * image.getWidth()];

        image.getRGB(oSrc, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());



        // Use a 4bit fixed point accuracy for the masks precalculation
        int FIX_POINT = 4;

        int xSrc = image.getWidth();

        int dstX;
        int dstY;

        int rFxOne = 1 << FIX_POINT;
        int horizontalMasks[] = new int[destWidth + 1];

        // Source coordinates as fixed point coordinates
        for (dstX = 0; dstX <= destWidth; ++dstX) {
            // Left edge of destination column dstX in source sixteenths. Source width 10 to
            // destination 4 gives 0, 40, 80, 120, 160; column 1 spans 40 to 80, source x 2.5 to
            // 5.0.
            horizontalMasks[dstX] = ((dstX * xSrc) << FIX_POINT) / destWidth;
        }
        // Mask weights. Precalculate masks weights only once for all scanlines
        int rLeft[] = new int[destWidth];
        int rRight[] = new int[destWidth];

        for (dstX = 0; dstX < destWidth; ++dstX) {
            // Coverage of a column's first and last source pixels: for column 1, rLeft = 16 - 40 %
            // 16 = 8 and rRight = 80 % 16 = 0, with pixels 3 and 4 at 16 each, summing to 40 = x1
            // - x0.
            rLeft[dstX] = rFxOne - horizontalMasks[dstX] % rFxOne;
            rRight[dstX] = horizontalMasks[dstX + 1] % rFxOne;
        }

        // Source coordinates as fixed point coordinates
        int sourceHeight = image.getHeight();
        int verticalMasks[] = new int[destHeight + 1];
        for (dstY = 0; dstY <= destHeight; ++dstY) {
            // Same mapping for rows, so both axes share the sixteenth units.
            verticalMasks[dstY] = ((dstY * sourceHeight) << FIX_POINT) / destHeight;
        }

        // Do anti-alias resizing loop.
        for (dstY = 0; dstY < destHeight; ++dstY) {
            // Vertical area averaging scaling
            int y0 = verticalMasks[dstY];
            int y1 = verticalMasks[dstY + 1];
            int srcY0 = (y0 >>> FIX_POINT);
            int srcY1 = (y1 >>> FIX_POINT);
            int topWeight = rFxOne - (y0 % rFxOne);
            int bottomWeight = y1 % rFxOne;

            for (dstX = 0; dstX < destWidth; ++dstX) {

                // Horizontal area averaging scaling
                int x0 = horizontalMasks[dstX];
                int x1 = horizontalMasks[dstX + 1];
                int srcX0 = (x0 >>> FIX_POINT);
                int srcX1 = (x1 >>> FIX_POINT);

                // Cumulative weights and ARGB values for destination pixel
                int weightSum = 0;
                int alphaSum = 0;
                int a = 0;
                int r = 0;
                int g = 0;
                int b = 0;
                // Iterate source pixels that influence this destination pixel
                for (int h = srcY0; h <= srcY1; h++) {
                    // Vertical weight: partial coverage for the first and
                    // last source rows, full (16) for the others.
                    int vWeight = rFxOne;
                    // When both edges fall in one source row its share is the whole span y1 - y0,
                    // under 16 when enlarging.
                    if (srcY0 == srcY1) {
                        vWeight = y1 - y0;
                    } else if (h == srcY0) {
                        vWeight = topWeight;
                    } else if (h == srcY1) {
                        vWeight = bottomWeight;
                    }

                    // A zero weight occurs when an edge lies exactly on a pixel boundary; at the
                    // bottom edge srcY1 equals the source height, so this skip also keeps the read
                    // below inside the array.
                    if (vWeight == 0) {
                        continue;
                    }

                    for (int i = srcX0; i <= srcX1; i++) {
                        // Set horizontal weight.
                        int hWeight = rFxOne;
                        if (srcX0 == srcX1) {
                            hWeight = x1 - x0;
                        } else if (i == srcX0) {
                            hWeight = rLeft[dstX];
                        } else if (i == srcX1) {
                            hWeight = rRight[dstX];
                        }
                        // Same at the right edge, where srcX1 can equal the source width.
                        if (hWeight == 0) {
                            continue;
                        }
                        int weight = hWeight * vWeight;
                        weightSum += weight;
                        // Add source pixel ARGB value weighted by its alpha
                        int srcP = oSrc[i + (h * image.getWidth())];
                        int srcA = srcP >>> 24;
                        if (srcA != 0) {
                            // Colours are weighted by alpha as well as area, so fully transparent
                            // pixels add coverage to weightSum but nothing to the colour sums.
                            int alphaWeight = srcA * weight;
                            alphaSum += alphaWeight;
                            r += alphaWeight * (srcP >>> 16 & 0xff);
                            g += alphaWeight * (srcP >>> 8 & 0xff);
                            b += alphaWeight * (srcP & 0xff);
                        }
                    }
                }

                // Prevent division by zero for fully transparent pixels
                if (alphaSum > 0) {
                    // Alpha becomes the area-weighted mean of source alpha, and each colour the
                    // alpha-weighted mean; a pixel over only transparent source stays 0.
                    a = alphaSum / weightSum;
                    r /= alphaSum;
                    g /= alphaSum;
                    b /= alphaSum;
                }
                dstPixels[dstX + dstY * destWidth] = (a << 24 | r << 16 | g << 8 | b);
            }
        }

        // Alpha processing is on, so the averaged alpha is kept.
        return Image.createRGBImage(dstPixels, destWidth, destHeight, true);
    }
}
