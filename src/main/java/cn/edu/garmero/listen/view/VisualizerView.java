/*
 * Draws two random sine-like waves across the view's middle, with a ring over them whose style
 * depends on mode. Each onDraw picks fresh random amplitudes and a fresh phase and flip per wave,
 * so every invalidate shows a new waveform; the caller drives redraws. setPausedMode flattens the
 * waves to the centre line.
 */
package cn.edu.garmero.listen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import cn.edu.garmero.listen.R;

public class VisualizerView extends View {
	private byte[] audioData;
	private Paint paint;
	
	private int lineCount = 3;
	private float outerWaveFrequency = (float) (3*Math.PI);
	private float innerWaveFrequency = (float) (2*Math.PI);
	private final int outerSegments = 130;
	private final int innerSegments = 50;
	
	// 0: stopped, 1: playing
	private int mode = 1;
	boolean		paused = false;
	private float phaseOffset;
	
	public VisualizerView(Context context) {
		super(context);
		paint = new Paint();
		initPaint();
	}
	
	public VisualizerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		initPaint();
	}
	
	private void initPaint() {
		audioData = null;
		paint.setStrokeWidth(1f);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(getResources().getColor(R.color.listen_main_theme));
	}
	
	/**
	 * Both mode setters redraw at once; only setMode clears paused.
	 */
	public void setMode(int m){
		mode = m;
		paused = false;
		invalidate();
	}
	public void setPausedMode(int m){
		paused = true;
		mode = m;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		//放大倍數
		int ratio = height/3;
		//縮放到-128到127之間
		int ratioRange = ratio*(int)(Math.random()*256-128)/127;
		//随机放大倍数
		int smallRatioRange= ratio*(int)(Math.random()*256-128)/127;
		// Each amplitude is ratio times an integer in -127..127 divided by 127, so it stays within
		// ±height/3; e.g. height 300 and a draw of 64 give 100*64/127 = 50.
		int ratioRange2 = ratio*(int)(Math.random()*256-128)/127;
		int ratioRange3= ratio*(int)(Math.random()*256-128)/127;
		if(paused){
			ratioRange=0;
			ratioRange2=0;
			ratioRange3=0;
			smallRatioRange=0;
		}
		paint.setStrokeWidth(2f);
		paint.setColor(getResources().getColor(R.color.listen_white));
		
		drawWave(ratioRange,smallRatioRange,canvas,innerWaveFrequency,innerSegments);

		
		paint.setColor(getResources().getColor(R.color.listen_main_theme));
		drawWave(ratioRange2,ratioRange3,canvas,outerWaveFrequency,outerSegments);
		
		// Mode 0 draws a 40 px white ring centred 18 px outside the half width, then a thin theme
		// ring; at width 180 that ring has radius 87 and stroke 3.
		if(mode==0){
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(40f);
			canvas.drawCircle(width/2,height/2, width/2+18, paint);
			
			paint.setColor(getResources().getColor(R.color.listen_main_theme));
			paint.setStrokeWidth((float) (width*3.0/180.0));
			canvas.drawCircle(width/2, height/2, (float)(width*87.0/180.0), paint);
			
		}else if(mode==1){
				// At width 323 the stroke is 100 and the radius about 186.5, so the ring spans
				// roughly 136 to 236 px from the centre.
				paint.setColor(getResources().getColor(R.color.record_rim));
				paint.setStrokeWidth((float) (width /3.23));
				canvas.drawCircle(width/2,height/2,(float) ((width/2.0)*1.1546391752577319), paint);	
		}
		
	}
	
	public void drawWave(int startHeightRatio, int endHeightRatio, Canvas canvas,float waveFrequency,int segments){
		int height = getHeight();
		int width = getWidth();
		Path p = new Path();
		// orientation flips both the wave's vertical direction and the sign of its phase;
		// phaseOffset is overwritten on each call.
		int orientation = (Math.random() < 0.5 ? -1:1);
		phaseOffset = orientation * (float)(Math.random() * Math.PI / 2);
		float[] args = computeWavePoints(startHeightRatio,endHeightRatio,segments,phaseOffset,waveFrequency);
		// x starts at width/segments rather than 0 and uses integer division.
		for(int i=0;i<segments;i++){
			if(i==0)
				p.moveTo((i+1)*width/segments, args[i]*orientation+height/2);
			p.lineTo((i+1)*width/segments, args[i]*orientation+height/2);
		}
		
		canvas.drawPath(p, paint);
	}
	
	/**
	 * Amplitude moves linearly from start to end while the sine advances by frequency over the
	 * run; e.g. 50 segments and 2π give almost one full cycle, and start 0, end 50 give amplitude
	 * 25 at i 25.
	 */
	private float[] computeWavePoints(float startHeightRatio,float endHeightRatio,int segments,float phase,float frequency){
		float[] points = new float[segments];
		for(int i=0;i<segments;i++){
			points[i] = (float) ((startHeightRatio+(endHeightRatio-startHeightRatio)/segments*i) * Math.sin(frequency/segments*i+phase));
		}
		return points;
	}
	
}
