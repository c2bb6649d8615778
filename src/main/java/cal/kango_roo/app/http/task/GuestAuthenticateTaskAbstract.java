/*
 * Shared base for guest tasks, adding an event that carries a failed code check's validity flag
 * and message.
 */
package cal.kango_roo.app.http.task;

/**
 * ゲスト認証 AsyncTask（abstract クラス）
 */
abstract public class GuestAuthenticateTaskAbstract extends TaskAbstract {


    public static class AuthenticationErrorEvent {
        public boolean isValid;
        public String message;

        public AuthenticationErrorEvent(boolean isValid, String message) {
            this.isValid = isValid;
            this.message = message;
        }
    }

}
