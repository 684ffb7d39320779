package com.elnovio.games.android.duke1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.elnovio.games.android.duke1.coreApi.util.NetworkUtil;

import java.io.IOException;

/**
 * Info screen with looping intro music. Every way out of it (image, website, review, Wi-Fi
 * settings, back) stops the music first so it does not carry into the next screen.
 */
public class InfoActivity extends Activity {
	
	private Button buttonWebsite;
	private Button buttonRemoveAds;
	private Button buttonSubmitReview;
	private ImageView imageViewInfoPage;
	public MediaPlayer mediaPlayer;  //This is the media player object.
	public Intent newIntent;
	public DisplayMetrics metrics;
	public int height = 0;// Height of the screen.
	/**
	 * Runtime class name, so a subclass would log under its own name.
	 */
	private String TAG=this.getClass().getCanonicalName();
	
	private AlertDialog.Builder alertDialogBuilder_NoAds;
	private AlertDialog.Builder	alertDialogBuilder_NoInternet;
	
	private Context context;
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info);
        Log.d(TAG,"onCreate Event is called");
             
        buttonWebsite = (Button) findViewById(R.id.buttonWebsite);
        buttonRemoveAds = (Button)findViewById(R.id.buttonRemoveAds);
        buttonSubmitReview= (Button)findViewById(R.id.buttonSubmitReview);
        
        imageViewInfoPage = (ImageView)findViewById(R.id.imageViewInfoPage);
        
        alertDialogBuilder_NoAds = new AlertDialog.Builder(InfoActivity.this);
        
        /*Get the dimensions of the devise in use*/
	    metrics = new DisplayMetrics();
	    // Application context, kept for the network checks made later in the click listeners.
	    context = this.getApplicationContext();
	    
	    this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    
	    alertDialogBuilder_NoInternet = new AlertDialog.Builder(InfoActivity.this);
	    
	    
	    // Each of the three buttons gets 20% of the screen height, truncated; e.g. 1920 px gives
	    // 384 px per button.
	    height=metrics.heightPixels;
	    
	    ////////////////////////////////////////////////////////////////////////////
	    //Set the heights for the buttons.
	    buttonWebsite.setHeight((int) (height*.2));
	    buttonRemoveAds.setHeight((int) (height*.2));
	    buttonSubmitReview.setHeight((int) (height*.2));
	    
	    ////////////////////////////////////////////////////////////////////////////
	    if(mediaPlayer==null)
	      mediaPlayer = MediaPlayer.create(getApplicationContext(),R.raw.smashyamoustache);  //Initialize the media player with the  intro music.
		
	    // A new instance always reaches here with a null field, so a player is created on every
	    // onCreate.
	    mediaPlayer.setLooping(true);  //Loop the Intro music.
		
	    try {
	    	mediaPlayer.prepare();
	    } catch (IllegalStateException e) {
	    	e.printStackTrace();
	    } catch (IOException e) {
	    	e.printStackTrace();
	    }
	    
	    
	    alertDialogBuilder_NoInternet.setTitle(R.string.alert_dialog_no_internet_title);
	    alertDialogBuilder_NoInternet.setMessage(R.string.alert_dialog_no_internet_message);
	    // set dialog message
	    alertDialogBuilder_NoInternet
	        .setCancelable(false)
	        .setPositiveButton(R.string.alert_dialog_no_internet_settings,new DialogInterface.OnClickListener() {
	                                  public void onClick(DialogInterface dialog,int id) {
	          
	                                      if(mediaPlayer.isPlaying())
	                                          mediaPlayer.stop();
	            
	                                      startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	                                  }})
	          
	        .setNegativeButton(R.string.alert_dialog_cancel,new DialogInterface.OnClickListener() {
	                                  public void onClick(DialogInterface dialog,int id) {
	                                      // if this button is clicked, just close the dialog box and do nothing
	                                      dialog.dismiss();
	                                  }
	        });
	    
	    alertDialogBuilder_NoAds.setTitle(R.string.alert_dialog_no_ads_confirm_your_in_app_purchase);
	    alertDialogBuilder_NoAds.setMessage(R.string.alert_dialog_no_ads_do_you_want_to_buy_one_remove_ads);
	    
	 
	    // Tapping the info image starts the main game activity.
	    imageViewInfoPage.setOnClickListener(new View.OnClickListener() 
	    {  
            @Override
            public void onClick(View v) 
            {  
            	Log.d(TAG,"Image View was Clicked");
    	    	
            	if(mediaPlayer.isPlaying())
            		mediaPlayer.stop();
 	
        	    newIntent = new Intent(getApplicationContext(), DukeThePuppy_v5Activity.class);  //The new intent, to go to th main play activity. 
        	    startActivity(newIntent);  //Start the main play activity.
                
             }
	    });	
	    
	    /*****************************************************************
	     * The website was clicked so check for internet access. If we 
	     * have internet load the website and stop the intro audio. If 
	     * not, do nothing, and dispaly an alert dialog saying Internet 
	     * is required.
	     *****************************************************************/
	    buttonWebsite.setOnClickListener(new View.OnClickListener() 
	    {  
            @Override
            public void onClick(View v) 
            {  
            	Log.d(TAG,"Website Button was Clicked");
            	
            	//Make sure we have Internet access.
            	if(!NetworkUtil.haveInternet(context))
	    	    {//We don't have Internet access so give the user an option to turn on WIFI.
	    	    	// A fresh dialog is built on every tap. It is not cancelable, so the user must
	    	    	// pick Wi-Fi settings or Cancel.
	    	    	alertDialogBuilder_NoInternet.create().show(); 	
	    	    }
            	else
            	{
        	    	if(mediaPlayer.isPlaying())
        	    		mediaPlayer.stop();
        	    	
        	        newIntent = new Intent(Intent.ACTION_VIEW);
        	        newIntent.setData(Uri.parse("http://www.studio.example/iphone/"));
        	        startActivity(newIntent);
            	}
             }
            
	    });
	    
	    buttonSubmitReview.setOnClickListener(new View.OnClickListener() 
	    {  
            	@Override
            	public void onClick(View v) 
            	{  
            		Log.d(TAG,"Submit Review Button was Clicked");
    	    	
            		//Make sure we have Internet access.
            		if(!NetworkUtil.haveInternet(context))
            		{//We don't have Internet access so give the user an option to turn on WIFI.
            			alertDialogBuilder_NoInternet.create().show(); 	
            		}
            		else
            		{
            			if(mediaPlayer.isPlaying())
                    		mediaPlayer.stop();
            	    
            			newIntent = new Intent(Intent.ACTION_VIEW);
            			newIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID"));
            			startActivity(newIntent);
            		}
            		
            	}
            
	    });	
	    
	    // Starts the intro music once the player reports it is prepared, unless it is already
	    // playing.
	    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() 
	    {
	    	@Override
            public void onPrepared(MediaPlayer mp) 
	    	{
            	Log.d(TAG,"On Prepared Listener is called");
            	if(!mediaPlayer.isPlaying())
            	{//If the media Player isn't playing the start it.
            		mediaPlayer.start();
            	}
            }
	    });
	    
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		
	    // Only Back stops the music. The super call still runs for every key, so normal back
	    // handling (finishing the activity) is kept.
	    if (keyCode == KeyEvent.KEYCODE_BACK) 
	    {
	    	Log.d("CDA", "onKeyDown Called");

	    	if (mediaPlayer!=null && mediaPlayer.isPlaying() == true)
	    		mediaPlayer.stop();
	    }

	    return super.onKeyDown(keyCode, event);

	}
	
	/************************************************************************************
     * The activity has reached the onStop() stage, this means the player has pressed the 
     * home button and the media player should pause.
     ************************************************************************************/ 
	@Override
	protected void onStop()
	{
	    super.onStop();
	    
	    Log.d(TAG,"onStop Event is called");
	    
	    // Paused rather than stopped here, but onResume replaces any player that is not playing
	    // with a new one.
	    if(mediaPlayer!=null && mediaPlayer.isPlaying()==true)
	    	mediaPlayer.pause();
	}
	
	/******************************************************************************************
     * The activity has reached the onResume() stage, this means the player was on the home 
     * screen and is back. If the intro music isn't playing, restart it.
     ******************************************************************************************/ 
	@Override
	protected void onResume()
	{
	    super.onResume();
	    
	    Log.d(TAG,"onResume Event is called");
	    
	    // This also runs right after onCreate. If the player is not yet playing then, a fresh
	    // looping player is created and started here. A player stopped by a button or paused in
	    // onStop is released and replaced, not restarted.
	    if(mediaPlayer!=null && mediaPlayer.isPlaying()==false)
	    {
		    mediaPlayer.release();
		    mediaPlayer = MediaPlayer.create(getApplicationContext(),R.raw.smashyamoustache);  //Initialize the media player with the  intro music.
			        
		    mediaPlayer.setLooping(true);  //Loop the Intro music.
		    mediaPlayer.start();  //Start the intro music.
	    }
	    
	    
	}

	@Override
	protected void onDestroy()
	{
	    super.onDestroy();
	    
	    if(mediaPlayer!=null)
	    	mediaPlayer.release();
	}
}
