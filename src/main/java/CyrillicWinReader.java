import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Vector;

/**
 * Decodes single-byte Windows-1251 text from the wrapped stream, one char per byte.
 */
public class CyrillicWinReader extends Reader {

	public Vector underscoreItems = new Vector();
	public Vector hashEntries = new Vector();
	public Vector lineEntries = new Vector();
	public Vector pipeItems = new Vector();
	private InputStream input;
	public boolean inBody = false;
	public String text = "";
	
	public CyrillicWinReader (InputStream source) {
		input = source;
	}

	public int read (char[] buffer, int offset, int count) throws IOException {
		byte[] work = new byte[count];
		int charsRead = input.read(work, 0, count);
		int i;
		int b;
		// Example for the letter formula: byte 0xC0 is -64, -64 & 0x7F = 64, 64 - 48 = 16, giving
		// 0x410. Byte 0xFF gives 0x44F.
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
				  	buffer[offset++] = (char)0x0401;
				} else if (b == -72) {
					//small ё in Windows-1251
					//0xB8; Unicode 0x0451
					buffer[offset++] = (char)0x0451;
				} else {
					//А-я with numeric code 0xC0 to 0xFF
					//in Windows-1251 are mapped to
					//Unicode code points from 0x0410 to 0x044F
					buffer[offset++] = (char)(0x400 | ((b & 0x7F) - 48));
				}
			}
		}
		return charsRead;
	}

	public void close () throws IOException {
		input.close();
	}
	
	/**
	 * Before the first newline, '_' ends each item. After it, '|' does. The newline itself lands
	 * in an item and trim removes it. Always returns null.
	 */
	public String readSections() throws IOException{
		int ch;
		String temp = "";
		while((ch = this.read()) > -1){
			char dr = (char)ch;
			
			if(dr == '\n'){
				this.inBody = true;
			}			
			if(this.inBody){
				if(dr == '|'){
					//Find index of data
					this.pipeItems.addElement(temp.trim());
					temp = "";
				}else{
					temp = temp + String.valueOf((char)ch);
				}
			}else{
				if(dr == '_'){
					//Find index of quantity
					this.underscoreItems.addElement(temp.trim());
					temp = "";
				}else{
					temp = temp + String.valueOf((char)ch);
				}
			}			
		}		
		return null;	
	}
	/**
	 * Text after the last newline or '#' becomes a name at '#'. The value runs from '#' to '\n' or
	 * '&', with '_' turned into a space. Its last two chars, the terminator and the one before it,
	 * are dropped.
	 */
	public String readEntries() throws IOException{
		int ch;
		String currentLine = "";
		String temp = "";
		String name = "";
		while((ch = this.read()) > -1){
			char dr = (char)ch;
			char next = (char)ch;
			//Read entries here
			if(dr == '\n'){
				currentLine = "";
			}
			if(dr == '#'){
				name = currentLine + name;
				this.hashEntries.addElement(name.trim());
				currentLine = "";
				name = "";

			}
			
			if(next == '_'){
				temp = temp + " ";
			}else{
				temp = temp + (char)ch;
			}
			
			if(next == '\n'){
				this.lineEntries.addElement(temp.substring(0,temp.length()-2));
				temp = "";
			}
			if(next == '#'){
				temp = "";
			}
			if(next == '&'){
				this.lineEntries.addElement(temp.substring(0,temp.length()-2));
				temp = "";
			}
			currentLine += String.valueOf((char)ch);
		}		
		return null;	
	}
	/**
	 * Appends to text without clearing it, so a second call adds to the first.
	 */
	public String readAll() throws IOException{
		int ch;
		while((ch = this.read()) > -1){
			this.text += String.valueOf((char)ch);
		}		
		return null;	
	}
}
