/*
 * Shows Yaseen one page at a time in Arabic, translation or transliteration, and plays a bundled
 * recitation with an mm:ss timer. The page index, mode flags and font size live in datas (nummer,
 * tr, latin, size), and fillContent reads them to render the switcher's first child. On start, a
 * dialog either restores the saved settings or starts at page 0. Page turns and onPause save them
 * back with createComment. While audio plays, startPlayProgressUpdater reposts itself on handler
 * every second.
 */
package en.namazdualari;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import database.CommentsDataSource;

import java.io.IOException;
import java.io.InputStream;

/**
 * Acts as the TextSwitcher's ViewFactory and as the click listener for the buttons registered in
 * initViews.
 */
public class MainActivity extends Activity implements View.OnClickListener, ViewSwitcher.ViewFactory{
    LinearLayout relDua;
    RelativeLayout relDuaTop;
    int width,height;
    Button btnR,btnL,btnChange,btnstop,buttonPlayStop,btnprev,btnnext;
    Display display;
    Point size;
    /**
     * Set by the stop button and cleared by play; the timer loop ends once it is true.
     */
    boolean stopped=false;
    AlertDialog.Builder builder;
    private CommentsDataSource datasource;
    ScrollView scroll;
    TextSwitcher mSwitcher;
    TextView tvSure,tvZaman;
    boolean latin=false;
    MediaPlayer mediaPlayer;
    String[] YasinTR,YasinLatin,YasinAR;
    /**
     * Last known playback position in milliseconds, refreshed by startPlayProgressUpdater and
     * saved with each page turn and in onPause.
     */
    int milisecgo;
    Animation fade1,fade2;
    final Handler handler=new Handler();
	Typeface Qtf;
	private PowerManager.WakeLock wl;
	Toast toastTranslation;
	Toast toastTransliteration;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kuransayfasi);
		fade1 = new AlphaAnimation(0, 1);
        fade2 = AnimationUtils.loadAnimation(this,android.R.anim.fade_out);
         datasource = new CommentsDataSource(this);
		 // Opened before initViews because the resume dialog shown there reads settings through
		 // datasource.
		 datasource.open();
		 initViews();
		 // MediaPlayer.create returns a prepared player, so seekTo and start work without a
		 // separate prepare call.
		 mediaPlayer = MediaPlayer.create(this,R.raw.yasin);
		 PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		 // Keeps the screen on and bright while the screen is shown; onStop releases it and onRestart
		 // takes it again.
		 wl=pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,"DoNotDimScreen");
		 wl.acquire();

		
	}
	
	
	public void initViews() {
		builder = new AlertDialog.Builder(this);
		toastTranslation=Toast.makeText(this, "translation", Toast.LENGTH_SHORT);
		toastTransliteration=Toast.makeText(this, "transliteration", Toast.LENGTH_SHORT);
		relDua = (LinearLayout)findViewById(R.id.relDua);
		relDuaTop = (RelativeLayout)findViewById(R.id.relDuaTOP);
        btnR = (Button) findViewById(R.id.btnR);
        btnL = (Button) findViewById(R.id.btnL);
    	btnChange = (Button) findViewById(R.id.btnChange);		
		btnstop = (Button) findViewById(R.id.btnstop);
        btnprev = (Button) findViewById(R.id.btnprev);
        btnnext = (Button) findViewById(R.id.btnnext);
		buttonPlayStop = (Button) findViewById(R.id.btnPlayStop);
		scroll = (ScrollView) findViewById(R.id.scrollDua);
		tvSure = (TextView) findViewById(R.id.txtsure);
		tvZaman = (TextView) findViewById(R.id.txtzaman);
		findViewById(R.id.btnPlayStop).setOnClickListener(this);
		findViewById(R.id.btnstop).setOnClickListener(this);
		findViewById(R.id.btnnext).setOnClickListener(this);
		findViewById(R.id.btnprev).setOnClickListener(this);
        findViewById(R.id.btnMin).setOnClickListener(this);
        findViewById(R.id.btnPlus).setOnClickListener(this);
        findViewById(R.id.btnChange).setOnClickListener(this);
        findViewById(R.id.btnR).setOnClickListener(this);
        findViewById(R.id.btnL).setOnClickListener(this);
		display = getWindowManager().getDefaultDisplay(); 
		width = display.getWidth();
		height = display.getHeight();
		
		// All three arrays are indexed by datas.nummer, but page bounds are checked only against
		// YasinAR.length, so the other two need at least as many entries.
		YasinAR= getResources().getStringArray(R.array.yasin);
		YasinTR= getResources().getStringArray(R.array.yasinTR);
		YasinLatin = getResources().getStringArray(R.array.YasinLAT);
		Qtf = Typeface.createFromAsset(getAssets(), "XB Niloofar.ttf");
		mSwitcher = (TextSwitcher) findViewById(R.id.webViewDua);
		// The factory supplies the switcher's children through makeView; fillContent always writes
		// into child 0.
		mSwitcher.setFactory(this);
		
		
		if(datas.tr){
			btnChange.setBackgroundDrawable(
    				getResources().getDrawable(R.drawable.arr));	
		}else{
    		btnChange.setBackgroundDrawable(
    				getResources().getDrawable(R.drawable.trr));	
		}
		
		InputStream bg = getResources().openRawResource(R.drawable.ttt_);
		Bitmap img = BitmapFactory.decodeStream(bg);
		try { bg.close(); } catch (IOException e) { }
		BitmapDrawable imgbg = new BitmapDrawable(img);
		relDuaTop.setBackgroundDrawable(imgbg);
		relDua.setBackgroundDrawable(imgbg);
		tvZaman.setText("17:40");
		// No text is shown until the dialog is answered, since here fillContent is called only
		// from the dialog's buttons.
		askIT();
		Animation out = AnimationUtils.loadAnimation(this,R.anim.lockenter);
		relDua.setAnimation(out);
	}
	/**
	 * Renders the current page: scrolls to the top, sets a 1-based title and blanks the arrow that
	 * cannot move further. For example, nummer 0 gives "Page: 1 / 6" and an empty btnR label,
	 * while the last index empties btnL, the next-page button.
	 */
	public void fillContent() {
		scroll.scrollTo(0,0);
		this.setTitle("Yaseen, Page: "+(datas.nummer+1)+" / 6");
		if(datas.nummer == YasinAR.length-1){
			btnL.setText("");
		}else{
			btnL.setText("«");
		}
		if(datas.nummer == 0){
			btnR.setText("");
		}else{
			btnR.setText("»");

		}

		// Picks the text: tr with latin shows YasinLatin, tr alone shows YasinTR, and otherwise
		// YasinAR is shown; each branch also reapplies datas.size.
		if(datas.tr){
			if(datas.latin){
				mSwitcher.startAnimation(fade1);
				((TextView) mSwitcher.getChildAt(0)).setTextSize(datas.size);
				
				((TextView) mSwitcher.getChildAt(0)).setText(Html.fromHtml(
						YasinLatin[datas.nummer]));
							
			}else{
				mSwitcher.startAnimation(fade1);
				((TextView) mSwitcher.getChildAt(0)).setTextSize(datas.size);
				((TextView) mSwitcher.getChildAt(0)).setText(Html.fromHtml(
						YasinTR[datas.nummer]));
			}

		}else{
			mSwitcher.startAnimation(fade1);
			((TextView) mSwitcher.getChildAt(0)).setTextSize(datas.size);
			((TextView) mSwitcher.getChildAt(0)).setText(Html.fromHtml(
					YasinAR[datas.nummer]));
		}
		
		
	}
	
/**
 * Builds and shows a resume dialog that cannot be cancelled, so only its Yes and No buttons close
 * it.
 */
public void askIT() {    
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
	        switch (which){
	        case DialogInterface.BUTTON_POSITIVE:
	        	try{	
	        		// Each getDatas call runs its own query. If any step throws, all three values
	        		// fall back to page 0, size 18 and position 0.
	        		datas.nummer = datasource.getDatas().getSayfa();
	        		datas.size = datasource.getDatas().getYazi();
	        		milisecgo=datasource.getDatas().getAudio();
	        		// The player is moved to the saved position, and the timer shows that position
	        		// before playback starts; for example, 65000 ms shows 01:05.
	        		mediaPlayer.seekTo(milisecgo);
		        	updateTimer(tvSure,milisecgo);      		
	        	}catch(Exception e2){
	        		datas.nummer = 0;
	        		datas.size = 18;
	        		milisecgo=0;		
	        	}
	        	fillContent();
	        break;
	        
	        
	        // No restarts at page 0 and position 0 but keeps the saved font size, or 18 if reading
	        // it throws.
	        case DialogInterface.BUTTON_NEGATIVE:
	        	datas.nummer = 0;
          		try {
					datas.size = datasource.getDatas().getYazi();
				} catch (Exception e) {
					datas.size = 18;
				}
	        	milisecgo=0;
	        	fillContent();
	            break;
	            
	        case DialogInterface.BUTTON_NEUTRAL:
	            onClick(dialog, which);
	            break;
	        }
	    }
	};
	
	builder.setMessage("Do you want to continue from last position?").setPositiveButton("Yes", 
			dialogClickListener).setNegativeButton("No",dialogClickListener)
			.setCancelable(false).setOnCancelListener(new DialogInterface.OnCancelListener() {
	@Override
	public void onCancel(DialogInterface dialog) {
		Toast.makeText(MainActivity.this, "Error, please try it again!", Toast.LENGTH_SHORT).show();
		}
	});
	AlertDialog alert = builder.create();
	alert.setTitle("As-Salamu Alaykum");
	alert.setIcon(R.drawable.dikkat);
	alert.show();	
	}

	@Override
	public void onClick(View v) {
		// btnR goes back a page and btnL goes forward; the other buttons map to font size, audio
		// and mode actions.
		switch (v.getId()){
		case R.id.btnR :
			showPreviousPage();
			break;
		case R.id.btnL :
			showNextPage();
			break;
		case R.id.btnPlus:
			plusFontSize();
			break;
		case R.id.btnMin:
			minFontSize();
			break;	
		case R.id.btnprev:
			btnPrevClick();
			break;
		case R.id.btnPlayStop:
			btnPlayClick();
			break;	
		case R.id.btnnext:
			btnNextClick();
			break;
		case R.id.btnstop:
			btnStopClick();
			break;
		case R.id.btnChange:
			changeLan();
			break;
		}
	}
	
	/**
	 * Flips between Arabic and tr mode while leaving datas.latin as it is, so returning to tr
	 * shows the same form as before.
	 */
	private void changeLan() { 
		
		if(datas.tr){
			datas.tr = false;
    		btnChange.setBackgroundDrawable(
    				getResources().getDrawable(R.drawable.trr));	
		}else{
			datas.tr = true;
			btnChange.setBackgroundDrawable(
    				getResources().getDrawable(R.drawable.arr));	
		}
		fillContent();
	}


	/**
	 * Keeps the size at 18 or more. Values below 18 are first raised to 18, and only sizes above
	 * 18 then shrink by 1: 20 becomes 19, and 18 stays 18. The new size goes straight to child 0
	 * without refilling the text.
	 */
	private void minFontSize() {
		
		if(datas.size < 18){
			datas.size = 18;
		}		
		
		if(datas.size > 18){
			datas.size--;
			((TextView) mSwitcher.getChildAt(0)).setTextSize(datas.size);
		}
	}
		

	/**
	 * Keeps the size between 18 and 35. A size below 18 is raised to 18 and still grows by 1, so
	 * 17 becomes 19, while 35 stays 35.
	 */
	private void plusFontSize() {
		if(datas.size < 18){
			datas.size = 18;
		}			
		
		if(datas.size < 35){
			datas.size++;
			((TextView) mSwitcher.getChildAt(0)).setTextSize(datas.size);
		}
	}
	
	/**
	 * The guard keeps nummer at most YasinAR.length - 1; the new page is saved before it is drawn
	 * and slid in.
	 */
	private void showNextPage() {
		if (datas.nummer < YasinAR.length-1) {
			datas.nummer++;
	        datasource.createComment(datas.nummer,milisecgo,datas.size);
			fillContent();
			Animation in = AnimationUtils.loadAnimation(this,
					android.R.anim.slide_in_left);
			relDua.setAnimation(in);
		}

	}

	/**
	 * Mirrors showNextPage with nummer kept at 0 or more: it saves, draws, then plays
	 * slide_in_right.
	 */
	private void showPreviousPage() {
		if (datas.nummer > 0) {
			datas.nummer--;
	    	datasource.createComment(datas.nummer, milisecgo, datas.size);
			fillContent();
			Animation out = AnimationUtils.loadAnimation(this,
					R.anim.slide_in_right);
			relDua.setAnimation(out);
		}

	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		InputStream bg = getResources().openRawResource(R.drawable.bbb_);
		Bitmap img = BitmapFactory.decodeStream(bg);
		try { bg.close(); } catch (IOException e) { }
		BitmapDrawable imgbg = new BitmapDrawable(img);

			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				relDuaTop.setBackgroundDrawable(imgbg);
				relDua.setBackgroundDrawable(imgbg);
			} else {
				 bg = getResources().openRawResource(R.drawable.ttt_);
				 img = BitmapFactory.decodeStream(bg);
				 try { bg.close(); } catch (IOException e) { }
				BitmapDrawable imgbg1 = new BitmapDrawable(img);	
				relDua.setBackgroundDrawable(imgbg1);
				relDuaTop.setBackgroundDrawable(imgbg1);

			}
		}
	@Override
	public View makeView() {
        final TextView tv = new TextView(this);
        fade1.setDuration(1000);
        tv.startAnimation(fade1);
        tv.setMovementMethod(new ScrollingMovementMethod());
        tv.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        tv.setTextSize(datas.size);
        tv.setTextColor(Color.BLACK);
        tv.setTypeface(Qtf);
        tv.setLineSpacing(1.2f, 1.35f);
        final GestureDetector gestureDetector = new GestureDetector(new  GestureDetector.SimpleOnGestureListener() {  
            @Override  
            public boolean onDoubleTap(MotionEvent e) {  
                if(datas.tr){
        			if(datas.latin){
        				datas.latin = false;
        				toastTranslation.show();
        			}else{
        				datas.latin = true;
            			toastTransliteration.show();
    				}
        			fillContent();
                }
                return true;  
            }  
              
        });  
        
        tv.setOnTouchListener(new View.OnTouchListener() {  
              
            @Override  
            public boolean onTouch(View v, MotionEvent event) {  
                return gestureDetector.onTouchEvent(event);  
            }  
        });  

        return tv;
	}


/**
 * Reads the current position into milisecgo. While the player is playing and not stopped, it posts
 * a tick 1000 ms later that updates the timer and calls this method again; otherwise it resets the
 * button to the play icon. The chain therefore ends on the first call after playback pauses,
 * finishes or is stopped.
 */
public void startPlayProgressUpdater() {
    try{
    milisecgo=mediaPlayer.getCurrentPosition();
    }catch(Exception e1){
   milisecgo=0;
    }
    if (mediaPlayer.isPlaying() && !stopped) {
        Runnable notification = new Runnable() {
            @Override
			public void run() {
            	// stopped is checked again when the tick runs, because stop can be pressed during
            	// the one-second wait; the timer then shows 00:00.
            	if(stopped){
            		updateTimer(tvSure,0);
            	}else{
            		updateTimer(tvSure,milisecgo);
            		startPlayProgressUpdater();
            	}
            }
        };

        handler.postDelayed(notification,1000); 
    }else { 
    	buttonPlayStop.setBackgroundDrawable(
		getResources().getDrawable(R.drawable.play1));	
    }
}

/**
 * Formats milliseconds as zero-padded mm:ss, with minutes wrapping at 60 so hours are dropped. For
 * example, 754000 gives 12:34 and 3665000 gives 01:05.
 */
private void updateTimer(TextView v,int mil) {
	
	int seconds = (mil/1000) %60;
    int minutes = (mil/(1000*60))%60;
    
    if(minutes < 1){
    	if(seconds>9){
        v.setText("0"+minutes+":"+seconds);
    	}else{
    	v.setText("0"+minutes+":0"+seconds);
    	}
    }else{
    	if(minutes > 9){
        	if(seconds>9){
            v.setText(minutes+":"+seconds);
        	}else{
        	v.setText(minutes+":0"+seconds);
        	}  		
    	}else  {
        	if(seconds>9){
                v.setText("0"+minutes+":"+seconds);
            	}else{
            	v.setText("0"+minutes+":0"+seconds);
            	}        		
    	}
    }
}

/**
 * Toggles playback and its icon; clearing stopped first lets the updater loop run again after a
 * stop.
 */
private void btnPlayClick() {
	stopped=false;
    if (!mediaPlayer.isPlaying()) {
    	buttonPlayStop.setBackgroundDrawable(
		getResources().getDrawable(R.drawable.pause1));
			try {
				mediaPlayer.start();
				startPlayProgressUpdater();
			} catch (IllegalStateException e) {
				mediaPlayer.pause();
			}  
        } else { 
        	buttonPlayStop.setBackgroundDrawable(
    		getResources().getDrawable(R.drawable.play1));
        		mediaPlayer.pause();
        	}
}

/**
 * Skips 10 s ahead and restarts the updater so the timer shows the new position; an
 * IllegalStateException pauses playback and resets the icon.
 */
private void btnNextClick() {
    try{
    mediaPlayer.seekTo(mediaPlayer.getCurrentPosition()+10000);
    startPlayProgressUpdater(); 
    }catch (IllegalStateException e) {
        mediaPlayer.pause();
        buttonPlayStop.setBackgroundDrawable(
		getResources().getDrawable(R.drawable.play1));      
    }
}

private void btnPrevClick() {
    try{
    mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - 10000);
    startPlayProgressUpdater();
    }catch (IllegalStateException e) {
        mediaPlayer.pause();
        buttonPlayStop.setBackgroundDrawable(
		getResources().getDrawable(R.drawable.play1));      
    }
    
}

/**
 * Only a playing player is paused, rewound to 0 and shown as 00:00; the updater call then finds it
 * not playing and sets the play icon. stopped is set in every case.
 */
private void btnStopClick() {
	try{
    if(mediaPlayer.isPlaying()) {
        mediaPlayer.pause();
        mediaPlayer.seekTo(0);
        tvSure.setText("00:00");
    	buttonPlayStop.setBackgroundDrawable(
		getResources().getDrawable(R.drawable.play1));
    	startPlayProgressUpdater();
    }}catch(IllegalStateException e){
    	mediaPlayer.pause();
    }
    stopped=true;
}

@Override
protected void onRestart() {
    // Reopens the database and takes back the wake lock that onStop released.
    datasource.open();
    wl.acquire();
	super.onRestart();
}

@Override
protected void onStop() {
    wl.release();
	super.onStop();
}

@Override
protected void onDestroy() {
    // Drops a queued timer tick, which would otherwise read the released player.
    handler.removeCallbacksAndMessages(null);
    mediaPlayer.release();
	super.onDestroy();
}

@Override
protected void onResume() {
    datasource.open();
	super.onResume();
}

@Override
protected void onPause() {
    // Saves before close, since createComment needs the open database; playing audio is then
    // paused through btnPlayClick, which also swaps in the play icon.
    datasource.createComment(datas.nummer,milisecgo,datas.size);
    datasource.close();
    if(mediaPlayer.isPlaying()) {
    btnPlayClick();
    }
	super.onPause();
}

public void getInfos(View v) {
	// Starts Info by class name, built from the app's package name plus .Info.
	Intent i=new Intent();
	i.setClassName(getPackageName(),
	        getPackageName() + ".Info");
	startActivity(i);
}	 

@Override
public void onBackPressed() {
    finish();
    super.onBackPressed();
}

}
