// Stand-in for the JPush SDK's rich push message entity (the fields PushActivity reads).
package cn.jpush.android.data;

public class h extends c {
    public String a;
    public int J;
    public int L;
    public String P;
    public boolean q;
}
