package elnetia;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A box of text that scrolls one row at a time. The rows are broken at the box's width with the
 * font set on the Graphics at the first paint after the text or the size changes.
 */
public class ScrollableTextFieldExt {

    private String text = "";
    private String[] rows;
    private int x, y, width, height;
    private int topRow = 0;
    private int visibleRows = 0;

    public ScrollableTextFieldExt() {
    }

    public void setText(String text) {
        this.text = text;
        rows = null;
        topRow = 0;
    }

    public void setWidthHeight(int width, int height) {
        this.width = width;
        this.height = height;
        rows = null;
    }

    public void setXYCordinate(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void paint(Graphics g) {
        Font font = g.getFont();
        if (rows == null) {
            rows = CommanFunctions.getTextRows(text, font, width);
        }
        visibleRows = height / font.getHeight();
        g.setClip(x, y, width, height);
        int rowY = y;
        for (int i = topRow; i < rows.length && i < topRow + visibleRows; i++) {
            g.drawString(rows[i], x, rowY, Graphics.TOP | Graphics.LEFT);
            rowY += font.getHeight();
        }
    }

    public void scrollUp() {
        if (topRow > 0) {
            topRow--;
        }
    }

    public void scrollDown() {
        // Stops once the last row shows
        if (rows != null && topRow + visibleRows < rows.length) {
            topRow++;
        }
    }
}
