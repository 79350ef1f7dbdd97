/*
 * Runs the multiplayer login and match flow as an LCDUI form. It restores a saved login, and on
 * login it writes a ranking string and starts a request. It then reacts to callbacks and room
 * events by rebuilding the form through showStatus, moving the display between this form, the main
 * canvas and the race canvas. Race data travels as one string in dataTable under the key "Data",
 * and handleEvent parses it by game.racePhase, which showGameEnded puts back to 0. A ticker
 * thread, started in the constructor, loops every 500 ms while ticker is non-null, so assigning
 * null stops it.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * Serves as its own command listener and as the Runnable of the ticker thread; this instance is
 * also handed to neutronClient in the constructor.
 */
public final class LobbyScreen extends Form implements CommandListener, Runnable, de.exitgames.neutron.client.d {

    public de.exitgames.neutron.client.e neutronClient;
    HorseRacing_M2 game;
    public String userName = "";
    public String password = "";
    /**
     * Scratch for splitting the saved login; after the loop it holds whatever follows the last
     * "::", which is empty for a login written on the login command.
     */
    public String remainingFields;
    public String email;
    public String country;
    public String sessionState;
    public String swapRank;
    /**
     * Holds user, email, country and password in that order when a saved login exists; otherwise
     * the entries stay null, and the login command still copies entries 1 and 2 into email and
     * country.
     */
    public String[] savedFields = new String[4];
    /**
     * swapScore, swapRank and swapCount are scratch values used only by sortRanking.
     */
    int swapScore;
    int swapCount;
    public int minPlayers = 2;
    public int maxPlayers = 5;
    /**
     * Starts at minPlayers and is overwritten from the room on join and on events 2 and 5.
     */
    public int playerCount = minPlayers;
    public String dataString = "";
    /**
     * Created here and started in the constructor; run loops while this field is non-null, so
     * assigning null ends the loop and the login command creates a fresh thread.
     */
    Thread ticker = new Thread(this);
    /**
     * While true, each ticker pass calls clearNotice; it is set before each request and cleared by
     * the callback or event that answers it.
     */
    boolean busy = false;
    /**
     * Grows by "[loss]" for every network error code other than 200 and 202.
     */
    String lossInfo = "";
    /**
     * Item index that clearNotice deletes; resetScreen sets it to -1, which turns clearNotice into
     * a no-op.
     */
    int noticeIndex = 0;
    public final Command loginCommand = new Command("Login", Command.ITEM, 1);
    public final Command logoutCommand = new Command("Logout", Command.ITEM, 1);
    public final Command registerCommand = new Command("Register", Command.ITEM, 1);
    public final Command toLoginCommand = new Command("To Login", Command.ITEM, 1);
    public final Command exitCommand = new Command("Exit", Command.EXIT, 1);
    public final Command sendCommand = new Command("Send", Command.ITEM, 1);
    public final Command startCommand = new Command("Start", Command.ITEM, 1);
    public final Command quitCommand = new Command("Quit", Command.ITEM, 1);
    public final Command endCommand = new Command("End", Command.ITEM, 1);
    /**
     * Has the same "Start" label as startCommand but is a separate object; commandAction compares
     * by identity, so readyCommand makes the room call while startCommand leaves the lobby.
     */
    public final Command readyCommand = new Command("Start", Command.ITEM, 1);
    public final Command resumeCommand = new Command("Resume", Command.ITEM, 1);
    public TextField usernameField;
    public TextField passwordField;
    public TextField nextWordField = new TextField("Next word: ", "", 20, TextField.ANY);
    public de.exitgames.neutron.client.c gameRoom;
    /**
     * Set from the room on join; showStatus offers Quit only while it is nonzero, and
     * showGameEnded puts it back to 0.
     */
    public int mySeat = 0;
    public int currentTurn = 0;
    /**
     * When true, showStatus calls gameRoom.d() once playerCount reaches gameRoom.a_2; it is set
     * true only at points where gameRoom has already been used.
     */
    public boolean waitingTurn = false;
    /**
     * Event 6 replaces this table with the received inner table, so later sends reuse that table.
     */
    public Hashtable dataTable = new Hashtable();
    /**
     * Set when Quit first sends an empty payload; onDataSent then finishes the quit.
     */
    public boolean pendingQuit = false;
    public boolean inGame = false;
    public boolean resumable = false;
    /**
     * Marks that the Send command caused the pending send, so onDataSent reports its outcome once
     * and clears the flag.
     */
    public boolean sentData = false;

    public LobbyScreen(HorseRacing_M2 g) {
        super("Greyhound Racing Multiplayer");

        this.game = g;

        // Built before any command can run, since login, register, logout and game creation all go
        // straight to this client.
        neutronClient = new de.exitgames.neutron.client.e(g, "cns2://a=kcd;b=None-US;", "YOUR_APP_KEY", this);

        usernameField = new TextField("Username", userName, 10, TextField.ANY);
        passwordField = new TextField("Password", password, 10, TextField.PASSWORD);

        if(g.savedLogin != null&& g.savedLogin != "")
        {
            // saved login: user::email::country::password::
            remainingFields = g.savedLogin;
            int i = 0;
            // Each pass cuts one field before the next "::"; e.g. "ann::mail::DE::pw::" fills
            // savedFields with ann, mail, DE, pw and leaves remainingFields empty.
            while (remainingFields.indexOf("::") != -1)
            {
                savedFields[i] = remainingFields.substring(0, remainingFields.indexOf("::"));
                remainingFields = remainingFields.substring(remainingFields.indexOf("::") + 2);
                i++;
            }
            userName = savedFields[0];
            System.out.println("////////////////");
            email = savedFields[1];
            country = savedFields[2];
            password = savedFields[3];
            // Prefills the text fields so a returning user can log in without retyping.
            usernameField.setString(savedFields[0]);
            passwordField.setString(savedFields[3]);
        }

        // The thread starts before the form is built; busy is still false, so its first passes do
        // not touch the form.
        ticker.start();

        showLoginForm();
        setCommandListener(this);
    }

    /**
     * Each test is against one command object, and all commands are distinct objects, so at most
     * one branch runs per call even though the tests are not chained with else.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.registerCommand) {
            showStatus("sending registration");


            doRegister();
        }
        if (command == this.startCommand) {
            // Nulling ticker ends the run loop after its current sleep; the login command restarts
            // it.
            this.ticker = null;
            showLoginForm();

             HorseRacing_M2.state = 19;
             game.display.setCurrent(game.mainCanvas);
             
        }
        if (command == this.readyCommand) {
            this.gameRoom.d();
            this.waitingTurn = false;

        }
        // Send is ignored while the word field is empty.
        if ((command == this.sendCommand) && (!this.nextWordField.getString().equals(""))) {
            this.busy = true;
            this.sentData = true;
            this.dataString = this.nextWordField.getString() + " ";
            dataString = "123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890";
            // The table goes to the seat given by gameRoom.b(gameRoom.c); sentData lets onDataSent
            // report the result.
            this.dataTable.put("Data", this.nextWordField.getString());
            showStatus("Sending data to " + this.gameRoom.a(this.gameRoom.b(this.gameRoom.c)));
            this.gameRoom.a(this.dataTable, this.gameRoom.b(this.gameRoom.c));
        }
        if (command == this.resumeCommand) {
            de.exitgames.neutron.client.e.a(false);
            this.resumable = false;
        }
        if (command == this.quitCommand) {
            this.busy = true;
            showStatus("Quitting game");
            // Quitting during this player's own turn first sends an empty payload and leaves the
            // rest to onDataSent through pendingQuit; otherwise gameRoom.f() is called at once.
            if ((this.inGame) && (this.mySeat == this.currentTurn) && (gameRoom.b(gameRoom.c) > 0)) {
                gameRoom.a("", gameRoom.b(gameRoom.c));
                this.pendingQuit = true;
            } else {
                gameRoom.f();
            }
        }
        if (command == this.loginCommand) {
            userName = usernameField.getString();
            password = passwordField.getString();
            email=savedFields[1];
            country=savedFields[2];
            // Sorts the main canvas ranking in place, best score first, before it is written out.
            sortRanking();
            // Joins the top six names and scores with distinct separators, e.g. names A to F with
            // scores 9 down to 4 give "A@9/B*8~C^7(D)6!E#5%F&4"; both arrays need at least six
            // entries.
            sessionState=game.mainCanvas.rankNames[0]+"@"+game.mainCanvas.rankScores[0]+"/"+game.mainCanvas.rankNames[1]+"*"+game.mainCanvas.rankScores[1]+"~"+game.mainCanvas.rankNames[2]+"^"+game.mainCanvas.rankScores[2]+'('+
                    game.mainCanvas.rankNames[3]+')'+game.mainCanvas.rankScores[3]+'!'+game.mainCanvas.rankNames[4]+'#'+game.mainCanvas.rankScores[4]+'%'+game.mainCanvas.rankNames[5]+'&'+game.mainCanvas.rankScores[5];
            // Written in the same user::email::country::password:: order the constructor parses.
            game.savedLogin = userName+"::"+email+"::"+country+"::"+password+"::";
            // The stored string is the ranking, then "$", then the login, e.g.
            // "...F&4$ann::mail::DE::pw::".
            sessionState+="$"+game.savedLogin;
            GameStore.save(sessionState);
            showStatus("Connecting \nto network...");
            // Restarts the ticker if Start or Exit stopped it earlier.
            if (this.ticker == null) {
                this.ticker = new Thread(this);
                this.ticker.start();
            }

            
            doLogin();
        }


        if (command == this.toLoginCommand) {
            showLoginForm();
        }


        // Calls gameRoom.e(), then returns to the main canvas with state 26.
        if (command == this.endCommand) {
            gameRoom.e();
            HorseRacing_M2.state = 26;
            game.display.setCurrent(game.mainCanvas);
        }
        if (command == this.logoutCommand) {
            showStatus("logging out");
            doLogout();
        }
        // Exit performs the same steps as Start: stop the ticker, restore the login form, set
        // state 19 and show the main canvas.
        if (command == this.exitCommand) {
            this.ticker = null;
            showLoginForm();
            HorseRacing_M2.state = 19;
            game.display.setCurrent(game.mainCanvas);
        }
    }

    /**
     * Dispatches on the room event code; code 8 and any unlisted code change nothing.
     */
    public final void handleEvent(int evCode, Hashtable evContent) {
        switch (evCode) {
            case 2:
                // Before the game this refreshes the count and may mark this seat as waiting;
                // during the game a count of 1 only changes the message.
                this.playerCount = gameRoom.b();
                if (!this.inGame) {

                    if (this.mySeat == gameRoom.c()) {
                        this.waitingTurn = true;
                    }
                    showStatus(this.playerCount + " player(s) in game\nPlease wait...  ");
                }else{
     
                    if (this.playerCount == 1) {
                    showStatus("All other players left the game!");
                    }
                }

                break;
            // Leaves seat, turn and race phase as they are; only showGameEnded resets those.
            case 3:
                this.inGame = false;
                this.busy = false;
                showStatus("Game was ended");
                break;
            // The seat whose turn it is sends the current dataString at once and brings this form
            // to the front.
            case 4:
                this.inGame = true;

                this.currentTurn = gameRoom.c();
                if (this.mySeat == this.currentTurn) {
                    this.dataTable.put("Data", this.dataString);
                   this.gameRoom.a(this.dataTable, this.gameRoom.b(this.gameRoom.c));
                    this.busy = false;
                    game.display.setCurrent(this);
                } else {
                    showStatus("Waiting for player " + gameRoom.a(this.currentTurn));
                }
                break;
            // For the seat reported by gameRoom.c(), gameRoom.d() is called once gameRoom.b()
            // equals the field gameRoom.b; otherwise that seat waits, and every other seat just
            // shows the count.
            case 5:
                this.playerCount = gameRoom.b();
                if (this.mySeat == gameRoom.c()) {

                    if (gameRoom.b() == gameRoom.b) {
                        gameRoom.d();
                        this.waitingTurn = false;
                    } else {
                        this.waitingTurn = true;
                        showStatus(this.playerCount + " player(s) in game\nPlease wait... ");
                    }
                } else {
                    showStatus(this.playerCount + " player(s) in game\nPlease wait... ");
                }
                break;
            // The payload is stored whenever it is a Hashtable, but it is applied by
            // game.racePhase only when "Who" names this player's seat.
            case 6://received remote data


                // A payload that is not a Hashtable leaves dataString as it was; a stored text
                // gets a trailing space.
                if ((evContent.get("Data") instanceof Hashtable)) {
                    dataTable = (Hashtable) evContent.get("Data");
                    if (dataTable.get("Data") != null) {
                        dataString = ((String) dataTable.get("Data") + " ");
                    }

                }
                // "Who" must be an Integer, or the cast or unboxing throws.
                this.currentTurn = ((Integer) evContent.get("Who")).intValue();
                if (this.mySeat == this.currentTurn) {
                    switch(game.racePhase)
                    {
                        // Phase 0 reads no data: it moves to phase 1, generates a fresh race and
                        // returns to the menu.
                        case 0:
                            game.racePhase = 1;
                            game.raceCanvas.reset();
                            game.raceCanvas.generateRace();
                            this.returnToMenu();
                            break;
                        // Phase 1 fills twelve stats and six step strings, then starts the race; a
                        // missing marker makes indexOf return -1 and substring or parseInt throw.
                        case 1:
                            // each value sits between two marker letters
                            game.raceCanvas.primaryStats[0] = Integer.parseInt(dataString.substring(dataString.indexOf('a') + 1, dataString.indexOf('b')));
                            // e.g. "...a14b9c..." gives 14 for primaryStats[0] and 9 for
                            // primaryStats[1]; each search finds the first occurrence of its
                            // letter, so every marker must appear once and in alphabetical order.
                            game.raceCanvas.primaryStats[1] = Integer.parseInt(dataString.substring(dataString.indexOf('b') + 1, dataString.indexOf('c')));
                            game.raceCanvas.primaryStats[2] = Integer.parseInt(dataString.substring(dataString.indexOf('c') + 1, dataString.indexOf('d')));
                            game.raceCanvas.primaryStats[3] = Integer.parseInt(dataString.substring(dataString.indexOf('d') + 1, dataString.indexOf('e')));
                            game.raceCanvas.primaryStats[4] = Integer.parseInt(dataString.substring(dataString.indexOf('e') + 1, dataString.indexOf('f')));
                            game.raceCanvas.primaryStats[5] = Integer.parseInt(dataString.substring(dataString.indexOf('f') + 1, dataString.indexOf('g')));
                            // 'g' both closes primaryStats[5] and opens secondaryStats[0]; the
                            // secondary values run through marker 'm'.
                            game.raceCanvas.secondaryStats[0] = Integer.parseInt(dataString.substring(dataString.indexOf('g') + 1, dataString.indexOf('h')));
                            game.raceCanvas.secondaryStats[1] = Integer.parseInt(dataString.substring(dataString.indexOf('h') + 1, dataString.indexOf('i')));
                            game.raceCanvas.secondaryStats[2] = Integer.parseInt(dataString.substring(dataString.indexOf('i') + 1, dataString.indexOf('j')));
                            game.raceCanvas.secondaryStats[3] = Integer.parseInt(dataString.substring(dataString.indexOf('j') + 1, dataString.indexOf('k')));
                            game.raceCanvas.secondaryStats[4] = Integer.parseInt(dataString.substring(dataString.indexOf('k') + 1, dataString.indexOf('l')));
                            game.raceCanvas.secondaryStats[5] = Integer.parseInt(dataString.substring(dataString.indexOf('l') + 1, dataString.indexOf('m')));
                            
                            // one digit per step, 50 characters per dog
                            for(int i = 0; i < game.raceCanvas.dog1Steps.length; i++)
                            {
                                // For i=3, dog1 reads index 3, dog2 index 53 and dog6 index 253,
                                // so those leading blocks must be digits only.
                                game.raceCanvas.dog1Steps[i] = Integer.parseInt(dataString.substring(i, i+1));
                                game.raceCanvas.dog2Steps[i] = Integer.parseInt(dataString.substring(i+50, i+51));
                                game.raceCanvas.dog3Steps[i] = Integer.parseInt(dataString.substring(i+100, i+101));
                                game.raceCanvas.dog4Steps[i] = Integer.parseInt(dataString.substring(i+150, i+151));
                                game.raceCanvas.dog5Steps[i] = Integer.parseInt(dataString.substring(i+200, i+201));
                                game.raceCanvas.dog6Steps[i] = Integer.parseInt(dataString.substring(i+250, i+251));
                            }
                                
                            // Rebuilds each dog's step text as its digits in order, e.g. steps 4,
                            // 2, 7 give "427"; the i==0 branch replaces the previous race's text
                            // instead of appending to it.
                            for(int i = 0; i < game.raceCanvas.dog1Steps.length; i++)
                            {
                                if(i == 0)
                                {
                                    game.raceCanvas.dog1StepText = String.valueOf(game.raceCanvas.dog1Steps[i]);
                                    game.raceCanvas.dog2StepText = String.valueOf(game.raceCanvas.dog2Steps[i]);
                                    game.raceCanvas.dog3StepText = String.valueOf(game.raceCanvas.dog3Steps[i]);
                                    game.raceCanvas.dog4StepText = String.valueOf(game.raceCanvas.dog4Steps[i]);
                                    game.raceCanvas.dog5StepText = String.valueOf(game.raceCanvas.dog5Steps[i]);
                                    game.raceCanvas.dog6StepText = String.valueOf(game.raceCanvas.dog6Steps[i]);
                                }
                                
                                else
                                {
                                    game.raceCanvas.dog1StepText += String.valueOf(game.raceCanvas.dog1Steps[i]);
                                    game.raceCanvas.dog2StepText += String.valueOf(game.raceCanvas.dog2Steps[i]);
                                    game.raceCanvas.dog3StepText += String.valueOf(game.raceCanvas.dog3Steps[i]);
                                    game.raceCanvas.dog4StepText += String.valueOf(game.raceCanvas.dog4Steps[i]);
                                    game.raceCanvas.dog5StepText += String.valueOf(game.raceCanvas.dog5Steps[i]);
                                    game.raceCanvas.dog6StepText += String.valueOf(game.raceCanvas.dog6Steps[i]);
                                }
                            }
                            
                            this.startRace();
                            break;
                        // Phase 2 reads six results between markers m and s, then shows the race
                        // canvas in view mode 0; any other phase does nothing here.
                        case 2:
                            game.raceCanvas.results[0] = Integer.parseInt(dataString.substring(dataString.indexOf('m') + 1, dataString.indexOf('n')));
                            game.raceCanvas.results[1] = Integer.parseInt(dataString.substring(dataString.indexOf('n') + 1, dataString.indexOf('o')));
                            game.raceCanvas.results[2] = Integer.parseInt(dataString.substring(dataString.indexOf('o') + 1, dataString.indexOf('p')));
                            game.raceCanvas.results[3] = Integer.parseInt(dataString.substring(dataString.indexOf('p') + 1, dataString.indexOf('q')));
                            game.raceCanvas.results[4] = Integer.parseInt(dataString.substring(dataString.indexOf('q') + 1, dataString.indexOf('r')));
                            game.raceCanvas.results[5] = Integer.parseInt(dataString.substring(dataString.indexOf('r') + 1, dataString.indexOf('s')));
                            
                            this.showBoard();
                    }
                } else {
                    showStatus("Waiting for player " + gameRoom.a(this.currentTurn));
                }
                break;
            case 8:
                break;
            
        }

    }

    /**
     * Empties the form and removes every command so the caller rebuilds from scratch; items are
     * deleted from the end so the remaining indices stay valid.
     */
    private void resetScreen() {
        synchronized (this) {
            // Done under the same lock as clearNotice, so the ticker thread cannot delete by a
            // stale index while the form is emptied.
            this.noticeIndex = -1;

            for (int i = size() - 1; i >= 0; i--) {
                delete(i);
            }
        }

        removeCommand(this.loginCommand);
        removeCommand(this.logoutCommand);
        removeCommand(this.exitCommand);
        removeCommand(this.startCommand);
        removeCommand(this.toLoginCommand);
        removeCommand(this.quitCommand);
        removeCommand(this.sendCommand);
        removeCommand(this.registerCommand);
        removeCommand(this.readyCommand);
        removeCommand(this.resumeCommand);
        removeCommand(this.endCommand);
    }

    private void showNotRegistered() {
        resetScreen();
        addCommand(this.registerCommand);
        addCommand(this.toLoginCommand);
        append(new StringItem("NOT REGISTERED", "the user \"" + this.userName + "\" is not known or the password is wrong. go to login or register."));
    }

    private void showLoginForm() {
        resetScreen();

        addCommand(this.exitCommand);
        addCommand(this.loginCommand);

        append(new StringItem("LOGIN", ""));
        append(this.usernameField);
        append(this.passwordField);
    }
    

    /**
     * Used by phase 0: clears busy, sets state 20 and shows the main canvas.
     */
    private void returnToMenu(){
        this.busy = false;
        HorseRacing_M2.state = 20;

        this.game.display.setCurrent(this.game.mainCanvas);
    }

    private void showBoard(){
        this.busy = false;
        this.game.raceCanvas.viewMode = 0;
        this.game.display.setCurrent(this.game.raceCanvas);
    }

  
    /**
     * displayState 2 makes the timer task tick raceCanvas instead of mainCanvas, so the race is
     * started before the switch.
     */
    private void startRace(){
        this.busy = false;
        this.game.raceCanvas.startRace();
        this.game.mainCanvas.displayState = 2;
        this.game.raceCanvas.viewMode = 2;
        this.game.display.setCurrent(this.game.raceCanvas);
    }
    
    /**
     * Clears every per-game field and game.racePhase so the next game begins at phase 0, then
     * offers Start and Exit.
     */
    private void showGameEnded() {
        this.busy = false;
        resetScreen();
        append(new StringItem("End of game!\n", ""));
        addCommand(this.startCommand);
        addCommand(this.exitCommand);
        this.mySeat = 0;
        this.currentTurn = 0;
        this.dataString = "";
        this.inGame = false;
        this.sentData = false;
        this.resumable = false;
        this.pendingQuit = false;
        this.waitingTurn = false;
        this.game.racePhase = 0;
    }

    /**
     * Replaces the whole form with one message; any command meant to appear with it must be added
     * after this call, because resetScreen removes them all.
     */
    private void showStatus(String text) {
        resetScreen();
        append(new StringItem("", text));

        if (this.mySeat != 0) {
            addCommand(this.quitCommand);
        }
        // Besides showing text, this may call gameRoom.d() when a waiting seat sees enough
        // players.
        if ((this.waitingTurn) && (this.playerCount >= this.gameRoom.a_2)) {
            this.gameRoom.d();
        }
        // Resume and End are never offered together; Resume takes precedence.
        if (this.resumable) {
            addCommand(this.resumeCommand);
        } else if (this.inGame) {
            addCommand(this.endCommand);
        }

    }

    private void doLogin() {
        this.busy = true;
        this.neutronClient.a(this.userName, this.password, null);
    }

    private void doLogout() {
        this.busy = true;
        this.neutronClient.a();
    }

    /**
     * Asks for a game of 2 to 5 players named "RR-Demo"; reached from onLoginError with code 0.
     */
    private void createGame() {
        this.busy = true;
        this.neutronClient.a(this.minPlayers, this.maxPlayers, "RR-Demo");
    }

    

    private void doRegister() {
        this.busy = true;
        this.neutronClient.b(this.userName, this.password, null);
    }

    /**
     * Bubble sort by descending score that moves each name with its score; equal scores never
     * swap, and a pass with no swap ends it, e.g. [3,7,5] becomes [7,5,3] in pass one and pass two
     * returns.
     */
    private void sortRanking() {
        for (int i = 0; i < game.mainCanvas.rankScores.length; i++) {
            swapCount = 0;
            for (int j = 0; j < game.mainCanvas.rankScores.length - i - 1; j++) {
                if (game.mainCanvas.rankScores[j] < game.mainCanvas.rankScores[j + 1]) {
                    swapScore = game.mainCanvas.rankScores[j];
                    swapRank = game.mainCanvas.rankNames[j];

                    game.mainCanvas.rankScores[j] = game.mainCanvas.rankScores[j + 1];
                    game.mainCanvas.rankNames[j] = game.mainCanvas.rankNames[j + 1];

                    game.mainCanvas.rankScores[j + 1] = swapScore;
                    game.mainCanvas.rankNames[j + 1] = swapRank;
                    swapCount++;
                }
            }
            if (swapCount == 0) {
                return;
            }
        }
    }

    /**
     * 200 and 202 clear busy and show a message; other codes only add to lossInfo and leave busy
     * as it was.
     */
    public final void onNetworkError(int errorCode) {
        switch (errorCode) {
            case 200:
                this.busy = false;
                showStatus("Network-Loss! (" + de.exitgames.neutron.client.b.g + ")");
                break;
            case 202:
                this.busy = false;
                showStatus("Network unavailable - please check setup of your phone.");
                break;
            default:
                this.lossInfo += "[loss]";
        }
    }

    /**
     * Code 0 goes straight on to createGame; for 103, 119 and 120 To Login is added after
     * showStatus, since showStatus removes all commands; unlisted codes show the code with Login.
     */
    public final void onLoginError(int errorCode) {

        this.busy = false;
        switch (errorCode) {
            case 0:
                createGame();
                return;
            case 101:
                showNotRegistered();
                return;
            case 103:
                showStatus("WRONG PASSWORD - RETRY");
                addCommand(this.toLoginCommand);
                return;
            case 119:
                showStatus("Username not usable.");
                addCommand(this.toLoginCommand);
                return;
            case 120:
                showStatus("Password not usable.");
                addCommand(this.toLoginCommand);
                return;
        }
        showStatus("NeutronException: " + errorCode);
        addCommand(this.loginCommand);
    }

    /**
     * gameRoom and mySeat are set before showStatus so Quit can appear; waitingTurn is updated
     * afterwards, so this showStatus sees its earlier value.
     */
    public final void onJoin(int errorCode, byte type) {
        switch (errorCode) {
            case 0:

                if (type == 1) {
                    showStatus("Error: should not need to wait for EV_MATCH when using random.");
                    return;
                }
                this.gameRoom = this.neutronClient.h;
                this.mySeat = this.gameRoom.c;
                this.playerCount = this.gameRoom.b();
                showStatus(this.playerCount + " player(s) in game\nPlease wait... ");
                if (this.mySeat == this.gameRoom.c()) {
                    this.waitingTurn = true;
                }
                break;
            default:
                showStatus("NeutronException: " + errorCode);
                addCommand(this.loginCommand);
        }
    }

    /**
     * With pendingQuit, a failed send is retried with a null payload while gameRoom.b(gameRoom.c)
     * is positive, otherwise gameRoom.f() is called; pendingQuit is not cleared here.
     */
    public final void onDataSent(int errorCode) {
        if (this.pendingQuit) {
            if ((errorCode != 0) && (gameRoom.b(gameRoom.c) > 0)) {
                gameRoom.a(null, gameRoom.b(gameRoom.c));
            } else {
                gameRoom.f();
            }
        }
        if (this.sentData) {
            this.sentData = false;
            if (errorCode == 0) {
                showStatus("Waiting for player " + gameRoom.a(gameRoom.b(gameRoom.c)));
            } else {
                showStatus("Error sending data: " + errorCode);
            }
        }
    }

    public final void onGameOver() {
        showGameEnded();
    }

    /**
     * Success returns to the login form; failure shows the code together with a Login command.
     */
    public final void onRegisterResult(int errorCode) {

        this.busy = false;
        if (errorCode != 0) {
            showStatus("NeutronException: " + errorCode);
            addCommand(this.loginCommand);
            return;
        }
        showLoginForm();
    }

    /**
     * This and the following callbacks through onResubscribe only print a trace line and change no
     * state.
     */
    public final void onGamesList() {
        System.out.println("gamesListReturn()");
    }

    public final void onPackages() {
        System.out.println("getPackagesReturn()");
    }

    public final void onScorePosition() {
        System.out.println("getScorePositionReturn()");
    }

    public final void onEventHistory() {
        System.out.println("getEventHistoryReturn()");
    }

    public final void onPing() {
        System.out.println("pingReturn()");
    }

    public final void onBuddyList() {
        System.out.println("buddyGetListReturn()");
    }

    public final void onBuddySet() {
        System.out.println("buddySetReturn()");
    }

    public final void onSkill() {
        System.out.println("skillReturn()");
    }

    public final void onActorInfo() {
        System.out.println("setActorInfoReturn()");
    }

    public final void onMatchmakingAborted() {
        System.out.println("abortMatchmakingReturn()");
    }

    public final void onCustomOp() {
        System.out.println("customOpReturn()");
    }

    public final void onUserStats() {
        System.out.println("getStatsForUserReturn()");
    }

    public final void onGameRated() {
        System.out.println("rateGameReturn()");
    }

    public final void onScoresBy(int errorCode) {
        System.out.println("getScoresByReturn() " + errorCode);
    }

    public final void onShadow() {
        System.out.println("getShadowReturn()");
    }

    public final void onScoreSet() {
        System.out.println("setScoreReturn()");
    }

    public final void onScoreSetAck() {
        System.out.println("setScoreReturn()");
    }

    public final void onResubscribe() {
        System.out.println("resubscribeReturn()");
    }

    /**
     * Locked like resetScreen's block; does nothing while noticeIndex is negative.
     */
    private synchronized void clearNotice() {

        if (this.noticeIndex >= 0) {
            delete(this.noticeIndex);
        }
    }

    /**
     * Each pass calls de.exitgames.neutron.client.a.a(), clears the notice while busy and sleeps
     * 500 ms, about two passes a second; ticker is checked only at the top, so a stop takes effect
     * after the current sleep.
     */
    public final void run() {

        try {
            while (this.ticker != null) {
                de.exitgames.neutron.client.a.a();
                if (this.busy) {
                    clearNotice();
                }
                Thread.sleep(500L);
            }
        } catch (Exception e) {
            System.out.println("run()/tick() Error: " + e.toString());
            e.printStackTrace();
            this.ticker = null;
        }
    }
}
