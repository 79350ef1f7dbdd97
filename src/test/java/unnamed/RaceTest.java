/*
 * Plays single player races on TrackCanvas through the real menu canvas, with the timer ticks and
 * keys driven by hand. fix sets every dog's steps so that the winner is known in advance, and the
 * tests trace the bet, the payout and the round count through endRace. They also cover what the
 * game does when the cash runs out, the score offer at the tenth race, and pause, new game and
 * exit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class RaceTest extends Booted {
    TrackCanvas game;

    /** Starts a single player game from the intro screen, as fire there does. */
    @Before
    public void startGame() {
        game = m2.raceCanvas;
        m2.multiplayer = 0;
        m2.mainCanvas.playMode = 0;
        m2.mainCanvas.gameInProgress = false;
        m2.mainCanvas.mainMenu[0] = "Start Game";
        game.cash = 500;
        game.selected = 0;
        HorseRacing_M2.state = 20;
        // From the intro state, FIRE should start the game with the race already running, round 1.
        action(m2.mainCanvas, Canvas.FIRE);
    }

    /** Makes the dog win the next race and gives it class 3 and form 4, odds 5 to 1. */
    void fix(int winner) {
        for (int dog = 0; dog < 6; dog++) {
            game.primaryStats[dog] = 3;
            game.secondaryStats[dog] = 4;
            // The winner runs 9 on each of the 50 ticks, 450 in all; each other dog runs its own
            // index per tick, so dog 5 runs 250 and comes second and dog 0 runs 0 and comes last.
            java.util.Arrays.fill(game.steps[dog], dog == winner ? 9 : dog);
        }
    }

    @Test
    public void raceRunsOnTheTimerAndSettlesTheBet() {
        assertEquals(2, m2.mainCanvas.displayState);
        assertEquals(2, game.viewMode);
        assertEquals(1, game.round);
        fix(2);
        tick(49);
        // Places are only set on the 50th tick, so after 49 every place is still 0.
        assertEquals(0, game.results[2]);
        tick(1);
        assertEquals(1, game.results[2]);
        assertEquals(2, game.results[5]);
        assertEquals(6, game.results[0]);
        assertEquals(0, game.viewMode);
        assertEquals(2, game.round);

        // the bet stays between 0 and the cash
        game.cash = 20;
        // LEFT is ignored below a bet of 10, so the bet stays 0.
        action(game, Canvas.LEFT);
        assertEquals(0, game.bet);
        for (int i = 0; i < 3; i++) {
            action(game, Canvas.RIGHT);
        }
        // The third RIGHT is refused because 30 is more than the cash of 20.
        assertEquals(20, game.bet);
        press(game, Canvas.KEY_NUM0);
        assertEquals(1, game.viewMode);
        press(game, Canvas.KEY_NUM0);
        assertEquals(0, game.viewMode);

        // a winning bet pays its odds on top of the stake
        action(game, Canvas.DOWN);
        fix(1);
        // Dog 1 is selected after DOWN; the 20 is taken from the cash at once, leaving 0.
        action(game, Canvas.FIRE);
        assertEquals(0, game.cash);
        assertEquals(2, game.viewMode);
        tick(50);
        // The win pays back the stake plus the stake times odds 5: 0 + 20 + 100 = 120.
        assertEquals(20 + 20 * 5, game.cash);

        // a losing bet loses the stake
        action(game, Canvas.RIGHT);
        fix(4);
        action(game, Canvas.FIRE);
        tick(50);
        // The bet is on dog 1 and dog 4 wins, so 10 of the 120 is lost.
        assertEquals(110, game.cash);
    }

    @Test
    public void losingEverythingEndsTheGameAndTheTenthRaceOffersTheScore() throws InterruptedException {
        tick(50);
        game.cash = 10;
        action(game, Canvas.RIGHT);
        action(game, Canvas.DOWN);
        fix(0);
        action(game, Canvas.FIRE);
        tick(50);
        // With under 10 cash left, endRace offers the score and the game should end on the menu
        // canvas.
        assertEquals(0, game.cash);
        assertTrue(((javax.microedition.lcdui.StringItem) m2.submitForm.get(0)).getText().indexOf("Score 0") >= 0);
        waitFor(() -> HorseRacing_M2.state == 11 && m2.display.getCurrent() == m2.mainCanvas);
        assertEquals("Play Again", m2.mainCanvas.mainMenu[0]);
        action(m2.mainCanvas, Canvas.FIRE);
        assertEquals(13, HorseRacing_M2.state);

        startGame();
        game.round = 10;
        // The race raises the round to 11, and (11 - 1) % 10 is 0, so the score is offered while
        // the board comes back for the next race.
        tick(50);
        assertEquals(0, game.viewMode);
        // offerScore empties the form before it adds the result, so only one item stays.
        assertEquals(1, m2.submitForm.size());
        waitFor(() -> HorseRacing_M2.state == 13 && m2.display.getCurrent() == m2.mainCanvas);
    }

    @Test
    public void pauseContinuesTheSameBoardAndNewGameStartsAt500() throws InterruptedException {
        tick(50);
        game.cash = 230;
        // '*' is the pause key, and the test expects the menu canvas to show the pause menu, state
        // 100.
        press(game, '*');
        waitFor(() -> HorseRacing_M2.state == 100 && m2.display.getCurrent() == m2.mainCanvas);
        assertEquals(0, m2.mainCanvas.displayState);
        m2.mainCanvas.pauseSelection = 0;
        action(m2.mainCanvas, Canvas.FIRE);
        // One tick lets the timer task put the race canvas back on the display.
        tick(1);
        waitFor(() -> m2.display.getCurrent() == game);
        assertEquals(2, m2.mainCanvas.displayState);
        assertEquals(0, game.viewMode);
        assertEquals(230, game.cash);

        press(game, '*');
        waitFor(() -> HorseRacing_M2.state == 100);
        m2.mainCanvas.pauseSelection = 1;
        action(m2.mainCanvas, Canvas.FIRE);
        // The second pause entry starts a new game at 500 and returns to state 20.
        assertEquals(500, game.cash);
        assertEquals(20, HorseRacing_M2.state);

        press(game, '#');
        waitFor(() -> HorseRacing_M2.state == 10);
    }
}
