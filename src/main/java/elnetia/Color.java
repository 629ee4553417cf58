/*
 * Named colour constants as packed 0xRRGGBB integers, shared by implementing or referencing this
 * interface.
 */
package elnetia;

public interface Color {
    public static final int GREEN = 0x49b94f;
    public static final int RED = 0xff0000;
    public static final int BLACK = 0x000000;
    public static final int WHITE = 0xffffff;
    public static final int BLUE = 0x000ff;
    public static final int LIGHTBLUE = 0x4255a4;
}
