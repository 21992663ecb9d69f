/*
 * Plain data holder for one banner: a type code, an image URL and its click listener.
 */
package cn.edu.garmero.listen.bean.extensive.view;

import android.view.View;

public class BannerBean {

    public int type;

    /**
     * 网络加载的url
     */
    public String imgUrl;

    public View.OnClickListener listener;

}
