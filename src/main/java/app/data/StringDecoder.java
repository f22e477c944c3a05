package app.data;

/**
 * The code's string hider. It decodes nothing: the literals it is given are blank, stay blank, and
 * each method hands back what it is given.
 */
public class StringDecoder {

	public static String decode(String s) {
		return s;
	}

	public static String encode(String s) {
		return s;
	}

	public static String decodeText(String s) {
		return s;
	}

	public static String decodeConfig(String s) {
		return s;
	}

	public static String decodeUrl(String s) {
		return s;
	}

	public static String unmask(String s) {
		return s;
	}
}
