/*
 * Records text instead of drawing it, so a paint method's rows can be checked by content and
 * position. drawString appends to texts and ys at the same index, and the other overridden calls
 * do nothing.
 */
package game;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A Graphics that draws nothing and notes each string drawn, with its y, in order. */
class DrawnText extends Graphics {

    final List<String> texts = new ArrayList<>();
    final List<Integer> ys = new ArrayList<>();

    public void drawString(String text, int x, int y, int anchor) {
        texts.add(text);
        ys.add(y);
    }

    /**
     * Gives the y of the first string equal to text; for a text never drawn, indexOf gives -1 and
     * get throws.
     */
    int yOf(String text) {
        return ys.get(texts.indexOf(text));
    }

    public void setFont(Font font) {
    }

    public void setColor(int rgb) {
    }

    public void setClip(int x, int y, int width, int height) {
    }

    public void fillRect(int x, int y, int width, int height) {
    }

    public void drawImage(Image image, int x, int y, int anchor) {
    }
}
