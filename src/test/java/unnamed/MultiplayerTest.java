/*
 * Drives the lobby through login, registration and a multiplayer race. The lobby works on other
 * threads, so the tests wait on status text, racePhase and the shown screen rather than assert at
 * once. Each test starts at the lobby's login form and ends back on the menu canvas with state 2.
 * The race data goes round the players in lobby.dataString, and the tests check the markers
 * TrackCanvas adds to it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MultiplayerTest extends Booted {
    LobbyScreen lobby;
    TrackCanvas game;

    /** Start Game, which restores the saved $470, then Multiplayer: the lobby's login form. */
    @Before
    public void openLobby() throws InterruptedException {
        lobby = m2.lobby;
        game = m2.raceCanvas;
        game.cash = 500;
        m2.mainCanvas.savedCash = 470;
        m2.mainCanvas.mainMenu[0] = "Start Game";
        m2.mainCanvas.menuSelection = 0;
        HorseRacing_M2.state = 2;
        action(m2.mainCanvas, Canvas.FIRE);
        // The first FIRE picks Start Game, which should restore the saved 470; the second picks
        // Multiplayer, with the menu showing the lobby.
        action(m2.mainCanvas, Canvas.FIRE);
        waitFor(() -> m2.display.getCurrent() == lobby);
    }

    /** Quits the game, if one runs, and leaves the lobby. */
    @After
    public void leaveLobby() throws InterruptedException {
        // A running game is quit before exit, so the next test does not start inside the old game.
        if (lobby.inGame) {
            lobby.commandAction(lobby.quitCommand, lobby);
            waitFor(() -> status().startsWith("End of game!"));
        }
        lobby.commandAction(lobby.exitCommand, lobby);
        waitFor(() -> HorseRacing_M2.state == 2 && m2.display.getCurrent() == m2.mainCanvas);
    }

    /** The label and text of the lobby's first line. */
    String status() {
        try {
            StringItem item = (StringItem) lobby.get(0);
            return item.getLabel() + item.getText();
        }
        catch (RuntimeException ex) {
            // An empty lobby form throws on get(0), and the empty string lets waitFor keep polling
            // instead of failing.
            return "";
        }
    }

    void login(String user, String password) {
        lobby.usernameField.setString(user);
        lobby.passwordField.setString(password);
        lobby.commandAction(lobby.loginCommand, lobby);
    }

    /** Registers the user and logs in, until the race the game generated runs. */
    void join(String user) throws InterruptedException {
        login(user, "pw");
        // A new name is first refused as not registered; once registered, a second login joins the
        // game, and the test waits until the race runs.
        waitFor(() -> status().startsWith("NOT REGISTERED"));
        lobby.commandAction(lobby.registerCommand, lobby);
        waitFor(() -> status().startsWith("LOGIN"));
        lobby.commandAction(lobby.loginCommand, lobby);
        waitFor(() -> m2.racePhase == 1 && game.viewMode == 2 && m2.display.getCurrent() == game);
    }

    @Test
    public void raceGoesRoundThePlayersAndTheNextRaceSettlesTheBet() throws InterruptedException {
        join("carol");
        assertEquals(1, m2.multiplayer);
        // The 470 shows the saved cash, not the 500 set before the lobby opened.
        assertEquals(470, game.cash);
        assertTrue(lobby.dataString.startsWith(game.dog1StepText + game.dog2StepText));
        // trim() matters because endRace trims the data string before it appends the places.
        assertTrue(lobby.dataString.trim().endsWith("l" + game.secondaryStats[5] + "m"));
        tick(50);
        waitFor(() -> game.viewMode == 0);
        assertEquals(2, m2.racePhase);
        // Each place is followed by its letter, n for dog 1 to s for dog 6, so the string ends "m"
        // then the place of dog 1, "n", and so on up to "s".
        assertTrue(lobby.dataString.trim().endsWith("m" + game.results[0] + "n" + game.results[1] + "o" + game.results[2]
                + "p" + game.results[3] + "q" + game.results[4] + "r" + game.results[5] + "s"));

        int cash = game.cash;
        action(game, Canvas.RIGHT);
        // FIRE is only taken while racePhase is 2; it stakes 10, sets racePhase to 0 and sends the
        // data on until the next race comes round.
        action(game, Canvas.FIRE);
        assertEquals(cash - 10, game.cash);
        waitFor(() -> m2.racePhase == 1 && game.viewMode == 2);
        // The odds are 12 minus class minus form, read before this race ends.
        int odds = game.odds(game.stakeDog);
        tick(50);
        // A win gives back the stake plus 10 times the odds, so cash minus 10 plus 10 plus 10
        // times the odds, for example cash plus 50 at odds 5; a loss keeps cash minus 10.
        assertEquals(game.results[game.stakeDog] == 1 ? cash + 10 * odds : cash - 10, game.cash);
        waitFor(() -> game.viewMode == 0);
    }

    @Test
    public void loginErrorsSendBackToLogin() throws InterruptedException {
        login("dave", "pw");
        waitFor(() -> status().startsWith("NOT REGISTERED"));
        lobby.commandAction(lobby.registerCommand, lobby);
        waitFor(() -> status().startsWith("LOGIN"));
        login("dave", "wrong");
        waitFor(() -> status().equals("WRONG PASSWORD - RETRY"));
        lobby.commandAction(lobby.toLoginCommand, lobby);
        login("", "pw");
        // An empty username is refused before any check against the registered names.
        waitFor(() -> status().equals("Username not usable."));
    }

    @Test
    public void quitEndsTheGameAndASecondGameRunsItsRace() throws InterruptedException {
        join("erin");
        lobby.commandAction(lobby.quitCommand, lobby);
        waitFor(() -> status().startsWith("End of game!"));
        lobby.commandAction(lobby.startCommand, lobby);
        waitFor(() -> HorseRacing_M2.state == 2);
        assertEquals(0, m2.multiplayer);

        // The fields still hold erin's name and password from join, so a plain login reaches the
        // race with no registration step.
        openLobby();
        lobby.commandAction(lobby.loginCommand, lobby);
        waitFor(() -> m2.racePhase == 1 && game.viewMode == 2);
    }
}
