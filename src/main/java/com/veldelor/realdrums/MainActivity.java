/*
 * Runs a drum pad screen behind a start screen, with two buttons that each play a rhythm track and
 * one that stops it, plus thirteen image views that each fire a one-shot drum sound. Rhythm
 * playback goes through the single field mp, so only one track runs at a time, while every pad tap
 * builds its own player and those sounds can overlap. AdManager is created in onCreate and then
 * reached through its static getInstance, so it must exist before any later handler or lifecycle
 * call uses it. Interstitial ads are tried when the pad opens or closes, on every second stop
 * press, and on back from the start screen.
 */
package com.veldelor.realdrums;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldelor.utils.AdManager;

public class MainActivity extends Activity {
	/**
	 * Current rhythm player, or null when no track is playing; stopPlaying resets it to null, so
	 * the play buttons can test it before creating a new one.
	 */
	private MediaPlayer mp;
    /**
     * Points only at the latest pad sound; each tap replaces it with a new player, and earlier
     * players keep sounding until their completion listener releases them.
     */
    MediaPlayer ses;
    private RelativeLayout lytStart;
    private LinearLayout lytContent;
    private Button btnStart;
    /**
     * Records which of the two layouts is visible; onBackPressed uses it to choose between
     * returning to the start screen and leaving the app.
     */
    private Boolean contentOpened = false; 
    
	/**
	 * If no interstitial is ready, showAfterLoad is set so AdManager shows one as soon as the next
	 * ad finishes loading, instead of skipping it.
	 */
	private void openContent(){ 
		lytStart.setVisibility(View.GONE);  
		lytContent.setVisibility(View.VISIBLE);
		contentOpened = true;
		if (!AdManager.getInstance().tryShowFullScreen()) AdManager.getInstance().showAfterLoad = true;
	}
	
	/**
	 * Same deferred ad logic as openContent, then swaps the layouts back.
	 */
	private void back(){
		if (!AdManager.getInstance().tryShowFullScreen()) AdManager.getInstance().showAfterLoad = true;
		contentOpened = false;
		lytStart.setVisibility(View.VISIBLE);  
		lytContent.setVisibility(View.GONE);
	}
	
	/**
	 * Starts at 2 so the very first stop press (making it 3) can already show an ad. After an ad
	 * is shown it drops to 0, the next press makes 1 and shows none, and the one after makes 2 and
	 * qualifies again, giving at most one ad per two stops.
	 */
	private int stopsSinceAd = 2;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        lytContent = (LinearLayout) findViewById(R.id.lytContent);
        btnStart = (Button) findViewById(R.id.btnStart);
        lytStart = (RelativeLayout) findViewById(R.id.lytStart);
        
        btnStart.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openContent();
				
			}
		});
        
        // The constructor stores itself as the static instance that every getInstance call in this
        // class reads; false turns off test ads.
        new AdManager(this, findViewById(R.id.adview),false);
        
        Button btn1 = (Button) findViewById(R.id.button1);
        Button btn2 = (Button) findViewById(R.id.button2);
        
        Button btn5 = (Button) findViewById(R.id.button5);
        
        btn5.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The count rises on every press but resets only when an ad was actually shown, so
				// a press with no ready ad leaves the next press eligible.
				stopsSinceAd++;
				if (AdManager.getInstance() != null) {
					if (stopsSinceAd > 1) {
						if (AdManager.getInstance().tryShowFullScreen()) {
							stopsSinceAd = 0;
						}
					}
				}
				// The track is stopped whether or not an ad appeared.
				stopPlaying();
				
			}
		});
        
        btn1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // The old track is stopped and released first, so two rhythms never play together
				 // and the previous player's resources are freed.
				 if ( mp != null ){
					 	stopPlaying();
		            }
	            // MediaPlayer.create returns an already prepared player, which is why start can be
	            // called straight away.
	            mp = MediaPlayer.create( MainActivity.this, R.raw.ritim3 );
	            mp.start();
				
			}
		});
        btn2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 if ( mp != null ){
					 	stopPlaying();
		            }
	            mp = MediaPlayer.create( MainActivity.this, R.raw.ritim1 );
	            mp.start();
				
			}
		});

        ImageView ride_side = (ImageView)findViewById(R.id.imgView1);
        ride_side.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A fresh player per tap, rather than rewinding one, lets quick repeated hits
				// overlap.
				ses = MediaPlayer.create( MainActivity.this, R.raw.ride_side);
				setRepeat();
				
				
			}
		}); 
        // 2
        ImageView hihat_closed = (ImageView)findViewById(R.id.imgView2);
        hihat_closed.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ses = MediaPlayer.create( MainActivity.this, R.raw.hihat_closed);
				setRepeat();
				
				
			}
		});
        
        // 3
        ImageView hihat_open = (ImageView)findViewById(R.id.imgView3);
        hihat_open.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ses = MediaPlayer.create( MainActivity.this, R.raw.hihat_open);
				setRepeat();
				
			}
		});
        
        //4
        ImageView tom1 = (ImageView)findViewById(R.id.imgView4);
        tom1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ses = MediaPlayer.create( MainActivity.this, R.raw.tom1);
				setRepeat();
				
			}
		});
        
        //5
        ImageView crash2 = (ImageView)findViewById(R.id.imgView5);
        crash2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ses = MediaPlayer.create( MainActivity.this, R.raw.crash2);
				setRepeat();
				
			}
		});

        //6
        ImageView kick2 = (ImageView)findViewById(R.id.imgView6);
        kick2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ses = MediaPlayer.create( MainActivity.this, R.raw.kick2);
				setRepeat();
				
			}
		});

        //7
        ImageView kick1 = (ImageView)findViewById(R.id.imgView7);
        kick1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ses = MediaPlayer.create( MainActivity.this, R.raw.kick1);
				setRepeat();
				
				
			}
		});
        
        //8
        ImageView tambourine = (ImageView)findViewById(R.id.imgView8);
        tambourine.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ses = MediaPlayer.create( MainActivity.this, R.raw.tambourine);
				setRepeat();
				
			}
		});
        
        //9
        ImageView snare_side = (ImageView)findViewById(R.id.imgView9);
        snare_side.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ses = MediaPlayer.create( MainActivity.this, R.raw.snare_side);
				setRepeat();
				
			}
		});
        
        //10
        ImageView splash = (ImageView)findViewById(R.id.imgView10);
        splash.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ses = MediaPlayer.create( MainActivity.this, R.raw.splash);
				setRepeat();
				
			}
		});
        
        //11
        ImageView tom2 = (ImageView)findViewById(R.id.imgView11);
        tom2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ses = MediaPlayer.create( MainActivity.this, R.raw.tom2);
				setRepeat();
				
				
			}
		});
        
        //12
        ImageView crash1 = (ImageView)findViewById(R.id.imgView12);
        crash1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ses = MediaPlayer.create( MainActivity.this, R.raw.crash1);
				setRepeat();
				
				
			}
		});
        
        //13
        ImageView tom3 = (ImageView)findViewById(R.id.imgView13);
        tom3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ses = MediaPlayer.create( MainActivity.this, R.raw.tom3);
				setRepeat();
				
				
			}
		});
        
        Button btnShare = (Button) findViewById(R.id.btnShare);
        btnShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any exception while building or launching the share chooser is swallowed, so a
				// failed share leaves the screen as it was.
				try  {
				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(android.content.Intent.EXTRA_SUBJECT,  getResources().getText(R.string.app_name));
				
				String sAux = getResources().getText(R.string.app_name).toString();
				// The body is the app name, then on a new line a store address ending in this
				// app's package name.
				sAux = sAux + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
				i.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
				startActivity(Intent.createChooser(i, "Send to"));
				} catch (Exception e) {
					
				}
	
			}
		});
        
        
    }
    
    /**
     * Does nothing when mp is null, and nulls it after release, so calling it twice in a row is
     * harmless.
     */
    private void stopPlaying() {
    	if (mp != null) {
    		mp.stop(); 
    		mp.release();
    		mp = null;
    		}
    	}
    
    
    /**
     * Plays the pad sound once; the listener's parameter mp is the player that just finished, not
     * the rhythm field, so only that pad player is released.
     */
    protected void setRepeat() {
    	ses.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
    	    @Override
    	    public void onCompletion(MediaPlayer mp) {
    	      mp.release();
    	    }
    	  });
    	ses.start();
}
    
    @Override
    public void onBackPressed() {
    	// On the pad screen back stops the track and returns to the start screen. On the start
    	// screen AdManager shows an exit ad if one is ready and returns true, and the activity
    	// then finishes when that ad is dismissed; otherwise the default back handling runs.
    	if (contentOpened) {
    		stopPlaying();
    		back();
    	} else if (!AdManager.getInstance().onBackPressed()) {
    		super.onBackPressed();
    	}
    	
    	 
    }
    @Override
    protected void onDestroy() {
        // The interstitial and banner are released before the activity itself is torn down.
        AdManager.getInstance().onDestroy();
        super.onDestroy();
    }
   
    
}
