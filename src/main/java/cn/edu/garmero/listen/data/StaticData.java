/*
 * Static constants shared across the app; the class has no behavior.
 */
package cn.edu.garmero.listen.data;

public class StaticData {

	public static final String APP_ID_WECHAT = "YOUR_WECHAT_APP_ID";
	public static final String APP_SECRET_WECHAT = "YOUR_WECHAT_APP_SECRET";
	
	public static final int VERSION_CODE_1_3_0 = 56;
	
	
	
}
