/*
 * Checks downloading extra names over HTTP from the statistics screen, and how they are kept in
 * the record store. A local names server, started once for the class, answers the app's request
 * through the JVM's HTTP proxy settings, and serve rewrites the file it returns before each
 * download. download restarts the app on the same phone and presses the download key, and changed
 * reads whether the app's downloader stored anything. The store outlives each test, so counts are
 * taken against what was already stored.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class DownloadTest {
    private static File names;
    private static Dictionary app;

    @BeforeClass
    public static void server() throws Exception {
        names = File.createTempFile("names", ".txt");
        names.deleteOnExit();
        // Port 0 lets the system pick a free port; the proxy settings then send the app's HTTP
        // requests to this server.
        int port = NamesServer.start(0, names).getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    static void serve(String text) throws Exception {
        // Lines are turned into CRLF and encoded in Windows-1251, and the stored header later
        // keeps that CRLF.
        Files.write(names.toPath(), text.replace("\n", "\r\n").getBytes("windows-1251"));
    }

    /** Starts the app anew, opens the statistics and presses download; gives the screen. */
    static Object download() throws Exception {
        // A fresh start puts every download on the main menu, while the phone and its store carry
        // over.
        app = Phone.start();
        // DOWN then SELECT opens the statistics item of the main menu, and LEFT_SOFT there starts
        // the download.
        Phone.press(app, Phone.DOWN);
        Phone.press(app, Phone.SELECT);
        Phone.waitFor(app, "StatsScreen");
        return Phone.press(app, Phone.LEFT_SOFT);
    }

    static boolean changed() throws Exception {
        return ((Boolean) Phone.get(Phone.get(app, "downloader"), "changed")).booleanValue();
    }

    @Test
    public void downloadStoresTheNamesAndTheScreenShowsTheirFigures() throws Exception {
        serve("names v1\nАрина#мирная — «тихая»&Яна#&Борислав#борющийся за славу\n\nМилана#милая\n");
        saveData stored = new saveData();
        stored.readNames();
        // Names already stored by earlier tests are counted so that the new four can be found
        // after them.
        int count = stored.loadedNames.size();
        Object stats = download();
        assertEquals("База данных была обновленна", Phone.alert(app));
        assertTrue(changed());
        stored.readNames();
        stored.readStoredHeader();
        stored.readDate();
        stored.readStoredLength();
        stored.readElapsed();
        // An empty meaning is kept as an empty string, so names and values stay index for index.
        assertEquals(Arrays.asList("Арина", "Яна", "Борислав", "Милана"),
                stored.loadedNames.subList(count, count + 4));
        assertEquals(Arrays.asList("мирная — «тихая»", "", "борющийся за славу", "милая"),
                stored.loadedValues.subList(count, count + 4));
        assertEquals("names v1\r\n", stored.storedHeader);
        // The date is day/month/year with no leading zeros and the month counted from 1.
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.DAY_OF_MONTH) + "/" + (now.get(Calendar.MONTH) + 1) + "/"
                + now.get(Calendar.YEAR), stored.lastDate);
        // The stored length is the length of the names text plus the length of the values text.
        assertEquals(String.valueOf(stored.namesText.length() + stored.valuesText.length()),
                stored.storedLength);
        assertTrue(stored.storedElapsed.matches("[0-9]+"));
        assertEquals(String.valueOf(count + 4), Phone.get(stats, "downloadedCount"));
        // The total is a fixed 705 plus every stored name.
        assertEquals(705 + count + 4, ((Integer) Phone.get(stats, "totalWords")).intValue());

        // LEFT_SOFT on the statistics screen after a download gives the restart alert.
        Phone.call(stats, "keyPressed", Phone.LEFT_SOFT);
        assertEquals("Перезагрузите программу.", Phone.alert(app));
    }

    @Test
    public void onlyANewHeaderStoresAndItAppends() throws Exception {
        // System.nanoTime makes a header that no earlier run has stored, and only a new header
        // gets stored.
        serve("имена " + System.nanoTime() + "\nЯна#милость Божья\n");
        download();
        assertTrue(changed());
        saveData stored = new saveData();
        stored.readNames();
        int count = stored.loadedNames.size();

        // The same file again carries a header already seen, so nothing is added and changed is
        // false.
        download();
        assertEquals("Данная база была загруженна ранее", Phone.alert(app));
        assertFalse(changed());
        stored.readNames();
        assertEquals(count, stored.loadedNames.size());

        // A new header appends: the earlier last name stays at count - 1 and the new one follows
        // it.
        serve("names " + System.nanoTime() + "\nМилана#милая\n");
        download();
        assertTrue(changed());
        stored.readNames();
        assertEquals(count + 1, stored.loadedNames.size());
        assertEquals("Яна", stored.loadedNames.elementAt(count - 1));
        assertEquals("Милана", stored.loadedNames.elementAt(count));
        assertEquals("милая", stored.loadedValues.elementAt(count));
    }

    @Test
    public void aFileOfOnlyAHeaderOnAFreshPhoneKeepsLaterNames() throws Exception {
        serve("names " + System.nanoTime() + "\nЯна#милость Божья\n");
        download();
        saveData stored = new saveData();
        stored.readStoredHeader();
        stored.readElapsed();
        // Every reader has closed the store, so it can go: the phone starts afresh.
        RecordStore.deleteRecordStore("Names_s_v 2.0");

        // After the store is deleted, a file with only a header still counts as a change, with
        // zero names.
        serve("names " + System.nanoTime() + "\n");
        assertEquals("0", Phone.get(download(), "downloadedCount"));
        assertTrue(changed());
        serve("names " + System.nanoTime() + "\nМилана#милая\n");
        assertEquals("1", Phone.get(download(), "downloadedCount"));
        // Only Милана is read back, so the names from before the delete are gone.
        stored.readNames();
        assertEquals(Arrays.asList("Милана"), stored.loadedNames);
    }
}
