/*
 * Holds the process-wide debug switch, off unless code sets it at runtime.
 */
package rentebex.utils;

public class KSDK {
	// 调试模式
	public static boolean isDebug = false;
}
