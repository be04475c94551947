// Stand-in for the JPush SDK's push message entity (the fields PushActivity reads).
package cn.jpush.android.data;

import java.io.Serializable;

public class c implements Serializable {
    public int p;
    public String c_2;
}
