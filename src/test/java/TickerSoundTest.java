/*
 * Checks the menu's running text and the menu sound. The search form's edit field sets the main
 * menu's text with its accept command; deleteStore removes the running text's store, and after the
 * restore command the next start shows the default hint while names saved through saveData remain.
 * The second test reads the app's sound player and checks that, once sounds are turned off on the
 * search form, choosing a menu item makes no new player.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class TickerSoundTest {

    @Test
    public void acceptedTextRunsInTheMenuUntilRestoredAndNamesStay() throws Exception {
        Dictionary app = Phone.start();
        saveData stored = new saveData();
        stored.names = new Vector(Arrays.asList("Арина"));
        stored.values = new Vector(Arrays.asList("мирная"));
        // A name is saved first to show that clearing the running text leaves it in place.
        stored.save();
        Object menu = Phone.current(app);
        Object form = BrowseSearchTest.searchForm(app);
        BrowseSearchTest.fieldCommand(form, "editField", "acceptCommand", "Привет");
        assertEquals("Привет", Phone.get(menu, "customText"));
        BrowseSearchTest.fieldCommand(form, "editField", "acceptCommand", "Пока");
        // A second accept replaces the text rather than adding to it.
        assertEquals("Пока", Phone.get(menu, "customText"));
        // An object that never opened the running text's store clears it too.
        new saveData().deleteStore();
        assertFalse(Arrays.asList(RecordStore.listRecordStores()).contains("NameD_rms_tick"));
        BrowseSearchTest.fieldCommand(form, "editField", "restoreCommand", "");

        // After a restart the default hint is back, and the saved name is still read.
        app = Phone.start();
        assertTrue(((String) Phone.get(Phone.current(app), "customText")).startsWith("Буквенный указатель"));
        stored.readNames();
        assertEquals(Arrays.asList("Арина"), stored.loadedNames);
    }

    @Test
    public void choosingAMenuItemPlaysUnlessSoundsAreOff() throws Exception {
        Dictionary app = Phone.start();
        Object form = BrowseSearchTest.searchForm(app);
        // Opening the search form from the menu played a clip, so a player exists.
        Player played = (Player) Phone.get(Phone.get(app, "sound"), "player");
        assertNotNull(played);
        // The clip closes its player once it has played to the end.
        for (int i = 0; i < 50 && played.getState() != Player.CLOSED; i++) {
            Thread.sleep(100);
        }
        assertEquals(Player.CLOSED, played.getState());
        ((ChoiceGroup) Phone.get(form, "soundChoice")).setSelectedIndex(0, true);
        ((Dictionary.SearchForm) form).commandAction((Command) Phone.get(form, "backCommand"),
                (Displayable) Phone.get(form, "form"));
        Phone.waitFor(app, "MainMenu");
        Phone.press(app, Phone.SELECT);
        // The player is the same object, so this SELECT started no new clip.
        assertSame(played, Phone.get(Phone.get(app, "sound"), "player"));
    }
}
