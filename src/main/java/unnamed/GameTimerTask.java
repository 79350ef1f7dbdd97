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
    HorseRacing_M2 game;
      
    /**
     * Create a game timer task for the horse racing game.
     * @param game reference to the enclosing game.
     */
    GameTimerTask(HorseRacing_M2 game)
    {
        this.game = game;
    }
    
    /**
     * Advances whatever the current state or screen needs on each tick.
     */
    public final void run()
    {
        // While displayState is 2 the race canvas gets every tick and the other screens are not
        // advanced.
        if (game.mainCanvas.displayState == 2)
        {
            game.raceCanvas.tick();
        }
        else
        {
            // States 12 and 11 both drive the submit form, whose tick counts down to sending the
            // score; every other state ticks the main canvas.
            if(HorseRacing_M2.state == 12)
                game.submitForm.tick();
            else if(HorseRacing_M2.state == 11)
                game.submitForm.tick();
            else
                game.mainCanvas.tick();
        }
    }
    
}
