/*
 * Empty marker interface that every model class here implements.
 */
package cn.edu.garmero.listen.mvp.article.model;

public interface BaseModel {
}
