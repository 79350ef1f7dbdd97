package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * The greyhound racing MIDlet: makes the screens, loads the saved
 * settings and drives every screen from one timer.
 */
public final class HorseRacing_M2
        extends MIDlet
{
    /**
     * The current screen state, read and set by all screens.
     */
    static int state;
    
    Display display;
    RaceCanvas mainCanvas;
    TrackCanvas raceCanvas;
    LobbyScreen lobby;
    ScoreSubmitForm submitForm;
    Font font;
    int width;
    int height;
    
    /**
     * The splash music.
     */
    Player player;
    
    /**
     * 1 while a multiplayer race is played, else 0.
     */
    int multiplayer;
    
    /**
     * Where the multiplayer race stands: 0 generate, 1 run, 2 results.
     */
    int racePhase;
    
    /**
     * The saved login: user::email::country::password::
     */
    String savedLogin;
    
    /**
     * The timer that ticks the screens.
     */
    Timer timer;
    
    /**
     * Makes the screens, loads the saved settings, shows the menu canvas
     * and starts the timer.
     */
    protected void startApp()
    {
        display = Display.getDisplay(this);
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        try
        {
            // If the resource cannot be read, player stays null, so code that plays it must allow
            // for null.
            player = Manager.createPlayer(getClass().getResourceAsStream("/intro.mid"), "audio/midi");
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        mainCanvas = new RaceCanvas(this);
        mainCanvas.setFullScreenMode(true);
        width = mainCanvas.getWidth();
        height = mainCanvas.getHeight();
        raceCanvas = new TrackCanvas(this);
        raceCanvas.setFullScreenMode(true);
        
        String s = GameStore.load();
        if(s != null)
        {
            mainCanvas.loadSettings(s);
        }
        // rankScores[5] holds the cash that saveData wrote after '&'. It is 0 when nothing was
        // saved.
        mainCanvas.savedCash = mainCanvas.rankScores[5];
        
        lobby = new LobbyScreen(this);
        submitForm = new ScoreSubmitForm(this);
        // This reads lobby.userName, so the lobby must be made first.
        submitForm.showResult(mainCanvas.savedCash, lobby.userName);
        
        display.setCurrent(mainCanvas);
        timer = new Timer();
        // The first tick runs at once and the rest follow every 100 ms. Every screen moves on only
        // through these ticks.
        timer.schedule(new GameTimerTask(this), 0, 100);
    }
    
    protected void pauseApp()
    {
    }
    
    protected void destroyApp(boolean unconditional)
    {
        timer.cancel();
    }
    
    /**
     * Saves the top five, the cash and the login in the format
     * that RaceCanvas.loadSettings reads.
     */
    void saveData()
    {
        String[] names = mainCanvas.rankNames;
        int[] scores = mainCanvas.rankScores;
        // The sixth slot saves the cash, not rankScores[5]. Example: names Ann..Flo, scores
        // 900..500 and cash 730 give Ann@900/Bob*800~Cy^700(Di)600!Ed#500%Flo&730.
        String s = names[0] + "@" + scores[0] + "/" + names[1] + "*" + scores[1] + "~" + names[2] + "^" + scores[2] + "("
                + names[3] + ")" + scores[3] + "!" + names[4] + "#" + scores[4] + "%" + names[5] + "&" + mainCanvas.savedCash;
        if(savedLogin != null && savedLogin.length() > 0)
        {
            // With no login the string ends at the cash. Otherwise the login follows a '$'.
            s += "$" + savedLogin;
        }
        GameStore.save(s);
    }
}
