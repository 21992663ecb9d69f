/*
 * Wraps one recommendation block's item view: the constructor binds the ad image and two title
 * views, loadAd puts a click listener and a screen-width, round-cornered picture on the image, and
 * setTitles fills both texts. The constructor must run first, because the bound fields stay null
 * until it does.
 */
package cn.edu.garmero.listen.mvp.ui.view.extensive;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.LisAutoAlphaImageView;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;
import cn.edu.garmero.listen.utils.DisplayUtils;
import cn.edu.garmero.listen.utils.glide.CropTransformation;
import cn.edu.garmero.listen.utils.glide.ImageLoader;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 功能：主要负责推荐页广告和标题的问题，简单的封装
 */
public class RecommendBlockAdView {

    @BindView(R.id.recommend_items_block_ad_img)
    LisAutoAlphaImageView imageView;
    @BindView(R.id.recommend_items_block_main_title)
    LisTV titleTv;
    @BindView(R.id.recommend_items_block_sub_title)
    LisTV subTitleTv;


    public RecommendBlockAdView(View itemView) {
        // Fills the three fields through the generated binding class; this fails if the item view
        // lacks any of the three ids.
        ButterKnife.bind(this, itemView);
    }


    /**
        功能：主要负责加载背景图片和广告响应事件
     */
    public void loadAd(Context context, String imgUrl, View.OnClickListener onClickListener){
        imageView.setOnClickListener(onClickListener);

        // Height is left unset, so the crop keeps the source aspect ratio at screen width, and the
        // 3dp corners are rounded afterwards.
        ImageLoader.load(context.getApplicationContext(), imgUrl)
                .placeholder(R.drawable.album_default_img)
                .transforms(
                        new CropTransformation(context, DisplayUtils.getScreenWidth(context)),
                        new RoundedCornersTransformation(DisplayUtils.dp2px(context, 3.0F), 0))
                .into(imageView);
    }

    /**
        功能：主要负责给标题文字赋值
     */
    public void setTitles(String title, String subTitle){
        titleTv.setText(title);
        subTitleTv.setText(subTitle);
    }

}
