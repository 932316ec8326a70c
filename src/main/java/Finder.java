import java.io.IOException;
import java.util.Vector;

/**
 * Finds every name, in every base that /text/Alph.lst lists, that contains the key, ignoring
 * case. foundNames and foundMeanings go index for index.
 */
public class Finder {

    public Vector foundNames = new Vector();
    public Vector foundMeanings = new Vector();
    private Vector fileNames = new Vector();
    private String key = "";

    /**
     * Reads the base file names from the list file, as MainMenu does.
     */
    public void prepare() {
        CyrillicWinReader list = new CyrillicWinReader(getClass()
                .getResourceAsStream("/text/Alph.lst"));
        try {
            list.readSections();
            list.close();
        } catch (IOException ex) {
        }
        // A failed read is dropped here, and fileNames then takes whatever pipeItems holds.
        this.fileNames = list.pipeItems;
    }

    public void setKey(String key) {
        // Lowered once here, while each name is lowered at the match, so case never matters; an
        // empty key would match every name, since indexOf("") is 0.
        this.key = key.toLowerCase();
    }

    public void search() {
        // Each search starts from empty lists, so repeated searches never pile up.
        this.foundNames.removeAllElements();
        this.foundMeanings.removeAllElements();
        for (int f = 0; f < this.fileNames.size(); f++) {
            CyrillicWinReader base = new CyrillicWinReader(getClass()
                    .getResourceAsStream("/text/" + this.fileNames.elementAt(f) + ".db"));
            try {
                base.readEntries();
                base.close();
            } catch (IOException ex) {
            }
            for (int i = 0; i < base.hashEntries.size(); i++) {
                String name = base.hashEntries.elementAt(i).toString();
                if (name.toLowerCase().indexOf(this.key) >= 0) {
                    this.foundNames.addElement(name);
                    // The meaning is taken at the name's index, so a base's hashEntries and
                    // lineEntries must stay index for index.
                    this.foundMeanings.addElement(base.lineEntries.elementAt(i));
                }
            }
        }
    }
}
