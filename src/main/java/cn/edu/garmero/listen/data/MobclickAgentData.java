/*
 * Static helpers that report activity lifecycle events and study steps to Umeng through
 * MobclickAgent.onEvent, each with a fixed event ID and the caller's string as label. clickEvent
 * sends nothing to analytics and only writes a log line.
 */
package cn.edu.garmero.listen.data;

import android.content.Context;

import cn.edu.garmero.listen.util.Logger;

import com.umeng.analytics.MobclickAgent;

public class MobclickAgentData {
	
	
	/**
	 * 
	 * Activity
	 * onResume
	 * onPause
	 * onDestory
	 */
	public static void activityEventOnCreate(Context context, String label_id){
		MobclickAgent.onEvent(context, "ACTIVITY_RESUME", label_id);
	}
	
	public static void activityEventOnPause(Context context, String label_id){
		MobclickAgent.onEvent(context, "ACTIVITY_PAUSE", label_id);
	}
	
	public static void activityEventOnDestory(Context context, String label_id){
		MobclickAgent.onEvent(context, "ACTIVITY_DESTORY", label_id);
	}

	/**
	 * Only the activity name reaches the log; context and button_id are not read.
	 */
	public static void clickEvent(Context context, String activity, String button_id){
		Logger.log(">>>>>>>>>>>>>界面操作 --> 退出界面 "+activity);
	}
	
	public static void studyLink0(Context context, String value){
		MobclickAgent.onEvent(context, "STUDY_LINK0", value);
	
	}
	
	public static void studyLink1(Context context, String value){
		MobclickAgent.onEvent(context, "STUDY_LINK1", value);
	}
	
	public static void studyLink2(Context context, String value){
		MobclickAgent.onEvent(context, "STUDY_LINK2", value);
	}
	
	public static void studyLink3(Context context, String value){
		MobclickAgent.onEvent(context, "STUDY_LINK3", value);
	}
	
	public static void studyLink4(Context context, String value){
		MobclickAgent.onEvent(context, "STUDY_LINK4", value);
	}
}
