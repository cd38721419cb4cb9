/*
 * Ignores every intent it is handed: handleIntent does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class EmptyPushReceiver extends PushNotifier {
    @Override
    public void handleIntent(Context context, Intent intent) {
    }
}
