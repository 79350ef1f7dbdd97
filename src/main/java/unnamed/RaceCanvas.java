/*
 * Runs the menu and info screens of a greyhound betting game as one canvas whose drawing and key
 * handling both switch on the static HorseRacing_M2.state. keyPressed moves the selection indexes
 * or page number and changes the state. handleFire carries out the chosen entry, and the next
 * paint draws the screen for the new state. States 15 to 19 draw nothing: they reload the menu
 * images, pick the next state and hand the display to mainCanvas. drawPagedList splits the long
 * texts into pages driven by the page field. loadSettings fills the score table from one delimited
 * string.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class RaceCanvas extends GameCanvas {
    int savedCash;
    /**
     * Set to 1 when Multiplayer is picked in state 3 and to 0 for Singleplayer or in state 19;
     * handleFire in state 20 branches on it.
     */
    int playMode;
    /**
     * Index into modeMenu, wrapped by the up and down keys; handleFire sets it back to 0 on every
     * call.
     */
    int modeSelection;
    Image loadingImage;
    Image introImage;
    Image menuImage;
    Image buttonImage;
    Image pressKeyImage;
    Image betImage;
    Image titleImage;
    /**
     * Counts 0 to 100 and then wraps to 0, advanced once per tick.
     */
    public int frame;
    /**
     * One-based page of the text shown by drawPagedList; handleFire sets it to 0, which the next
     * draw raises to 1.
     */
    public int page;
    public int pageCount;
    /**
     * Grows by 5 on each paint in state 0; 120 is reached after 24 paints, which still fits in a
     * byte.
     */
    byte loadProgress;
    /**
     * While true, the up and down keys do not move any selection and FIRE does nothing.
     */
    boolean lock;
    boolean dialogOpen;
    /**
     * When true, state 20 skips the intro text and sends the display straight to the race canvas;
     * states 15 and 18 set it, and Play Again and New Game clear it.
     */
    boolean gameInProgress;
    /**
     * Names for the six score slots, paired by index with rankScores and overwritten by
     * loadSettings.
     */
    String[] rankNames;
    String[] text;
    int[] rankScores;
    String[] mainMenu;
    String[] pauseMenu;
    String[] modeMenu;
    HorseRacing_M2 m2;
    /**
     * Index into mainMenu; handleFire maps entries 1 and 3 to 6 onto states 21 and 23 to 26.
     */
    int menuSelection;
    int pauseSelection;
    /**
     * 0 lets state 23 draw the score table; 2 is set whenever the display is passed to the race
     * canvas.
     */
    int displayState;
    
    public RaceCanvas(HorseRacing_M2 m2) {
        super(false);
        int[] defaults = new int[] {
            1,
            1,
            1,
            1,
            1,
            1
        };
        this.rankNames = new String[] {
            "A",
            "B",
            "C",
            "D",
            "E",
            "F"
        };
        this.rankScores = new int[] {
            0,
            0,
            0,
            0,
            0,
            0
        };
        String[] levels = new String[] {
            "Jungle Raid",
            "Desert Raid",
            "Urban Raid"
        };
        // Entry 0 also works as a flag: handleFire checks whether it reads Start Game, Continue or
        // Play Again, and states 15, 16, 18 and 19 rewrite it. Entry 2 toggles between Sound On
        // and Sound Off.
        this.mainMenu = new String[] {
            "Start Game",
            "Instructions",
            "Sound On",
            "Top Score",
            "Global Scorecard",
            "About Acmeplay",
            "Exit"
        };
        // Indexes 0 to 3 match the four cases of the pause branch in handleFire.
        this.pauseMenu = new String[] {
            "Continue",
            "New Game",
            "Main Menu",
            "Exit"
        };
        // Index 0 opens the lobby; index 1 goes to state 20.
        this.modeMenu = new String[] {
            "Multiplayer",
            "Singleplayer"
        };
        this.m2 = m2;
        // Images loaded before a failing call stay assigned; the one that failed and every image
        // after it stay null, and the stack trace is printed.
        try {
            this.introImage = Image.createImage("/intro.png");
            this.menuImage = Image.createImage("/menu.png");
            this.loadingImage = Image.createImage("/intro/loading.png");
            // arrow images are loaded but not kept
            Image.createImage("/intro/arrowu.png");
            Image.createImage("/intro/arrowd.png");
            this.pressKeyImage = Image.createImage("/p.png");
            this.buttonImage = Image.createImage("/btns2.png");
            this.titleImage = Image.createImage("/title.png");
            this.betImage = Image.createImage("/bet.png");
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Drops references to the menu images so the collector can reclaim them while the game screen
     * is shown; pressKeyImage is kept for the splash and state 10 prompts.
     */
    public final void releaseImages() {
        this.introImage = null;
        this.menuImage = null;
        this.loadingImage = null;
        this.buttonImage = null;
        this.titleImage = null;
        this.betImage = null;
        // Only asks the runtime to collect; the images go away once nothing else refers to them.
        System.gc();
    }
    
    /**
     * Calls releaseImages on the raceCanvas reference first, then loads only the menu, button,
     * title and bet images again; the intro and loading images are not reloaded.
     */
    private void reloadImages() {
        this.m2.raceCanvas.releaseImages();
        try {
            this.menuImage = Image.createImage("/menu.png");
            this.buttonImage = Image.createImage("/btns2.png");
            this.titleImage = Image.createImage("/title.png");
            this.betImage = Image.createImage("/bet.png");
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * The black fill covers a fixed 250 by 250 area whatever the screen size. Every drawing case
     * returns; only the transitional cases break and reach the display switch at the end.
     */
    public final void paint(final Graphics g) {
        g.setFont(this.m2.font);
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 250, 250);
        switch (HorseRacing_M2.state) {
            case 0: {
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, this.m2.width, this.m2.height);
                // Anchor 3 is HCENTER|VCENTER, which centres the image on the screen; 17 below is
                // HCENTER|TOP and 20 is TOP|LEFT.
                g.drawImage(this.loadingImage, this.m2.width / 2, this.m2.height / 2, 3);
                g.setColor(255, 255, 255);
                g.fillRect(this.m2.width / 2 - 60, this.m2.height - 20, 120, 10);
                g.setColor(255, 0, 0);
                this.loadProgress += 5;
                // The red fill grows 5 px per paint inside the 120 px frame, so the bar is full at
                // the state change.
                g.fillRect(this.m2.width / 2 - 60, this.m2.height - 20, this.loadProgress, 10);
                g.setColor(0, 0, 0);
                g.drawRect(this.m2.width / 2 - 60, this.m2.height - 20, 120, 10);
                if (this.loadProgress >= 120) {
                    this.loadProgress = 0;
                    HorseRacing_M2.state = 1;
                    return;
                }
                return;
            }
            case 1: {
                try {
                    // Called on every paint in state 1; any exception is ignored, so drawing goes
                    // on without sound.
                    this.m2.player.start();
                }
                catch (Exception ex) {
                }
                g.drawImage(this.introImage, 0, 0, 20);
                g.fillRect(this.m2.width / 2 - 52, this.m2.height - 11, 104, 12);
                g.drawImage(this.pressKeyImage, this.m2.width / 2, this.m2.height - 10, 17);
                return;
            }
            case 2: {
                try {
                    this.m2.player.stop();
                }
                catch (Exception ex2) {
                }
                g.drawImage(this.menuImage, this.m2.width / 2, 0, 17);
                g.drawImage(this.titleImage, this.m2.width / 2, 10, 17);
                for (int i = 0; i < this.mainMenu.length; ++i) {
                    if (i == this.menuSelection) {
                        // Row i sits at height/6 + 32 + 25*i, so a 240 px screen puts rows at 72,
                        // 97, 122 and so on, and the text goes 7 px lower. The selected row
                        // differs only in font.
                        g.drawImage(this.buttonImage, this.m2.width / 2, this.m2.height / 6 - 8 + i * 25 + 40, 17);
                        Button.drawText(g, this.mainMenu[i], this.m2.width / 2, this.m2.height / 6 - 1 + i * 25 + 40, 20, 0, Button.selectedFont);
                    }
                    else {
                        g.drawImage(this.buttonImage, this.m2.width / 2, this.m2.height / 6 - 8 + i * 25 + 40, 17);
                        Button.drawText(g, this.mainMenu[i], this.m2.width / 2, this.m2.height / 6 - 1 + i * 25 + 40, 20, 0, Button.normalFont);
                    }
                }
                return;
            }
            case 3: {
                g.drawImage(this.menuImage, this.m2.width / 2, 0, 17);
                g.drawImage(this.titleImage, this.m2.width / 2, 10, 17);
                for (int i = 0; i < this.modeMenu.length; ++i) {
                    if (i == this.modeSelection) {
                        // Rows sit at height/2 - 28 + 30*i, so a 240 px screen gives 92 and 122.
                        g.drawImage(this.buttonImage, this.m2.width / 2, this.m2.height / 2 - 8 + i * 30 - 20, 17);
                        Button.drawText(g, this.modeMenu[i], this.m2.width / 2, this.m2.height / 2 - 1 + i * 30 - 20, 20, 0, Button.selectedFont);
                    }
                    else {
                        g.drawImage(this.buttonImage, this.m2.width / 2, this.m2.height / 2 - 8 + i * 30 - 20, 17);
                        Button.drawText(g, this.modeMenu[i], this.m2.width / 2, this.m2.height / 2 - 1 + i * 30 - 20, 20, 0, Button.normalFont);
                    }
                }
                return;
            }
            case 10: {
                g.drawImage(this.menuImage, this.m2.width / 2, 0, 17);
                g.drawImage(this.titleImage, this.m2.width / 2, 10, 17);
                g.setColor(255, 0, 0);
                g.fillRect(this.m2.width / 2 - 52, this.m2.height - 20, 104, 12);
                g.drawImage(this.pressKeyImage, this.m2.width / 2, this.m2.height - 18, 17);
                return;
            }
            case 13: {
                // Star answers yes and pound answers no, matching the two soft-key branches in
                // keyPressed for state 13.
                this.text = new String[] {
                    "Submit your score to compete",
                    "with gamers all round the globe.",
                    "(This feature will depend",
                    "on carrier compatibility.)"
                };
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, this.m2.width, this.m2.height);
                this.drawPagedList(g, this.text, this.m2.height / 2 - 20, 20);
                Button.drawLabel(g, "No(#)", this.m2.width - 25, this.m2.height - 20, 20);
                Button.drawLabel(g, "Yes(*)", 35, this.m2.height - 20, 20);
                return;
            }
            case 15: {
                // Resumes a game: the next paint shows the pause menu of state 100, and the
                // display goes back to mainCanvas after the switch.
                this.reloadImages();
                this.mainMenu[0] = "Continue";
                this.gameInProgress = true;
                HorseRacing_M2.state = 100;
                this.displayState = 0;
                break;
            }
            case 16: {
                this.reloadImages();
                // Marks the game as finished, so the next Start Game press resets cash to 500
                // before play.
                this.mainMenu[0] = "Play Again";
                HorseRacing_M2.state = 11;
                this.displayState = 0;
                break;
            }
            case 17: {
                this.reloadImages();
                this.displayState = 0;
                HorseRacing_M2.state = 10;
                break;
            }
            case 18: {
                this.reloadImages();
                this.mainMenu[0] = "Continue";
                this.gameInProgress = true;
                HorseRacing_M2.state = 13;
                this.displayState = 0;
                break;
            }
            case 19: {
                this.reloadImages();
                // Goes back to the main menu in single-player mode and with the first entry
                // reading Start Game again.
                this.playMode = 0;
                this.m2.multiplayer = 0;
                this.mainMenu[0] = "Start Game";
                HorseRacing_M2.state = 2;
                this.displayState = 0;
                break;
            }
            case 20: {
                if (!this.gameInProgress) {
                    this.text = new String[] {
                        "Be the Top Dog in the sport",
                        "of Kings, by placing your",
                        "bets and competing with other",
                        "punters from around the",
                        "world in this fast paced",
                        "multi-player version",
                        "of Grey Hound racing.",
                        "Study the class the current",
                        "form of each dog before you",
                        "put down your virtual money."
                    };
                    g.drawImage(this.menuImage, this.m2.width / 2, 0, 17);
                    g.drawImage(this.titleImage, this.m2.width / 2, 10, 17);
                    this.drawPagedList(g, this.text, this.m2.height / 2 - 40, 10);
                    g.drawImage(this.betImage, this.m2.width / 2, this.m2.height - 15, 17);
                    return;
                }
                // Since displayState is now 2, the score-table branch below draws nothing for this
                // frame.
                this.displayState = 2;
                this.m2.display.setCurrent(this.m2.raceCanvas);
                // falls through to the score table check
            }
            case 23: {
                if (this.displayState == 0) {
                    g.drawImage(this.menuImage, this.m2.width / 2, 0, 17);
                    g.drawImage(this.titleImage, this.m2.width / 2, 10, 17);
                    // Five rows start at y = 130 and step by 22: 130, 152, 174, 196 and 218.
                    int y = 130;
                    drawOutlinedString(g, "TOP 5", 62, 108, 255, 255, 255, 0, 0, 0);
                    drawOutlinedString(g, "Name", 107, 108, 255, 255, 255, 0, 0, 0);
                    drawOutlinedString(g, "Score", 177, 108, 255, 255, 255, 0, 0, 0);
                    // Only the first five entries are listed; rankScores has six slots and the last
                    // holds the current cash, not a ranked score.
                    for (int row = 0; row < this.rankScores.length - 1; ++row) {
                        g.setColor(0, 0, 0);
                        g.drawLine(10, y - 3, this.m2.width - 10, y - 3);
                        drawOutlinedString(g, String.valueOf(row + 1), 62, y + 2, 255, 255, 255, 0, 0, 0);
                        drawOutlinedString(g, String.valueOf(this.rankNames[row]), 107, y + 2, 255, 255, 255, 0, 0, 0);
                        drawOutlinedString(g, String.valueOf(this.rankScores[row]), 177, y + 2, 255, 255, 255, 0, 0, 0);
                        y += 22;
                    }
                    return;
                }
                return;
            }
            case 21: {
                this.text = new String[] {
                    "You can choose to play",
                    "Greyhound racing in",
                    "either a multiplayer",
                    "mode or as a single",
                    "player. In each case,",
                    "you start with $ 500",
                    "cash and can place bets",
                    "in $ 10 increments.",
                    "Select and press '0'",
                    "to study the hounds and",
                    "their past performance.",
                    "The odds for winning",
                    "change with each race",
                    "and as with greyhound",
                    "racing, winning always",
                    "a mixture skill and luck."
                };
                g.drawImage(this.menuImage, this.m2.width / 2, 0, 17);
                g.drawImage(this.titleImage, this.m2.width / 2, 10, 17);
                this.drawPagedList(g, this.text, 70, 20);
                return;
            }
            case 24: {
                this.text = new String[] {
                    "Retrieval of",
                    "Global Scorecard",
                    "will depend on carrier",
                    "networks and handset",
                    "compatibility"
                };
                g.drawImage(this.menuImage, this.m2.width / 2, 0, 17);
                g.drawImage(this.titleImage, this.m2.width / 2, 10, 17);
                this.drawPagedList(g, this.text, this.m2.height / 2 - 20, 20);
                Button.drawLabel(g, "Back", this.m2.width - 25, this.m2.height - 20, 20);
                Button.drawLabel(g, "Continue", 35, this.m2.height - 20, 20);
                return;
            }
            case 25: {
                this.text = new String[] {
                    "Did you know that",
                    "Acmeplay is a fatal delicacy?",
                    "Now experience the same heart",
                    "pounding but yet deliciously",
                    "prepared menu of games",
                    "@ www.acmeplay.example.",
                    "What are you waiting for?",
                    "Get Hooked!"
                };
                g.drawImage(this.menuImage, this.m2.width / 2, 0, 17);
                g.drawImage(this.titleImage, this.m2.width / 2, 10, 17);
                this.drawPagedList(g, this.text, this.m2.height / 2 - 40, 20);
                return;
            }
            case 26: {
                // Copies the current cash into mainCanvas.savedCash before saveData, then ends the
                // app; this is the state the Exit entry of both menus leads to.
                this.m2.mainCanvas.savedCash = this.m2.raceCanvas.cash;
                this.m2.saveData();
                this.m2.destroyApp(false);
                this.m2.notifyDestroyed();
                return;
            }
            case 100: {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, this.m2.width, this.m2.height);
                g.drawImage(this.menuImage, this.m2.width / 2, 0, 17);
                g.drawImage(this.titleImage, this.m2.width / 2, 10, 17);
                for (int i = 0; i < this.pauseMenu.length; ++i) {
                    if (i == this.pauseSelection) {
                        // Rows sit at height/4 + 14 + 31*i, so a 240 px screen gives 74, 105, 136
                        // and 167.
                        g.drawImage(this.buttonImage, this.m2.width / 2, this.m2.height / 4 - 6 + i * 31 + 20, 17);
                        Button.drawText(g, this.pauseMenu[i], this.m2.width / 2, this.m2.height / 4 + 1 + i * 31 + 20, 20, 0, Button.selectedFont);
                    }
                    else {
                        g.drawImage(this.buttonImage, this.m2.width / 2, this.m2.height / 4 - 6 + i * 31 + 20, 17);
                        Button.drawText(g, this.pauseMenu[i], this.m2.width / 2, this.m2.height / 4 + 1 + i * 31 + 20, 20, 0, Button.normalFont);
                    }
                }
                return;
            }
            default: {
                return;
            }
        }
        // Reached only from states 15 to 19, after they have set the next state.
        this.m2.display.setCurrent(this.m2.mainCanvas);
    }
    
    public final void tick() {
        this.frame = ((this.frame < 100) ? (this.frame + 1) : 0);
        // Asks for a repaint, so paint runs the current state's step again, including the
        // loading-bar growth and the transitional states.
        this.repaint();
    }
    
    /**
     * Picks the branch from the game action of the key; the default branch then tests the raw key
     * code for the soft keys, star and pound.
     */
    public final void keyPressed(final int keyCode) {
        switch (this.getGameAction(keyCode)) {
            case UP:
            case KEY_NUM2: {
                if (!this.lock) {
                    if (HorseRacing_M2.state == 2) {
                        // Moving up from entry 0 wraps to the last entry, for example to 6 in the
                        // seven-entry main menu.
                        this.menuSelection = ((this.menuSelection <= 0) ? (this.menuSelection + (this.mainMenu.length - 1)) : (this.menuSelection - 1));
                    }
                    else if (HorseRacing_M2.state == 3) {
                        this.modeSelection = ((this.modeSelection <= 0) ? (this.modeSelection + (this.modeMenu.length - 1)) : (this.modeSelection - 1));
                    }
                    else if (HorseRacing_M2.state == 100) {
                        this.pauseSelection = ((this.pauseSelection <= 0) ? this.pauseSelection + (this.pauseMenu.length - 1) : (this.pauseSelection - 1));
                    }
                }
                switch (HorseRacing_M2.state) {
                    case 25:
                    case 21:
                    // On the paged text screens, up goes back one page but not below 0; control
                    // then drops into the default return.
                    case 20: {
                        if (this.page > 0) {
                            --this.page;
                        }
                        
                    }
                    default: {
                        return;
                    }
                }
            }
            case DOWN:
            case KEY_NUM8: {
                if (!this.lock) {
                    if (HorseRacing_M2.state == 2) {
                        this.menuSelection = ((this.menuSelection >= this.mainMenu.length - 1) ? 0 : (this.menuSelection + 1));
                    }
                    else if (HorseRacing_M2.state == 3) {
                        this.modeSelection = ((this.modeSelection >= this.modeMenu.length - 1) ? 0 : (this.modeSelection + 1));
                    }
                    else if (HorseRacing_M2.state == 100) {
                        this.pauseSelection = ((this.pauseSelection >= this.pauseMenu.length - 1) ? 0 : (this.pauseSelection + 1));
                    }
                }
                switch (HorseRacing_M2.state) {
                    case 25:
                    case 21:
                    case 20: {
                        // No upper limit here: drawPagedList clamps page to pageCount on the next
                        // paint.
                        ++this.page;
                        
                    }
                    default: {
                        return;
                    }
                }
            }
            case FIRE:
            case KEY_NUM5: {
                if (!this.lock) {
                    // States 10 and 11 move on to 2 and 13 and give the display to mainCanvas; 7
                    // and 13 do nothing on FIRE, and every other state goes to handleFire.
                    if (HorseRacing_M2.state == 10 || HorseRacing_M2.state == 7 || HorseRacing_M2.state == 13 || HorseRacing_M2.state == 11) {
                        if (HorseRacing_M2.state == 10) {
                            HorseRacing_M2.state = 2;
                            this.m2.display.setCurrent(this.m2.mainCanvas);
                        }
                        else if (HorseRacing_M2.state == 11) {
                            HorseRacing_M2.state = 13;
                            this.m2.display.setCurrent(this.m2.mainCanvas);
                        }
                    }
                    else {
                        this.handleFire();
                    }
                }
                return;
            }
            default: {
                // left soft key
                if (keyCode == -21 || keyCode == KEY_STAR || keyCode == 21) {
                    if (HorseRacing_M2.state == 13) {
                        this.dialogOpen = true;
                        HorseRacing_M2.state = 12;
                        this.m2.display.setCurrent(this.m2.submitForm);
                    }
                    else if (HorseRacing_M2.state == 24) {
                        HorseRacing_M2.state = 12;
                        this.m2.submitForm.mode = 1;
                        this.m2.display.setCurrent(this.m2.submitForm);
                    }
                    else if (HorseRacing_M2.state == 11) {
                        this.dialogOpen = true;
                        this.m2.display.setCurrent(this.m2.submitForm);
                    }
                    // Runs after the state checks above, so after state 24 or 13 has just become 12 the
                    // fire handling still runs for state 12.
                    if (HorseRacing_M2.state != 10 && HorseRacing_M2.state != 7 && HorseRacing_M2.state != 13 && HorseRacing_M2.state != 11) {
                        this.handleFire();
                    }
                }
                // right soft key
                if (keyCode == -22 || keyCode == KEY_POUND || keyCode == 22) {
                    if (HorseRacing_M2.state == 13) {
                        this.dialogOpen = false;
                        // The current cash goes into slot 5, and the form opens only if it at
                        // least equals one of the five ranked scores. With ranked scores of 900,
                        // 800, 700, 600 and 500 and cash of 450, the state stays 13.
                        this.rankScores[5] = this.m2.raceCanvas.cash;
                        if (this.m2.raceCanvas.cash >= this.rankScores[0] || this.m2.raceCanvas.cash >= this.rankScores[1] || this.m2.raceCanvas.cash >= this.rankScores[2] || this.m2.raceCanvas.cash >= this.rankScores[3] || this.m2.raceCanvas.cash >= this.rankScores[4]) {
                            HorseRacing_M2.state = 12;
                            this.m2.display.setCurrent(this.m2.submitForm);
                        }
                        
                    }
                    else if (HorseRacing_M2.state == 24) {
                        HorseRacing_M2.state = 2;
                        this.m2.display.setCurrent(this.m2.mainCanvas);
                    }
                    
                }
                
            }
        }
    }
    
    /**
     * Acts on FIRE for the current state. Text screens return to the main menu, and the main,
     * mode, pause and state-20 screens act on their selection. Every path ends by resetting page
     * and modeSelection.
     */
    private void handleFire() {
        if (HorseRacing_M2.state == 1 || HorseRacing_M2.state == 21 || HorseRacing_M2.state == 23 || HorseRacing_M2.state == 25) {
            HorseRacing_M2.state = 2;
            
        }
        else if (HorseRacing_M2.state == 2) {
            if (this.menuSelection == 0) {
                // The three checks on the label are separate ifs; whichever one matches, the state
                // then becomes 3.
                if (this.mainMenu[0].equals("Play Again")) {
                    this.gameInProgress = false;
                    this.m2.raceCanvas.cash = 500;
                    this.m2.raceCanvas.reset();
                }
                if (this.mainMenu[0].equals("Start Game")) {
                    // Starting fresh uses 500 when no positive saved cash exists or when the saved
                    // cash equals the current cash. Otherwise the saved amount is used unless it
                    // is below 10: a saved 320 with current cash of 500 gives 320, and a saved 7
                    // gives 500.
                    if (this.m2.raceCanvas.cash == this.m2.mainCanvas.savedCash || this.m2.mainCanvas.savedCash <= 0) {
                        this.m2.raceCanvas.cash = 500;
                    }
                    else {
                        this.m2.raceCanvas.cash = this.m2.mainCanvas.savedCash;
                        if (this.m2.raceCanvas.cash < 10) {
                            this.m2.raceCanvas.cash = 500;
                        }
                    }
                    this.m2.multiplayer = 0;
                }
                // Continue passes the display to the race canvas, yet the state still becomes 3
                // below.
                if (this.mainMenu[0].equals("Continue")) {
                    this.displayState = 2;
                    this.m2.display.setCurrent(this.m2.raceCanvas);
                }
                HorseRacing_M2.state = 3;
            }
            else if (this.menuSelection == 2) {
                if (this.mainMenu[2].equals("Sound On")) {
                    this.mainMenu[2] = "Sound Off";
                }
                else if (this.mainMenu[2].equals("Sound Off")) {
                    this.mainMenu[2] = "Sound On";
                }
            }
            else {
                // Entries 1, 3, 4, 5 and 6 become states 21, 23, 24, 25 and 26, so picking 3 opens
                // the top-score table.
                HorseRacing_M2.state = this.menuSelection + 20;
            }
        }
        else if (HorseRacing_M2.state == 3) {
            switch (this.modeSelection) {
                case 0: {
                    // Multiplayer opens the lobby without changing the state.
                    this.playMode = 1;
                    this.m2.multiplayer = 0;
                    this.m2.display.setCurrent(this.m2.lobby);
                    break;
                }
                case 1: {
                    this.playMode = 0;
                    HorseRacing_M2.state = 20;
                    this.m2.display.setCurrent(this.m2.mainCanvas);
                    break;
                }
            }
        }
        else if (HorseRacing_M2.state == 100) {
            switch (this.pauseSelection) {
                case 0: {
                    // State 20 shows the race canvas on its next paint when gameInProgress is set.
                    HorseRacing_M2.state = 20;
                    break;
                }
                case 1: {
                    this.gameInProgress = false;
                    this.m2.raceCanvas.cash = 500;
                    this.m2.raceCanvas.reset();
                    HorseRacing_M2.state = 20;
                    this.m2.display.setCurrent(this.m2.mainCanvas);
                    break;
                }
                case 2: {
                    HorseRacing_M2.state = 2;
                    this.m2.display.setCurrent(this.m2.mainCanvas);
                    break;
                }
                case 3: {
                    // The exit work happens on the next paint, in state 26.
                    HorseRacing_M2.state = 26;
                    break;
                }
            }
        }
        else if (HorseRacing_M2.state == 20) {
            switch (this.playMode) {
                case 0: {
                    // Single player resets and prepares a race, starts it at round 1 and shows the
                    // race canvas.
                    this.m2.raceCanvas.reset();
                    this.m2.raceCanvas.prepareRace();
                    this.m2.raceCanvas.startRace();
                    this.m2.raceCanvas.round = 1;
                    this.displayState = 2;
                    this.m2.raceCanvas.viewMode = 2;
                    this.m2.display.setCurrent(this.m2.raceCanvas);
                    break;
                }
                case 1: {
                    this.m2.multiplayer = 1;
                    this.m2.display.setCurrent(this.m2.lobby);
                    break;
                }
            }
        }
        // Ensures the next paged text starts from its first page and the mode menu from its first
        // entry.
        this.page = 0;
        this.modeSelection = 0;
    }
    
    /**
     * Draws the text four times, offset one pixel left, right, down and up, in the outline colour,
     * then once on top in the main colour. All five use HCENTER|TOP anchoring.
     */
    private static void drawOutlinedString(final Graphics graphics, final String s, final int x, final int y, final int outlineRed, final int outlineGreen, final int outlineBlue, final int red, final int green, final int blue) {
        graphics.setColor(outlineRed, outlineGreen, outlineBlue);
        graphics.drawString(s, x - 1, y, 17);
        graphics.drawString(s, x + 1, y, 17);
        graphics.drawString(s, x, y + 1, 17);
        graphics.drawString(s, x, y - 1, 17);
        graphics.setColor(red, green, blue);
        graphics.drawString(s, x, y, 17);
    }
    
    private void drawPagedList(final Graphics graphics, final String[] array, final int top, final int linesPerPage) {
        // Rounds the page count up: 25 lines at 10 per page give 3 pages, and 16 lines at 20 per
        // page give 1.
        this.pageCount = (((array.length % linesPerPage == 0) ? (array.length / linesPerPage) : (array.length / linesPerPage + 1)));
        if (this.page < 1) {
            this.page = 1;
        }
        if (this.page > this.pageCount) {
            this.page = this.pageCount;
        }
        // Page p covers indexes (p-1)*linesPerPage up to p*linesPerPage. After the last line of
        // the array, i jumps to 100, which ends the loop for the page sizes used here. For
        // example, 16 lines at 20 per page draw indexes 0 to 15 and then stop.
        for (int i = this.page * linesPerPage - linesPerPage; i < this.page * linesPerPage; ++i) {
            // The y offset is the line's position within its page times 13 px, counted from top.
            Button.drawLabel(graphics, array[i], this.m2.width / 2, top + (i - this.page * linesPerPage + linesPerPage) * 13, 20);
            if (i == array.length - 1) {
                i = 100;
            }
        }
        // A multi-page text shows only '{' on its first page, only '}' on its last page and both
        // marks on the pages between; a single-page text shows neither.
        if (this.page == 1 && this.pageCount != 1) {
            Button.drawLabel(graphics, "{", this.m2.width - 10, this.m2.height - 25, 20);
        }
        else if (this.page == this.pageCount && this.pageCount != 1) {
            Button.drawLabel(graphics, "}", this.m2.width - 10, this.m2.height - 20, 20);
        }
        else if (this.pageCount > 1) {
            Button.drawLabel(graphics, "{", this.m2.width - 10, this.m2.height - 25, 20);
            Button.drawLabel(graphics, "}", this.m2.width - 10, this.m2.height - 20, 20);
        }
    }
    
    /**
     * Expects name@score/name*score~name^score(name)score!name#score%name&score, optionally
     * followed by $login. Each field is cut at the first occurrence of its delimiter, so a name
     * containing one of these characters shifts the fields after it. For example,
     * A@10/B*9~C^8(D)7!E#6%F&500$xyz gives names A to F, scores 10, 9, 8, 7, 6 and 500, and
     * savedLogin xyz.
     */
    final void loadSettings(final String s) {
        System.out.println("temp " + s);
        try {
            this.rankNames[0] = s.substring(0, s.indexOf('@'));
            this.rankScores[0] = Integer.parseInt(s.substring(s.indexOf('@') + 1, s.indexOf('/')));
            this.rankNames[1] = s.substring(s.indexOf('/') + 1, s.indexOf('*'));
            this.rankScores[1] = Integer.parseInt(s.substring(s.indexOf('*') + 1, s.indexOf('~')));
            this.rankNames[2] = s.substring(s.indexOf('~') + 1, s.indexOf('^'));
            this.rankScores[2] = Integer.parseInt(s.substring(s.indexOf('^') + 1, s.indexOf('(')));
            this.rankNames[3] = s.substring(s.indexOf('(') + 1, s.indexOf(')'));
            this.rankScores[3] = Integer.parseInt(s.substring(s.indexOf(')') + 1, s.indexOf('!')));
            this.rankNames[4] = s.substring(s.indexOf('!') + 1, s.indexOf('#'));
            this.rankScores[4] = Integer.parseInt(s.substring(s.indexOf('#') + 1, s.indexOf('%')));
            this.rankNames[5] = s.substring(s.indexOf('%') + 1, s.indexOf('&'));
            // Without $, the last score runs to the end of the string and savedLogin is left
            // unchanged.
            if (s.indexOf("$") != -1) {
                this.rankScores[5] = Integer.parseInt(s.substring(s.indexOf('&') + 1, s.indexOf('$')));
                this.m2.savedLogin = s.substring(s.indexOf('$') + 1, s.length());
            }
            else {
                this.rankScores[5] = Integer.parseInt(s.substring(s.indexOf('&') + 1, s.length()));
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Here is an exception in reading Game settings" + ex);
        }
    }
}
