import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class BrowseSearchTest {

    /** Opens letter number `letter` of the grid from the main menu. */
    static void openLetter(Dictionary app, int letter) throws Exception {
        Phone.press(app, Phone.SELECT);
        Phone.waitFor(app, "FileMenu");
        for (int i = 1; i < letter; i++) {
            Phone.press(app, Phone.RIGHT);
        }
        Phone.press(app, Phone.SELECT);
        Phone.waitFor(app, "WordList");
    }

    static String page(Dictionary app) throws Exception {
        int index = ((Integer) Phone.get(app, "index")).intValue();
        return ((Vector) Phone.get(app, "words")).elementAt(index) + " "
                + ((Vector) Phone.get(app, "meanings")).elementAt(index);
    }

    @Test
    public void browseOpensALetterThenANameAndPages() throws Exception {
        Dictionary app = Phone.start();
        openLetter(app, 1);
        Phone.press(app, Phone.DOWN);
        Phone.press(app, Phone.SELECT);
        Phone.waitFor(app, "WordView");
        assertEquals("Анна благодать", page(app));
        Phone.press(app, Phone.RIGHT);
        assertEquals("Антон вступающий в бой", page(app));
        Phone.press(app, Phone.RIGHT_SOFT);
        Phone.waitFor(app, "WordList");
        Phone.press(app, Phone.RIGHT_SOFT);
        Phone.waitFor(app, "FileMenu");
    }

    @Test
    public void searchFindsTheKeyInAnyCaseInEveryBaseAndWarnsOtherwise() throws Exception {
        Dictionary app = Phone.start();
        Phone.press(app, Phone.RIGHT);
        Phone.press(app, Phone.SELECT);
        Object form = Phone.get(app, "searchForm");
        TextField field = (TextField) Phone.get(form, "searchField");
        Command search = (Command) Phone.get(form, "searchCommand");

        ((Dictionary.SearchForm) form).commandAction(search, (Item) field);
        assertEquals("Вы не ввели данных в поле", Phone.alert(app));
        field.setString("щщщ");
        ((Dictionary.SearchForm) form).commandAction(search, (Item) field);
        assertEquals("Не найденно имен с таким ключом!", Phone.alert(app));
        assertNull(Phone.get(app, "results"));

        field.setString("ан");
        ((Dictionary.SearchForm) form).commandAction(search, (Item) field);
        Dictionary.SearchResults results = (Dictionary.SearchResults) Phone.waitFor(app, "SearchResults");
        assertEquals(Arrays.asList("Александр", "Анна", "Антон", "Богдан", "Жанна", "Иван", "Роман",
                "Руслан", "Светлана", "Цветана", "Чулпан"), results.foundWords);
        assertEquals("Богом данный", results.foundMeanings.elementAt(3));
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
        stored.names = new Vector(Arrays.asList("Арина", "Милана", "Борислав"));
        stored.values = new Vector(Arrays.asList("мирная", "милая", "борющийся за славу"));
        stored.save();
        openLetter(app, 2);
        assertEquals(Arrays.asList("Борис", "Богдан", "Борислав"), Phone.get(app, "words"));
        assertEquals("борющийся за славу", ((Vector) Phone.get(app, "meanings")).elementAt(2));
    }
}
