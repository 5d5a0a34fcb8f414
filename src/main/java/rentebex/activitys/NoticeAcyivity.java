/*
 * Lists the announcements that the SDK's announcement handler already holds. Each one becomes a
 * TextView showing its title, date and content. On opening, the screen writes "click" under
 * k_click_Notice in SharedObject, marking the notices as seen. Nothing is fetched here; the list
 * shows whatever notices holds when the screen is created.
 */
package rentebex.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import rentebex.baseframe.kengsdk.R;
import rentebex.core.KengSDK;
import rentebex.utils.SharedObject;

/**
 * System announcements fetched by AnnouncementHandler; opening it marks them seen (k_click_Notice).
 */
public class NoticeAcyivity extends KengBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rentebex_notice);
        LinearLayout list = findViewById(R.id.notice_list);
        JSONArray notices = KengSDK.getInstance().getAnnouncemen().notices;
        // An empty notices array gives an empty list, but the screen still opens and still records
        // the click.
        for (int i = 0; i < notices.length(); i++) {
            JSONObject notice = notices.optJSONObject(i);
            TextView item = new TextView(this);
            item.setPadding(0, 0, 0, 24);
            // A title "A", date "B" and content "C" show as "A  B" with "C" on the next line;
            // missing fields show as empty strings.
            item.setText(notice.optString("title") + "  " + notice.optString("date") + "\n" + notice.optString("content"));
            list.addView(item);
        }
        findViewById(R.id.notice_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The key is written each time the screen opens, whether or not the player reads anything.
        SharedObject.updateKey("k_click_Notice", "click");
    }
}
