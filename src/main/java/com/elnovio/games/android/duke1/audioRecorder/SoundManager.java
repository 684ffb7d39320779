/*
 * Plays short audio clips through a one-stream SoundPool, from app resources or from a recorded
 * file on disk. A file clip is loaded into the pool and also into a MediaPlayer, which is used
 * only to learn the clip's length. playSound stores the index and rate, and playback starts later
 * when the pool reports the load complete. After the clip's length has passed, canRecord is set
 * and the listener is told playback finished.
 */
package com.elnovio.games.android.duke1.audioRecorder;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class SoundManager 
{ 
	/**
	 * Built in initSounds with at most one stream, so a new play can cut off the one already
	 * sounding.
	 */
	private SoundPool mSoundPool;

	/**
	 * Maps the caller's index to the sample ID that SoundPool.load returned.
	 */
	private HashMap<Integer, Integer> mSoundPoolMap;
	private AudioManager  mAudioManager;
	
	private MediaPlayer mediaPlayer;
	
	private FileDescriptor fileDescriptor;
	
	private FileInputStream fileInputStream;
	
	private Context mContext;
	
	/**
	 * Index and rate are saved by playSound because the load-complete listener plays the clip
	 * later.
	 */
	private int index_mSoundPool = 0;
	
	private float playBackRate = 0;
	
	private int streamID = 0;
	
	private final String TAG = SoundManager.class.getSimpleName();
	
	private NetworkCallListener ilistener = null;
	
	public Boolean canRecord = true;
	
	public SoundManager(NetworkCallListener listener){
		ilistener = listener;
		canRecord = true;
	}
	
   
	
    public void initSounds(Context theContext) { 
         mContext = theContext;
         // initSounds must run before any add or play method, since they all use the pool, map and
         // audio manager.
         mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0); 
         mSoundPoolMap = new HashMap<Integer, Integer>(); 
         mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE); 
    } 
   
    public void addSound(int Index,int SoundID) { 
         mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1)); 
    } 
    
    public void addSoundFromLocalDrive(File audioFile)
    {
    	try {
			mediaPlayer=new MediaPlayer();
			fileInputStream = new FileInputStream(audioFile);
		    fileDescriptor = fileInputStream.getFD();  
		    mediaPlayer.setDataSource(fileDescriptor);
		    fileInputStream.close();
		    // Preparing lets getDuration in playSound return the clip's length.
		    mediaPlayer.prepare();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	mSoundPoolMap.put(1, mSoundPool.load(audioFile.getAbsolutePath(), 1));
    }
   
    /**
     * addSoundFromLocalDrive stores its clip under key 1, so index should be 1. The player from
     * addSoundFromLocalDrive must exist, and it is released below, so that method must run again
     * before each call.
     */
    public void playSound(int index, float rate) { 
    	 index_mSoundPool = index;
    	 
    	 playBackRate = rate;
    	 

         // Nothing plays here; the listener below starts playback once the pool finishes loading.
         mSoundPool.setOnLoadCompleteListener(onAudioLoadCompleteListener);
         
         // Allow recording again once the clip's duration has passed.
         myHandlerCanRecord.postDelayed(mMyRunnableCanRecord, mediaPlayer.getDuration());
         
         mediaPlayer.release();
         
    } 
    
    
    private SoundPool.OnLoadCompleteListener onAudioLoadCompleteListener = new SoundPool.OnLoadCompleteListener() {
        
		@Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
        { 
             float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC); 
             // Plays once (loop 0) at priority 1 with the stored rate; both channels use the music
             // stream's current volume level as a float.
             streamID = mSoundPool.play(mSoundPoolMap.get(index_mSoundPool), streamVolume, streamVolume, 1, 0, playBackRate);
             
             new MediaPlayer().release();
             
	         
	         // The sample is unloaded after one play, so the clip must be loaded again before it
	         // can be replayed.
	         mSoundPool.unload(sampleId);
	         Log.d(TAG,"SoundPool is unloaded sucessfully.");
        }
   };
   
   public void playLoopedSound(int index) { 
        float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC); 
        // Loop -1 repeats the clip until it is stopped, at normal rate 1.
        mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, -1, 1f); 
   } 
   
   // Create runnable for posting
   public Handler myHandlerCanRecord = new Handler();
	
	public Runnable mMyRunnableCanRecord = new Runnable()
	{
	    @Override
	    public void run() 
	    {
	    	Log.d(TAG,"Recording can now be resumed.");
	    	// Runs once the clip's duration has passed, then tells the listener playback is over.
	    	canRecord = true;
	    	ilistener.onAudioPlayedSuccesfully();
	    }
	};
   
}
