package com.elnovio.games.android.duke1.audioMimic;

/**
 * Implemented by whoever must know when a played clip has ended.
 */
public interface INtwrkCallListenerAudioMimic {
	
	/**
	 * The audio has finished playing, so notify the listener.
	 */      
	public void onAudioPlayedSuccesfully();
}
