/*
 * Serves a two-page pager for one article: page 0 shows the cover image, the Chinese and English
 * titles, a status line and a countdown, and page 1 holds a paragraph list. Both page views are
 * inflated once in the constructor and reused by instantiateItem, which binds page 0's widgets
 * each time it is created. The cover comes from a local file when one exists; otherwise a default
 * banner shows while an ArticleDownloadTask runs and reports to downloadImgHandler, which swaps in
 * the downloaded bitmap. setStateVisiable, setCountDownNum and hiddenCountDownTv use page 0's
 * widgets without null checks, so page 0 must be instantiated before they are called.
 */
package cn.edu.garmero.listen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.settings.ArticleFileUtil;
import cn.edu.garmero.listen.data.Article;
import cn.edu.garmero.listen.download.ArticleDownloadTask;
import cn.edu.garmero.listen.util.AppUtils;

import java.io.File;

public class HistoryArticlePagerAdapter extends PagerAdapter {
    /**
     * Index 0 is the image page and index 1 the list page; getCount returns this length, 2.
     */
    private View[] views = new View[2];
    private Context mContext;
    private Article mArticle;
    private ListView mListView;
    private ImageView articleImg;
    private TextView cnTitle;
    private TextView stateTv;
    private TextView enTitle;
    private TextView countDownTv;

    Bitmap mBitmap;
    ProgressBar downloadImgProgressbar;
    private BitmapDrawable bd;

    public HistoryArticlePagerAdapter(Context mContext, Article mArticle) {
        this.mContext = mContext;
        this.mArticle = mArticle;
        // Inflated with a null parent because the pager attaches them later, in instantiateItem.
        views[0] = LayoutInflater.from(mContext).inflate(R.layout.listen_page_article_info_pager_image, null);
        views[1] = LayoutInflater.from(mContext).inflate(R.layout.listen_page_article_info_pager_list, null);
    }

    @Override
    public int getCount() {
        return views.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself, so an identity comparison is enough.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the array keeps it, so the same view is added again when the
        // page returns.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position == 0){
            initPage1();
        }else {
            initPage2();
        }
        // addView throws IllegalStateException for a child that still has a parent, so this relies
        // on destroyItem having removed the view first.
        container.addView(views[position]);
        return views[position];
    }

    private void initPage1() {
        articleImg = (ImageView) views[0].findViewById(R.id.listen_page_article_info_pager_image_cover);
        downloadImgProgressbar = (ProgressBar) views[0].findViewById(R.id.article_paragraph_img_load_progress_bar);
        cnTitle = (TextView) views[0].findViewById(R.id.paragraph_title_cn);
        enTitle = (TextView) views[0].findViewById(R.id.paragraph_title_en);
        stateTv = (TextView) views[0].findViewById(R.id.paragraph_img_state_tv);
        countDownTv = (TextView) views[0].findViewById(R.id.paragraph_img_countdown_tv);

        cnTitle.setText(mArticle.getName());
        enTitle.setText(mArticle.getEngName());
        showArticleImg();
    }

    private void showArticleImg() {
        String imgFilePath = ArticleFileUtil.getArticleFilePath(mArticle, 1);
        File file = new File(imgFilePath);
        if (file.exists()) {        // 如果当前本地存在图片
            mBitmap = BitmapFactory.decodeFile(imgFilePath);
            setImg();
        } else {
            // The default banner stays until the download reports back; the progress bar is shown
            // only on this branch.
            mBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.default_article_banner);
            setImg();
            downloadImgProgressbar.setVisibility(View.VISIBLE);
            ArticleDownloadTask.create(mContext, mArticle.getId(),
                    downloadImgHandler).start();
        }
    }

    /**
     * A Handler built without a Looper argument binds to the thread that creates the adapter, so
     * setImg runs there. Message 2 carries the Bitmap in obj; message 3 only hides the progress
     * bar, leaving the default banner.
     */
    Handler downloadImgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: // image downloaded
                    mBitmap = (Bitmap) msg.obj;
                    setImg();
                    downloadImgProgressbar.setVisibility(View.GONE);
                    break;
                case 3: // download failed
                    downloadImgProgressbar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    final void setImg() {
        // The target width is the screen width less 30 dp on each side; for example, if dpToPx
        // returns 90 on a 1080 px screen, the width is 1080 - 180 = 900.
        int width = AppUtils.getScreenWidth(mContext) - AppUtils.dpToPx(mContext, 30) * 2;
        bd = new BitmapDrawable(AppUtils.roundCorners(mBitmap, 10));
        articleImg.setImageDrawable(bd);
        AppUtils.setArticleImageSize(mContext, articleImg, bd, width);
    }

    private void initPage2() {
        mListView = (ListView) views[1].findViewById(R.id.paragraph_list);
    }

    /**
     * Looks the list up on demand, so callers can get the ListView before the pager instantiates
     * page 1; views[1] already exists from the constructor.
     */
    public ListView getListView() {
        if (mListView == null){
            initPage2();
        }
        return mListView;
    }

    /**
     * true shows the cancel-repeat hint and false the tap-to-repeat hint; nothing happens if page
     * 0 has not been bound.
     */
    public void setStateTv(boolean isrepeat) {
        if (stateTv!=null)
            if (isrepeat){
                stateTv.setText("点击屏幕取消复读");
            }else {
                stateTv.setText("点击屏幕复读当前句子");
            }
    }
    public void setStateTvOnCountDown(){
        if (stateTv!=null){
            stateTv.setText("点击屏幕可取消跳转");
        }
    }

    public void setStateVisiable(boolean isstateOnCountDown) {
        if (isstateOnCountDown){
            stateTv.setVisibility(View.VISIBLE);
        }else {
            stateTv.setVisibility(View.INVISIBLE);
        }
    }

    public void setCountDownNum(int num){
        countDownTv.setVisibility(View.VISIBLE);
        // Concatenating with an empty string passes text, whereas setText(int) would treat the
        // number as a resource id.
        countDownTv.setText(""+num);
    }

    public void hiddenCountDownTv(){
        countDownTv.setVisibility(View.GONE);
    }
}
