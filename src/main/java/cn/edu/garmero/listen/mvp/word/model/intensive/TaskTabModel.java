/*
 * Returns the two fixed tab titles as a new array on each call.
 */
package cn.edu.garmero.listen.mvp.word.model.intensive;

import cn.edu.garmero.listen.mvp.article.model.BaseModel;

public class TaskTabModel implements BaseModel {

    public String[] getTabTitles() {
        return new String[]{"任务", "记录"};
    }
}
