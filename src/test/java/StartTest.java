/*
 * Starts the app, waits past the splash to the main menu, and checks that each arrow moves around
 * the four menu items and changes the menu's hint. RIGHT_SOFT then leaves the app, so the current
 * MIDlet is no longer this one.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void splashGivesWayToMenuWhoseArrowsChangeTheHint() throws Exception {
        Dictionary app = Phone.start();
        Object menu = Phone.current(app);
        assertTrue(((String) Phone.get(menu, "customText")).startsWith("Буквенный указатель"));
        // The hints belong to letters, then search to the right, about below it and download to
        // its left.
        Phone.press(app, Phone.RIGHT);
        assertTrue(((String) Phone.get(menu, "customText")).startsWith("Поисковая система"));
        Phone.press(app, Phone.DOWN);
        assertEquals("Краткие данные о программе.", Phone.get(menu, "customText"));
        Phone.press(app, Phone.LEFT);
        assertTrue(((String) Phone.get(menu, "customText")).startsWith("Позволяет Вам скачать"));
        Phone.press(app, Phone.RIGHT_SOFT);
        assertNotSame(app, org.microemu.MIDletBridge.getCurrentMIDlet());
    }
}
