package unnamed;

import java.util.TimerTask;

/**
 * Timer task for animating purposes.
 */
final class GameTimerTask
        extends TimerTask
{
    /**
     * Instance variable to reference the enclosing game object.
     */
    HorseRacing_M2 fr;
      
    /**
     * Create a game timer task for the horse racing game.
     * @param fr reference to the enclosing game.
     */
    GameTimerTask(HorseRacing_M2 fr)
    {
        this.fr = fr;
    }
    
    /**
     * Advances whatever the current state or screen needs on each tick.
     */
    public final void run()
    {
        if (fr.mainCanvas.displayState == 2)
        {
            fr.raceCanvas.tick();
        }
        else
        {
            if(HorseRacing_M2.state == 12)
                fr.submitForm.tick();
            else if(HorseRacing_M2.state == 11)
                fr.submitForm.tick();
            else
                fr.mainCanvas.tick();
        }
    }
    
}
