package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MenuTest extends Booted {

    @Test
    public void loadingBarFillsThenIntroThenMenuThatWraps() {
        HorseRacing_M2.state = 0;
        m2.mainCanvas.loadProgress = 0;
        for (int i = 0; i < 23; i++) {
            paint(m2.mainCanvas);
        }
        assertEquals(0, HorseRacing_M2.state);
        paint(m2.mainCanvas);
        assertEquals(1, HorseRacing_M2.state);
        action(m2.mainCanvas, Canvas.FIRE);
        assertEquals(2, HorseRacing_M2.state);
        paint(m2.mainCanvas);
        m2.mainCanvas.menuSelection = 0;
        action(m2.mainCanvas, Canvas.UP);
        assertEquals(6, m2.mainCanvas.menuSelection);
        action(m2.mainCanvas, Canvas.DOWN);
        assertEquals(0, m2.mainCanvas.menuSelection);
    }
}
