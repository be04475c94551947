package com.dorleto.juhe;

import android.view.View;
import android.view.ViewGroup;

import garmevik.jedigames.platform.GarmeVikSDKBean;
import jedi.cabbagesdk.module.bean.CabbageSDKAPP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServers;

/**
 * The start command (README): the host's part only. Robolectric creates MainApplication and launches
 * AppActivity against the stand-in servers, and this prints what the app shows; the app's requests and
 * scripts are printed by the stand-ins. Not matched by surefire's test patterns, so the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServers.start();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("[app] " + activity.getApplication().getClass().getName() + " created; "
                + activity.getClass().getSimpleName() + " shows " + content.getClass().getSimpleName());
        System.out.println("[app] CabbageSDKAPP: channel=" + CabbageSDKAPP.thirdChannelID + " game=" + CabbageSDKAPP.gameID
                + " appKey=" + CabbageSDKAPP.appKey + " package=" + CabbageSDKAPP.packageName + " device=" + CabbageSDKAPP.device_os);
        System.out.println("[app] GarmeVikSDKBean: package_id=" + GarmeVikSDKBean.packageId + " game=" + GarmeVikSDKBean.gameID
                + " appKey=" + GarmeVikSDKBean.appKey + " device=" + GarmeVikSDKBean.device_os + " screen=" + GarmeVikSDKBean.device_screen);
    }
}
