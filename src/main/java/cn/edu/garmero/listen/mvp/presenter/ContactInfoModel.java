/*
 * Builds the contact rows of an info screen from fixed title and value pairs. Each item method
 * takes the row index from the caller and chains a ListItem with a main title and a right-hand
 * subtitle. Both come from the matching pair of data methods. No preference or network data is
 * read, so the rows are the same on every call apart from their index.
 */
package cn.edu.garmero.listen.mvp.presenter;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.ListItem;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;

public class ContactInfoModel implements BaseModel {

    private AppHolder appHolder;

    public ContactInfoModel(AppHolder appHolder) {
        this.appHolder = appHolder;
    }

    /* view */
    public ListItem websiteItem(int index) {
        // A new ListItem is made on each call, so callers may change it without touching other
        // rows.
        return new ListItem().ind(index).mainTitle(websiteTitle()).subTitleRight(websiteUrl());
    }

    public ListItem weiboItem(int index) {
        return new ListItem().ind(index).mainTitle(weiboTitle()).subTitleRight(weiboHandle());
    }

    public ListItem wechatItem(int index) {
        return new ListItem().ind(index).mainTitle(wechatTitle()).subTitleRight(wechatAccount());
    }

    public ListItem serviceQqItem(int index) {
        return new ListItem().ind(index).mainTitle(serviceQqTitle()).subTitleRight(serviceQqNumber());
    }


    public ListItem qqGroupItem(int index) {
        return new ListItem().ind(index).mainTitle(qqGroupTitle()).subTitleRight(qqGroupNumber());
    }

    public ListItem emailItem(int index) {
        return new ListItem().ind(index).mainTitle(emailTitle()).subTitleRight(emailAddress());
    }

    /* data */
    public String websiteTitle() {
        return "官网";
    }

    public String websiteUrl() {
        return "http://www.official-site.example";
    }

    public String weiboTitle() {
        return "新浪微博";
    }

    public String weiboHandle() {
        return "@示例应用";
    }

    public String wechatTitle() {
        return "微信平台";
    }

    public String wechatAccount() {
        return "示例应用";
    }

    public String serviceQqTitle() {
        return "客服QQ";
    }

    public String serviceQqNumber() {
        return "10000001";
    }

    public String qqGroupTitle() {
        return "QQ粉丝群";
    }

    public String qqGroupNumber() {
        return "10000002";
    }

    public String emailTitle() {
        return "客服邮箱";
    }

    public String emailAddress() {
        return "support@mail.example";
    }

}
