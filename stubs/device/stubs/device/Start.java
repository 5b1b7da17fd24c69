// The start, on x86 machines (libGDX 1.5.5's desktop natives): the app on the stand-in device.
//   mvn -Pstart test -Ddata=stubs/example -Dkeys=RIGHT,RIGHT,OK,DOWN,OK,RIGHT,BACK,BACK [-Dnonet=true]
// Starts StubServer on the data folder and points the JVM's http proxy at it, starts the launcher
// (Device), waits for the album list or the update dialog, then plays the keys, 1.5 s apart, printing
// the screen after each.
// -Ddata: the album server serves the folder's files as http://images.example/<path> (a path ending
//   in "/" serves that folder's index.json: the album list is <data>/tv/lvyoutu/index.json); the
//   update server serves the releases in the sub-folder <data>/update, or in -Dupdate=<folder>.
//   stubs/example/update: version 2 (skip, update and market buttons); stubs/example/update-forced:
//   a forced version 3 whose apk is not on the server (its download fails).
// -Dkeys: UP, DOWN, LEFT, RIGHT, OK (DPAD_CENTER), BACK, ENTER, MENU or any KeyEvent name without
//   KEYCODE_, to the topmost activity (the update dialog while it is open); TAP:x:y taps the screen
//   (pixels of the 1920x1080 screen from its top left); WAIT:s waits s seconds more; PAUSE and RESUME
//   pause and resume the launcher; INSTALL:package installs that package on the device, as its
//   installer would once the user agreed (e.g. INSTALL:com.dangbeimarket, the market).
// -Dnonet=true: the device has no network; no server starts, and the proxy points at a closed port.
package stubs.device;

import android.view.KeyEvent;

import java.io.File;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi", shadows = TvResources.class)
public class Start {
    @Test
    public void start() throws Exception {
        boolean network = !Boolean.getBoolean("nonet");
        File data = new File(System.getProperty("data", "stubs/example"));
        StubServer server = null;
        if (network) {
            server = StubServer.start(data, new File(System.getProperty("update", new File(data, "update").getPath())));
            server.useAsProxy();
        } else {
            try (ServerSocket closed = new ServerSocket(0)) {
                System.setProperty("http.proxyHost", "127.0.0.1");
                System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
            }
        }
        Device device = Device.start(server, network);
        device.idleUntil(() -> device.focus() != null || device.hint() != null || device.top() != device.activity, 20000);
        device.idle(1500);
        System.out.print("== started\n" + device.print());
        for (String key : System.getProperty("keys", "").split(",")) {
            key = key.trim();
            if (key.isEmpty())
                continue;
            String[] parts = key.split(":");
            if (parts[0].equals("TAP")) {
                device.tap(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]));
            } else if (parts[0].equals("WAIT")) {
                device.idle((long) (Float.parseFloat(parts[1]) * 1000));
            } else if (parts[0].equals("INSTALL")) {
                device.install(parts[1]);
            } else if (key.equals("PAUSE")) {
                device.pause();
            } else if (key.equals("RESUME")) {
                device.resume();
            } else {
                device.press(keyCode(key));
            }
            device.idle(1500);
            System.out.print("== after " + key + "\n" + device.print());
        }
        device.stop();
        if (server != null)
            server.stop();
    }

    private static int keyCode(String name) throws ReflectiveOperationException {
        if (name.equals("OK"))
            name = "DPAD_CENTER";
        else if (name.matches("UP|DOWN|LEFT|RIGHT"))
            name = "DPAD_" + name;
        return KeyEvent.class.getField("KEYCODE_" + name).getInt(null);
    }
}
