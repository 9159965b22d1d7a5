package in.co.norrotor.www.ralravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BusTrackingTest extends AppTest {

    @Test
    public void studentSeesTheSchoolBusAtItsTrackedPosition() throws Exception {
        main_menu1 menu = next(logIn("student1", "student123"), main_menu1.class);
        click(menu, "Track my bus");
        google_maps map = next(menu, google_maps.class);
        // The tracking request runs on a thread of its own.
        for (int i = 0; i < 200 && map.myMarker == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("School Bus", map.myMarker.getTitle());
        assertEquals(12.9716, map.myMarker.getPosition().latitude, 1e-6);
        assertEquals(77.5946, map.myMarker.getPosition().longitude, 1e-6);
    }

    @Test
    public void studentOfAnotherCollegeIsRefused() {
        main_menu1 menu = next(logIn("student2", "student234"), main_menu1.class);
        click(menu, "Track my bus");
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertEquals("Sorry, Bus tracking facility is not available for your institute..", ShadowToast.getTextOfLatestToast());
    }
}
