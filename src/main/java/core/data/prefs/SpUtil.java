/*
 * Empty subclass, so SpHelper's static members are reachable under this name.
 */
package core.data.prefs;

import com.my.banana.SpHelper;

public class SpUtil extends SpHelper {
}
