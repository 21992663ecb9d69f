/*
 * Gives access to the AppHolder and turns the JSON string under the "web_bean" bundle key into a
 * WebBean with the shared Gson.
 */
package cn.edu.garmero.listen.mvp.presenter;

import android.os.Bundle;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.WebBean;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;

public class WebBeanModel implements BaseModel {

    private AppHolder appHolder;

    public WebBeanModel(AppHolder appHolder) {
        this.appHolder = appHolder;
    }

    public AppHolder getHolder() {
        return appHolder;
    }

    public WebBean parseWebBean(Bundle bundle) {
        String value = bundle.getString("web_bean");
        // Gson returns null for a null string, so a missing key yields a null WebBean.
        return appHolder.gson.fromJson(value, WebBean.class);
    }
}
