import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class SoundPlayer {
	
	private InputStream stream = null;
	private Player player = null;

	public void play() {		
		try { 
			// A name without a leading slash resolves relative to this class's package. Each call
			// creates a new player, closing the previous one and its stream first.
			if (player != null) {
				player.close();
				stream.close();
			}
			stream = this.getClass().getResourceAsStream("z_2.wav");
			player = Manager.createPlayer(stream, "audio/x-wav"); 
			player.start();
			System.gc();
		} catch (MediaException e) { 
		} catch (IOException e) {
		}
	}
}
