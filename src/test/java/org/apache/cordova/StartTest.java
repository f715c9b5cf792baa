/*
 * Checks that the app launches the bundled index page and that every name in PLUGINS resolves,
 * through plugin(name), to a plugin whose class name ends with that name. The URL and class names
 * are printed for the test log.
 */
package org.apache.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppTestBase {
    static final String[] PLUGINS = {"SqlLitePlugin", "CDVAppVersion", "UpdateVersion", "CamaraPlugin",
            "FileSelectPlugin", "PositionPlugin", "SelectionPointPlugin"};

    @Test
    public void launchesIndexPageWithSevenPlugins() {
        assertEquals("file:///android_asset/www/index.html", activity.launchUrl);
        System.out.println("launch URL: " + activity.launchUrl);
        for (String name : PLUGINS) {
            CordovaPlugin plugin = plugin(name);
            // endsWith matches the simple class name whatever package the plugin lives in.
            assertTrue(plugin.getClass().getName().endsWith(name));
            System.out.println("plugin " + name + ": " + plugin.getClass().getName());
        }
    }
}
