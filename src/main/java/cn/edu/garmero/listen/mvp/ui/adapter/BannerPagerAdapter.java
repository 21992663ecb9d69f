/*
 * Shows a list of BannerBean as full-size ImageViews in a ViewPager. instantiateItem builds a new
 * view for each page: type -1000 gets a plain image, every other type gets the image with a label
 * overlay drawn by AdLabelTransformation; both load imgUrl with a placeholder and attach the
 * bean's click listener. Because getItemPosition returns POSITION_NONE, notifyDataSetChanged, as
 * called by addBanner, makes the pager rebuild every page.
 */
package cn.edu.garmero.listen.mvp.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.extensive.view.BannerBean;
import cn.edu.garmero.listen.utils.ResourceUtils;
import cn.edu.garmero.listen.utils.glide.ImageLoader;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Kept by reference, so addBanner also changes the caller's list.
     */
    private List<BannerBean> banners;


    public BannerPagerAdapter(Context context, List<BannerBean> banners) {
        this.context = context;
        this.banners = banners;
    }

    /**
     * Out-of-range positions are clamped instead of throwing: -3 becomes 0, and 9 on a four-item
     * list becomes 4, which appends.
     */
    public void addBanner(BannerBean banner, int position) {
        if (position < 0) {
            position = 0;
        }else if(position > banners.size()) {
            position = banners.size();
        }
        banners.add(position, banner);
        notifyDataSetChanged();
    }

    /**
     * banner的数量
     */
    @Override
    public int getCount() {
        return banners.size();
    }

    /**
     * 将数据绑定到 view中
     * type为-1000时显示普通图片，其余显示带推广标记的图片
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BannerBean banner = banners.get(position);
        View view;
        if (banner.type == -1000) {
            view = createImageBannerView(banner);
        } else if (banner.type == -999) {
            view = createAdBannerView(banner);
        } else {
            view = createAdBannerView(banner);
        }
        // The view itself is the page key returned here, which isViewFromObject matches by
        // identity.
        container.addView(view);
        return view;
    }

    private View createImageBannerView(BannerBean bannerBean) {
        ImageView view = new ImageView(this.context);
        // MATCH_PARENT both ways, so each page fills the pager.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(bannerBean.listener);

        ImageLoader.load(context, bannerBean.imgUrl)
                .placeholder(R.drawable.album_default_img)
                .into(view);
        return view;
    }

    private View createAdBannerView(BannerBean bannerBean) {
        ImageView view = new ImageView(this.context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(bannerBean.listener);
        ImageLoader.load(context, bannerBean.imgUrl)
                .placeholder(R.drawable.album_default_img)
                .transform(new cn.edu.garmero.listen.utils.glide.AdLabelTransformation(context
                        , "推广"
                        ,ResourceUtils.getColor(context, R.color.ad_hint_txt_color)
                        ,ResourceUtils.getColor(context, R.color.ad_hint_bg_color), 10))
                .dontAnimate()
                .into(view);
        return view;
    }


    /**
     * 判断是否由该对象来生成界面
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 重写该方法，使得刷新数据的时候界面内容随之改变
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

}
