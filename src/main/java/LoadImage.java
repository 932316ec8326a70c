/*
 * Decodes a fixed set of PNG resources from /images/ into public Image fields once, in the
 * constructor, so other code can draw them without loading them again.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class LoadImage {
  /**
   * Stays null if its file fails to load, like every field that the constructor sets.
   */
  public Image startPanel;
  public Image maxBackground;
  public Image twoIcons;
  public Image javaLogo;
  public Image mainFrame;
  public Image minBackground;
  public Image spareImage;
  public Image syesImage;
  public Image textPage;
  public Image menuButton;
  public Image buttonPage;
  public Image letterTable;
  public Image selectedLetter;
  public Image noImage;
  public Image yesImage;
  public Image testSelectLine;
  public Image sendPanel;
  public Image waitIcon;
  public Image runLine;
  

  /**
   * The order of the loads does not matter: no image depends on another, and each field is written
   * at most once.
   */
  public LoadImage() {
    // Each load has its own try, so a missing or unreadable file leaves just that field null and
    // the rest still load; code that draws these fields must allow for a null Image.
    try {runLine = Image.createImage("/images/Run Line.png"); } catch (IOException ex) {}
    try {waitIcon = Image.createImage("/images/wait_ico.PNG"); } catch (IOException ex) {}
    try {menuButton = Image.createImage("/images/menu_but.PNG"); } catch (IOException ex) {}
    try {letterTable = Image.createImage("/images/Bukva Table.png"); } catch (IOException ex) {}
    try {selectedLetter = Image.createImage("/images/Select Bukva.png"); } catch (IOException ex) {}
    try {textPage = Image.createImage("/images/Text Page.png"); } catch (IOException ex) {}
    try {buttonPage = Image.createImage("/images/Knopka Page.png"); } catch (IOException ex) {}
    try {syesImage = Image.createImage("/images/Syes.png"); } catch (IOException ex) {}
    try {noImage = Image.createImage("/images/no.png"); } catch (IOException ex) {}
    try {yesImage = Image.createImage("/images/yes.png"); } catch (IOException ex) {}
    try {mainFrame = Image.createImage("/images/MainRamka.png"); } catch (IOException ex) {}
    try {minBackground = Image.createImage("/images/min_bg.png"); } catch (IOException ex) {}
    try {maxBackground = Image.createImage("/images/max_bg.png"); } catch (IOException ex) {}
    try {sendPanel = Image.createImage("/images/SendPanel.png"); } catch (IOException ex) {}
    try {startPanel = Image.createImage("/images/start_pan.png"); } catch (IOException ex) {}
    try {javaLogo = Image.createImage("/images/Java.png"); } catch (IOException ex) {}
    try {testSelectLine = Image.createImage("/images/Test Select Line_3.png"); } catch (IOException ex) {}
    try {twoIcons = Image.createImage("/images/twoIc.png"); } catch (IOException ex) {}

// Asks the VM to collect garbage once all decoding is done, while the fields keep the loaded
// images referenced.
System.gc();
  }
}
