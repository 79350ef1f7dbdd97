package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The race game: the betting board, the study of a dog and the race of
 * the six dogs, single player or relayed round the players of a
 * multiplayer game.
 */
public final class TrackCanvas extends GameCanvas {
    HorseRacing_M2 m2;
    int cash;
    int round;
    /**
     * What the screen shows: 0 the board, 1 the study of a dog, 2 the race.
     */
    int viewMode;
    /**
     * The class of each dog, 1 to 5.
     */
    int[] primaryStats = new int[6];
    /**
     * The form of each dog, 1 to 5.
     */
    int[] secondaryStats = new int[6];
    /**
     * How far each dog runs on each of the 50 ticks of a race.
     */
    int[] dog1Steps = new int[50];
    int[] dog2Steps = new int[50];
    int[] dog3Steps = new int[50];
    int[] dog4Steps = new int[50];
    int[] dog5Steps = new int[50];
    int[] dog6Steps = new int[50];
    String dog1StepText;
    String dog2StepText;
    String dog3StepText;
    String dog4StepText;
    String dog5StepText;
    String dog6StepText;
    /**
     * The place of each dog in the last race, 1 for the winner; 0 before.
     */
    int[] results = new int[6];
    /**
     * These rows are the six dog arrays themselves, so writing steps[dog][i] fills dogNSteps.
     * Replacing a dogNSteps array would cut it loose from this table.
     */
    int[][] steps = new int[][] {dog1Steps, dog2Steps, dog3Steps, dog4Steps, dog5Steps, dog6Steps};
    int[] distances = new int[6];
    int ticks;
    /**
     * The distance of the dog that runs farthest, the length of the track.
     */
    int finish = 1;
    int selected;
    int bet;
    /**
     * The money on the race being run and the dog it is on.
     */
    int stake;
    int stakeDog;
    Image track;
    Random random = new Random();
    
    public TrackCanvas(HorseRacing_M2 m2) {
        super(false);
        this.m2 = m2;
    }
    
    /**
     * Clears the race just run: distances, tick count and places.
     */
    final void reset() {
        this.ticks = 0;
        for (int dog = 0; dog < 6; ++dog) {
            this.distances[dog] = 0;
            this.results[dog] = 0;
        }
    }
    
    /**
     * Draws class, form and the 50 steps of each dog; the better its class and form, the longer its
     * steps on average.
     */
    final void prepareRace() {
        for (int dog = 0; dog < 6; ++dog) {
            // Class and form each run from 1 to 5.
            this.primaryStats[dog] = 1 + this.random.nextInt(5);
            this.secondaryStats[dog] = 1 + this.random.nextInt(5);
            for (int i = 0; i < 50; ++i) {
                // The bound runs from 6 (class 1, form 1) to 10 (class 5, form 5). Steps are
                // therefore 0..5 with a mean of 2.5, up to 0..9 with a mean of 4.5.
                this.steps[dog][i] = this.random.nextInt(5 + (this.primaryStats[dog] + this.secondaryStats[dog]) / 2);
            }
        }
        // The bound is at most 10, so every step is one digit. Each text is then exactly 50
        // characters, and the six together make 300.
        this.dog1StepText = stepText(this.dog1Steps);
        this.dog2StepText = stepText(this.dog2Steps);
        this.dog3StepText = stepText(this.dog3Steps);
        this.dog4StepText = stepText(this.dog4Steps);
        this.dog5StepText = stepText(this.dog5Steps);
        this.dog6StepText = stepText(this.dog6Steps);
    }
    
    private static String stepText(int[] dogSteps) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < dogSteps.length; ++i) {
            sb.append(dogSteps[i]);
        }
        return sb.toString();
    }
    
    /**
     * The odds of a dog, N to 1: shorter the better its class and form.
     */
    final int odds(int dog) {
        // Class plus form runs from 2 to 10, so the odds run from 10/1 down to 2/1. Class 3 with
        // form 4 gives 5/1.
        return 12 - this.primaryStats[dog] - this.secondaryStats[dog];
    }
    
    /**
     * Prepares a multiplayer race and sends it round the players: the 300 step digits, then class
     * and form between the markers a to m.
     */
    final void generateRace() {
        this.prepareRace();
        this.m2.multiplayer = 1;
        StringBuffer sb = new StringBuffer();
        sb.append(this.dog1StepText).append(this.dog2StepText).append(this.dog3StepText);
        sb.append(this.dog4StepText).append(this.dog5StepText).append(this.dog6StepText);
        for (int i = 0; i < 12; ++i) {
            // Each stat is one digit. 'a' to 'f' mark the class of dogs 1 to 6 and 'g' to 'l'
            // their form, as in a3b1...l4.
            sb.append("abcdefghijkl".charAt(i)).append(i < 6 ? this.primaryStats[i] : this.secondaryStats[i - 6]);
        }
        // 'm' closes the race data. endRace appends the places after it.
        this.m2.lobby.dataString = sb.append('m').toString();
        this.sendOn();
    }
    
    /**
     * Sends the lobby's data string to the next seat.
     */
    private void sendOn() {
        LobbyScreen lobby = this.m2.lobby;
        lobby.dataTable.put("Data", lobby.dataString);
        lobby.gameRoom.a(lobby.dataTable, lobby.gameRoom.b(lobby.gameRoom.c));
    }
    
    /**
     * Puts the dogs on the line and starts the race.
     */
    final void startRace() {
        this.ticks = 0;
        // finish starts at 1 so that paint never divides by zero, even when every step of every
        // dog is 0.
        this.finish = 1;
        for (int dog = 0; dog < 6; ++dog) {
            this.distances[dog] = 0;
            int total = 0;
            for (int i = 0; i < 50; ++i) {
                total += this.steps[dog][i];
            }
            // The farthest total becomes the track length, so the leading dog reaches the finish
            // line exactly on tick 50.
            this.finish = Math.max(this.finish, total);
        }
    }
    
    /**
     * Moves the race on by one step and repaints.
     */
    public final void tick() {
        // Only a running race moves. Ticks after the 50th step leave the distances alone and never
        // index past the step arrays.
        if (this.viewMode == 2 && this.ticks < 50) {
            for (int dog = 0; dog < 6; ++dog) {
                this.distances[dog] += this.steps[dog][this.ticks];
            }
            // endRace runs exactly once per race, on the 50th tick.
            if (++this.ticks == 50) {
                this.endRace();
            }
        }
        this.repaint();
    }
    
    /**
     * Sets the places, settles the bet and moves on to the next race, the results relay, the
     * score submission or the end of the game.
     */
    private void endRace() {
        for (int dog = 0; dog < 6; ++dog) {
            this.results[dog] = 1;
            for (int other = 0; other < 6; ++other) {
                // A dog's place is 1 plus the number of dogs ahead of it. Ties go to the lower
                // index, so each place 1..6 is used once. If dogs 0 and 3 draw, dog 0 ranks
                // higher.
                if (this.distances[other] > this.distances[dog] || (this.distances[other] == this.distances[dog] && other < dog)) {
                    ++this.results[dog];
                }
            }
        }
        if (this.results[this.stakeDog] == 1) {
            // The stake was taken off in placeBet, so this returns it plus the winnings. Example:
            // 20 at 5/1 pays 20 + 100 = 120.
            this.cash += this.stake + this.stake * this.odds(this.stakeDog);
        }
        // Once the stake is cleared, a race run without a new bet pays nothing.
        this.stake = 0;
        ++this.round;
        if (this.m2.multiplayer == 1) {
            // Each dog's place is appended followed by a letter from 'n' to 's', as in
            // ...m3n1o6p2q5r4s.
            StringBuffer sb = new StringBuffer(this.m2.lobby.dataString.trim());
            for (int dog = 0; dog < 6; ++dog) {
                sb.append(this.results[dog]).append("nopqrs".charAt(dog));
            }
            this.m2.lobby.dataString = sb.toString();
            // placeBet takes a multiplayer bet only in this results phase.
            this.m2.racePhase = 2;
            this.sendOn();
            return;
        }
        // Bets go up in steps of 10 and never above the cash, so with less than 10 no bet can be
        // placed and the game ends.
        if (this.cash < 10) {
            HorseRacing_M2.state = 16;
            this.offerScore();
            return;
        }
        // round has already moved on, so ending race 10 makes it 11 and 10 % 10 == 0. Unlike
        // running out of cash, play then goes on to the next race.
        if ((this.round - 1) % 10 == 0) {
            HorseRacing_M2.state = 18;
            this.offerScore();
        }
        this.prepareRace();
        this.viewMode = 0;
    }
    
    private void offerScore() {
        this.m2.submitForm.deleteAll();
        this.m2.submitForm.showResult(this.cash, this.m2.lobby.userName);
        this.m2.display.setCurrent(this.m2.mainCanvas);
    }
    
    /**
     * Drops the track image; paint loads it again.
     */
    final void releaseImages() {
        this.track = null;
    }
    
    public final void paint(Graphics g) {
        int w = this.m2.width;
        int h = this.m2.height;
        // The image loads lazily after releaseImages. If loading fails, the screen is drawn
        // without it and the load is tried again on every paint.
        if (this.track == null) {
            try {
                this.track = Image.createImage("/track.png");
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, w, h);
        if (this.track != null) {
            g.drawImage(this.track, 0, 0, 20);
        }
        Button.drawLabel(g, "Round " + this.round + "   Cash $" + this.cash, w / 2, 4, 20);
        if (this.viewMode == 2) {
            // Six equal lanes fit below the 25-pixel header, with a margin at the bottom.
            int lane = (h - 40) / 6;
            g.setColor(0, 0, 0);
            g.drawLine(w - 15, 25, w - 15, 25 + 6 * lane);
            for (int dog = 0; dog < 6; ++dog) {
                int y = 25 + dog * lane;
                g.setColor(0, 0, 0);
                g.drawLine(0, y + lane, w, y + lane);
                // A dog at the finish sits at x = w - 30, so its 15-wide marker ends on the line
                // drawn at w - 15.
                int x = 5 + this.distances[dog] * (w - 35) / this.finish;
                // Red rises and blue falls with the dog's index, so every dog gets a different
                // colour.
                g.setColor(dog * 40, 60, 200 - dog * 30);
                g.fillRect(x, y + lane / 4, 15, lane / 2);
                // x + 7 is about the middle of the 15-wide marker, and drawLabel centres on it.
                Button.drawLabel(g, String.valueOf(dog + 1), x + 7, y + lane / 4, 20);
            }
            return;
        }
        if (this.viewMode == 1) {
            Button.drawLabel(g, "Dog " + (this.selected + 1), w / 2, 60, 20);
            Button.drawLabel(g, "Class " + this.primaryStats[this.selected], w / 2, 90, 20);
            Button.drawLabel(g, "Form " + this.secondaryStats[this.selected], w / 2, 120, 20);
            Button.drawLabel(g, "Back(0)", w / 2, h - 20, 20);
            return;
        }
        Button.drawLabel(g, "Bet $" + this.bet + " on dog " + (this.selected + 1), w / 2, 24, 20);
        for (int dog = 0; dog < 6; ++dog) {
            // A place of 0 means no race has finished yet, so no place is shown.
            String line = "Dog " + (dog + 1) + "   " + this.odds(dog) + "/1" + (this.results[dog] > 0 ? "   place " + this.results[dog] : "");
            Button.drawText(g, line, w / 2, 60 + dog * 25, 20, 0, dog == this.selected ? Button.selectedFont : Button.normalFont);
        }
        Button.drawLabel(g, "Study(0)", w / 2, h - 40, 20);
        Button.drawLabel(g, "Pause(*)", 35, h - 20, 20);
        Button.drawLabel(g, "Exit(#)", w - 30, h - 20, 20);
    }
    
    public final void keyPressed(int keyCode) {
        // left soft key
        if (keyCode == -21 || keyCode == KEY_STAR || keyCode == 21) {
            HorseRacing_M2.state = 15;
            this.m2.display.setCurrent(this.m2.mainCanvas);
        }
        // right soft key
        else if (keyCode == -22 || keyCode == KEY_POUND || keyCode == 22) {
            HorseRacing_M2.state = 17;
            this.m2.display.setCurrent(this.m2.mainCanvas);
        }
        else if (keyCode == KEY_NUM0 && this.viewMode != 2) {
            // Key 0 switches between the board (0) and the study of a dog (1). It does nothing
            // during a race.
            this.viewMode = 1 - this.viewMode;
        }
        else if (this.viewMode == 0) {
            switch (this.getGameAction(keyCode)) {
                case UP: {
                    // Adding 5 modulo 6 steps up one dog and wraps from dog 0 to dog 5.
                    this.selected = (this.selected + 5) % 6;
                    break;
                }
                case DOWN: {
                    this.selected = (this.selected + 1) % 6;
                    break;
                }
                case LEFT: {
                    // The bet moves in steps of 10 and always stays between 0 and the cash.
                    if (this.bet >= 10) {
                        this.bet -= 10;
                    }
                    break;
                }
                case RIGHT: {
                    if (this.bet + 10 <= this.cash) {
                        this.bet += 10;
                    }
                    break;
                }
                case FIRE: {
                    this.placeBet();
                    break;
                }
            }
        }
        this.repaint();
    }
    
    /**
     * Takes the stake from the cash and starts the race; in a multiplayer game passes the turn on,
     * so the next race comes round.
     */
    private void placeBet() {
        // In a multiplayer game a bet is only accepted once the last race's results are back.
        // Otherwise the key is ignored.
        if (this.m2.multiplayer == 1 && this.m2.racePhase != 2) {
            return;
        }
        this.stake = this.bet;
        this.stakeDog = this.selected;
        // The stake leaves the cash now. endRace pays it back only on a win.
        this.cash -= this.stake;
        this.bet = 0;
        if (this.m2.multiplayer == 1) {
            // The race is not started here. It runs when the relayed string comes back round.
            this.m2.racePhase = 0;
            this.sendOn();
        }
        else {
            this.startRace();
            this.viewMode = 2;
        }
    }
}
