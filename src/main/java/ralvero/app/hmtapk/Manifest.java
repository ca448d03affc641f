/*
 * Holds the app's custom permission name strings as constants in a nested permission class, for
 * push-message features to reference.
 */
package ralvero.app.hmtapk;

public final class Manifest {
  public static final class permission {
    /**
     * For push notification
     */
    public static final String C2D_MESSAGE = "ralvero.app.hmtapk.permission.C2D_MESSAGE";
    public static final String MESSAGE = "ralvero.app.hmtapk.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "ralvero.app.hmtapk.permission.MIPUSH_RECEIVE";
  }
}
