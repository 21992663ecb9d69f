/*
 * Holds a response's success flag, message and article list.
 */
package cn.edu.garmero.listen.bean;

import cn.edu.garmero.listen.data.Article;

import java.util.List;

public class ArticlesBean {

	public boolean success;
	public String message;
	public List<Article> data;
}
