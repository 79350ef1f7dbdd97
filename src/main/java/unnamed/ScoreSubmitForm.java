package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Form that shows the player's name and score and
 * submits the score to the score server.
 */
final class ScoreSubmitForm
        extends Form
        implements CommandListener
{
    /**
     * Instance variable to reference the enclosing game object.
     */
    HorseRacing_M2 game;
    
    /**
     * Instance variable to reference the command that
     * starts submitting the score.
     */
    Command okCommand;
    
    /**
     * Instance variable to reference the command for
     * retry after failing to submit a score.
     */
    Command retryCommand;
    
    /**
     * Instance variable to reference the cancel command.
     */
    Command cancelCommand;
    
    /**
     * The name of the player.
     */
    String playerName;
    
    /**
     * the score that the player got.
     */
    int score;
    
    /**
     * Tick count after a submission was requested; the score
     * is submitted when it reaches 10.
     */
    int tickNum;
    
    /**
     * How many time the player has tried to press ok or retray.
     */
    int trial;
    
    /**
     * Set to 1 when the form is opened from the Global Scorecard.
     */
    int mode;
    
    /**
     * Create the score submission form.
     * @param game reference to the game object.
     */
    ScoreSubmitForm(HorseRacing_M2 game)
    {
        super("Submit Points");
        this.game = game;
        okCommand = new Command("OK", Command.SCREEN, 1);
        retryCommand = new Command("Try Again", Command.SCREEN, 1);
        cancelCommand = new Command("Cancel", Command.CANCEL, 1);
        
        addCommand(cancelCommand);
        
        setCommandListener(this);
     }
    
    /**
     * Timer tick; once a submission was requested, the score
     * is submitted on the tenth tick.
     */
    public final void tick()
    {
        // 0 means idle. OK and Try Again set it to 1, so the submission runs nine ticks later. It
        // keeps counting past 10, so each request submits only once.
        if(tickNum > 0)
        {
            tickNum++;
        }
        
        if(tickNum == 10)
        {
            submitScore();
        }
    }
    
    /**
     * Submit a score to the score server.
     * This method sends the request with an HttpConnection and
     * then returns to the main canvas. If the request fails,
     * the player is offered to try again.
     */
    private void submitScore()
    {
        HttpConnection hc = null;
        // catch all the possible exceptions
        // to guard against all of the possible problems
        try 
        {
            // build the request url
            String s = "http://www.scores.example/backend/scoresubmission.asp" +
                    "?game=GreyhoundRacingMultiplayer" +
                    "&name=" + urlEncode(playerName.replace(' ', '_')) +
                    "&score=" + score +
                    "&series=M3" +
                    "&email="+urlEncode(game.lobby.country)+
                    "&country="+urlEncode(withoutPassword(game.lobby.sessionState));
            
            // get the HTTP connection object bound to the previous url
            hc = (HttpConnection)Connector.open(s);
            
            // send the request; any answer but OK is a failure
            int code = hc.getResponseCode();
            if (code != HttpConnection.HTTP_OK)
            {
                throw new java.io.IOException("HTTP " + code);
            }
            
                // clean this for next time.
                while(size() > 0)
                {
                    delete(size() - 1);
                }
                
                removeCommand(okCommand);
                removeCommand(retryCommand);
                
                HorseRacing_M2.state = 2;
                game.display.setCurrent(game.mainCanvas);
                return;
        } 
        catch(Exception ex) 
        {
            // to print any possible stuff
            ex.printStackTrace();
            
            // ok troubles and no OK
            removeCommand(okCommand);
            
            // you may try again for a chance
            addCommand(retryCommand);
            while(size() >= 1)
            {
                delete(size() - 1);
            }
            // Resetting trial lets the next Try Again press start a new submission.
            trial = 0;
            append("Connection Failed\n");
        }
        finally
        {
            // Closing happens on every path; an error on close is ignored.
            if (hc != null)
            {
                try
                {
                    hc.close();
                }
                catch (java.io.IOException ex)
                {
                }
            }
        }
    }
    
    /**
     * Returns the session state with the saved login cut off before
     * its password field (user::email::country::password::).
     * @param state the session state.
     * @return the session state without the password.
     */
    private String withoutPassword(String state)
    {
        // Example: "A@9/...&1$ann::a@b::UK::pw::" is cut after "UK::". With fewer than three
        // separators the cut falls just after the '$'. Without a '$', start is 0 and the state is
        // returned unchanged.
        if(state == null)
        {
            return null;
        }
        String login = game.savedLogin;
        int start = (login != null && login.length() > 0 && state.endsWith("$" + login))
                ? state.length() - login.length()
                : state.lastIndexOf('$') + 1;
        if(start <= 0)
        {
            return state;
        }
        int end = start;
        for(int i = 0; i < 3 && end >= 0; i++)
        {
            end = state.indexOf("::", end);
            if(end >= 0)
            {
                end += 2;
            }
        }
        return end >= 0 ? state.substring(0, end) : state.substring(0, start);
    }
    
    /**
     * Percent-encodes a value for use in the query of the url.
     * @param value the value to encode.
     * @return the encoded value.
     */
    private static String urlEncode(String value)
    {
        // A null value becomes the text "null".
        String text = String.valueOf(value);
        byte[] bytes;
        try
        {
            bytes = text.getBytes("UTF-8");
        }
        catch(java.io.UnsupportedEncodingException ex)
        {
            bytes = text.getBytes();
        }
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < bytes.length; i++)
        {
            // Masking turns the signed byte into 0..255, so é (UTF-8 C3 A9) becomes "%C3%A9" and a
            // space becomes "%20".
            int ch = bytes[i] & 0xFF;
            if((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')
                    || ch == '-' || ch == '_' || ch == '.')
            {
                sb.append((char) ch);
            }
            else
            {
                sb.append('%');
                sb.append("0123456789ABCDEF".charAt(ch >> 4));
                sb.append("0123456789ABCDEF".charAt(ch & 0xF));
            }
        }
        return sb.toString();
    }
    
    /**
     * Process the actions based on the
     * respective command.
     * @param c the command.
     * @param d the display object.
     */
    public final void commandAction(Command c, Displayable d)
    {
        // cancel has the highest priority and it
        // does the same function no matter what is the
        // current state of the application.
        if(c == cancelCommand)
        {
            while(size() > 0)
            {
                delete(size() - 1);
            }
            removeCommand(okCommand);
            removeCommand(retryCommand);
            
            HorseRacing_M2.state = 2;
            game.display.setCurrent(game.mainCanvas);
            
            trial = 0;
        }
        else
        {
            if(c == okCommand)
            {
                // Only the first press starts a submission, so further presses during the wait are
                // ignored.
                ++trial;
                // trial is one-time only not one or more time
                if(trial == 1)
                {
                    tickNum = 1;
                    append("Submiting your score please wait...");
                }
            }
            else if(c == retryCommand)
            {
                ++trial;
                // trial again then
                if(trial == 1)
                {
                    tickNum = 1;
                    // Keeps only the first item, which after a failure is the failure notice.
                    while(size() > 1)
                    {
                        delete(size() - 1);
                    }
                    append("Submiting your score please wait...");
                }
            }
        }
    }
    
    /**
     * Show the result of a game activity in an onscreen
     * form.
     * @param score the score that the player got.
     * @param playerName the name of the player.
     */
    public final void showResult(int score, String playerName)
    {
        // Resets the counters so a new result can be submitted. The form must already be empty,
        // which cancel and a successful submission ensure.
        this.score = score;
        tickNum = 0;
        trial = 0;
        this.playerName = new String(playerName);
        append("Name "  + playerName + "\nScore " + score + "\n");
        addCommand(okCommand);
    }
    
}
