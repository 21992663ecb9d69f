/*
 * Returns the three fixed tab titles, building a new array on each call.
 */
package cn.edu.garmero.listen.mvp.word.model.extensive.home;

import cn.edu.garmero.listen.mvp.article.model.BaseModel;

public class TabModel implements BaseModel {
    public String[] getTabTitles() {
        return new String[]{"推荐", "分类", "我的"};
    }
}
