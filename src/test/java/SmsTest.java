/*
 * Checks sending a name's page by SMS. open presses SELECT on a page and reads the app's SMS form,
 * send fills in the number and the translit choice and fires the send command on the form, and
 * waitSent polls until the form stops sending and checks that it did not fail. Messages land in
 * Connection's static lists; these grow across tests, so tests read their last element.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

public class SmsTest {

    /** Opens the SMS form from the page shown. */
    static Object open(Dictionary app) throws Exception {
        Phone.press(app, Phone.SELECT);
        return Phone.get(app, "smsForm");
    }

    static Object send(Object sms, String number, boolean translit) throws Exception {
        ((TextField) Phone.get(sms, "phoneField")).setString(number);
        ((ChoiceGroup) Phone.get(sms, "translitChoice")).setSelectedIndex(0, translit);
        ((Dictionary.SmsForm) sms).commandAction((Command) Phone.get(sms, "sendCommand"),
                (Displayable) Phone.get(sms, "form"));
        return sms;
    }

    static void waitSent(Object sms) throws Exception {
        // Polls at most 50 times at 100 ms, about five seconds, while sending stays true.
        for (int i = 0; i < 50 && ((Boolean) Phone.get(sms, "sending")).booleanValue(); i++) {
            Thread.sleep(100);
        }
        assertFalse((Boolean) Phone.get(sms, "sending"));
        assertFalse((Boolean) Phone.get(sms, "failed"));
    }

    @Test
    public void aNameGoesFromItsPageToTheNumberWithAPlus() throws Exception {
        Dictionary app = Phone.start();
        BrowseSearchTest.openLetter(app, 1);
        Phone.press(app, Phone.DOWN);
        Phone.press(app, Phone.SELECT);
        Phone.waitFor(app, "WordView");
        // The count is taken first so the empty number can be shown to send nothing.
        int sent = Connection.texts.size();

        Object sms = open(app);
        send(sms, "", false);
        assertEquals("Вы не ввели данных в поле для ввода номера!", Phone.alert(app));
        assertEquals(sent, Connection.texts.size());
        waitSent(send(sms, "79991234567", false));
        // This number gets a plus in front of it in the address; the text is the name, its
        // meaning, a full stop and a space.
        assertEquals("sms://+79991234567", Connection.addresses.lastElement());
        assertEquals("Анна благодать. ", Connection.texts.lastElement());
    }

    @Test
    public void aSearchResultGoesInLatinLettersWithTranslit() throws Exception {
        Dictionary app = Phone.start();
        BrowseSearchTest.search(BrowseSearchTest.searchForm(app), "Анна");
        Phone.waitFor(app, "SearchResults");
        Phone.press(app, Phone.SELECT);
        Phone.waitFor(app, "SearchWordView");
        waitSent(send(open(app), "1234567", true));
        // This seven-digit number gets no plus, and with translit chosen the text is in Latin
        // letters.
        assertEquals("sms://1234567", Connection.addresses.lastElement());
        assertEquals("Anna blagodat`. ", Connection.texts.lastElement());
    }
}
