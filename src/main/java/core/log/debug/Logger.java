/*
 * Empty subclass; the toolkit Logger's log and LogHelper's methods are reachable here.
 */
package core.log.debug;

public class Logger extends toolkit.log.logutil.Logger {
}
