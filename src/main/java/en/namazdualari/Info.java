/*
 * Shows the information screen. It decodes a raw background image into a bitmap, sets it on the
 * root layout, and renders an HTML string resource into a text view whose links can be tapped.
 * MainActivity.getInfos starts it by class name.
 */
package en.namazdualari;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class Info extends Activity {
	TextView txtmsj;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);

		InputStream bg = getResources().openRawResource(R.drawable.kayit2);
		Bitmap img = BitmapFactory.decodeStream(bg);
		// The stream is needed only for decoding, so it is closed at once; a failure to close is
		// ignored.
		try { bg.close(); } catch (IOException e) { }
		BitmapDrawable imgbg = new BitmapDrawable(img);
		RelativeLayout relInf=(RelativeLayout)findViewById(R.id.relInfo);
		relInf.setBackgroundDrawable(imgbg);
		
			txtmsj = (TextView)findViewById(R.id.txtmsj);
			txtmsj.setText(Html.fromHtml(getResources().getString(R.string.info)));
			// LinkMovementMethod makes the links produced by Html.fromHtml respond to taps.
			txtmsj.setMovementMethod(LinkMovementMethod.getInstance());
			}
	
	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	    finish();
	}
}
