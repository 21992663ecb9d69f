/*
 * Model with no state or behaviour; its constructor accepts an AppHolder and ignores it.
 */
package cn.edu.garmero.listen.mvp.presenter;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;

public class BlankModel implements BaseModel {

    public BlankModel(AppHolder appHolder) {


    }

}
