// Stand-in for the Cocos2d-x engine's Java-to-script bridge: logs each script the game's script would receive.
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> EVALUATED = new CopyOnWriteArrayList<>();

    public static void evalString(String script) {
        EVALUATED.add(script);
        System.out.println("[engine] evalString: " + script);
    }
}
