/*
 * An empty BaseModel for screens that need a model type but no data.
 */
package cn.edu.garmero.listen.mvp.presenter;

import cn.edu.garmero.listen.mvp.article.model.BaseModel;

public class PlaceholderModel implements BaseModel {
}
