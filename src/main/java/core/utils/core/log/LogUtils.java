/*
 * Empty subclass; callers reach LogHelper's static methods through this name.
 */
package core.utils.core.log;

import common.base.log.LogHelper;

public class LogUtils extends LogHelper {
}
