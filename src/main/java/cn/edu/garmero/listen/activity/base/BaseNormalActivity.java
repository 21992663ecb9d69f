package cn.edu.garmero.listen.activity.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import cn.edu.garmero.listen.R;

public class BaseNormalActivity extends BaseActivity {

    private FrameLayout titleLayout;
    private FrameLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through BaseActivity.setContentView(int) via super, so this layout nests inside
        // BaseActivity's container. The override below can't be used yet because contentLayout is
        // still null.
        super.setContentView(R.layout.activity_base_normal);
        findContainers();
        setupContainers();
    }
    
    private void findContainers() {
    	titleLayout = (FrameLayout) findViewById(R.id.title);
    	contentLayout = (FrameLayout) findViewById(R.id.content);
    	// Pages reuse the ids "title" and "content" in their own layouts; the containers are kept in
    	// fields, so their ids are cleared to let findViewById reach the page's views.
    	titleLayout.setId(View.NO_ID);
    	contentLayout.setId(View.NO_ID);
    }

    private void setupContainers() {

    }

    /**
     * Subclass content goes into contentLayout at MATCH_PARENT. A null view falls through to the
     * platform method.
     */
    @Override
    public void setContentView(View view) {
        if (view != null) {
            contentLayout.addView(view, -1, -1);
        } else {
            super.setContentView(view);
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        setContentView(getLayoutInflater().inflate(layoutResId, null));
    }

    /**
     * 设置当前页面的标题信息
     * @param title 标题
     */
    public void setTitleView(View title) {
        if (title != null) {
            // Each call adds another child; an earlier title is not removed.
            titleLayout.addView(title, -1, -1);
        }
    }
    
    /**
     * 设置标题
     * @param layout 标题布局id
     */
    public void setTitleResource(int layout) {
    	setTitleView(getLayoutInflater().inflate(layout, null));
    }
}
