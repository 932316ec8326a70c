/*
 * A MIDlet for browsing a dictionary of names on a phone. startApp reads an access level from a
 * resource, cuts the shared images and shows a splash screen that opens a 2x2 main menu. The menu
 * leads to a letter grid built from Alph.lst, whose cells load a .db base into the shared words
 * and meanings vectors, together with matching names kept in storage. From there a numbered list
 * opens a single-entry page; the search form fills a separate result list and entry page the same
 * way. Both entry pages can open an SMS form that sends the shown entry, and other screens show
 * download statistics, scrolling credits and a loading animation followed by scrollable help. All
 * screens are inner classes that share the outer fields and switch to each other through display,
 * and most run a background thread for animation, ticker scrolling or key repeat that a running
 * flag stops.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class Dictionary extends MIDlet{
    //----Коды клавиш телефона ----------------------------------------------
    private static final int KEY_SOFT1 = -7; //Правая софт-клавиша
    private static final int KEY_SOFT2 = -6; //Левая софт-клавиша
    private static final int KEY_SELECT = -5; //Центральная клавиша джойстика
    private static final int KEY_ARROW_UP = -1;
    private static final int KEY_ARROW_DOWN = -2;
    private static final int KEY_ARROW_LEFT = -3;
    private static final int KEY_ARROW_RIGHT = -4;
    
    /**
     * Set in startApp, and every screen switch goes through it, so no screen may be created or
     * shown before startApp has run.
     */
    private Display display;
    
    //----Переменные, хранящие данные базы имен -----------------------------
    private String text; //Вспомогательный текст
    /**
     * Parallel vectors: an element of words pairs with the element at the same position in
     * meanings. loadDictionary replaces both with the reader's vectors, and the back keys of
     * WordList, WordView and FileMenu replace both with empty vectors together.
     */
    private Vector words = new Vector(); // Вектор имен
    private Vector meanings = new Vector(); //Вектор значений
    /**
     * Filled from reader.underscoreItems in openFileMenu. FileMenu uses its size to decide which
     * grid cells open a base and which three cells right after them are special.
     */
    private Vector tags = new Vector(); //Вектор тегов, ключевых слов для каждой базы.
    /**
     * Grid item N loads element N - 1 of this vector; for example, cell 1 loads "/text/" +
     * fileNames.elementAt(0) + ".db".
     */
    private Vector fileNames = new Vector(); /*Вектор имен файлов,
    *соответствующих пунктам в меню*/
    
    private int index = 0;//Служит для индексации вектора имен
    private int fileIndex = 0;//Служит для индексации файлов
    /**
     * Holds 0 to 3 after readLevel. FileMenu adds it to its column and item limits, so a higher
     * level lets the cursor reach more cells of the grid.
     */
    private int level = 0;//Служит для проверки уровня доступа
    /**
     * Set by FileMenu just before it creates a Loader. Loader.run reads it once to call
     * help.loadPart1 for 1 or help.loadPart2 for 2.
     */
    private int mode = 0;//Чтобы создавать нужные лоадеры в файлменю (1 или 2)
    /**
     * Read only by StatsScreen. The first download request of a session runs and later ones only
     * show a warning, because nothing sets this back to 0.
     */
    private int downloads = 0;//Счетчик закачки, вероятность 0 или 1
    /**
     * Lets showWordView create the single WordView on first use and reuse it afterwards, keeping
     * its state between visits.
     */
    private boolean firstRun = true;
    /**
     * Tells SmsForm where to take the message text from: results for a search, or words and
     * meanings at index otherwise. It also decides which screen the SMS form's back command
     * returns to.
     */
    private boolean fromSearch = false;
    
    //----Меню приложения ---------------------------------------------------
    private MainMenu menu = new MainMenu();//Основное меню
    /**
     * Holds whichever file was read last: the Alph.lst reader when openFileMenu runs, or a base
     * reader after loadDictionary.
     */
    private CyrillicWinReader reader; //файлридер
    
    private WordView wordView; //Основное окно приложения
    private FileMenu fileMenu = new FileMenu();//Меню выбора файлов
    private WordList wordList = new WordList();//Список найденных слов
    /**
     * Replaced by a new Finder on every search; SearchResults copies references to its foundNames
     * and foundMeanings vectors.
     */
    private Finder finder = new Finder(); //Даем доступ из любой части класса
    private Help help = new Help(); //Загружаем экземпляр класса помощи
    /**
     * Created anew each time the main menu's search item is chosen. SearchResults returns to its
     * form with the back key.
     */
    private SearchForm searchForm;//Форма поиска новых слов
    /**
     * Kept after a search so that SearchWordView, SmsForm and the SMS screens can read its
     * selected entry and return to it.
     */
    private SearchResults results;//Найденные слова, отдельное меню
    private Loader loader;//Плавная загрузка
    private LoadImage imageLoader = new LoadImage();//Загружаем изображения
    private Splash splash; //Сплеш скрин
    private SmsForm smsForm; //Форма отправки сообщений
    /**
     * Shared persistent store used by several screens: the ticker text, the sound choice, stored
     * extra names with their values, and the download statistics shown by StatsScreen.
     */
    private saveData storage = new saveData(); //Экземпляр класса сохранения
    private downLoal downloader;//Файл качалка!!!
    private SoundPlayer sound = new SoundPlayer(); //Звук выбора пункта меню
    private Image background, //Фоновое изображение основных окон программы
                  menuBorder, //Изображения рамок основного меню
                  bullet,     //Изображение маркера списка
                  numberBox,  //Изображение номера в списках(кружочек)
                  splashImage;//Приветственное изображение
    private Image frame; //Рамка для всех страниц
    private Image cursor; //Курсор
    /**
     * Five button pictures cut from one strip in loadImages. Screens draw them at the bottom edge,
     * around y 193 to 194.
     */
    private Image[] buttons = new Image[5]; //Кнопки меню
    private Image pageBackground;//Бэкграунд страниц, где отображаются имена
    private Image header;//Надпись на кнопке страниц отображения значений
    private Image sendingImage;//Фон страницы отправки смс
    /**
     * Frames of the waiting animation shown by Loader, filled in loadImages.
     */
    private Image[] loadingFrames;//Анимационный блок
    private Image helpPanel;//Изображения для справочной информации на главном меню
    private Image failedImage, //Картинки
                  sentImage;
    private Image selector, menuTop;//Изображения для меню
    private Image gridImage; //Сетка для выбора файлов
    
    
   /*Метод загружает все изображения приложения*/
    public void loadImages(){
        // Most images are taken as they are from the LoadImage fields; the rest are cut from
        // sprite strips below. This must run before any screen paints and before Splash is
        // constructed, since both read these fields.
        helpPanel = imageLoader.runLine;
        gridImage = imageLoader.letterTable;
        selector = imageLoader.selectedLetter;
        menuTop = imageLoader.minBackground;
        failedImage = imageLoader.noImage;
        sentImage = imageLoader.yesImage;
        header = imageLoader.buttonPage;
        pageBackground = imageLoader.textPage;
        frame = imageLoader.mainFrame;
        cursor = imageLoader.testSelectLine;
        background = imageLoader.maxBackground;
        menuBorder = imageLoader.startPanel;
        // Fifteen 32x32 frames are cut left to right from waitIcon at x = 0, 32, ..., 448, so the
        // strip has to be at least 480 pixels wide and 32 high.
        loadingFrames = new Image[15];
        int frameX = 0;
        for(int index = 0; index < loadingFrames.length; index++){
            loadingFrames[index] = Image.createImage(imageLoader.waitIcon,
                    frameX, 0, 32, 32, Sprite.TRANS_NONE);
            frameX += 32;
        }
        sendingImage = imageLoader.sendPanel;
        // Buttons 0 to 3 are 47x13 cells at x 0, 47, 94 and 141. The fifth is 49 wide and starts
        // at 196, so the strip columns 188 to 195 are not used.
        buttons[0] = Image.createImage(imageLoader.menuButton, 0, 0, 47, 13,
                Sprite.TRANS_NONE);
        buttons[1] = Image.createImage(imageLoader.menuButton, 47, 0, 47, 13,
                Sprite.TRANS_NONE);
        buttons[2] = Image.createImage(imageLoader.menuButton, 94, 0, 47, 13,
                Sprite.TRANS_NONE);
        buttons[3] = Image.createImage(imageLoader.menuButton, 141, 0, 47, 13,
                Sprite.TRANS_NONE);
        buttons[4] = Image.createImage(imageLoader.menuButton, 196, 0, 49, 13,
                Sprite.TRANS_NONE);
        // twoIcons holds two 18x18 icons side by side. The right one becomes numberBox, drawn on
        // the highlighted list row, and the left one becomes bullet, drawn on every row.
        numberBox = Image.createImage(imageLoader.twoIcons, 18, 0, 18, 18,
                Sprite.TRANS_NONE);
        bullet = Image.createImage(imageLoader.twoIcons, 0, 0, 18, 18,
                Sprite.TRANS_NONE);
        splashImage = imageLoader.javaLogo;
        System.gc();
    }
    
    protected void startApp(){
        // Order matters here: display must be set before any screen is shown, and loadImages must
        // run before new Splash(), whose constructor reads splashImage's width and height.
        readLevel();
        System.gc();
        display = Display.getDisplay(this);
        loadImages();
        splash = new Splash(); //Сетим сплеш скрин на инициализацию
        display.setCurrent(splash);
    }
    
    /* Метод считывает уровень пользователя или возможность скачивать
     * дополнительные базы данных. Значение x находится в файле "nu.db"
     * в папке text. Если (x - 135) / 8 равно 128, то уровень доступа 3,
     * если 64 то 2, если 8 то 1, иначе 0.
     */
    public void readLevel(){
        // Reads the whole resource byte by byte into a string, taking each byte as one char, and
        // then parses it as a decimal integer. Only IOException is caught; in that case level
        // keeps its previous value.
        InputStream is = this.getClass().getResourceAsStream("/text/nu.db");
        int k;
        String dt = "";
        try{
            while((k = is.read()) > -1){
                dt = dt + (char)k;
            }
            level =  Integer.parseInt(dt); //Парсим
            // Because of integer division, a band of eight stored values maps to each level. For
            // example, 199 to 206 all give (x - 135) / 8 == 8 and so level 1, while 207 gives 9
            // and falls through to level 0.
            if((level - 135) / 8 == 128) level = 3;
            else if((level - 135) / 8 == 64) level = 2;
            else if((level - 135) / 8 == 8) level = 1;
            else level = 0;
        }catch(IOException ie){}
    }
    
    /*Загружает нужную базу данных, номер которой указан в переменной fileIndex
     *Переменная fileIndex берется из меню загрузки файлов.
     */
    public void loadDictionary(){
        // Frees memory before the new base replaces the old vectors.
        System.gc();
        // Builds the resource path from the chosen file name; for example, a name "A" gives
        // "/text/A.db".
        reader = new CyrillicWinReader(this.getClass().getResourceAsStream
                ("/text/" + fileNames.elementAt(fileIndex) + ".db"));
        
        // Загрузить файл данных
        try{
            // readEntries fills reader.hashEntries and reader.lineEntries. Any failure is
            // swallowed here, so the vectors taken below contain whatever the reader had collected
            // by then.
            reader.readEntries();
            reader.close();
        }catch(Exception ex){}
        // words and meanings now refer to the reader's own vectors, so the stored names appended
        // below go into those same objects.
        words = reader.hashEntries; //Берем из ридера
        meanings = reader.lineEntries;
        
        //Получение доб файла
        try{
            // Stored extra words are appended only when their first letter matches the first
            // letter of the loaded base.
            storage.readNames();
            // Walks the stored names by position and takes the value at the same position in
            // storage.loadedValues, keeping words and meanings aligned. If the base is empty,
            // words.elementAt(0) throws and the catch skips all stored names. An empty stored name
            // makes charAt(0) throw and ends the loop at that point.
            int at = 0;
            while (at < storage.loadedNames.size()){ //Слова
                String word = storage.loadedNames.elementAt(at).toString();
                char letter = word.charAt(0);
                String baseWord = words.elementAt(0).toString();
                char baseLetter = baseWord.charAt(0);
                if (letter == baseLetter){
                    words.addElement(storage.loadedNames.elementAt(at));
                    meanings.addElement(storage.loadedValues.elementAt(at));
                }
                at++;
            }
        }catch(Exception ex){}
        
        //Устанавливаем все настройки для вывода списка
        wordList.reset();
        // The list was reset to its first entry just before it is shown, so the cursor and scroll
        // from a previous base do not carry over.
        display.setCurrent(wordList);
        System.gc();
    }
    
    /*Метод отображает меню выбора файлов для открытия*/
    public void openFileMenu(){
        // Depends on reader having just read Alph.lst through readSections, as MainMenu does right
        // before calling this. Both vectors are taken by reference from that reader.
        tags = reader.underscoreItems; // Теги, прочитанные из файла Alph.lst
        fileNames = reader.pipeItems;// Имена файлов, соответсвующие пунктам меню
        
        System.gc();
        display.setCurrent(fileMenu);
    }
    
    protected void pauseApp(){}
    
    /**
     * Calls notifyDestroyed itself, so the menu's exit paths end the MIDlet by calling this method
     * directly.
     */
    protected void destroyApp(boolean unconditional){notifyDestroyed();}
    
    //Метод показывает окно страниц, вначале создавая его экземпляр
    public void showWordView(){
        
        // The first call creates the view, and later calls show the same instance again with the
        // current index.
        if(firstRun){
            wordView = new WordView();
            firstRun = false;
        }
        display.setCurrent(wordView);
    }
    
    /*Класс отображает картинку на заставке, делает паузу на 2000 мс и
     *открывает главное меню.*/
    public class Splash extends Canvas implements Runnable{
        
        /**
         * Started in the constructor, so the 2-second wait begins when Splash is created, which is
         * just before startApp makes it current.
         */
        private Thread thread = new Thread(this);
        private boolean waiting;
        private int imageHeight, imageWidth, x, y;
        
        public Splash(){
            waiting = true;
            setFullScreenMode(true);
            // The image size is cached once; paint uses it to centre the image.
            this.imageHeight = splashImage.getHeight();
            this.imageWidth = splashImage.getWidth();
            thread.start();
            System.gc();
        }
        
        protected void paint(Graphics g){
            int height = g.getClipHeight();
            int width = g.getClipWidth();
            g.setColor(0,0,0);
            g.fillRect(0,0,width,height);
            // Centres the image in the clip; for example, a 100x50 image on a 208x208 clip is
            // drawn at (54, 79).
            x = (width - imageWidth) / 2;
            y = (height - imageHeight) / 2;
            g.drawImage(splashImage,x,y,Graphics.TOP|Graphics.LEFT);
        }
        
        public void run(){
            // Runs once. After the sleep it hands over to the main menu through show(). If the
            // sleep were interrupted, the empty catch would leave the splash on screen without
            // ever opening the menu.
            if (waiting){
                try{
                    thread.sleep(2000);
                    waiting = false;
                    System.gc();
                    menu.show();
                }catch(InterruptedException ex){}
            }
        }
    }
    
    /*Экран загрузки: показывает анимацию, а затем справочную информацию,
     *которую можно прокручивать. Справочная информация обновляется
     *в методе run().
     */
    public class Loader extends Canvas implements Runnable{
        
        /**
         * textTop is the y of the first help line: it starts at 55, moves in steps of 10 with the
         * arrow keys and never goes above 55. lastTextY is set inside drawWrapped and limits
         * scrolling down.
         */
        private int height, width, lastTextY = 0, textTop = 55;
        private Font font;
        private Thread thread = new Thread(this);
        boolean keyDown = false;
        private String text = "";
        boolean ready = false;
        /**
         * showHint is true only while key 1 is held. running ends run's loop once the screen is
         * left with KEY_SOFT1.
         */
        boolean showHint = false, animating = true, running = true;
        /**
         * frame is the index into loadingFrames. ticks counts the frame advances, and paint
         * switches from the animation to the help text when it reaches 25.
         */
        int frame = 0, ticks = 0;
        
        /**
         * The thread starts immediately, so the frame count, and with it the loading of the help
         * part, begins as soon as FileMenu creates the Loader.
         */
        public Loader(){
            setFullScreenMode(true);
            System.gc();
            thread.start();
            repaint();
        }
        
        /*Метод выводит текст с переносом по словам, ограничивая
         *строку шириной right
         */
        
        public int drawWrapped(Graphics g, int left, int y, int right){
            // Greedy word wrap over the Loader's own text field. spaceIndex walks from space to
            // space, and lastFit keeps the last space whose prefix is narrower than right pixels.
            // Once a prefix gets too wide, the text up to lastFit is drawn and cut off together
            // with that space, and the scan restarts on the rest. Lines are centred on left, so
            // callers pass the screen's centre x.
            int lastFit = 0, lastChar = text.length(),spaceIndex = 0;
            while (spaceIndex >= 0) {
                spaceIndex = text.indexOf(" ", spaceIndex + 1);
                // No space is left. The tail is drawn, after one more split at lastFit if the
                // character count taken at entry exceeds right, and the y just below the last line
                // is returned.
                if (spaceIndex < 0) {
                    if (lastChar > right){
                        g.drawString(text.substring(0, lastFit), left, y,
                                Graphics.TOP|Graphics.HCENTER);
                        text = text.substring(lastFit + 1);
                        y += font.getHeight();
                        // Records the y of the line after such a split, for the down-scroll check
                        // in keyPressed.
                        lastTextY = y;
                    }
                    g.drawString(text, left, y, Graphics.TOP|Graphics.HCENTER);
                    return y + font.getHeight();
                } else if (font.stringWidth(text.substring(0, spaceIndex)) < right) {
                    lastFit = spaceIndex;
                } else {
                    g.drawString(text.substring(0, lastFit), left, y,
                            Graphics.TOP|Graphics.HCENTER);
                    text = text.substring(lastFit + 1);
                    spaceIndex = 0;
                    lastFit = 0;
                    y += font.getHeight();
                }
            }
            return y;
        }
        
        /**
         * Until ticks reaches 25, paint draws the frame, a button, the current animation frame and
         * two caption lines. After that it wraps the help text from textTop and draws the frame
         * image after it, so the frame lies on top of the text.
         */
        protected void paint(Graphics g){
            height = g.getClipHeight();
            width = g.getClipWidth();
            g.setColor(0,0,0);
            g.fillRect(0,0,width,height);
            g.drawImage(background, 0, 0, Graphics.TOP|Graphics.LEFT);
            if (ticks < 25){
                // Dictionary.this.frame names the outer frame image, because Loader's own int
                // field frame (the animation index) hides it.
                g.drawImage(Dictionary.this.frame, 0, 0, Graphics.TOP|Graphics.LEFT);
                g.drawImage(buttons[1], 125, 193, Graphics.TOP|Graphics.LEFT);
                g.drawImage(loadingFrames[frame],
                        width / 2 - loadingFrames[frame].getWidth() / 2,
                        110 - loadingFrames[frame].getHeight() / 2,
                        Graphics.TOP|Graphics.LEFT);
                //Дорисуем надпись
                g.drawString("Идет загрузка данных", width / 2,
                        120 + (loadingFrames[frame].getHeight() / 2 + 6),
                        Graphics.BOTTOM|Graphics.HCENTER);
                g.drawString("просьба подождать", width / 2,
                        120 + (loadingFrames[frame].getHeight() / 2 + 18),
                        Graphics.BOTTOM|Graphics.HCENTER);
            }
            else{
                
                g.setColor(0,0,0);
                font = Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,
                        Font.SIZE_MEDIUM);
                // text is reloaded from help.text on every paint because drawWrapped consumes it
                // while drawing.
                text = help.text;
                g.setFont(font);
                drawWrapped(g,width / 2, textTop, width - 10);
                g.drawImage(Dictionary.this.frame, 0, 0, Graphics.TOP|Graphics.LEFT);
                g.drawImage(buttons[1], 125, 193, Graphics.TOP|Graphics.LEFT);
            }
            g.setColor(0, 0, 0);
            // A fixed hint string is drawn at the bottom only while key 1 is held down.
            if (showHint) g.drawString("8(x)+135", width / 2, height - 5,
                    Graphics.BASELINE | Graphics.HCENTER);
        }
        
        public void keyPressed(int keyCode){
            System.out.println(keyCode);
            keyDown = true;
            // The hint shows on press, and keyReleased hides it again.
            if (keyCode == KEY_NUM1){
                showHint = true;
                repaint();
                System.gc();
            }
            // Stops run's loop and returns to the letter grid. This Loader is then dropped, and
            // the grid builds a new one the next time.
            if (keyCode == KEY_SOFT1){
                running = false;
                display.setCurrent(fileMenu);
            }
            
            // Scrolling up stops once textTop is back at 55. Scrolling down is allowed only while
            // lastTextY is lower than 40 pixels above the bottom edge.
            if (keyCode == KEY_ARROW_UP && textTop < 55){
                textTop += 10;
                repaint();
            }
            if (keyCode == KEY_ARROW_DOWN && lastTextY > height - 40){
                textTop -= 10;
                repaint();
            }
            
        }
        
        public void keyReleased(int keyCode){
            if (keyCode == KEY_NUM1){
                showHint = false;
                repaint();
            }
            try{
                keyDown = false;
                // Interrupting only cuts the current 125 ms sleep short; the loop runs until the
                // screen is left.
                thread.interrupt();
                System.gc();
            }catch(Exception e){}
        }
        
        /**
         * Each 125 ms tick advances the animation while ticks < 25. frame wraps from 14 to 0
         * without counting a tick, so the switch to help text comes after 26 ticks, about 3.25
         * seconds, if no key interrupts the sleep.
         */
        public void run(){
            while(running){
                try{
                    thread.sleep(125);
                    
                    if (ticks < 25){
                        if (frame < loadingFrames.length-1){
                            frame++;
                            ticks++;
                        }
                        else frame = 0;
                        repaint();
                    }
                    // ticks equals 5 only on the iteration where the fifth frame advance happened;
                    // an interrupted sleep skips both the advance and this check. So the help part
                    // loads once, while the animation is still playing.
                    if (ticks == 5){
                        if (mode == 1) help.loadPart1();
                        else if (mode == 2) help.loadPart2();
                    }
                }catch(InterruptedException e){}
            }
        }
    }
    
    /*Экран статистики закачанной базы имен*/
    public class StatsScreen extends Canvas implements Runnable{
        
        /**
         * totalWords is the fixed base count plus the number of stored downloaded names; the other
         * strings are copied from storage by refreshStats.
         */
        private int width, scrollX, textWidth, scrollStart, totalWords;
        private Font font;
        private boolean firstPaint = true, running = true;
        private String downloadedCount = "";
        private String sessionTime = "";
        private String traffic = "";
        private String downloadDate = "";
        int baseY = 85;
        Alert alert;
        
        public StatsScreen(){
            setFullScreenMode(true);
            refreshStats();
        }
        
        public void drawBoldString(Graphics g, String s, int x, int y,
                int horizontalAnchor){
            g.setColor(0,0,0);
            font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
                    Font.SIZE_MEDIUM);
            g.setFont(font);
            textWidth = font.stringWidth(s);
            g.drawString(s, x, y, horizontalAnchor);
        }
        
        /**
         * Re-reads every stored statistic. Each storage read must come before the copy of the
         * field it fills below. With the fixed count of 705, for example, 40 downloaded names show
         * a total of 745.
         */
        public void refreshStats(){
            
            storage.readNames();
            storage.readElapsed();
            storage.readStoredLength();
            storage.readDate();
            totalWords = 705 + storage.loadedNames.size();
            downloadedCount = String.valueOf(storage.loadedNames.size());
            sessionTime = storage.storedElapsed;
            traffic = storage.storedLength;
            downloadDate = storage.lastDate;
            System.gc();
        }
        
        protected void paint(Graphics g){
            
            width = g.getClipWidth();
            if(firstPaint){
                scrollX = width - 5;
                scrollStart = width - 5;
                firstPaint = false;
            }
            
            g.drawImage(background, 0, 0, Graphics.TOP|Graphics.LEFT);
            g.drawImage(frame, 0, 0, Graphics.TOP|Graphics.LEFT);
            
            // The six lines are placed 15 pixels apart on baselines from baseY 85 down to 160.
            g.drawString("Всего имен в базе: " + totalWords, width / 2, baseY,
                    Graphics.BASELINE | Graphics.HCENTER);
            
            g.drawString("Скачанно имен: " + downloadedCount, width / 2,
                    baseY + 15, Graphics.BASELINE | Graphics.HCENTER);
            
            g.drawString("Время сессии: " + sessionTime + " сек.", width / 2,
                    baseY + 30, Graphics.BASELINE | Graphics.HCENTER);
            
            g.drawString("Трафик: " + traffic + " byte", width / 2,
                    baseY + 45, Graphics.BASELINE | Graphics.HCENTER);
            
            g.drawString("Дата скачивания: ", width / 2,
                    baseY + 60, Graphics.BASELINE | Graphics.HCENTER);
            g.drawString("" + downloadDate , width / 2,
                    baseY + 75, Graphics.BASELINE | Graphics.HCENTER);
            g.drawImage(buttons[4], 0, 193, Graphics.TOP|Graphics.LEFT);
            g.drawImage(buttons[1], 123, 193, Graphics.TOP|Graphics.LEFT);
        }
        
        public void keyPressed(int keyCode){
            System.out.println(keyCode);
            if(keyCode == KEY_SOFT2){
                System.gc();
                // Because downloads is never reset, only the first press in a session calls fetch,
                // and fetch is called directly inside this key callback. The result alert depends
                // on downloader.changed.
                if(downloads == 0){
                    downloads++;
                    downloader = new downLoal();
                    downloader.fetch();
                    // changed tells whether the download added new data; when it is false the base
                    // was already loaded before.
                    if(downloader.changed){
                        alert = new Alert("Закачка завершенна",
                                "База данных была обновленна", null,
                                AlertType.INFO);
                    }
                    else if(!downloader.changed){
                        alert = new Alert("Отказ в закачке.",
                                "Данная база была загруженна ранее", null,
                                AlertType.INFO);
                    }
                    // After the alert is dismissed, MIDP shows the screen that was current before
                    // it, which is this StatsScreen. Meanwhile refreshStats below has already
                    // reloaded the figures.
                    display.setCurrent(alert);
                }
                else{
                    Alert alert = new Alert("Закачка невозможна!",
                            "Перезагрузите программу.", null,
                            AlertType.WARNING);
                    display.setCurrent(alert);
                }
                refreshStats();
                repaint();
                System.gc();
            }
            
            // Returns to the main menu through show(), which re-reads the ticker settings and
            // restarts the menu's ticker.
            if(keyCode == KEY_SOFT1){
                running = false;
                menu.show();
            }
            
        }
        
        public void run(){
            while(running){
                try{
                    Thread.sleep(50);
                    if(scrollX == -textWidth) scrollX = scrollStart;
                    else scrollX--;
                    repaint(0, 175, 208, 22);
                }catch(InterruptedException e){}
            }
        }
    }
    
    /*Окно формы отображения "О программе".*/
    public class AboutScreen extends Canvas implements Runnable{
        
        private Thread thread = new Thread(this);
        private boolean running = false;
        private int width, height, scrollY = 0;
        private boolean firstPaint = true;
        private String lines[] = new String[]{        
        "СЛОВАРЬ ИМЕН v2.04","",
        "В написании программы","принимали участие:","",
        "Программист:"," Иван Петров",
        "author@mail.example","ICQ:000000000",
        "Дизайнер: Artist","","","Особая благодарность:","",
                "Компании FlySoft","за идею интерфейса",
                "","Программистам","с  форума Vingrad:",
                "Alpha,","Beta,","gamma","",
                "Сайту Dimonvideo.ru","за поддержку", "и тестирование"};
                
        public AboutScreen(){
            setFullScreenMode(true);
            running = true;
            thread.start();
        }
        
        protected void paint(Graphics g){
            
            width = g.getClipWidth();
            height = g.getClipHeight();
            // scrollY is the baseline of the first line. The first paint sets it to the clip
            // height, so the text starts just below the screen and climbs upward.
            if(firstPaint){
                scrollY = height;
                firstPaint = false;
            }
            g.setColor(0, 0, 0);
            g.fillRect(0,0,width,height);
            g.setColor(255, 255, 255);
            for(int i = 0; i < lines.length; i++){
                g.drawString(lines[i], width / 2, (i * 15) + scrollY,
                        Graphics.BASELINE | Graphics.HCENTER);
                if(i == 0) g.drawString("_______________________", (width / 2),
                        (i * 15) + scrollY, Graphics.BASELINE | Graphics.HCENTER);
                if(i == 12) g.drawString("___________________________",
                        (width / 2),(i * 15) + scrollY,
                        Graphics.BASELINE | Graphics.HCENTER);
            }
        }
        
        public void keyPressed(int keyCode){
            
            // Either soft key ends the credits early: the menu is shown first, and then the loop
            // is stopped through interrupt and the running flag.
            if(keyCode == KEY_SOFT1 || keyCode == KEY_SOFT2){
                menu.show();
                thread.interrupt();
                running = false;
            }
        }
        
        /**
         * Moves the text up one pixel every 60 ms. The credits close by themselves once scrollY
         * drops below -lines.length * 15 + 10, that is -380 for 26 lines, when the last line (at
         * scrollY + 375) has gone above y -5. With a 208-pixel clip this takes about 590 steps,
         * roughly 35 seconds.
         */
        public void run(){
            while (running){
                try{
                    thread.sleep(60);
                    if(scrollY < (- lines.length * 15 + 10)){
                        System.out.println("--------------------");
                        running = false;
                        menu.show();
                        thread.interrupt();
                    }
                    scrollY = scrollY - 1;
                    repaint();
                }catch(InterruptedException ex){}
            }
        }
    }
    
    
    /*Меню приложения*/
    public class MainMenu extends Canvas implements Runnable{
        
        private int width, height;
        /**
         * selectorX is 21 or 105 and selectorY is 95 or 154, forming a 2x2 grid. The cells map to
         * selection 1 (left, top), 2 (right, top), 3 (left, bottom) and 4 (right, bottom).
         */
        private int selectorX = 21, selectorY = 95;
        private int selection = 1;
        /**
         * A new Thread is created in each show() and started on the first paint after it.
         */
        private Thread thread;
        private boolean running;
        private int textX, textWidth;
        private Font font;
        private boolean firstPaint;
        private int scrollStart;
        /**
         * Counts the 50 ms ticks before the ticker starts moving; any arrow key sets it back to 0.
         */
        private int pause = 0;
        private String customText
                = "Буквенный указатель, содержащий базу данных имен.";
        /**
         * While true, customText holds the stored ticker and updateHelpText leaves it alone.
         */
        private boolean customHelp = false;
        
        public MainMenu(){
        }
        
        /**
         * A non-empty stored ticker replaces the hint text and freezes it. With an empty ticker,
         * the hint for the current selection is restored. Read errors are swallowed, and the
         * current text then stays.
         */
        public void loadSettings(){
            try{
                storage.readTicker();
                if(!storage.ticker.equals("")){
                    customText = storage.ticker;
                    customHelp = true;
                    updateHelpText();
                }
                else{
                    customHelp = false;
                    updateHelpText();
                }
            }catch(Exception ex){}
        }
        
        /**
         * Every way back to the menu goes through show(). It re-reads the ticker and prepares a
         * fresh thread and firstPaint so that paint starts a new ticker loop. A new Thread object
         * is needed because a Java Thread can be started only once.
         */
        public void show(){
            System.gc();
            
            loadSettings();
            
            pause = 0;
            thread = new Thread(this);
            firstPaint = true;
            running = true;
            display.setCurrent(menu);
        }
        
        public void drawBoldString(Graphics g, String s, int x, int y,
                int horizontalAnchor){
            
            g.setColor(0,0,0);
            font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
                    Font.SIZE_MEDIUM);
            g.setFont(font);
            textWidth = font.stringWidth(s);
            g.drawString(s, x, y, horizontalAnchor);
        }
        
        public void paint(Graphics g){
            
            // Full-screen mode is requested again on each paint.
            setFullScreenMode(true);
            width = g.getClipWidth();
            height = g.getClipHeight();
            // The first paint after show() sets the ticker's start x to width - 5 and starts the
            // ticker thread, so show() must be called before the menu is painted.
            if(firstPaint){
                textX = 8;
                scrollStart = width-5;
                thread.start();
                firstPaint = false;
            }
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, width, height);
            g.drawImage(background, 0, 0, Graphics.TOP|Graphics.LEFT);
            g.drawImage(frame, 0, 0, Graphics.TOP|Graphics.LEFT);
            g.drawImage(menuBorder, 0, 0, Graphics.TOP|Graphics.LEFT);
            g.drawImage(selector, selectorX, selectorY,
                    Graphics.TOP|Graphics.LEFT);
            g.drawImage(menuTop, 0, 0, Graphics.TOP|Graphics.LEFT);
            g.drawImage(buttons[0], 0, 194, Graphics.TOP|Graphics.LEFT);
            g.drawImage(buttons[2], 123, 193, Graphics.TOP|Graphics.LEFT);
            g.drawImage(helpPanel, 3, 175, Graphics.TOP|Graphics.LEFT);
            // drawBoldString also records the text's pixel width in textWidth, which run uses to
            // know when the ticker has left the strip.
            drawBoldString(g,customText, textX, 186,
                    Graphics.BASELINE | Graphics.LEFT);
                    
        }
        
        /**
         * Does nothing while a custom ticker is active. Otherwise it picks the hint for selection
         * 1 to 4 and repaints.
         */
        public void updateHelpText(){// Метод меняет текст подсказки
            
            if(!customHelp){
                if(selection == 1){
                    customText
                    = "Буквенный указатель, содержащий базу данных имен.";
                }
                else if(selection == 3){
                    customText = "Позволяет Вам скачать дополнительную базу данных"
                        + " имен с сервера narod.ru средствами GPRS.";
                }
                else if(selection == 2){
                    customText =
                        "Поисковая система, позволяет Вам найти имя в базе данных имен.";
                }
                else if(selection == 4){
                    customText = "Краткие данные о программе.";
                }
                repaint();
            }
        }
        
        public void keyPressed(int keyCode){
            // Select or the left soft key runs the highlighted item after stopping the ticker
            // loop. Each item then shows its own screen.
            if(keyCode == KEY_SELECT || keyCode == KEY_SOFT2){
                running = false;
                // The stored choice "1" means the search form's "sounds off" box was checked.
                storage.readChoice();
                if(!storage.choice.equals("1")) sound.play();
                if(selection == 4){
                    AboutScreen about = new AboutScreen();
                    display.setCurrent(about);
                    System.gc();
                }
                else if(selection == 5){
                    System.gc();
                    destroyApp(true);
                }
                else if(selection == 3){
                    StatsScreen stats = new StatsScreen();
                    display.setCurrent(stats);
                }
                else if(selection == 2){
                    searchForm = new SearchForm();
                }
                else if(selection == 1){
                    // Reads the letter index first, so that openFileMenu finds the tags and file
                    // names in reader.
                    reader = new CyrillicWinReader(this.getClass()
                            .getResourceAsStream("/text/Alph.lst"));
                    try{
                        reader.readSections();
                        reader.close();
                    }catch(Exception ex){}
                    openFileMenu();
                }
            }
            if(keyCode == KEY_SOFT1){
                running = false;
                destroyApp(true);
            }
            // Arrow keys move within the 2x2 grid and keep the other coordinate. For example, down
            // from selection 2 (x 105) gives selection 4. Each move restarts the ticker from x 8
            // after a fresh pause.
            if(keyCode == KEY_ARROW_LEFT){
                selectorX = 21;
                textX = 8;
                pause = 0;
                if(selectorY == 95){
                    selection = 1;
                    updateHelpText();
                }
                else{
                    selection = 3;
                    updateHelpText();
                }
                
            }
            else if(keyCode == KEY_ARROW_RIGHT){
                selectorX = 105;
                textX = 8;
                pause = 0;
                if(selectorY == 95){
                    selection = 2;
                    updateHelpText();
                }
                else{
                    selection = 4;
                    updateHelpText();
                }
            }
            else if(keyCode == KEY_ARROW_DOWN){
                selectorY = 154;
                textX = 8;
                pause = 0;
                if(selectorX == 21){
                    selection = 3;
                    updateHelpText();
                }
                else{
                    selection = 4;
                    updateHelpText();
                }
            }
            else if(keyCode == KEY_ARROW_UP){
                selectorY = 95;
                textX = 8;
                pause = 0;
                if(selectorX == 21){
                    selection = 1;
                    updateHelpText();
                }
                else{
                    selection = 2;
                    updateHelpText();
                }
            }
            System.gc();
            repaint();
        }
        
        /**
         * Every 50 ms: for the first 51 ticks, about 2.5 seconds, the ticker stays still. After
         * that, textX moves left one pixel per tick and jumps back to scrollStart once the text
         * has fully left the strip (textX == -textWidth). Only the 208x22 strip at y 175 is
         * repainted.
         */
        public void run(){
            while(running){
                try{
                    thread.sleep(50);
                    if (pause > 50){
                        if (textX == -textWidth) textX = scrollStart;
                        else textX--;
                        repaint(0, 175, 208, 22);
                    }else pause++;
                }catch(InterruptedException e){}
            }
        }
    }
    
    /*Класс, отображающий список файлов. Грубо говоря меню для выбора файлов*/
    public class FileMenu extends Canvas{
        /**
         * The grid has 6 columns (colLimit) and up to 5 rows. item is the 1-based cell number (row
         * - 1) * 6 + col; for example, row 2, column 3 is item 9.
         */
        private int col = 1, colLimit = 6, rowLimit = 5, row = 1;
        private int cursorX = 10, cursorY = 56;
        private int item = 1;
        /**
         * Pixel positions of the cursor box, indexed by xIndex and yIndex, which move together
         * with col and row.
         */
        private int[] xPos = {10, 38, 64, 91, 118, 145};
        private int xIndex = 0;
        private int[] yPos = {56, 82, 109, 135, 160};
        private int yIndex = 0;
        
        public FileMenu(){
            setFullScreenMode(true);
        }
        
        public void paint(Graphics g){
            g.drawImage(background, 0, 0, Graphics.TOP|Graphics.LEFT);
            g.drawImage(gridImage, 0, 0,
                    Graphics.TOP|Graphics.LEFT);
            
            g.drawImage(frame, 0, 0, Graphics.TOP|Graphics.LEFT);
            // The cursor is a 26x26 outline placed 3 pixels up and left of the cell's corner.
            g.drawRect(cursorX-3,cursorY-3,26,26);
            
            g.drawImage(buttons[0], 0, 194, Graphics.TOP|Graphics.LEFT);
            g.drawImage(buttons[1], 125, 193, Graphics.TOP|Graphics.LEFT);
        }
        
        public void keyReleased(int keyCode){
            System.gc();
        }
        
        public void keyPressed(int keyCode){
            
            if(keyCode == KEY_SOFT2 || keyCode == KEY_SELECT){
                // The three cells right after the last tag are special: the first opens the Loader
                // with help part 1, the second opens it with part 2, and the third does nothing.
                // For example, with 24 tags these are items 25, 26 and 27.
                if(item == (tags.size() + 1)){
                    mode = 1;
                    loader = new Loader();
                    display.setCurrent(loader);
                }
                else if(item == (tags.size() + 2)){
                    mode = 2;
                    loader = new Loader();
                    display.setCurrent(loader);
                }
                else if(item == (tags.size() + 3)){
                    // Для этого пункта действия нет
                }
                else{
                    // Any other cell loads the base at fileIndex = item - 1. index is set here,
                    // but WordList sets it again before the entry view opens.
                    try{
                        index = 1;
                        fileIndex = item - 1;
                        loadDictionary();
                    }catch(Exception ex){
                        System.out.println("Exception");
                    }
                }
            }
            // Backing out drops the loaded base before returning to the main menu.
            if(keyCode == KEY_SOFT1){
                index = 1;
                fileIndex = 1;
                words = new Vector();
                meanings = new Vector();
                menu.show();
            }
            // Down is allowed up to row 5 only in columns below 4 + level, and up to row 4
            // elsewhere. For example, with level 0 only columns 1 to 3 reach the fifth row.
            if(keyCode == KEY_ARROW_DOWN){
                if(col < 4 + level){
                    if(row < 5){
                        row++;
                        item = item + colLimit;
                        yIndex = yIndex + 1;
                        cursorY = yPos[yIndex];
                    }
                }
                else if(col >= 4 + level && row < 4){
                    row++;
                    item = item + colLimit;
                    yIndex = yIndex + 1;
                    cursorY = yPos[yIndex];
                }
            }
            else if(keyCode == KEY_ARROW_UP){
                if(row > 1){
                    row--;
                    item = item - colLimit;
                    yIndex = yIndex - 1;
                    cursorY = yPos[yIndex];
                }
            }
            else if(keyCode == KEY_ARROW_LEFT){
                // Left moves one column. At column 1 it wraps to column 6 of the row above, and on
                // row 1 the cursor stays at column 1.
                if(col > 1){
                    item--;
                    col--;
                    xIndex = xIndex - 1;
                    cursorX = xPos[xIndex];
                }
                else if(row > 1){
                    if(col <= colLimit){
                        xIndex = 5;
                        cursorX = xPos[xIndex];
                        yIndex--;
                        cursorY = yPos[yIndex];
                        col = colLimit;
                        row--;
                        item--;
                    }
                }
                else{
                    xIndex = 0;
                    cursorX = xPos[xIndex];
                }
                System.gc();
            }
            else if(keyCode == KEY_ARROW_RIGHT){
                // Right moves only while item < tags.size() + level. From column 6 it wraps to
                // column 1 of the next row while row is below rowLimit.
                if(item < tags.size() + level){
                    if(col < colLimit){
                        if(row < 5){
                            col++;
                            item++;
                            xIndex++;
                            cursorX = xPos[xIndex];
                        }
                        else if(col < 6){
                            col++;
                            item++;
                            xIndex++;
                            cursorX = xPos[xIndex];
                        }
                    }
                    else if(col >= colLimit && row < rowLimit){
                        yIndex++;
                        cursorY = yPos[yIndex];
                        xIndex = 0;
                        cursorX = xPos[xIndex];
                        col=1;
                        row++;
                        item++;
                    }
                }
            }
            repaint();
        }
    }
    
    /*Окно списков, отображающий слова.*/
    public class WordList extends Canvas implements Runnable{
        
        private int number = 1; //Сквозная нумерация выделенной строки в списке
        /**
         * Rows are itemHeight = 20 pixels apart. scrollY is the y of the first entry and cursorY
         * is the highlighted row's y, so entry k (1-based) is drawn at scrollY + (k - 1) * 20.
         */
        private int clipHeight, clipWidth, itemX = 20, listY = 50, cursorY = 50,
                itemHeight = 20, visibleCount, offset = 50, scrollY = 50;
        /**
         * Key-repeat thread: a new one is created and started on each up or down press, and
         * keyReleased stops it.
         */
        private Thread thread = new Thread(this);
        private boolean running = false;
        /**
         * The direction that run repeats: 1 is down, 2 is up.
         */
        private int action = 0;
        
        public WordList(){
            System.gc();
            setFullScreenMode(true);
        }
        
        /**
         * Returns to entry 1 at the top. It also serves as the wrap-around when moving down past
         * the last entry.
         */
        public void reset(){
            System.gc();
            number = 1; //Сквозная нумерация выделенной строки в списке
            itemX = 20;
            listY = 50;
            cursorY = 50;
            itemHeight = 20;
            offset = 50;
            scrollY = 50;
            repaint();
        }
        
        public void paint(Graphics g){
            
            clipHeight = g.getClipHeight();
            clipWidth = g.getClipWidth();
            // Fixed at 7 visible rows, so cursor and scroll limits below are computed from 7.
            visibleCount = 7;
            g.drawImage(background, 0, 0, Graphics.TOP|Graphics.LEFT);
            g.drawImage(cursor, (10 + bullet.getWidth()), cursorY,
                    Graphics.TOP | Graphics.LEFT);
            
            //------------Отображение невидимых рамок--------------------------
            if(words.size() < visibleCount){
                // White row outlines are drawn for at most 7 rows: one per entry when there are
                // fewer than 7, otherwise 7 with a wider number box.
                for(int i = 0, y = 0; i < (words.size()); i++,
                    y += itemHeight){
                    g.setColor(255,255,255);
                    g.drawRect(10, listY + y, clipWidth - 20, 20);
                    g.drawRect(clipWidth-28,
                            listY + y, 18, 20);
                }
                
            }
            else{
                for(int i = 0, y = 0; i < visibleCount; i++, y+=itemHeight){
                    g.setColor(255,255,255);
                    g.drawRect(10, listY + y, clipWidth - 20, 20);
                    g.drawRect(clipWidth-35,
                            listY+y,25,20);
                }
            }
            
            //------------Отображение видимых рамок-------------------------------
            for(int i = 0, y = 0, k = 1; i < words.size(); i++, k++ , y+=itemHeight){
                g.setColor(0, 83, 10);
                g.drawString("" + words.elementAt(i), itemX + 12,
                        y + scrollY + 4, Graphics.TOP | Graphics.LEFT);
                g.setColor(0, 83, 10);
                g.drawString("" + k, clipWidth - 23, y + scrollY + 4,
                        Graphics.TOP | Graphics.HCENTER);
                g.drawImage(bullet, itemX - 9, y + scrollY + 2,
                        Graphics.TOP | Graphics.LEFT);
            }
            
            g.setColor(255,255,255);
            // The highlighted row repeats number in white over numberBox, on top of the green
            // number already drawn for that entry.
            g.drawString("" + number, clipWidth - 23, cursorY + 4,
                    Graphics.TOP | Graphics.HCENTER);
            g.drawImage(numberBox, itemX - 9, cursorY + 2,
                    Graphics.TOP | Graphics.LEFT);
            
            g.setColor(0, 0, 0);
            // Total entry count in the top right corner, in square brackets.
            g.drawString("["  + words.size() + "]", clipWidth - 28, 2, 0);
            g.drawImage(frame, 0, 0, Graphics.TOP|Graphics.LEFT);
            g.drawImage(buttons[0], 0, 194, Graphics.TOP|Graphics.LEFT);
            g.drawImage(buttons[1], 125, 193, Graphics.TOP|Graphics.LEFT);
        }
        
        public void keyReleased(int keyCode){
            running = false;
            thread.interrupt();
        }
        
        public void keyPressed(int keyCode){
            if(keyCode == KEY_SOFT2){
                System.out.println("Вы нажали на кнопочку: " + number);
                // Converts the 1-based list position to the vector index that WordView reads.
                index = number - 1;
                showWordView();
                System.gc();// нужно почистить ОЗУ
            }
            // Drops the loaded base and returns to the letter grid.
            if(keyCode == KEY_SOFT1){
                index = 1;
                fileIndex = 1;
                words = new Vector();
                meanings = new Vector();
                
                System.gc();
                display.setCurrent(fileMenu);
            }
            
            if(keyCode == KEY_SELECT || keyCode == KEY_NUM5){
                System.out.println("Вы нажали на кнопочку: " + number);
                index = number - 1;
                showWordView();
                System.gc();
            }
            // running is set for every key, but only up and down start a repeat thread. That
            // thread keeps stepping every 200 ms until keyReleased clears the flag.
            running = true;
            if(keyCode == KEY_ARROW_DOWN || keyCode == Canvas.KEY_NUM8){
                thread = new Thread(this);
                thread.start();
                action = 1;
                // Down: the cursor moves while it is above clipHeight - 40. At the bottom it is
                // pinned at 170, and the list scrolls instead while scrollY > (8 - size) * 20. For
                // example, with a 200-pixel clip the cursor steps from 50 to 170 for entries 1 to
                // 7. With 10 entries, scrollY then goes 50, 30, 10, -10 for entries 8 to 10, and
                // one more press resets the list to the top.
                if(number < words.size()){
                    if(cursorY < (clipHeight - 20 - itemHeight)){
                        cursorY += itemHeight;
                        number++;
                        offset = offset + (clipHeight / words.size()) ;
                    }
                    else if(cursorY >= (clipHeight - 20 - itemHeight)){
                        cursorY = itemHeight * (visibleCount + 1) + 10;
                        if(scrollY > ((visibleCount + 1) * itemHeight
                                - words.size() * itemHeight)){
                            scrollY -= itemHeight;
                            number++;
                            offset = offset + (clipHeight / words.size());
                        }
                    }
                }
                else{
                    reset(); // Если курсор на последнем элементе
                    
                }
            }
            if(keyCode == KEY_ARROW_UP || keyCode == Canvas.KEY_NUM2){
                action = 2;
                thread = new Thread(this);
                thread.start();
                // Up at the first entry wraps to the last. With fewer than 7 entries, the cursor
                // goes to 20 * (size + 1) + 10 with scrollY 50 (for 3 entries, y 90). Otherwise
                // the cursor is pinned at 170 and scrollY = 190 - 20 * size (for 10 entries, -10).
                // Anywhere else the cursor moves up until y 50, and then the list scrolls down by
                // 20.
                if(scrollY >= 50){
                    if(cursorY <= 50){
                        if (words.size()<7){ // Если клавиша вверх нажата выше первого
                            cursorY = itemHeight * (words.size() + 1) + 10;
                            scrollY = (visibleCount + 2) * itemHeight
                                    - visibleCount * itemHeight + 10;
                        }
                        else{
                            cursorY = itemHeight * (visibleCount + 1) + 10;
                            scrollY = (visibleCount + 2) * itemHeight
                                    - (words.size()) * itemHeight + 10;
                        }
                        number = words.size();
                    }
                    else {
                        cursorY -= itemHeight;
                        number--;
                        offset = offset - (clipHeight / words.size());
                    }
                }
                else if(scrollY < 50){
                    if(cursorY > 50){
                        cursorY -= itemHeight;
                        number--;
                        offset = offset - (clipHeight / words.size());
                    }
                    else{
                        cursorY = 50;
                        scrollY += itemHeight;
                        number--;
                        offset = offset - (clipHeight / words.size());
                    }
                }
            }
            repaint();
        }
        
        public void run(){
            
            // Repeats the same step as keyPressed for the held direction every 200 ms, so the
            // first repeat comes 200 ms after the press. keyReleased's interrupt wakes the thread,
            // and the cleared running flag ends the loop.
            while(running){
                try{
                    thread.sleep(200);
                    if (action == 1){
                        if(number < words.size()){
                            if(cursorY < (clipHeight - 20 - itemHeight)){
                                cursorY += itemHeight;
                                number++;
                                offset = offset + (clipHeight / words.size()) ;
                            }
                            else if(cursorY >= (clipHeight - 20 - itemHeight)){
                                cursorY = itemHeight * (visibleCount + 1) + 10;
                                if(scrollY > ((visibleCount + 1) * itemHeight
                                        - words.size() * itemHeight)){
                                    scrollY -= itemHeight;
                                    number++;
                                    offset = offset + (clipHeight / words.size());
                                }
                            }
                        }
                        else{
                            reset(); // Если курсор на последнем элементе
                            
                        }
                    }
                    if (action == 2){
                        
                        if(scrollY >= 50){
                            if(cursorY <= 50){
                                if (words.size()<7){ // Если клавиша вверх нажата выше первого
                                    cursorY = itemHeight * (words.size() + 1) + 10;
                                    scrollY = (visibleCount + 2) * itemHeight
                                            - visibleCount * itemHeight + 10;
                                }
                                else{
                                    cursorY = itemHeight * (visibleCount + 1) + 10;
                                    scrollY = (visibleCount + 2) * itemHeight
                                            - (words.size()) * itemHeight + 10;
                                }
                                number = words.size();
                            }
                            else {
                                cursorY -= itemHeight;
                                number--;
                                offset = offset - (clipHeight / words.size());
                            }
                        }
                        else if(scrollY < 50){
                            if(cursorY > 50){
                                cursorY -= itemHeight;
                                number--;
                                offset = offset - (clipHeight / words.size());
                            }
                            else{
                                cursorY = 50;
                                scrollY += itemHeight;
                                number--;
                                offset = offset - (clipHeight / words.size());
                            }
                        }
                    }
                    repaint();
                }catch(InterruptedException e){}
                
            }
            
        }
    }
    
    /*Класс основного окна, отображающего имя и его значение.*/
    public class WordView extends Canvas{
        /**
         * currentNumber is index + 1, shown in the counter.
         */
        private int screenWidth, currentNumber = 1;
        private Font font;
        
        public WordView(){
            System.gc();
            setFullScreenMode(true);
        }
        
        /*Метод выводит текст с переносом по словам, ограничивая
         *строку шириной right
         */
        public int drawWrapped(Graphics g, int left, int y, int right){
            // Same greedy wrap as Loader.drawWrapped, here over the outer text field. For example,
            // with 10-pixel characters and right = 60, "ab cd ef gh" draws "ab cd" (50 pixels),
            // because adding " ef" would reach 80, and then "ef gh" on the next line.
            int lastFit = 0, lastChar = text.length(),spaceIndex = 0;
            while (spaceIndex >= 0) {
                spaceIndex = text.indexOf(" ", spaceIndex + 1);
                if (spaceIndex < 0) {
                    if (lastChar > right){
                        g.drawString(text.substring(0, lastFit), left, y,
                                Graphics.TOP|Graphics.HCENTER);
                        text = text.substring(lastFit + 1);
                        y += font.getHeight();
                    }
                    g.drawString(text, left, y, Graphics.TOP|Graphics.HCENTER);
                    return y + font.getHeight();
                } else if (font.stringWidth(text.substring(0, spaceIndex)) < right) {
                    lastFit = spaceIndex;
                } else {
                    g.drawString(text.substring(0, lastFit), left, y,
                            Graphics.TOP|Graphics.HCENTER);
                    text = text.substring(lastFit + 1);
                    spaceIndex = 0;
                    lastFit = 0;
                    y += font.getHeight();
                }
            }
            return y;
        }
        
        protected void paint(Graphics g){
            
            // Rebuilds the text on every paint as word, space, meaning and ". ", then wraps it
            // from y 80 with lines at most width - 10 pixels wide, centred on the screen.
            text = words.elementAt(index) + " " + meanings.elementAt(index)+". ";
            screenWidth = g.getClipWidth();
            g.setColor(0,0,0);
            g.drawImage(pageBackground,0,0, Graphics.TOP|Graphics.LEFT);
            font = Font.getFont(Font.FACE_MONOSPACE,
                    Font.STYLE_BOLD,Font.SIZE_MEDIUM);
            g.setFont(font);
            drawWrapped(g, screenWidth / 2, 80, screenWidth - 10);
            // The counter reads total/current; for example, index 2 in a base of 10 shows
            // "[10/3]".
            currentNumber = index + 1;
            g.drawString("[" + words.size() + "/" + currentNumber + "]",
                    screenWidth - 60, 2, 0);
            g.drawImage(frame, 0, 0, Graphics.TOP|Graphics.LEFT);
            g.drawImage(header, 0, 0, Graphics.TOP|Graphics.LEFT);
            g.drawImage(buttons[3], -7, 194, Graphics.TOP|Graphics.LEFT);
            g.drawImage(buttons[1], 125, 193, Graphics.TOP|Graphics.LEFT);
            
        }
        
        public void keyPressed(int keyCode){
            System.out.println(keyCode);
            // Select or key 5 opens the SMS form for this entry; the form itself reads index and
            // words.
            if(keyCode == KEY_SELECT || keyCode == KEY_NUM5){
                fromSearch = false;
                smsForm = new SmsForm();
            }
            if (keyCode == KEY_NUM6 || keyCode == KEY_ARROW_RIGHT){
                // Right or 6 and left or 4 step through the base without wrapping, keeping index
                // within 0 to size - 1.
                if (index < words.size() - 1){
                    index++;
                    repaint();
                }
            }
            if (keyCode == KEY_NUM4 || keyCode == KEY_ARROW_LEFT){
                if (index >= 1){
                    index--;
                    repaint();
                }
            }
            if (keyCode == KEY_SOFT2){
                // Clears the loaded base and the tags before returning to the main menu. The grid
                // fills tags again through openFileMenu next time.
                index = 1;
                fileIndex = 1;
                words = new Vector();
                meanings = new Vector();
                tags = new Vector();
                menu.show();
            }
            if (keyCode == KEY_SOFT1){
                // Returns to the list, which keeps its own cursor position. index is set here and
                // set again by the list the next time an entry is opened.
                index = 1;
                wordList.repaint();
                display.setCurrent(wordList);
            }
            System.gc();
            
        }
    }
    
    /*Класс, позволяющий найти существующие слова. В верху пользователь вводит искомое
     * слово в поле и нажимает кнопку "Поиск".
     */
    public class SearchForm implements ItemCommandListener, CommandListener{
        
        private TextField searchField, editField;
        private Command searchCommand, backCommand, acceptCommand,
                restoreCommand;
        private Form form;
        private String[] soundItems;
        private ChoiceGroup soundChoice;
        
        /**
         * Builds the form and shows it at once. It has a 10-character search field with a Search
         * item command, a 50-character ticker editor with accept and restore commands, and one
         * "sounds off" check box. The check box starts unchecked on each new form, and its state
         * is saved only when Back is pressed.
         */
        public SearchForm(){
            searchCommand = new Command("Поиск", Command.OK, 1);
            backCommand = new Command("Назад", Command.BACK, 1);
            acceptCommand = new Command("Принять изменения",
                    Command.OK, 1);
            restoreCommand = new Command("Восстановить текст",
                    Command.OK, 1);
            soundItems = new String[1];
            soundItems[0] = "Звуки выкл.";
            soundChoice = new ChoiceGroup("",
                    ChoiceGroup.MULTIPLE, soundItems, null);
            
            form = new Form("Поисковая система Google");
            
            searchField = new TextField("НАЙТИ   ВСЕ   СЛОВА   С   "
                    + "ПОДХОДЯЩИМ   БУКВОСОЧЕТАНИЕМ",
                    "", 10, TextField.ANY);
            editField = new TextField("Отредактировать бегущую строку в "
                    + "главном меню", "", 50, TextField.ANY);
            form.append(searchField);
            form.setCommandListener(this);
            form.addCommand(backCommand);
            searchField.setItemCommandListener(this);
            searchField.addCommand(searchCommand);
            
            form.append(editField);
            form.append(soundChoice);
            editField.setItemCommandListener(this);
            editField.addCommand(acceptCommand);
            editField.addCommand(restoreCommand);
            
            display.setCurrent(form);
        }
        
        public void commandAction(Command c, Displayable d){
            
            // Only the form's Back command arrives here. It stores "1" when the box is checked and
            // "0" otherwise, and MainMenu reads this value before playing its click sound.
            if(backCommand == c){
                if(soundChoice.isSelected(0)){
                    storage.saveChoice("1");
                    System.out.println("Sound off");
                }
                else{
                    storage.saveChoice("0");
                    System.out.println("Sound on");
                }
                menu.repaint();
                menu.show();
                
            }
            System.gc();
        }
        
        public void commandAction(Command c, Item i){
            Alert alert = null;
            // Item commands come from the two text fields; an empty search key only shows a
            // warning.
            if(searchCommand == c){
                if (searchField.getString().equals("")){
                    alert = new Alert("Внимание!!!", "Вы не ввели данных в поле",
                            null,AlertType.WARNING);
                    display.setCurrent(alert);
                }
                else {
                    
                    // A fresh Finder is used for each search: prepare, then setKey with the typed
                    // text, then search. SearchResults takes the result vectors in its
                    // constructor, so it has to be built after search.
                    finder = new Finder();
                    finder.prepare();
                    finder.setKey(searchField.getString());
                    finder.search();
                    
                    // With no match, an alert is shown over the form, and MIDP returns to the form
                    // when it is dismissed.
                    if (finder.foundNames.size() != 0){
                        results = new SearchResults();
                        display.setCurrent(results);
                    }
                    else{
                        alert = new Alert("Внимание!!!",
                                "Не найденно имен с таким ключом!", null,AlertType.WARNING);
                        display.setCurrent(alert);
                    }
                }
            }
            
            // deleteStore runs before saveTicker, and loadSettings then makes the menu use the new
            // text straight away.
            if(c == acceptCommand){
                storage.deleteStore();
                storage.saveTicker(editField.getString());
                menu.loadSettings();
                System.out.println(editField.getString()); // Для отладки
            }
            else if(restoreCommand == c){
                // Clears the store and drops the custom ticker flag before loadSettings re-reads
                // the store, so the per-item hints can return.
                storage.deleteStore();
                alert = new Alert("Внимание!!!",
                        "Изменения вступят в силу после перезапуска программы",
                        null,AlertType.INFO);
                display.setCurrent(alert);
                menu.customHelp = false;
                menu.loadSettings();
            }
        }
    }
    
    /*Класс, позволяющий отобразить все найденные слова одним списком!*/
    public class SearchResults extends Canvas implements Runnable{
        /**
         * Same list layout and stepping as WordList: current is the 1-based cursor position and
         * scroll is the y of the first entry.
         */
        private int current = 1, clipHeight, clipWidth, itemX = 20, listY = 50,
                cursorY = 50, itemHeight = 20, visibleCount, offset = 50,
                scroll = 50;
        private Thread thread = new Thread(this);
        private boolean running = false;
        private int action = 0;
        /**
         * Zero-based index into foundWords. It is read by SearchWordView, and by SmsForm when
         * fromSearch is true.
         */
        public int selected = 1;
        public Vector foundWords = new Vector();
        public Vector foundMeanings = new Vector();
        private SearchWordView view;
        
        public SearchResults(){
            System.gc();
            // Takes references to the current finder's vectors, so the results must be built right
            // after finder.search().
            foundWords = finder.foundNames;
            foundMeanings = finder.foundMeanings;
            setFullScreenMode(true);
        }
        
        public void reset(){
            
            current = 1;
            itemX = 20;
            listY = 50;
            cursorY = 50;
            itemHeight = 20;
            offset = 50;
            scroll = 50;
        }
        
        public void paint(Graphics g){
            
            clipHeight = g.getClipHeight();
            clipWidth = g.getClipWidth();
            visibleCount = 7;
            
            g.drawImage(background, 0, 0, Graphics.TOP|Graphics.LEFT);
            g.drawImage(cursor, (10 + bullet.getWidth()), cursorY,
                    Graphics.TOP | Graphics.LEFT);
            
            //------------Отображение невидимых рамок---------------------------
            if(foundWords.size() < visibleCount){
                for(int i = 0, y = 0; i < (foundWords.size());
                    i++, y += itemHeight){
                    g.setColor(255,255,255);
                    g.drawRect(10, listY + y, clipWidth - 20, 20);
                }
            }
            else{
                for(int i = 0, y = 0; i < visibleCount; i++, y += itemHeight){
                    g.setColor(255,255,255);
                    g.drawRect(10, listY + y, clipWidth - 20, 20);
                    g.drawRect(clipWidth-35, listY+y, 25, 20);
                }
            }
            //------------Отображение видимых рамок-----------------------------
            for(int i = 0, y = 0, k = 1; i < foundWords.size();
                i++, k++ , y += itemHeight){
                g.setColor(0, 83, 10);
                g.drawString("" + foundWords.elementAt(i), itemX + 12,
                        y + scroll + 4, Graphics.TOP | Graphics.LEFT);
                g.drawString("" + k, clipWidth - 23, y + scroll + 4,
                        Graphics.TOP | Graphics.HCENTER);
                g.drawImage(bullet, itemX - 9, y + scroll + 2,
                        Graphics.TOP | Graphics.LEFT);
            }
            g.setColor(255,255,255);
            g.drawString("" + current, clipWidth - 23, cursorY + 4,
                    Graphics.TOP | Graphics.HCENTER);
            g.drawImage(numberBox, itemX - 9, cursorY + 2,
                    Graphics.TOP | Graphics.LEFT);
            g.setColor(0, 0, 0);
            g.drawString("["  + foundWords.size() + "]",
                    clipWidth - 28, 2, 0);
            g.drawImage(frame, 0, 0, Graphics.TOP|Graphics.LEFT);
            g.drawImage(buttons[0], 0, 194, Graphics.TOP|Graphics.LEFT);
            g.drawImage(buttons[1], 125, 193, Graphics.TOP|Graphics.LEFT);
            
        }
        
        public void keyReleased(int keyCode){
            running = false;
            thread.interrupt();
        }
        
        public void keyPressed(int keyCode){
            if(keyCode == KEY_SOFT2){
                
                // The view is shown first and selected is set just after. The view reads selected
                // only when it paints, and MIDP delivers paint after this key callback returns.
                view = new SearchWordView();
                display.setCurrent(view);
                selected = current - 1;
                System.gc();// нужно почистить ОЗУ
            }
            if(keyCode == KEY_SOFT1){
                // Back to the search form. foundWords is replaced by an empty vector, while the
                // finder's own vectors stay as they are.
                selected = 1;
                foundWords = new Vector();
                display.setCurrent(searchForm.form);
                System.gc();
            }
            if(keyCode == KEY_SELECT){
                
                view = new SearchWordView();
                display.setCurrent(view);
                selected = current - 1;
                System.gc();
            }
            running = true;
            // Down and up follow the same stepping and wrap rules as in WordList, based on
            // foundWords.size().
            if(keyCode == KEY_ARROW_DOWN || keyCode == Canvas.KEY_NUM8){
                thread = new Thread(this);
                thread.start();
                action = 1;
                if(current < foundWords.size()){
                    if(cursorY < (clipHeight - 20 - itemHeight)){
                        cursorY += itemHeight;
                        current++;
                        offset = offset + (clipHeight / foundWords.size()) ;
                    }
                    else
                    if(cursorY >= (clipHeight - 20 - itemHeight)){
                        cursorY = itemHeight * (visibleCount + 1) + 10;
                        if(scroll > ((visibleCount + 1) * itemHeight
                                - foundWords.size() * itemHeight)){
                            scroll -= itemHeight;
                            current++;
                            offset = offset + (clipHeight / foundWords.size());
                        }
                    }
                }
                else{
                    reset(); // Если курсор на последнем элементе
                    
                }
            }
            if(keyCode == KEY_ARROW_UP || keyCode == Canvas.KEY_NUM2){
                action = 2;
                thread = new Thread(this);
                thread.start();
                if(scroll >= 50){
                    if(cursorY <= 50){
                        if (foundWords.size() < 7){ // Если клавиша вверх нажата выше первого
                            cursorY = itemHeight * (foundWords.size() + 1) + 10;
                            scroll = (visibleCount + 2) * itemHeight
                                    - visibleCount * itemHeight + 10;
                        }
                        else{
                            cursorY = itemHeight * (visibleCount + 1) + 10;
                            scroll = (visibleCount + 2) * itemHeight
                                    - (foundWords.size()) * itemHeight + 10;
                        }
                        current = foundWords.size();
                    }
                    else {
                        cursorY -= itemHeight;
                        current--;
                        offset = offset - (clipHeight / foundWords.size());
                    }
                }
                else if(scroll < 50){
                    if(cursorY > 50){
                        cursorY -= itemHeight;
                        current--;
                        offset = offset - (clipHeight / foundWords.size());
                    }
                    else{
                        cursorY = 50;
                        scroll += itemHeight;
                        current--;
                        offset = offset - (clipHeight / foundWords.size());
                    }
                }
            }
            repaint();
        }
        
        /**
         * Key repeat works as in WordList.run, for the direction stored in action.
         */
        public void run(){
            while(running){
                try{
                    thread.sleep(200);
                    if (action == 1){
                        if(current < foundWords.size()){
                            if(cursorY < (clipHeight - 20 - itemHeight)){
                                cursorY += itemHeight;
                                current++;
                                offset = offset + (clipHeight / foundWords.size()) ;
                            }
                            else if(cursorY >= (clipHeight - 20 - itemHeight)){
                                cursorY = itemHeight * (visibleCount + 1) + 10;
                                if(scroll > ((visibleCount + 1) * itemHeight
                                        - foundWords.size() * itemHeight)){
                                    scroll -= itemHeight;
                                    current++;
                                    offset = offset + (clipHeight / foundWords.size());
                                }
                            }
                        }
                        else{
                            reset(); // Если курсор на последнем элементе
                        }
                    }
                    if (action == 2){
                        if(scroll >= 50){
                            if(cursorY <= 50){
                                // Если клавиша вверх нажата выше первого
                                if (foundWords.size() < 7){
                                    cursorY = itemHeight * (foundWords.size() + 1) + 10;
                                    scroll = (visibleCount + 2) * itemHeight
                                            - visibleCount * itemHeight + 10;
                                }
                                else{
                                    cursorY = itemHeight * (visibleCount + 1) + 10;
                                    scroll = (visibleCount + 2) * itemHeight
                                            - (foundWords.size()) * itemHeight + 10;
                                }
                                current = foundWords.size();
                            }
                            else {
                                cursorY -= itemHeight;
                                current--;
                                offset = offset - (clipHeight / foundWords.size());
                            }
                        }
                        else if(scroll < 50){
                            if(cursorY > 50){
                                cursorY -= itemHeight;
                                current--;
                                offset = offset - (clipHeight / foundWords.size());
                            }
                            else{
                                cursorY = 50;
                                scroll += itemHeight;
                                current--;
                                offset = offset - (clipHeight / foundWords.size());
                            }
                        }
                        
                    }
                    repaint();
                }catch(InterruptedException e){}
                
            }
        }
        
        public class SearchWordView extends Canvas{
            private int width, height, page = 1;
            private Font font;
            
            public SearchWordView(){
                
            }
            
            /*Метод выводит текст с переносом по словам, ограничивая
             *строку шириной right
             */
            public int drawWrapped(Graphics g, int left, int y, int right){
                // Same wrap as WordView.drawWrapped, but anchored at the baseline, so y is the
                // baseline of the first line rather than its top.
                int lastFit = 0, lastChar = text.length(),spaceIndex = 0;
                while (spaceIndex >= 0) {
                    spaceIndex = text.indexOf(" ", spaceIndex + 1);
                    if (spaceIndex < 0) {
                        if (lastChar > right){
                            g.drawString(text.substring(0, lastFit), left, y,
                                    Graphics.BASELINE|Graphics.HCENTER);
                            text = text.substring(lastFit + 1);
                            y += font.getHeight();
                        }
                        g.drawString(text, left, y, Graphics.BASELINE|Graphics.HCENTER);
                        return y + font.getHeight();
                    } else if (font.stringWidth(text.substring(0, spaceIndex)) < right) {
                        lastFit = spaceIndex;
                    } else {
                        g.drawString(text.substring(0, lastFit), left, y,
                                Graphics.BASELINE|Graphics.HCENTER);
                        text = text.substring(lastFit + 1);
                        spaceIndex = 0;
                        lastFit = 0;
                        y += font.getHeight();
                    }
                }
                return y;
            }
            
            protected void paint(Graphics g){
                setFullScreenMode(true);
                // Reads selected from the enclosing SearchResults and rebuilds the shared text
                // field before wrapping it.
                text = foundWords.elementAt(selected) + " "
                        + foundMeanings.elementAt(selected) + ". ";
                width = g.getClipWidth();
                height = g.getClipHeight();
                g.setColor(0,0,0);
                g.drawImage(pageBackground, 0, 0, Graphics.TOP|Graphics.LEFT);
                font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
                        Font.SIZE_MEDIUM);
                g.setFont(font);
                drawWrapped(g, width / 2, 80, width - 10);
                page = selected + 1;
                g.drawString("[" + foundWords.size() + "/" + page + "]", width - 60,
                        2, 0);
                g.drawImage(frame, 0, 0, Graphics.TOP|Graphics.LEFT);
                g.drawImage(header, 0, 0, Graphics.TOP|Graphics.LEFT);
                g.drawImage(buttons[3], -7, 194, Graphics.TOP|Graphics.LEFT);
                g.drawImage(buttons[1], 125, 193, Graphics.TOP|Graphics.LEFT);
                
            }
            
            public void keyPressed(int keyCode){
                System.out.println(keyCode);
                // Opens the SMS form with fromSearch set, so the form takes its text from results.
                if(keyCode == KEY_SELECT || keyCode == KEY_NUM5){
                    fromSearch = true;
                    smsForm = new SmsForm();
                }
                
                if (keyCode==KEY_NUM6 || keyCode==KEY_ARROW_RIGHT){
                    // Steps through the found entries without wrapping, keeping selected within 0
                    // to size - 1.
                    if (selected < foundWords.size()-1){
                        selected++;
                        repaint();
                    }
                }
                if (keyCode==KEY_NUM4 || keyCode==KEY_ARROW_LEFT){
                    if (selected >= 1){
                        selected--;
                        repaint();
                    }
                }
                if (keyCode == KEY_SOFT2){
                    
                    // Leaves the search entirely: foundWords is emptied and the main menu is
                    // shown.
                    selected = 1;
                    foundWords = new Vector();
                    menu.show();
                    System.gc();
                }
                
                if (keyCode == KEY_SOFT1){
                    // Back to the result list, which keeps its cursor position.
                    selected = 1;
                    results.repaint();
                    display.setCurrent(results);
                    System.gc();
                }
                
            }
        }
    }
    
   /*Класс, позволяющий отправить сообщение на номер.*/
    public class SmsForm  implements CommandListener{
        
        private TextField phoneField;
        private TextField messageField;
        private Command sendCommand, backCommand;
        private Form form;
        private String message = "";
        /**
         * phoneNumber and message are copied from the fields when Send is pressed, and smsUrl is
         * built from phoneNumber in sendSms.
         */
        private String defaultMessage = "", phoneNumber = "", smsUrl;
        private SendingScreen sendingScreen;
        /**
         * sending is true from the moment SendingScreen is created until finishSending; failed
         * records an exception thrown in sendSms.
         */
        private boolean sending = false, failed = false;
        private String[] translitItems = new String[]{"Транслит"};
        private ChoiceGroup translitChoice
                = new ChoiceGroup("",ChoiceGroup.MULTIPLE, translitItems, null);
        private String translit = "";
        private String source;
        
        public SmsForm(){
            
            form = new Form("Отправить другу по  СМС");
            try{
                // The message starts as the entry currently shown: from results when fromSearch is
                // set, otherwise from words at index. Any lookup error puts a fallback text in the
                // field instead.
                if(fromSearch){
                    defaultMessage 
                            = results.foundWords.elementAt(results.selected) + " " +
                            results.foundMeanings.elementAt(results.selected) + ". ";
                }
                else defaultMessage = words.elementAt(index) + " " +
                        meanings.elementAt(index) + ". ";
            }catch(Exception ex){ // на всякий случай задам на обнаружение ошибки
                defaultMessage = "Попробуйте еще раз, возможно произошла ошибка!";
            }
            // The number field takes up to 15 characters, and the message field up to 500.
            phoneField = new TextField("Номер телефона:", "", 15,
                    TextField.PHONENUMBER);
            messageField = new TextField("сообщение: ", defaultMessage,
                    500, TextField.ANY);
            
            sendCommand = new Command("Отправить", Command.OK, 1);
            backCommand = new Command("Назад", Command.BACK, 1);
            
            form.append(phoneField);
            form.append(messageField);
            form.append(translitChoice);
            form.setCommandListener(this);
            form.addCommand(sendCommand);
            form.addCommand(backCommand);
            
            display.setCurrent(form);
        }
        
        public void transliterate(){
            // Each character of the message is looked up in alfa. A match appends the string at
            // the same position in tran, so the two tables must keep the same length and order.
            // Characters not found, such as digits or Latin letters, are appended unchanged; for
            // example, "да" adds "da".
            source = messageField.getString();
            String alfa
                    = "абвгдеёжзиклмнопрстуфхцчшщъьыэюяйАБВГДЕЁЖЗИКЛМНОПРСТУФХЦЧШЩЪЬЫЭЮЯЙ";
            String[] tran
                    = {"a","b","v","g","d","e","yo","j","z","i","k","l","m","n",
                "o","p","r","s","t","u","f","h","c","ch","sh","sh'","'","`",
                "i","ie","yu","ya", "y","A","B","V","G","D","YE","YO","J","Z","I",
                "K","L","M","N","O","P","R","S","T","U","F","H","C","CH",
                "SH","SH'","'","`","I","IE","YU","YA","Y"};
            boolean ok = false;
            for(int o = 0; o < source.length(); o++){
                ok = false;
                for (int i = 0; i < alfa.length(); i++){
                    if(source.charAt(o) == alfa.charAt(i)){
                        translit = translit + tran[i];
                        ok = true;
                    }
                }
                if (!ok) translit = translit+source.charAt(o);
            }
            messageField.setString(translit);
        }
        
        public void commandAction(Command c, Displayable d){
            
            if( c == sendCommand){
                // Sending needs a non-empty number. If the transliteration box is checked, it
                // rewrites the field before the text is copied, so the transliterated text is what
                // gets sent.
                if(phoneField.getString().length() != 0){
                    try{ // Для транслита
                        if(translitChoice.isSelected(0)){
                            transliterate();
                        }
                        phoneNumber = phoneField.getString();
                        message = messageField.getString();
                    }catch(Exception ex){}
                    
                    // Number and message are copied into fields before SendingScreen is created,
                    // because its thread calls sendSms shortly after.
                    sendingScreen = new SendingScreen();
                    display.setCurrent(sendingScreen);
                }
                else{
                    Alert alert = new Alert("Внимание!",
                            "Вы не ввели данных в поле для ввода номера!",
                            null, AlertType.WARNING);
                    display.setCurrent(alert);
                }
            }
            if(c == backCommand){
                // Returns to the entry page or result list that the form was opened from.
                if(fromSearch){
                    display.setCurrent(results);
                }
                else display.setCurrent(wordView);
            }
        }
        
        public void sendSms(){
            MessageConnection messageConnection = null;
            try{
                if(phoneNumber.substring(0, 1).equals("+")){
                    smsUrl = "sms://" + phoneNumber;
                }
                else if(phoneNumber.length() > 7){
                    smsUrl = "sms://+" + phoneNumber;
                }
                else smsUrl = "sms://" + phoneNumber;
                // Opens a MessageConnection and sends one text message with the copied text; any
                // exception on the way marks failed.
                messageConnection
                        = (MessageConnection)Connector.open(smsUrl);
                TextMessage txt = (TextMessage)messageConnection.newMessage("text");
                txt.setPayloadText(message);
                messageConnection.send(txt);
            }catch(Exception ex){
                failed = true;
            }
            try{ // Sent or not, the connection is closed
                if(messageConnection != null) messageConnection.close();
            }catch(IOException ex){}
            // Runs on the SendingScreen thread; finishSending ends its loop and repaints with the
            // result image.
            sendingScreen.finishSending();
        }
        
        public void onKey(int keyCode){
            
            if(keyCode == KEY_SOFT1 || keyCode == KEY_SOFT2){
                if(!sending){
                    if(fromSearch){
                        display.setCurrent(results.view);
                    }
                    else display.setCurrent(wordView);
                }
            }
        }
        
        public class SendingScreen extends Canvas implements Runnable{
            int screenWidth, screenHeight;
            
            Thread thread = new Thread(this);
            int tick = 0;
            boolean active = true;
            
            public SendingScreen(){
                
                // sending is set before the thread starts so that run's loop is entered.
                sending = true;
                thread.start();
                setFullScreenMode(true);
                display.setCurrent(smsForm.form);
            }
            
            protected void paint(Graphics graphics){
                
                graphics.setColor(255, 255, 255);
                screenWidth = graphics.getClipWidth();
                screenHeight = graphics.getClipHeight();
                graphics.setColor(0, 0 ,0);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.drawImage(pageBackground, 0, 0,
                        Graphics.TOP|Graphics.LEFT);
                
                // Three states: while sending it shows sendingImage, then sentImage on success or
                // failedImage after an error. All three are positioned using sentImage's size.
                if(sending){
                    graphics.drawImage(sendingImage,
                            (screenWidth - sentImage.getWidth()) / 2,
                            (screenHeight - sentImage.getHeight()) / 2,
                            Graphics.TOP | Graphics.LEFT);
                }
                else if(!failed){
                    graphics.drawImage(sentImage,
                            (screenWidth - sentImage.getWidth()) / 2,
                            (screenHeight - sentImage.getHeight()) / 2,
                            Graphics.TOP | Graphics.LEFT);
                }
                else graphics.drawImage(failedImage,
                        (screenWidth - sentImage.getWidth()) / 2,
                        (screenHeight - sentImage.getHeight()) / 2,
                        Graphics.TOP | Graphics.LEFT);
                
                graphics.drawImage(frame, 0, 0, Graphics.TOP|Graphics.LEFT);
                graphics.drawImage(header, 0, 0, Graphics.TOP|Graphics.LEFT);
                graphics.drawImage(buttons[1], 125, 193, Graphics.TOP|Graphics.LEFT);
            }
            
            public void finishSending(){
                thread.interrupt();
                sending = false;
                repaint();
            }
            
            public void run(){
                
                // Every 250 ms tick counts 0, 1, 2. On the third wake-up, about 750 ms after
                // start, sendSms runs on this thread. Once it has finished, sending is false and
                // the loop stops.
                while(sending){
                    try{
                        thread.sleep(250);
                        if(tick == 2) sendSms();
                        else tick++;
                        repaint();
                        
                    }catch(InterruptedException e){}
                }
            }
            
            public void keyPressed(int keyCode){
                
                // Soft keys are ignored while the message is being sent; afterwards they return to
                // the entry page the SMS came from.
                if(keyCode == KEY_SOFT1 || keyCode == KEY_SOFT2){
                    if(!sending){
                        if(fromSearch){
                            display.setCurrent(results.view);
                        }
                        else display.setCurrent(wordView);
                    }
                }
            }
        }
    }
}
