/*
 * Presents the intensive-listening subscription screen. onCreate hands the view the model's
 * fragments and titles to build its pager. The two actions forward to fragments held by the model:
 * addAlbum passes its album and add flag to the subscribe fragment, and playAlbum opens the album
 * in the category fragment.
 */
package cn.edu.garmero.listen.mvp.presenter2;

import android.os.Bundle;

import cn.edu.garmero.listen.bean.LisAlbum;
import cn.edu.garmero.listen.mvp.model.activity.IntensiveSubscribeModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.IntensiveSubscribeActivity;

public class IntensiveSubscribePresenter extends BasePresenter<IntensiveSubscribeModel, IntensiveSubscribeActivity> {

    public IntensiveSubscribePresenter(IntensiveSubscribeModel presenter, IntensiveSubscribeActivity activity) {
        super(presenter, activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view.initPager(model.createFragments(), model.getTitles());
    }

    public void addAlbum(LisAlbum lisAlbum, boolean add) {
        model.getSubscribeFragment().showAlbum(lisAlbum, add);
    }

    public void playAlbum(LisAlbum album) {
        model.getCategoryFragment().openAlbum(album);
    }
}
