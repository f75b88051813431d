/*
 * Empty subclass; LogHelper's static logging is reached through this name.
 */
package common.core.util.log;

import common.base.log.LogHelper;

public class UILog extends LogHelper {
}
