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
	// Windows-1251 bytes 0x80 to 0xBF in Unicode; 0x98 has no char.
	static final String HIGH_CHARS = "\u0402\u0403\u201A\u0453\u201E\u2026\u2020\u2021"
			+ "\u20AC\u2030\u0409\u2039\u040A\u040C\u040B\u040F"
			+ "\u0452\u2018\u2019\u201C\u201D\u2022\u2013\u2014"
			+ "\uFFFD\u2122\u0459\u203A\u045A\u045C\u045B\u045F"
			+ "\u00A0\u040E\u045E\u0408\u00A4\u0490\u00A6\u00A7"
			+ "\u0401\u00A9\u0404\u00AB\u00AC\u00AD\u00AE\u0407"
			+ "\u00B0\u00B1\u0406\u0456\u0491\u00B5\u00B6\u00B7"
			+ "\u0451\u2116\u0454\u00BB\u0458\u0405\u0455\u0457";
	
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
				} else if (b < -64) {
					//Other bytes from 0x80 to 0xBF: dashes, quotes, №
					buffer[offset++] = HIGH_CHARS.charAt(b + 128);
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
		String item = "";
		while((ch = this.read()) > -1){
			char c = (char)ch;
			
			if(c == '\n'){
				this.inBody = true;
			}			
			if(this.inBody){
				if(c == '|'){
					//A base file name
					this.pipeItems.addElement(item.trim());
					item = "";
				}else{
					item = item + c;
				}
			}else{
				if(c == '_'){
					//A tag
					this.underscoreItems.addElement(item.trim());
					item = "";
				}else{
					item = item + c;
				}
			}			
		}		
		return null;	
	}
	/**
	 * Text after the last newline, '#' or '&' becomes a name at '#'. The value runs from '#' to '\n'
	 * or '&', with '_' turned into a space. The terminator is dropped, and at '\n' the '\r' before
	 * it too. A '\n' ends a value only after a name, so an empty line adds none.
	 */
	public String readEntries() throws IOException{
		int ch;
		String currentLine = "";
		String value = "";
		String name = "";
		while((ch = this.read()) > -1){
			char c = (char)ch;
			//Read entries here
			if(c == '\n'){
				currentLine = "";
			}
			if(c == '#'){
				name = currentLine + name;
				this.hashEntries.addElement(name.trim());
				currentLine = "";
				name = "";

			}
			
			if(c == '_'){
				value = value + " ";
			}else{
				value = value + c;
			}
			
			if(c == '\n' && this.hashEntries.size() > this.lineEntries.size()){
				this.lineEntries.addElement(value.substring(0,value.length()-2));
				value = "";
			}
			if(c == '#'){
				value = "";
			}
			if(c == '&'){
				this.lineEntries.addElement(value.substring(0,value.length()-1));
				value = "";
				currentLine = "";
				continue;
			}
			currentLine += c;
		}		
		return null;	
	}
	/**
	 * Appends to text without clearing it, so a second call adds to the first.
	 */
	public String readAll() throws IOException{
		int ch;
		while((ch = this.read()) > -1){
			this.text += (char)ch;
		}		
		return null;	
	}
}
