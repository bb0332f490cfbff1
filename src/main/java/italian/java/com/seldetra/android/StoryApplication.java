/*
 * Empty Application subclass that adds nothing to the platform default.
 */
package italian.java.com.seldetra.android;

import android.app.Application;

public class StoryApplication extends Application {
}
