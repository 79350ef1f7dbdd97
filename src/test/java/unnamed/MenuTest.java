/*
 * Checks the menu canvas through its states: the loading bar and intro, the main menu that wraps,
 * the text, sound and scorecard screens, and the settings that a first start, an exit and the next
 * start read and write. Each test sets HorseRacing_M2.state by hand and then drives paints and key
 * presses, so no test depends on the state another one left.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Test;

public class MenuTest extends Booted {

    @Test
    public void loadingBarFillsThenIntroThenMenuThatWraps() {
        HorseRacing_M2.state = 0;
        m2.mainCanvas.loadProgress = 0;
        // With loadProgress at 0, the first 23 paints leave state 0 and the 24th moves it to the
        // intro, state 1.
        for (int i = 0; i < 23; i++) {
            paint();
        }
        assertEquals(0, HorseRacing_M2.state);
        paint();
        assertEquals(1, HorseRacing_M2.state);
        action(m2.mainCanvas, Canvas.FIRE);
        assertEquals(2, HorseRacing_M2.state);
        paint();
        m2.mainCanvas.menuSelection = 0;
        // UP from entry 0 wraps to entry 6 and DOWN from 6 wraps back to 0.
        action(m2.mainCanvas, Canvas.UP);
        assertEquals(6, m2.mainCanvas.menuSelection);
        action(m2.mainCanvas, Canvas.DOWN);
        assertEquals(0, m2.mainCanvas.menuSelection);
    }

    /** Opens the main menu entry at index, from the main menu. */
    private static void open(int index) {
        HorseRacing_M2.state = 2;
        m2.mainCanvas.menuSelection = index;
        action(m2.mainCanvas, Canvas.FIRE);
        // The paint lets the menu canvas draw the screen it has just opened, as the emulator
        // would.
        paint();
    }

    @Test
    public void textScreensSoundAndScorecardGoBackToTheMenu() {
        open(1);
        assertEquals(21, HorseRacing_M2.state);
        assertEquals(1, m2.mainCanvas.pageCount);
        action(m2.mainCanvas, Canvas.FIRE);
        assertEquals(2, HorseRacing_M2.state);
        open(5);
        assertEquals(25, HorseRacing_M2.state);
        action(m2.mainCanvas, Canvas.FIRE);
        assertEquals(2, HorseRacing_M2.state);
        open(2);
        // Each opening of entry 2 flips its label, so two openings in a row show both labels.
        assertEquals("Sound Off", m2.mainCanvas.mainMenu[2]);
        open(2);
        assertEquals("Sound On", m2.mainCanvas.mainMenu[2]);
        open(4);
        assertEquals(24, HorseRacing_M2.state);
        // '#' is key code 35, the same code as Canvas.KEY_POUND.
        press(m2.mainCanvas, '#');
        assertEquals(2, HorseRacing_M2.state);
    }

    @Test
    public void firstStartShowsTheDefaultTableAndStartsWith500() throws Exception {
        try {
            // Deleting the store makes the restart load nothing, so the default table A to F with
            // zero scores must show.
            RecordStore.deleteRecordStore(GameStore.STORE);
        }
        catch (RecordStoreNotFoundException ex) {
            // nothing saved yet
        }
        restart();
        open(3);
        assertEquals(23, HorseRacing_M2.state);
        assertArrayEquals(new String[] {"A", "B", "C", "D", "E", "F"}, m2.mainCanvas.rankNames);
        assertArrayEquals(new int[6], m2.mainCanvas.rankScores);
        open(0);
        assertEquals(3, HorseRacing_M2.state);
        assertEquals(500, m2.raceCanvas.cash);
    }

    @Test
    public void exitSavesTheTableAndCashForTheNextStart() throws Exception {
        m2.mainCanvas.rankNames = new String[] {"Ann", "Bob", "Cy", "Di", "Ed", "Flo"};
        m2.mainCanvas.rankScores = new int[] {900, 800, 700, 600, 500, 0};
        m2.raceCanvas.cash = 730;
        HorseRacing_M2.state = 26;
        // Painting state 26 saves the table, and the test expects the cash of 730 after the sixth
        // name, in the format of saveData.
        paint();
        String saved = GameStore.load();
        // The first 44 characters end at "Flo&730", which leaves out any "$" and login that
        // saveData appends when a login is saved.
        assertEquals("Ann@900/Bob*800~Cy^700(Di)600!Ed#500%Flo&730", saved.substring(0, 44));

        // the next start: a new MIDlet whose record store holds what was saved
        m2.lobby.ticker = null;
        // Clearing m2 makes boot() run the emulator again, and the new MIDlet reads the string
        // saved back into the store.
        m2 = null;
        HorseRacing_M2.state = 0;
        boot();
        GameStore.save(saved);
        restart();
        open(3);
        assertArrayEquals(new String[] {"Ann", "Bob", "Cy", "Di", "Ed", "Flo"}, m2.mainCanvas.rankNames);
        // The saved cash comes back as the sixth score, which startApp copies into savedCash.
        assertArrayEquals(new int[] {900, 800, 700, 600, 500, 730}, m2.mainCanvas.rankScores);
        m2.mainCanvas.mainMenu[0] = "Start Game";
        open(0);
        assertEquals(730, m2.raceCanvas.cash);
        // saved cash that equals the current cash starts again from 500
        open(0);
        assertEquals(500, m2.raceCanvas.cash);
    }
}
