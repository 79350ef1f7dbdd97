/*
 * Checks the score submission against a local HTTP server that the game reaches as its proxy.
 * freshStart saves 640 as the cash and restarts, so each test submits 640. The timer ticks are
 * counted by hand: the request goes out on the ninth tick after OK. The tests cover a good
 * submission, a failed connection with a retry, and the game closing its connection after the
 * answer.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.FutureTask;

import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class SubmitTest extends Booted {
    HttpServer server;
    String query;

    /** The score server, reached as the HTTP proxy, as the README's start command sets it. */
    void startServer(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            query = exchange.getRequestURI().getQuery();
            // Length -1 sends the 200 with no body; the handler only needs the query string.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // With these properties set, the game's HTTP request is sent to the local server as a
        // proxy request.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @Before
    public void freshStart() throws Exception {
        // The sixth score, 640, is read back as the saved cash.
        GameStore.save("A@0/B*0~C^0(D)0!E#0%F&640");
        restart();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    static String text(int item) {
        return ((StringItem) m2.submitForm.get(item)).getText();
    }

    @Test
    public void globalScorecardSubmitsTheSavedCash() throws Exception {
        startServer(0);
        HorseRacing_M2.state = 24;
        press(m2.mainCanvas, '*');
        assertEquals(12, HorseRacing_M2.state);
        // No login is saved, so the name is empty.
        assertEquals("Name \nScore 640\n", text(0));
        m2.submitForm.commandAction(m2.submitForm.okCommand, m2.submitForm);
        assertTrue(text(1).startsWith("Submiting"));
        tick(8);
        // Eight ticks are not enough; the request only goes out on the ninth.
        assertNull(query);
        tick(1);
        // With no saved login, email and country are sent as the text "null".
        assertEquals("game=GreyhoundRacingMultiplayer&name=&score=640&series=M3&email=null&country=null", query);
        assertEquals(2, HorseRacing_M2.state);
        waitFor(() -> m2.display.getCurrent() == m2.mainCanvas);
    }

    @Test
    public void failedSubmissionOffersTryAgainAndCancelGoesToTheMenu() throws Exception {
        startServer(0);
        int port = server.getAddress().getPort();
        // Stopping the server leaves its port closed, so the connection fails.
        server.stop(0);
        HorseRacing_M2.state = 13;
        press(m2.mainCanvas, '*');
        assertEquals(12, HorseRacing_M2.state);
        m2.submitForm.commandAction(m2.submitForm.okCommand, m2.submitForm);
        tick(9);
        assertEquals("Connection Failed\n", text(0));
        assertEquals(12, HorseRacing_M2.state);

        // Starting on the same port makes the proxy settings point at a server again.
        startServer(port);
        m2.submitForm.commandAction(m2.submitForm.retryCommand, m2.submitForm);
        tick(9);
        // indexOf is above 0 because score is not the first parameter.
        assertTrue(query.indexOf("score=640") > 0);

        m2.submitForm.commandAction(m2.submitForm.cancelCommand, m2.submitForm);
        assertEquals(0, m2.submitForm.size());
        assertEquals(2, HorseRacing_M2.state);
    }

    @Test
    public void submissionClosesItsConnection() throws Exception {
        // A raw socket with a backlog of 1 lets the test see the connection itself, not only the
        // request.
        ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(listener.getLocalPort()));
        // Answers OK with a page the game does not read, then reads on: -1 once the game has closed the connection.
        FutureTask<Integer> afterAnswer = new FutureTask<>(() -> {
            Socket socket = listener.accept();
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            // Reads the request headers up to the empty line that ends them.
            while (!in.readLine().isEmpty()) {
            }
            socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nOK".getBytes());
            // After two seconds the read throws instead of returning, so get() fails if the game
            // leaves the connection open.
            socket.setSoTimeout(2000);
            return in.read();
        });
        new Thread(afterAnswer).start();
        HorseRacing_M2.state = 24;
        press(m2.mainCanvas, '*');
        m2.submitForm.commandAction(m2.submitForm.okCommand, m2.submitForm);
        tick(9);
        assertEquals(2, HorseRacing_M2.state);
        // -1 means the game closed the connection after reading the status.
        assertEquals(-1, (int) afterAnswer.get());
        listener.close();
    }
}
