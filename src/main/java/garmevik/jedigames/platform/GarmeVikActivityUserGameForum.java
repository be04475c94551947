/*
 * Displays the layout found by name through GarmeVikResourcesManager when created, and adds no
 * handlers, fields or other behavior.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.os.Bundle;

public class GarmeVikActivityUserGameForum extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GarmeVikResourcesManager.getLayoutId(this,"jd_activity_choose_pay"));
    }
}
