package garmevik.jedigames.platform;

import android.content.Context;

/**
 * Looks up a resource id by type and name in the app's own package, giving 0 when nothing matches.
 */
public class GarmeVikRESFinder {

    /** 按类型和名字在应用包中查找资源id */
    public static int getId(Context ctx, String type, String name) {
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }
}
