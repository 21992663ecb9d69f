/*
 * Public view holder for one row of the older article list, shared by the material list and the
 * study record list. It has no logic: an adapter fills these fields once when it inflates a row
 * and reads them back when it binds data, so each field is null unless that layout sets it.
 */
package cn.edu.garmero.listen.util;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.edu.garmero.listen.view.ImageView.AdImageView;
import cn.edu.garmero.listen.view.RoundProgressBar;

/**
 * 旧版文章列表一行的控件（材料列表和学习记录列表共用）
 */
public class ArticleItemHolder {
	public AdImageView adImage; // 材料列表的文章图片
	public AdImageView articleImage; // 学习记录列表的文章图片
	public ImageView statusIcon;
	public ImageView downloadImage;
	public TextView nameView;
	public TextView engNameView;
	public TextView nameText;
	public TextView engNameText;
	public TextView forumText;
	public TextView studyStatusView;
	public TextView issueTimeView;
	public RelativeLayout itemLayout;
	public RelativeLayout studyLayout;
	public RelativeLayout downloadLayout;
	public RelativeLayout listenLayout;
	public RelativeLayout listenDownloadLayout;
	public ViewFlipper viewFlipper;
	public ViewFlipper flipper;
	public RoundProgressBar progressBar;
}
