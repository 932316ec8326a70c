/*
 * Loads one of four Windows-1251 text resources into text by decoding it through
 * CyrillicWinReader.readAll. Each load method builds a fresh reader, so each call replaces text
 * rather than adding to it.
 */
import java.io.IOException;

public class Help {
  private CyrillicWinReader reader;
  public String text = "";
  
  public void loadHelp(){
	this.reader = new CyrillicWinReader(getClass().getResourceAsStream("/text/Help.db"));
	try {
		this.reader.readAll();		
		this.reader.close();
	} catch (IOException ex) {
		}					
	// Copied even after an IOException, so text then holds whatever readAll decoded before the
	// failure.
	this.text = this.reader.text;	  
  }
  public void loadPart1(){
		this.reader = new CyrillicWinReader(getClass().getResourceAsStream("/text/i_1.db"));
		try {
			this.reader.readAll();		
			this.reader.close();
		} catch (IOException ex) {
			}					
		this.text = this.reader.text;	  
	  }
  
  public void loadPart2(){
		this.reader = new CyrillicWinReader(getClass().getResourceAsStream("/text/i_2.db"));
		try {
			this.reader.readAll();		
			this.reader.close();
		} catch (IOException ex) {
			}					
		this.text = this.reader.text;	  
	  }
  
  public void loadPart3(){
		this.reader = new CyrillicWinReader(getClass().getResourceAsStream("/text/i_3.db"));
		try {
			this.reader.readAll();		
			this.reader.close();
		} catch (IOException ex) {
			}					
		this.text = this.reader.text;	  
	  }
}
