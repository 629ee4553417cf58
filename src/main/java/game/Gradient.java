/*
 * Fills a rectangle line by line with a linear blend between two RGB colors, stepping down the
 * rows or across the columns according to direction.
 */
package game;

import javax.microedition.lcdui.Graphics;

public class Gradient {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;
    
	/** Draws a box filled with a gradient between two colors. */
	public static void gradientBox(Graphics g, int beg_color, int end_color,int x, int y, int width, int height, int direction) {
		int clen;
		if (direction == VERTICAL) {
			clen = height;
		} else {
			clen = width;
		}

		int steps[] = new int[3];
		int colors1[] = new int[3];
		int colors2[] = new int[3];
		colors1[0] = (beg_color >> 16) & 0xFF;
		colors1[1] = (beg_color >> 8) & 0xFF;
		colors1[2] = (beg_color) & 0xFF;

		colors2[0] = (end_color >> 16) & 0xFF;
		colors2[1] = (end_color >> 8) & 0xFF;
		colors2[2] = (end_color) & 0xFF;

		// Per-line change of each channel in 16.16 fixed point; clen must be positive because it
		// is the divisor. Example: red 0 to 255 over 4 lines gives (255<<16)/4 = 4177920.
		steps[0] = ((colors2[0] - colors1[0]) << 16) / clen;
		steps[1] = ((colors2[1] - colors1[1]) << 16) / clen;
		steps[2] = ((colors2[2] - colors1[2]) << 16) / clen;

		// Draws offsets 0 through clen - 1, which is clen lines.
		for (int i = clen - 1; i >= 0; i--) {
			int shift0 = (i * steps[0]) >> 16;
			int shift1 = (i * steps[1]) >> 16;
			int shift2 = (i * steps[2]) >> 16;

			g.setColor((colors1[0] + shift0) << 16
					| (colors1[1] + shift1) << 8 | (colors1[2] + shift2));
			if (direction == VERTICAL)
				g.drawLine(x, y + i, x + width - 1, y + i);
			else
				g.drawLine(x + i, y, x + i, y + height - 1);
		}
	}
}
