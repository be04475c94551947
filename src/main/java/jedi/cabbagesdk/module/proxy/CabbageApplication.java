package jedi.cabbagesdk.module.proxy;

import garmevik.jedigames.platform.GarmeVikApplication;

/**
 * 游戏Application基类(平台SDK的Application在此启动)
 */
public class CabbageApplication extends GarmeVikApplication {
}
