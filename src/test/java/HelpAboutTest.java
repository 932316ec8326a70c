/*
 * Checks the letter grid's limits, the help pages behind its last cells, and the about screen.
 * cell reads the grid's cursor, and help opens a cell, waits for the Loader animation, goes back
 * to the main menu and reads the text held by the app's Help object.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HelpAboutTest {

    static int cell(Object grid) throws Exception {
        return ((Integer) Phone.get(grid, "item")).intValue();
    }

    /** Opens a help cell of the grid, waits out the animation, goes back and gives the help text. */
    static String help(Dictionary app, int presses) throws Exception {
        BrowseSearchTest.grid(app, presses);
        Phone.press(app, Phone.SELECT);
        Object loader = Phone.waitFor(app, "Loader");
        // Polls at most 60 times at 100 ms, about six seconds, until the Loader has counted 25
        // ticks.
        for (int i = 0; i < 60 && ((Integer) Phone.get(loader, "ticks")).intValue() < 25; i++) {
            Thread.sleep(100);
        }
        Phone.press(app, Phone.RIGHT_SOFT);
        Phone.waitFor(app, "FileMenu");
        Phone.press(app, Phone.RIGHT_SOFT);
        Phone.waitFor(app, "MainMenu");
        return ((Help) Phone.get(app, "help")).text;
    }

    @Test
    public void theShippedLevelKeepsTheCursorOnTheLetters() throws Exception {
        Dictionary app = Phone.start();
        Object grid = BrowseSearchTest.grid(app, 30);
        // Thirty RIGHT presses stop at cell 27, so at the starting level the cursor goes no
        // further.
        assertEquals(27, cell(grid));
        Phone.press(app, Phone.UP);
        Phone.press(app, Phone.RIGHT);
        Phone.press(app, Phone.DOWN);
        assertEquals(22, cell(grid));
    }

    @Test
    public void higherLevelsOpenTheHelpPages() throws Exception {
        Dictionary app = Phone.start();
        // With the app's level at 2, cells 27 and 28 open the first and second parts of the help.
        Phone.set(app, "level", Integer.valueOf(2));
        assertTrue(help(app, 27).startsWith("Справка, часть 1."));
        assertTrue(help(app, 28).startsWith("Справка, часть 2."));
    }

    @Test
    public void aboutReturnsToTheMenuOnASoftKey() throws Exception {
        Dictionary app = Phone.start();
        // From the menu's first item, RIGHT then DOWN reaches the about item.
        Phone.press(app, Phone.RIGHT);
        Phone.press(app, Phone.DOWN);
        Phone.press(app, Phone.SELECT);
        Phone.waitFor(app, "AboutScreen");
        Phone.press(app, Phone.LEFT_SOFT);
        Phone.waitFor(app, "MainMenu");
    }
}
