/*
 * Downloads a text file over HTTP, decodes it from Windows-1251, and splits it into a header line
 * and name/value pairs. It then persists the pairs through saveData when the header differs from
 * the stored one. fetch opens the connection and stream, and the inner TextLoader reads that same
 * outer stream, so parse works only inside fetch after the stream is open. The seconds spent are
 * measured around the parse, and changed reports whether a save happened.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class downLoal {

    private String url = "http://data.example/s.txt";
    private TextLoader loader;
    private HttpConnection connection = null;
    private InputStream input = null;
    private String currentUrl = url;
    /**
     * names and values fill in parse order, one name per '#'; nothing clears them, so a second
     * fetch on the same object appends.
     */
    private Vector names = new Vector();
    private Vector values = new Vector();
    
    private int endSecond, startSecond;
    private Calendar clock;
    
    private String elapsed = "";
    /**
     * The first response line with its '\n' kept; stays empty if the body has no newline.
     */
    private String header = "";
    boolean changed;
    
    public void startTimer() {
		clock = Calendar.getInstance();
		startSecond = clock.get(Calendar.SECOND);
	}

	/**
	 * Uses only the second-of-minute field and takes the absolute difference: start 10 and end 25
	 * give "15", while start 58 and end 3 give "55".
	 */
	public void computeElapsed() {
		clock = Calendar.getInstance();
		endSecond = clock.get(Calendar.SECOND);
		if(endSecond - startSecond < 0){
		    elapsed = String.valueOf(-(endSecond - startSecond));		    
		}else{
		    elapsed = String.valueOf(endSecond - startSecond);
		}
	}

    public void fetch() {
        this.startTimer();
        try {            
            this.connection = (HttpConnection) Connector.open(this.currentUrl, Connector.READ_WRITE, true);
            this.connection.setRequestMethod(HttpConnection.GET);
            this.input = this.connection.openInputStream();
            this.loader = new downLoal.TextLoader();
            this.loader.parse();
            this.computeElapsed();
            saveData data = new saveData();
            data.readStoredHeader();
            // Both headers keep the trailing newline; when neither the response nor record 5 has a
            // header, both are empty and nothing is saved.
            if(this.header.equals(data.storedHeader)){
            	data.hasNewText = false;
            	this.changed = false;
            }else{
            	data.hasNewText = true;
            	data.storedHeader = this.header;
            	data.elapsedTime = this.elapsed;
            	data.names = this.names;
            	data.values = this.values;
            	data.save();
            	this.changed = true;
            }           
            this.input.close();
            this.connection.close();
            
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
    		// Runs after success or failure; any exception above, including one thrown inside
    		// saveData, is printed, and fetch returns normally with changed as last set.
    		try{
    			if (this.input != null) {
    				this.input.close();
    			}
    			if (this.connection != null) {
    				this.connection.close();
    			}
    		}catch(IOException ex){
    			ex.printStackTrace();
    		}
        }
    }

    public class TextLoader extends Reader {

        public TextLoader() {

        }

        public int read(char[] buffer, int offset, int count) throws IOException {
            byte[] work = new byte[count];
            // Reads through the outer input, so fetch must open it first; each byte read becomes
            // exactly one char.
            int charsRead = downLoal.this.input.read(work, 0, count);
            int i;
            int b;
            // The table branch indexes HIGH_CHARS with b + 128, so byte 0x96 (b = -106) reads
            // index 22; the letter branch maps 0xE0 (b = -32) to 0x400 | (0x60 - 48) = 0x430, and
            // 0xC0 to 0x410.
            for (i = 0; i < charsRead; i++) {
                //Cyrillic capital A-Я is from 0xC0 to 0xDF
                //Cyrillic small a-я is from 0xE0 to 0xFF
                b = work[i];
                //Most characters are US-ASCII
                //Those are read directly as char
                if (b >= 0) {
                    buffer[offset++] = (char) b;
                } else {
                    //Ё and ё are specific cases
                    if (b == -88) {
                        //capital Ё in Windows-1251
                        //0xA8; in Unicode 0x0401
                        buffer[offset++] = (char) 0x0401;
                    } else if (b == -72) {
                        //small ё in Windows-1251
                        //0xB8; Unicode 0x0451
                        buffer[offset++] = (char) 0x0451;
                    } else if (b < -64) {
                        //Other bytes from 0x80 to 0xBF: dashes, quotes, №
                        buffer[offset++] = CyrillicWinReader.HIGH_CHARS.charAt(b + 128);
                    } else {
                        //А-я with numeric code 0xC0 to 0xFF
                        //in Windows-1251 are mapped to
                        //Unicode code points from 0x0410 to 0x044F
                        buffer[offset++] = (char) (0x400 | ((b & 0x7F) - 48));
                    }
                }
            }
            // Because bytes and chars are one to one, the byte count is the char count, and -1 at
            // end of stream passes through as Reader's end marker.
            return charsRead;
        }

        public void close() throws IOException {
        	downLoal.this.input.close();
        }
        /**
         * The first line, newline included, becomes the header. Later lines follow the readEntries
         * rules: text before '#' is a name, and text after it up to '\n' or '&' is a value; an
         * empty line adds no value.
         */
        public String parse() throws IOException {
            int ch;
            String currentLine = "";
            String value = "";
            String name = "";
            int start = 0;
            String firstLine = "";
            while ((ch = this.read()) > -1) {
                char c = (char) ch;

                //the first line is the header
                if(start == 0){
                    firstLine = firstLine + c;
                    if (c == '\n') {
                    	downLoal.this.header = firstLine;
                        start++;
                    }
                }            
                else if(start > 0){
	                if (c == '\n') {
	                    currentLine = "";
	                }
	                if (c == '#') {
	                    name = currentLine + name;	                    
	                    // currentLine begins with the previous '\n', because that char is appended
	                    // after the reset, so trim drops it; names keep '_' unchanged.
	                    downLoal.this.names.addElement(name.trim());
	                    currentLine = "";
	                    name = "";
	
	                }
	
	                if (c == '_') {
	                    value = value + " ";
	                } else {
	                    value = value + c;
	                }
	
	                if (c == '\n' && downLoal.this.names.size() > downLoal.this.values.size()) {
	                    // Cuts the '\n' and the char before it, so "abc\r\n" gives "abc" but
	                    // "abc\n" gives "ab"; a value shorter than two chars makes substring
	                    // throw, which fetch catches.
	                    downLoal.this.values.addElement(value.substring(0, value.length() - 2));
	                    value = "";
	                }
	                // Runs after the '#' was appended above, so the value that follows starts
	                // empty.
	                if (c == '#') {
	                    value = "";
	                }
	                if (c == '&') {
	                    downLoal.this.values.addElement(value.substring(0, value.length() - 1));
	                    value = "";
	                    currentLine = "";
	                    continue;
	                }
	                currentLine += c;
	                System.out.println("LOAD");
                }
            }
            return null;
        }
    }
}
