package garmevik.jedigames.platform;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Finds resources by name instead of through generated R fields, with each getter fixing the
 * resource type it passes to GarmeVikRESFinder. An unknown name gives id 0, so getString throws
 * Resources.NotFoundException. getViewTypeId casts its context to Activity and searches only the
 * current content view, so it needs an Activity that has already called setContentView.
 */
public class GarmeVikResourcesManager {

    public static int getLayoutId(Context ctx, String name) {
        return GarmeVikRESFinder.getId(ctx, "layout", name);
    }

    public static int getViewId(Context ctx, String name) {
        return GarmeVikRESFinder.getId(ctx, "id", name);
    }

    public static int getDrawableId(Context ctx, String name) {
        return GarmeVikRESFinder.getId(ctx, "drawable", name);
    }

    public static int getStyleId(Context ctx, String name) {
        return GarmeVikRESFinder.getId(ctx, "style", name);
    }

    public static int getAnimId(Context ctx, String name) {
        return GarmeVikRESFinder.getId(ctx, "anim", name);
    }

    /** 字符串资源的文本 */
    public static String getString(Context ctx, String name) {
        return ctx.getString(GarmeVikRESFinder.getId(ctx, "string", name));
    }

    /** 当前界面中该id名的控件 */
    public static View getViewTypeId(Context ctx, String name) {
        return ((Activity) ctx).findViewById(getViewId(ctx, name));
    }
}
