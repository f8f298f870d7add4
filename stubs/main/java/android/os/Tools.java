/*
 * Stand-in for the POS device framework's shell hook android.os.Tools, which is not part of
 * Android. Only the one command the SDK sends, "setprop KEY VALUE", is carried out, through
 * SystemProperties.set; any other command is refused with -1.
 */
package android.os;

public class Tools {
	public static int system(String command) {
		String[] parts = command.trim().split("\\s+", 3);
		if (parts.length == 3 && parts[0].equals("setprop")) {
			SystemProperties.set(parts[1], parts[2]);
			return 0;
		}
		return -1;
	}
}
