/*
 * Checks the bus map screen in four cases. A student of the tracked college sees a School Bus
 * marker at the vehicle's stored coordinates. No marker is drawn until the vehicle has a position.
 * Polling resumes after the screen stops and starts again. A student of another college never
 * reaches the map.
 */
package in.co.norrotor.www.ralravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class BusTrackingTest extends AppTest {

    /**
     * Returns the controller rather than the activity, so a test can drive the map's lifecycle.
     */
    private static ActivityController<google_maps> openMap() {
        main_menu1 menu = next(logIn("student1", "student123"), main_menu1.class);
        click(menu, "Track my bus");
        return Robolectric.buildActivity(google_maps.class, shadowOf(menu).getNextStartedActivity()).setup();
    }

    /** Lets the polls of the next seconds run; each tracking request runs on a pool thread. */
    private static void poll(int seconds) throws Exception {
        // Each step sleeps 50 ms of real time for the pool thread, then advances the main looper
        // by 100 ms. So poll(2) is 20 steps: 2 s of looper time in about 1 s of wall time.
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void studentSeesTheSchoolBusAtItsTrackedPosition() throws Exception {
        google_maps map = openMap().get();
        poll(2);
        assertEquals("School Bus", map.myMarker.getTitle());
        assertEquals(12.9716, map.myMarker.getPosition().latitude, 1e-6);
        assertEquals(77.5946, map.myMarker.getPosition().longitude, 1e-6);
    }

    @Test
    public void anUntraceableBusIsNotDrawnAtZeroZeroAndIsShownOnceTraced() throws Exception {
        // With no vehicle row, the first polls cannot trace the bus.
        Backend.update("DELETE FROM vehicles");
        google_maps map = openMap().get();
        poll(2);
        assertEquals("Sorry, your vehicle is not traceable at the moment. Please try again later..", ShadowToast.getTextOfLatestToast());
        assertNull(map.myMarker);
        // The later polls pick up the new row and draw the marker.
        Backend.update("INSERT INTO vehicles VALUES ('KA37A7623', '12.9716', '77.5946')");
        poll(2);
        assertEquals(12.9716, map.myMarker.getPosition().latitude, 1e-6);
    }

    @Test
    public void trackingGoesOnWhenTheStudentComesBackToTheMap() throws Exception {
        ActivityController<google_maps> screen = openMap();
        google_maps map = screen.get();
        poll(2);
        // The changed latitude shows only if polling starts again after the stop and restart.
        screen.pause().stop();
        Backend.update("UPDATE vehicles SET Latitude = '13.0001'");
        screen.restart().start().resume();
        poll(2);
        assertEquals(13.0001, map.myMarker.getPosition().latitude, 1e-6);
    }

    @Test
    public void studentOfAnotherCollegeIsRefused() {
        main_menu1 menu = next(logIn("student2", "student234"), main_menu1.class);
        click(menu, "Track my bus");
        // No screen is started for this student.
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertEquals("Sorry, Bus tracking facility is not available for your institute..", ShadowToast.getTextOfLatestToast());
    }
}
