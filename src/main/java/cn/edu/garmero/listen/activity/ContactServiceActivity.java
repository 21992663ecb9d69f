/*
 * Shows the contact-service screen, whose feedback button opens FeedBackForUMengActivity.
 */
package cn.edu.garmero.listen.activity;

import android.os.Bundle;
import android.view.View;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;

public class ContactServiceActivity extends WordBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_service);
        setTitleText("联系客服");
        findViewById(R.id.btn_contact_service_activity_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the feedback screen with this activity as context; this screen stays
                // underneath.
                FeedBackForUMengActivity.start(ContactServiceActivity.this);
            }
        });
    }
}
