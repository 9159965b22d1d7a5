package in.co.norrotor.www.ralravel;

/**
 * Contains definitions for all secure permissions defined by this application.
 */
public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "in.co.norrotor.www.ralravel.permission.MAPS_RECEIVE";
    }
}
