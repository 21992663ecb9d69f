/*
 * Shows a title and a text body passed as intent extras, with each span marked as ####text****
 * drawn in a blue-grey color at 1.1 times size. start() packs the extras, and onCreate binds the
 * TextView before readIntent, because showHighlightedContent writes into that view.
 */
package cn.edu.garmero.listen.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;

import org.apache.commons.lang3.StringUtils;

public class AgreementActivity extends WordBaseActivity {
	private TextView contentView;
	private String title;
	private String content;
	
	/**
	 * Puts the "title" and "content" extras that readIntent reads back.
	 */
	public static void start(Context context, String title, String content){
		Intent intent = new Intent(context, AgreementActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		context.startActivity(intent);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        setTitleMode(1);
        // Must run before readIntent, otherwise contentView is still null when the text is set.
        initViews();
        readIntent();
     }
    
    private void initViews(){
    	contentView = (TextView)findViewById(R.id.content);
    }
    
    private void readIntent(){
    	title = getIntent().getStringExtra("title");
    	content = getIntent().getStringExtra("content");
    	setTitleText(title);
    	showHighlightedContent();
    }

	private void showHighlightedContent() {
		// "####"与"****"之间的文字需要高亮显示
		String[] partContents = StringUtils.substringsBetween(content, "####", "****");
    	// 去掉所有的highlight标签符号
    	content = StringUtils.replace(content, "####", "");
    	content = StringUtils.replace(content, "****", "");
    	
    	SpannableString ss = new SpannableString(content);
    	int offset = 0;
    	if( partContents != null ) {
    		for(String part : partContents){
    			// The search starts at the previous match, so parts are placed in marker order. A
    			// part that is not found (-1) gets no span.
    			offset = StringUtils.indexOf(content, part, offset);
    			if( offset != -1 ) {
    				ss.setSpan(new ForegroundColorSpan(Color.parseColor("#527392")), offset, offset + part.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    				ss.setSpan(new RelativeSizeSpan(1.1f), offset, offset + part.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    			}
    		}
    	} 		
    	contentView.setText(ss);
	}
	
   @Override
   public boolean onKeyDown( int keyCode, KeyEvent event) {
       boolean handled = false;
       // Back closes the screen and reports the key as handled; other keys go to the base class.
       if (keyCode == KeyEvent.KEYCODE_BACK) {
           finish();
           handled = true;
       } else {
           handled = super.onKeyDown( keyCode, event );	
       }
       return handled;
   }
}
