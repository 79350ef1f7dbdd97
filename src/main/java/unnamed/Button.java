package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the text of buttons and labels.
 */
final class Button
{
    static Font normalFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    static Font selectedFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    
    /**
     * Draws the text centred on x with its top at y.
     */
    static void drawText(Graphics g, String text, int x, int y, int anchor, int colour, Font font)
    {
        g.setFont(font);
        g.setColor(colour);
        // The anchor must be a left one, such as 20 (TOP | LEFT), because the centring is already
        // done here by moving x left by half the text width.
        g.drawString(text, x - font.stringWidth(text) / 2, y, anchor);
    }
    
    /**
     * Draws the text centred on x with its top at y, in the normal font in black.
     */
    static void drawLabel(Graphics g, String text, int x, int y, int anchor)
    {
        drawText(g, text, x, y, anchor, 0, normalFont);
    }
}
