package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;

/**
 * Boots the real MIDlet once in this JVM, headless; the tests then drive
 * its timer ticks, paints and keys themselves.
 */
abstract class Booted {
    static HorseRacing_M2 m2;

    @BeforeClass
    public static void boot() throws InterruptedException {
        if (m2 == null) {
            // The record store is kept in memory, so the tests save whatever settings they need
            // themselves.
            org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "unnamed.HorseRacing_M2"});
            m2 = (HorseRacing_M2) org.microemu.MIDletBridge.getCurrentMIDlet();
            // The real timer is stopped so that only tick() moves the screens, keeping each test
            // in step.
            m2.timer.cancel();
            Thread.sleep(300);
        }
    }

    /** Starts the MIDlet again, as a new start does, with its timer stopped. */
    static void restart() throws InterruptedException {
        m2.lobby.ticker = null;
        // startApp makes new screens and a new timer, so that timer is stopped as well.
        m2.startApp();
        m2.timer.cancel();
        Thread.sleep(300);
    }

    /** Paints the menu canvas, as the emulator does when it is shown or repainted. */
    static void paint() {
        m2.mainCanvas.paint(Image.createImage(240, 320).getGraphics());
    }

    static void tick(int times) {
        for (int i = 0; i < times; i++) {
            // Each call runs one tick at once on the test thread, standing in for one 100 ms
            // period of the timer.
            new GameTimerTask(m2).run();
        }
    }

    /** Presses the key of a game action, such as Canvas.FIRE. */
    static void action(Canvas canvas, int gameAction) {
        // getKeyCode gives the device key for the action, and keyPressed maps it back through
        // getGameAction.
        press(canvas, canvas.getKeyCode(gameAction));
    }

    static void press(Canvas canvas, int keyCode) {
        // keyPressed is called directly, so its effect is in place by the time press returns.
        if (canvas == m2.mainCanvas) {
            m2.mainCanvas.keyPressed(keyCode);
        }
        else {
            m2.raceCanvas.keyPressed(keyCode);
        }
    }

    /** Waits up to ten seconds for a condition that another thread brings about. */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // 200 waits of 50 ms make the ten seconds.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        org.junit.Assert.assertTrue("state " + HorseRacing_M2.state + " showing " + m2.display.getCurrent(), condition.getAsBoolean());
    }
}
