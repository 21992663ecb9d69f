/*
 * Model with no state or methods, for places needing a BaseModel.
 */
package cn.edu.garmero.listen.mvp.word.model;

import cn.edu.garmero.listen.mvp.article.model.BaseModel;

public class EmptyModel implements BaseModel {
}
