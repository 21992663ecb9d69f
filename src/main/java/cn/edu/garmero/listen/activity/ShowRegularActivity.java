/*
 * Shows the bean count stored in preferences under a fixed title; the back key finishes the
 * screen.
 */
package cn.edu.garmero.listen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;
import cn.edu.garmero.listen.app.AppPreferences;

public class ShowRegularActivity extends WordBaseActivity{
	
	public static void start(Context context){
		context.startActivity( new Intent(context, ShowRegularActivity.class));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_regular);
		setTitleText("知米豆");
		setTitleMode(1);
		TextView textView = (TextView) findViewById(R.id.tv_score);
		// The stored int is turned into text by appending an empty string.
		textView.setText(AppPreferences.getBeanCount(this)+"");
	}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
	 		boolean isParse = true; 
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}else {
				isParse = super.onKeyDown(keyCode, event);
			}
			return isParse;
		}

}
