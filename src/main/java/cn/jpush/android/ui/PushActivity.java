/*
 * Shows a push message delivered in an Intent. onCreate and onNewIntent read a serialized
 * cn.jpush.android.data.c extra and keep its c_2. They hand the message to a(), which either posts
 * it to the Handler e_2 after 500 ms or passes it to cn.jpush.android.api.c and closes.
 * access$1900 builds the screen: it sets a layout found by resource name and, when the message
 * asks for it, loads a page into a FullScreenView. The flag b, the value a_3 and the view d are
 * shared across calls. They shape the reports sent through cn.jpush.android.a.c, the file-or-URL
 * choice and what b() does after finishing.
 */
package cn.jpush.android.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.d.f;
import cn.jpush.android.data.h;

import java.io.File;

public class PushActivity extends Activity {
    /**
     * Table of 20 strings filled by the static initializer; every tag, extra key, service name and
     * resource name used below is read from it by index.
     */
    static final String[] z;
    String c_2;
    int a_3;
    /**
     * Read from the intent extra named z[4]; when true, the local file copy is not loaded and the
     * code 1000 report in access$1900 is skipped.
     */
    boolean b;
    /**
     * Set only when the message's q flag is true, so it stays null otherwise and every lifecycle
     * method checks it before use.
     */
    FullScreenView d;
    /**
     * Receives the what=1 message posted by a(); onDestroy only clears pending what=2 messages.
     */
    private Handler e_2;

    public PushActivity() {
        super();
        this.a_3 = 0;
        this.b = false;
        this.d = null;
        this.e_2 = new e(this);
    }

    // Decodes the obfuscated string table.
    static {
        // Each pass of the outer loop turns source into characters, transforms them one per inner
        // pass, interns the result and stores it at index; state then selects the next index.
        String[] table = new String[20];
        int index = 0;
        String source = "";
        int state = -1;
    outer:
        while(true) {
            char[] chars = source.toCharArray();
            int length = chars.length;
            int pos = 0;
            int done;
            if(length <= 1) {
                done = 0;
            }
            else {
                done = 1;
            }

            while(true) {
                if(done == 0) {
                    int step = pos;
                    char[] buffer = chars;
                    while(true) {
                        char ch = buffer[pos];
                        int key;
                        // The key cycles with the character position modulo 5, e.g. position 7
                        // uses case 2 and position 10 uses case 0.
                        switch(step % 5) {
                        case 0: {
                            key = 115;
                            break;
                        }
                        case 1: {
                            key = 50;
                            break;
                        }
                        case 2: {
                            key = 6;
                            break;
                        }
                        case 3: {
                            key = 94;
                            break;
                        }
                        default: {
                            key = 14;
                            break;
                        }
                        }

                        buffer[pos] = (char)(key ^ ch);
                        pos = step + 1;
                        // A non-zero length leaves after one character; the flag set below sends
                        // control to the length check, which either finishes this string or clears
                        // done to transform the next character.
                        if(length != 0) {
                            break;
                        }

                        buffer = chars;
                        step = pos;
                        pos = length;
                    }

                    done = 1;
                    continue;
                }

                if(length <= pos) {
                    String value = new String(chars).intern();
                    // state starts at -1, so the default branch fills index 0, then cases 0
                    // through 17 fill indices 1 to 18 in order; case 18 fills index 19 and only
                    // then publishes the whole table as z.
                    switch(state) {
                    case 0: {
                        table[index] = value;
                        index = 2;
                        source = "";
                        state = 1;
                        continue outer;
                    }
                    case 1: {
                        table[index] = value;
                        index = 3;
                        source = "";
                        state = 2;
                        continue outer;
                    }
                    case 2: {
                        table[index] = value;
                        index = 4;
                        source = "";
                        state = 3;
                        continue outer;
                    }
                    case 3: {
                        table[index] = value;
                        index = 5;
                        source = "";
                        state = 4;
                        continue outer;
                    }
                    case 4: {
                        table[index] = value;
                        index = 6;
                        source = "";
                        state = 5;
                        continue outer;
                    }
                    case 5: {
                        table[index] = value;
                        index = 7;
                        source = "";
                        state = 6;
                        continue outer;
                    }
                    case 6: {
                        table[index] = value;
                        index = 8;
                        source = "";
                        state = 7;
                        continue outer;
                    }
                    case 7: {
                        table[index] = value;
                        index = 9;
                        source = "";
                        state = 8;
                        continue outer;
                    }
                    case 8: {
                        table[index] = value;
                        index = 10;
                        source = "";
                        state = 9;
                        continue outer;
                    }
                    case 9: {
                        table[index] = value;
                        index = 11;
                        source = "";
                        state = 10;
                        continue outer;
                    }
                    case 10: {
                        table[index] = value;
                        index = 12;
                        source = "";
                        state = 11;
                        continue outer;
                    }
                    case 11: {
                        table[index] = value;
                        index = 13;
                        source = "";
                        state = 12;
                        continue outer;
                    }
                    case 12: {
                        table[index] = value;
                        index = 14;
                        source = "";
                        state = 13;
                        continue outer;
                    }
                    case 13: {
                        table[index] = value;
                        index = 15;
                        source = "";
                        state = 14;
                        continue outer;
                    }
                    case 14: {
                        table[index] = value;
                        index = 16;
                        source = "";
                        state = 15;
                        continue outer;
                    }
                    case 15: {
                        table[index] = value;
                        index = 17;
                        source = "";
                        state = 16;
                        continue outer;
                    }
                    case 16: {
                        table[index] = value;
                        index = 18;
                        source = "";
                        state = 17;
                        continue outer;
                    }
                    case 17: {
                        table[index] = value;
                        index = 19;
                        source = "";
                        state = 18;
                        continue outer;
                    }
                    case 18: {
                        table[index] = value;
                        z = table;
                        break outer;
                    }
                    default: {
                        table[index] = value;
                        index = 1;
                        source = "";
                        state = 0;
                        continue outer;
                    }
                    }
                }

                done = 0;
            }
        }
    }

    /**
     * Routes a message by its type p: type 0 is shown later through the handler, any other type
     * goes straight to cn.jpush.android.api.c with 0 and the activity closes. Both switch branches
     * return, so the two lines after the switch run only for a null message.
     */
    private void a(cn.jpush.android.data.c pushMsg) {
        if(pushMsg != null) {
            switch(pushMsg.p) {
            case 0: {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = pushMsg;
                // Posted as what=1 with a 500 ms delay instead of handled inline, so onCreate or
                // onNewIntent returns before the screen is built.
                this.e_2.sendMessageDelayed(msg, 500L);
                return;
            }
            default: {
                // Passes z[0] joined with the numeric type to f.g; e.g. type 3 appends "3".
                f.g(PushActivity.z[1], String.valueOf(PushActivity.z[0]) + pushMsg.p);
                cn.jpush.android.api.c.a(this, pushMsg, 0);
                this.finish();
                return;
            }
            }
        }

        f.h(z[1], z[2]);
        this.finish();
    }

    /**
     * Builds the screen for a message. It only acts when the message's L is 0; otherwise it
     * returns without finishing, and the activity stays open with no layout set. A failed resource
     * lookup or a URL rejected by cn.jpush.android.a.e.a closes the activity.
     */
    static void access$1900(PushActivity activity, cn.jpush.android.data.c pushMsg) {
        f.e(PushActivity.z[1], PushActivity.z[13]);
        if(pushMsg == null) {
            f.h(PushActivity.z[1], PushActivity.z[2]);
            activity.finish();
        }
        else {
            // The cast needs the message to be an h instance; any other subclass of c throws
            // ClassCastException here.
            h entity = (h)pushMsg;
            if(entity.L == 0) {
                // Kept for b(), which checks the running task only when this equals 1.
                activity.a_3 = entity.J;
                // getIdentifier returns 0 when no resource has that name and type, which is why 0
                // is treated as failure.
                int layoutId = activity.getResources().getIdentifier(PushActivity.z[17], PushActivity.z[16], activity.getPackageName());
                if(layoutId == 0) {
                    f.j(PushActivity.z[1], PushActivity.z[12]);
                    activity.finish();
                }
                else {
                    activity.setContentView(layoutId);
                    String url = entity.a;
                    if(!cn.jpush.android.a.e.a(url)) {
                        cn.jpush.android.api.c.a(activity, pushMsg, 0);
                        activity.finish();
                    }
                    else {
                        String localPath = entity.P;
                        // Without q no view is bound, d stays null, and only the report below
                        // runs.
                        if(entity.q) {
                            int viewId = activity.getResources().getIdentifier(PushActivity.z[14], PushActivity.z[15], activity.getPackageName());
                            if(viewId == 0) {
                                f.j(PushActivity.z[1], PushActivity.z[18]);
                                activity.finish();
                                return;
                            }

                            activity.d = (FullScreenView)activity.findViewById(viewId);
                            activity.d.initModule(activity, pushMsg);
                            // The local path has z[19] removed before the existence check. The
                            // local copy is used only when the path is non-empty, the file exists
                            // and b is false; any other case loads the remote url.
                            if(!TextUtils.isEmpty(localPath) && new File(localPath.replace(PushActivity.z[19], "")).exists() && !activity.b) {
                                activity.d.loadUrl(localPath);
                            }
                            else {
                                activity.d.loadUrl(url);
                            }
                        }

                        if(!activity.b) {
                            cn.jpush.android.a.c.a(activity.c_2, 1000, null, activity);
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts a new d(this) to the UI thread, so it can be called from any thread.
     */
    public final void a() {
        this.runOnUiThread(new d(this));
    }

    /**
     * Finishes first. Then, when a_3 is 1, it compares the base and top activity of the most
     * recent task. It calls cn.jpush.android.d.a.b only when their names match; any exception
     * while reading the task also leads to that call.
     */
    public final void b() {
        this.finish();
        if(1 == this.a_3) {
            try {
                ActivityManager am = (ActivityManager)this.getSystemService(PushActivity.z[9]);
                ComponentName current = am.getRunningTasks(1).get(0).baseActivity;
                ComponentName c = am.getRunningTasks(1).get(0).topActivity;
                f.c(PushActivity.z[1], String.valueOf(PushActivity.z[10]) + current.toString());
                f.c(PushActivity.z[1], String.valueOf(PushActivity.z[11]) + c.toString());
                if(current != null && c != null) {
                    if(!c.toString().equals(current.toString())) {
                        return;
                    }

                    cn.jpush.android.d.a.b(this);
                    return;
                }

                return;
            }
            catch(Exception e) {
                f.h(PushActivity.z[1], z[8]);
                cn.jpush.android.d.a.b(this);
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Walks back through the web view's history while it has one; only then does it report
        // code 1006 and close through b().
        if(this.d != null && this.d.webviewCanGoBack()) {
            this.d.webviewGoBack();
        }
        else {
            cn.jpush.android.a.c.a(this.c_2, 1006, null, this);
            this.b();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(this.getIntent() != null) {
            try {
                // Both extras are read inside the try, so a wrong extra type or a failed cast
                // lands in the catch and closes the activity.
                this.b = this.getIntent().getBooleanExtra(PushActivity.z[4], false);
                cn.jpush.android.data.c pushMsg = (cn.jpush.android.data.c)this.getIntent().getSerializableExtra(PushActivity.z[6]);
                // c_2 is stored before a() runs because the 1000 and 1006 reports use it.
                if(pushMsg != null) {
                    this.c_2 = pushMsg.c_2;
                    this.a(pushMsg);
                    return;
                }

                f.h(PushActivity.z[1], PushActivity.z[7]);
                this.finish();
                return;
            }
            catch(Exception e) {
                f.j(PushActivity.z[1], PushActivity.z[3]);
                e.printStackTrace();
                this.finish();
                return;
            }
        }

        f.h(PushActivity.z[1], PushActivity.z[5]);
        this.finish();
    }

    @Override
    protected void onDestroy() {
        if(this.d != null) {
            // The view is torn down before the superclass call so it is released while the
            // activity is still valid.
            this.d.destory();
        }

        // Clears pending what=2 messages so they are not delivered after destroy.
        if(this.e_2.hasMessages(2)) {
            this.e_2.removeMessages(2);
        }

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent != null) {
            // Replacing the stored intent makes later getIntent calls return this one instead of
            // the launch intent.
            this.setIntent(intent);
            try {
                // Repeats onCreate's parsing for the new intent, so b and c_2 are overwritten by
                // the latest message.
                this.b = intent.getBooleanExtra(PushActivity.z[4], false);
                cn.jpush.android.data.c pushMsg = (cn.jpush.android.data.c)intent.getSerializableExtra(PushActivity.z[6]);
                if(pushMsg != null) {
                    this.c_2 = pushMsg.c_2;
                    this.a(pushMsg);
                    return;
                }

                f.h(PushActivity.z[1], PushActivity.z[7]);
                this.finish();
                return;
            }
            catch(Exception e) {
                f.j(PushActivity.z[1], PushActivity.z[3]);
                e.printStackTrace();
                this.finish();
                return;
            }
        }

        f.h(PushActivity.z[1], PushActivity.z[5]);
        this.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing and resuming are forwarded to the view only when one was bound.
        if(this.d != null) {
            this.d.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(this.d != null) {
            this.d.resume();
        }
    }
}
