/*
 * Measures to a fixed box, ignoring the parent's measure specs, with height three quarters of
 * width, and stretches the image to fill it because every scale type request becomes FIT_XY.
 */
package cn.edu.garmero.listen.view.ImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.edu.garmero.listen.util.AppUtils;

public class AdImageView extends BaseImageView{

	private Context context;
	
	public AdImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initContext(context);
	}

	public AdImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initContext(context);
	}

	public AdImageView(Context context) {
		super(context);
		initContext(context);
	}
	
	private void initContext(Context context){
		this.context = context;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is AppUtils.dpToPx(context, 90); a 120 px width gives height 90.
		int measuredWidth = AppUtils.dpToPx(context, 90);
		setMeasuredDimension(measuredWidth, (int)(measuredWidth * 3.0 / 4.0));
	}
	
	@Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        // The requested type is ignored.
        super.setScaleType(ImageView.ScaleType.FIT_XY);
    }
	
}
