package com.elnovio.games.android.duke1.audioRecorder;

/**
 * SoundManager calls this after the played clip's duration has elapsed.
 */
public interface NetworkCallListener {
	
	/**
	 * The audio has finished playing, so notify the listener.
	 */      
	public void onAudioPlayedSuccesfully();
}
