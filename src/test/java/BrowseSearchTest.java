/*
 * Drives the app by key presses on the emulated phone to check browsing by letter, searching
 * across bases, names added through saveData, and how CyrillicWinReader splits a base. The helpers
 * build on each other: grid opens the letter grid from the main menu, openLetter moves along it
 * and opens a word list, searchForm opens the search form, and fieldCommand fills a text field and
 * fires its command straight on the form. Each test begins with Phone.start, which reuses one
 * phone and its in-memory record store, so names saved in one test can still be there in a later
 * one.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class BrowseSearchTest {

    /** Opens the letter grid from the main menu and moves right as often as told. */
    static Object grid(Dictionary app, int rights) throws Exception {
        // SELECT on the main menu's first item opens the grid; openLetter relies on the cursor
        // starting on the first letter, so `rights` presses reach letter rights + 1.
        Phone.press(app, Phone.SELECT);
        Object grid = Phone.waitFor(app, "FileMenu");
        for (int i = 0; i < rights; i++) {
            Phone.press(app, Phone.RIGHT);
        }
        return grid;
    }

    /** Opens letter number `letter` of the grid from the main menu. */
    static void openLetter(Dictionary app, int letter) throws Exception {
        // Letter 1 takes no RIGHT presses and letter 2 takes one.
        grid(app, letter - 1);
        Phone.press(app, Phone.SELECT);
        Phone.waitFor(app, "WordList");
    }

    /** Opens the search form from the main menu. */
    static Object searchForm(Dictionary app) throws Exception {
        Phone.press(app, Phone.RIGHT);
        Phone.press(app, Phone.SELECT);
        return Phone.get(app, "searchForm");
    }

    /** Types the text into a field of the search form and presses the field's command. */
    static void fieldCommand(Object form, String field, String command, String text) throws Exception {
        TextField item = (TextField) Phone.get(form, field);
        // The key is put in the field first, then the form's commandAction is called with the
        // command and the item, as a press of that item's command would do.
        item.setString(text);
        ((Dictionary.SearchForm) form).commandAction((Command) Phone.get(form, command), (Item) item);
    }

    static void search(Object form, String key) throws Exception {
        fieldCommand(form, "searchField", "searchCommand", key);
    }

    /**
     * Reads the shown page from the app's own fields: index picks the same position in words and
     * meanings, giving for example "Анна благодать".
     */
    static String page(Dictionary app) throws Exception {
        int index = ((Integer) Phone.get(app, "index")).intValue();
        return ((Vector) Phone.get(app, "words")).elementAt(index) + " "
                + ((Vector) Phone.get(app, "meanings")).elementAt(index);
    }

    @Test
    public void browseOpensALetterThenANameAndPages() throws Exception {
        Dictionary app = Phone.start();
        openLetter(app, 1);
        // DOWN then SELECT opens the second name of the first letter's list, which the assert
        // expects to be Анна; RIGHT then pages to the next name, Антон.
        Phone.press(app, Phone.DOWN);
        Phone.press(app, Phone.SELECT);
        Phone.waitFor(app, "WordView");
        assertEquals("Анна благодать", page(app));
        Phone.press(app, Phone.RIGHT);
        assertEquals("Антон вступающий в бой", page(app));
        // RIGHT_SOFT goes back one screen at a time, from the page to the word list and from there
        // to the grid.
        Phone.press(app, Phone.RIGHT_SOFT);
        Phone.waitFor(app, "WordList");
        Phone.press(app, Phone.RIGHT_SOFT);
        Phone.waitFor(app, "FileMenu");
    }

    @Test
    public void searchFindsTheKeyInAnyCaseInEveryBaseAndWarnsOtherwise() throws Exception {
        Dictionary app = Phone.start();
        Object form = searchForm(app);
        // An empty key and a key that matches nothing each raise an alert, and no results screen
        // is made.
        search(form, "");
        assertEquals("Вы не ввели данных в поле", Phone.alert(app));
        search(form, "щщщ");
        assertEquals("Не найденно имен с таким ключом!", Phone.alert(app));
        assertNull(Phone.get(app, "results"));

        // "ан" matches in any case, so Анна and Антон count as well as Богдан; the expected list
        // runs through the bases in letter order.
        search(form, "ан");
        Dictionary.SearchResults results = (Dictionary.SearchResults) Phone.waitFor(app, "SearchResults");
        assertEquals(Arrays.asList("Александр", "Анна", "Антон", "Богдан", "Жанна", "Иван", "Роман",
                "Руслан", "Светлана", "Цветана", "Чулпан"), results.foundWords);
        // Index 3 is Богдан, so this shows the meanings run index for index with the names.
        assertEquals("Богом данный", results.foundMeanings.elementAt(3));
        // DOWN moves the selection from Александр to Анна, which SELECT then opens.
        Phone.press(app, Phone.DOWN);
        Phone.press(app, Phone.SELECT);
        Phone.waitFor(app, "SearchWordView");
        assertEquals("Анна", results.foundWords.elementAt(results.selected));
        assertEquals("благодать", results.foundMeanings.elementAt(results.selected));
    }

    @Test
    public void storedNamesJoinTheirOwnLetterOnly() throws Exception {
        Dictionary app = Phone.start();
        saveData stored = new saveData();
        // One object saves three times; each save adds only its own name.
        String[] names = {"Арина", "Борислав", "Милана"};
        String[] values = {"мирная", "борющийся за славу", "милая"};
        for (int i = 0; i < names.length; i++) {
            stored.names = new Vector(Arrays.asList(names[i]));
            stored.values = new Vector(Arrays.asList(values[i]));
            stored.save();
        }
        // Борислав is the only saved name under the second letter, so the list holds the base's
        // Борис and Богдан and then Борислав at index 2.
        openLetter(app, 2);
        assertEquals(Arrays.asList("Борис", "Богдан", "Борислав"), Phone.get(app, "words"));
        assertEquals("борющийся за славу", ((Vector) Phone.get(app, "meanings")).elementAt(2));
    }

    @Test
    public void aBaseTakesEveryWindows1251CharSeveralPairsALineAndEmptyLines() throws Exception {
        // The bytes are Windows-1251 and include a dash, guillemets and the number sign; pairs
        // split on & and a name from its meaning on #, underscores become spaces, an empty meaning
        // stays empty and the blank line adds no entry.
        CyrillicWinReader base = new CyrillicWinReader(new ByteArrayInputStream(
                "Анна#благодать — «№1»&Ия#&Антон#вступающий_в_бой\r\n\r\nЯн#милость\r\n"
                .getBytes("windows-1251")));
        base.readEntries();
        assertEquals(Arrays.asList("Анна", "Ия", "Антон", "Ян"), base.hashEntries);
        assertEquals(Arrays.asList("благодать — «№1»", "", "вступающий в бой", "милость"),
                base.lineEntries);
    }
}
