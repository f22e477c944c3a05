/*
 * Static helpers for a calculator: tokenize and tokenizeExpression cut an expression string into
 * operator and operand tokens, evaluate and evaluateTokens reduce that token list in place from
 * the innermost parenthesis outward, evaluateBasicExpression applies operator precedence to each
 * flat run, and applyFunction computes built-in or user-defined functions from CalcDatabase.
 * Constants from loadConstantTable and the X, Y, Z values kept in Activity preferences are swapped
 * into the list by substituteVariable as tokens are used. The static fields tokens and steps are
 * shared, so evaluate must run first: it points tokens at the caller's list and clears steps,
 * after which reductions outside preview mode append the current list to steps for getSteps. The
 * class also holds the hex and bit-rotation encoding behind encodeKey and decodeKey,
 * preference-based license flags, result formatting, and network and file helpers.
 */
package velvazo.helloworld;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.data.FunctionRecord;
import app.data.StringDecoder;
import app.data.ZipUtils;
import numeric.Fraction;

public class CryptoUtils {

		public CryptoUtils() {
		}

		/**
		 * Parses both strings with the same pattern and returns true only when the first instant
		 * is strictly earlier; equal instants give false. A string that does not fit the pattern
		 * makes parse throw ParseException, which reaches the caller.
		 */
		public static boolean isDateBefore(String sDate1, String sDate2)
				throws ParseException {
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd hh:mm:ss", Locale.getDefault());
			Date date1 = dateFormat.parse(sDate1);
			Date date2 = dateFormat.parse(sDate2);
			if (date1.before(date2))
				return true;
			else
				return false;
		}

		/**
		 * Collects every name the parser can recognise, in this order: user-defined function names
		 * from CalcDatabase, built-in function names, all constant symbols including user
		 * constants, then the variables X, Y and Z. Duplicates are kept.
		 */
		public static List<String> listAllNames(Context context) {
			System.out.println("getFunctionAndConstantNameList 1");
			List<String> nameList = new LinkedList<>();
			List<FunctionRecord> selfDefinedfunctionList = CalcDatabase
					.getFunctions();
			System.out.println("getFunctionAndConstantNameList 2");
			System.out.println("selfDefinedfunctionList ="
					+ selfDefinedfunctionList);
			FunctionEntry[][] functionTable = loadFunctionTable(context);

			ConstantItem[][] constantTable = loadConstantTable(context);

			System.out.println("getFunctionAndConstantNameList 21");
			// A user function is stored with its parameter list, e.g. "f(x,y)", and splitting on
			// "(" keeps "f". An exception in this loop only stops the user-function names; the
			// built-in names and constants below are still added.
			try {
				for (FunctionRecord functionRecord : selfDefinedfunctionList) {
					String function = functionRecord.getFunctionName();
					String[] nameParts = function.split("\\(");

					nameList.add(nameParts[0]);
					System.out.println("" + nameParts[0]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			System.out.println("getFunctionAndConstantNameList 3");

			for (FunctionEntry[] functionItem : functionTable)
				for (FunctionEntry k : functionItem)
					nameList.add(k.name);

			System.out.println("getFunctionAndConstantNameList 4");

			for (ConstantItem[] constantItem : constantTable) {
				for (ConstantItem k : constantItem) {
					nameList.add(k.symbol);
				}
			}

			// The variables come last and separately because substituteVariable resolves them from
			// preferences rather than from the constant table.
			nameList.add("X");
			nameList.add("Y");
			nameList.add("Z");
			return nameList;
		}

		public static String getLocaleTag() {
			Locale locale = Locale.getDefault();
			return String.format("", new Object[] { locale.getLanguage(),
					locale.getCountry() });
		}

		/**
		 * Builds a fresh table on every call: row 0 holds the user constants from CalcDatabase,
		 * followed by mathematical, universal, physico-chemical, electromagnetic and atomic rows.
		 * Display names come from the constant_name string array by position, so that array needs
		 * at least 63 entries (indices 0 to 62) or indexing throws.
		 */
		public static ConstantItem[][] loadConstantTable(Context context) {
			String[] names = context.getResources().getStringArray(
					R.array.constant_name);

			ConstantItem[] userConstants = CalcDatabase.getConstantItems();
			// Each entry passes a display name, a symbol, a numeric value and two further strings;
			// in this class only the symbol and the value are read, by the name-list builders and
			// by substituteVariable.
			ConstantItem[] mathConstants = { new ConstantItem(names[0], "\u03c0", 3.141592653589793D, "", ""), new ConstantItem(names[1], "e", 2.7182818284590455D, "", ""),
					new ConstantItem(names[2], "\u03c6", 0.618033988749895D,
							"", "") };

			ConstantItem[] universalConstants = {
					new ConstantItem(names[3], "c", 2.997924584E8D, "", ""),
					new ConstantItem(names[4], "\u03bc0", 1.2566370614E-6D, "", ""),
					new ConstantItem(names[5], "\u03b50", 8.854187817E-12D, "", ""),
					new ConstantItem(names[6], "Z0", 376.730313461D, "",
							""),
					new ConstantItem(names[7], "g", 9.80665D, "", ""),
					new ConstantItem(names[8], "G", 6.67428E-11D, "",
							""),
					new ConstantItem(names[9], "h", 6.62606896E-34D, "", ""),
					new ConstantItem(names[10], "hbar", 1.054571628E-34D,
							"", ""),
					new ConstantItem(names[11], "mP", 2.17644E-8D, "",
							""),
					new ConstantItem(names[12], "TP", 1.416785E32D, "", ""),
					new ConstantItem(names[13], "lP", 1.616252E-35D,
							"", ""),
					new ConstantItem(names[14], "tP", 5.39124E-44D,
							"", "") };

			// Where the last argument is non-empty it holds a short HTML-marked formula relating
			// the constant to others, as for b and b' at the end of this row.
			ConstantItem[] physicoChemicalConstants = {
					new ConstantItem(names[15], "NA", 6.02214179E23D, "",
							""),
					new ConstantItem(names[16], "u", 1.660538782E-27D,
							"", ""),
					new ConstantItem(names[17], "F", 96485.3399D, "",
							""),
					new ConstantItem(names[18], "R", 8.314472D, "", ""),
					new ConstantItem(names[19], "kB", 1.3806504E-23D, "",
							""),
					new ConstantItem(names[20], "\u03c3", 5.6704E-8D, "",
							""),
					new ConstantItem(names[21], "c1", 3.74177118E-16D, "",
							""),
					new ConstantItem(names[22], "c2", 0.014387752D, "", ""),
					new ConstantItem(names[23], "b", 0.0028977685D, "",
							"\u03bb<sub>max</sub>\u00b7T"),
					new ConstantItem(names[24], "b'", 5.878933E10D, "",
							"v<sub>max</sub>/T") };

			ConstantItem[] electromagneticConstants = {
					new ConstantItem(names[25], "qe", 1.602176487E-19D,
							"", ""),
					new ConstantItem(names[26], "\u03a60", 2.067833667E-15D,
							"", ""),
					new ConstantItem(names[27], "G0", 7.7480917E-5D, "",
							""),
					new ConstantItem(names[28], "KJ", 4.83597891E14D, "",
							""),
					new ConstantItem(names[29], "RK", 25812.807557D, "",
							""),
					new ConstantItem(names[30], "\u03bcB", 9.27400915E-24D,
							"", ""),
					new ConstantItem(names[31], "\u03bcN", 5.05078324E-27D,
							"", "") };

			ConstantItem[] atomicConstants = {
					new ConstantItem(names[32], "\u03b1", 0.007297353D, "", ""),
					new ConstantItem(names[33], "R\u221e", 1.097373157E7D, "",
							""),
					new ConstantItem(names[34], "a0", 5.2917720859E-11D,
							"", ""),
					new ConstantItem(names[35], "Eh", 4.35974394E-18D, "",
							""),
					new ConstantItem(names[36], "eV", 1.602176487E-19D, "",
							""),
					new ConstantItem(names[37], "me", 9.10938215E-31D, "",
							""),
					new ConstantItem(names[38], "Me", 5.4857990943E-7D, "",
							"NA\u00b7me"),
					new ConstantItem(names[39], "\u03bbC", 2.4263102175E-12D,
							"", ""),
					new ConstantItem(names[40], "re", 2.8179402894E-15D,
							"", ""),
					new ConstantItem(names[41], "\u03c3e", 6.652458558E-29D,
							"", ""),
					new ConstantItem(names[42], "\u03bce", -9.28476377E-24D,
							"", ""),
					new ConstantItem(names[43], "ae", 0.00115965218111D, "",
							""),
					new ConstantItem(names[44], "ge", -2.0023193043622D,
							"", ""),
					new ConstantItem(names[45], "\u03b3e", 1.76085977E11D, "",
							"2|\u03bce|/hbar"),
					new ConstantItem(names[46], "m\u03bc", 1.8835313E-28D, "",
							""),
					new ConstantItem(names[47], "M\u03bc", 0.0001134289256D, "",
							""),
					new ConstantItem(names[48], "\u03bc\u03bc", -4.49044786E-26D, "", ""),
					new ConstantItem(names[49], "a\u03bc", 0.00116592069D, "",
							""),
					new ConstantItem(names[50], "g\u03bc", -2.0023318414D, "",
							""),
					new ConstantItem(names[51], "m\u03c4", 0.0316777D, "", ""),
					new ConstantItem(names[52], "M\u03c4", 0.00190768D, "", ""),
					new ConstantItem(names[53], "mp", 1.672621637E-27D, "",
							""),
					new ConstantItem(names[54], "Mp", 0.00100727646677D, "",
							"NA\u00b7mp"),
					new ConstantItem(names[55], "Rp", 8.768E-16D, "", ""),
					new ConstantItem(names[56], "\u03bcp", 1.410606662E-26D, "",
							""),
					new ConstantItem(names[57], "gp", 5.585694713D, "", ""),
					new ConstantItem(names[58], "mn", 1.674927211E-27D, "",
							""),
					new ConstantItem(names[59], "Mn", 0.00100866491597D, "",
							""),
					new ConstantItem(names[60], "\u03bcn", -9.6623641E-27D, "",
							""),
					new ConstantItem(names[61], "gn", -3.82608545D, "", ""),
					new ConstantItem(names[62], "\u03b3n", 1.83247185E8D, "",
							"2|\u03bcn|/hbar") };

			return new ConstantItem[][] { userConstants,
					mathConstants,
					universalConstants,
					physicoChemicalConstants,
					electromagneticConstants,
					atomicConstants };
		}

		/**
		 * Builds the built-in function catalogue in four rows: arithmetic, trigonometric,
		 * exponential and logarithmic, and combinatoric. The first constructor argument equals the
		 * index used into the function_desc array for the description, so that array needs at
		 * least 50 entries (up to index 49). Each name listed here has a branch in applyFunction;
		 * a name without one would fall through to the user-function search there and give 0.
		 */
		public static FunctionEntry[][] loadFunctionTable(Context context) {
			String[] functions = context.getResources().getStringArray(
					R.array.function_desc);

			FunctionEntry[] arithmeticFunctions = {
					new FunctionEntry(32, "pow", "pow(x,y)", functions[32],
							"pow(2,3)=8 pow(2,-2)=0.25", ""),
					new FunctionEntry(44, "sqrt", "sqrt(x)", functions[44],
							"sqrt(16)=4", ""),
					new FunctionEntry(8, "cbrt", "cbrt(x)", functions[8], "cbrt(27)=3", ""),
					new FunctionEntry(22, "hypot", "hypot(x,y)", functions[22],
							"hypot(3,4)=5", ""),
					new FunctionEntry(0, "abs", "abs(x)", functions[0],
							"abs(-5)=5 abs(5)=5", ""),
					new FunctionEntry(34, "quo", "quo(x,y)", functions[34], "quo(7,3)=2 quo(-7,3)=-2", ""),
					new FunctionEntry(36, "rem", "rem(x,y)", functions[36],
							"rem(7,3)=1 rem(7,-3)=1 rem(-7,3)=-1 rem(-7,-3)=-1",
							""),
					new FunctionEntry(23, "IEEEremainder",
							"IEEEremainder(x,y)", functions[23],
							"IEEEremainder(10,3)=1 IEEEremainder(11,3)=-1",
							""),
					new FunctionEntry(30, "max", "max(x,y)", functions[30],
							"max(-2,3)=3", ""),
					new FunctionEntry(31, "min", "min(x,y)", functions[31],
							"min(-2,3)=-2", ""),
					new FunctionEntry(21, "gcd", "gcd(x,y)", functions[21], "gcd(12,18)=6", ""),
					new FunctionEntry(24, "lcm", "lcm(x,y)", functions[24], "lcm(4,6)=12", ""),
					new FunctionEntry(35, "random", "random()", functions[35],
							"ramdom()", ""),
					new FunctionEntry(9, "ceil", "ceil(x)", functions[9],
							"ceil(2.4)=3 ceil(-2.4)=-2", ""),
					new FunctionEntry(20, "floor", "floor(x)", functions[20],
							"floor(3.6)=3 floor(-3.6)=-4", ""),
					new FunctionEntry(37, "round", "round(x)", functions[37],
							"round(2.1)=2 round(2.7)=3 round(-2.1)=-2 round(-2.7)=-3 round(2.5)=3 round(-2.5)=-2",
							""),
					new FunctionEntry(38, "signum", "signum(x)", functions[38],
							"signum(5)=1 signum(0)=0 signum(-5)=-1", "") };

			// Plain names such as sin, cos and asin work in degrees, while the r-suffixed names
			// take or return radians, matching the conversions in applyFunction; the examples
			// follow the same convention, so sin(30)=0.5 but sinr(1/6*π)=0.5.
			FunctionEntry[] trigonometricFunctions = {
					new FunctionEntry(41, "sin", "sin(x)", functions[41],
							"sin(30)=0.5", ""),
					new FunctionEntry(10, "cos", "cos(x)", functions[10],
							"cos(60)=0.5", ""),
					new FunctionEntry(45, "tan", "tan(x)", functions[45],
							"tan(45)=1", ""),
					new FunctionEntry(15, "csc", "csc(x)", functions[15], "csc(30)=1/sin(30)=2", ""),
					new FunctionEntry(16, "cscr", "cscr(x)", functions[16], "cscr(1/6*\u03c0)=1/sinr(1/6*\u03c0)=2", ""),
					new FunctionEntry(39, "sec", "sec(x)", functions[39],
							"sec(60)=1/cos(60)=2", ""),
					new FunctionEntry(40, "secr", "secr(x)", functions[40],
							"secr(1/3*\u03c0)=1/cosr(1/3*\u03c0)=2", ""),
					new FunctionEntry(13, "cot", "cot(x)", functions[13], "cot(45)=1/tan(45)=1", ""),
					new FunctionEntry(14, "cotr", "cotr(x)", functions[14],
							"cotr(1/4*\u03c0)=1/tanr(1/4*\u03c0)=1", ""),
					new FunctionEntry(3, "asin", "asin(x)", functions[3],
							"asin(0.5)=30", ""),
					new FunctionEntry(1, "acos", "acos(x)", functions[1],
							"acos(0.5)=60", ""),
					new FunctionEntry(5, "atan", "atan(x)", functions[5],
							"atan(1)=45", ""),
					new FunctionEntry(42, "sinr", "sinr(x)", functions[42],
							"sinr(1/6*\u03c0)=0.5", ""),
					new FunctionEntry(11, "cosr", "cosr(x)", functions[11],
							"cosr(1/3*\u03c0)=0.5", ""),
					new FunctionEntry(46, "tanr", "tanr(x)", functions[46],
							"tanr(1/4*\u03c0)=1", ""),
					new FunctionEntry(4, "asinr", "asinr(x)", functions[4],
							"asinr(0.5)=1/6*\u03c0", ""),
					new FunctionEntry(2, "acosr", "acosr(x)", functions[2],
							"acosr(0.5)=1/3*\u03c0", ""),
					new FunctionEntry(6, "atanr", "atanr(x)", functions[6],
							"atanr(1)=1/4*\u03c0", ""),
					new FunctionEntry(43, "sinh", "sinh(x)", functions[43],
							"sinh(2)=(e^2-e^(-2))/2", ""),
					new FunctionEntry(12, "cosh", "cosh(x)", functions[12],
							"cosh(2)=(e^(2)+e^(-2))/2", ""),
					new FunctionEntry(47, "tanh", "tanh(x)", functions[47], "",
							""),
					new FunctionEntry(7, "atan2", "atan2(x,y)", functions[7],
							"atan2(1,1)=1/4*\u03c0 atan2(1,-1)=3/4*\u03c0", ""),
					new FunctionEntry(48, "toDegrees", "toDegrees(x)",
							functions[48], "toDegrees(\u03c0\u00f73)=60", ""),
					new FunctionEntry(49, "toRadians", "toRadians(x)",
							functions[49], "toRadians(45)=1/4*\u03c0", "") };

			FunctionEntry[] expLogFunctions = {
					new FunctionEntry(18, "exp", "exp(x)", functions[18],
							"exp(2)=e^2", ""),
					new FunctionEntry(19, "expm1", "expm1(x)", functions[19],
							"expm1(3)=e^3-1", ""),
					new FunctionEntry(25, "ln", "ln(x)", functions[25], "ln(e^2)=2", ""),
					new FunctionEntry(26, "lg", "lg(x)", functions[26], "lg(100)=2", ""),
					new FunctionEntry(27, "log", "log(x,y)", functions[27],
							"log(2,8)=3 log(10,0.01)=-2", ""),
					new FunctionEntry(28, "log2", "log2(x)", functions[28],
							"log2(8)=3 log2(32)=5", ""),
					new FunctionEntry(29, "log1p", "log1p(x)", functions[29], "log1p(e-1)=1", "") };

			FunctionEntry[] combinatoricFunctions = {
					new FunctionEntry(33, "P", "P(m,n)", functions[33], "P(5,2)=20", ""),
					new FunctionEntry(17, "C", "C(m,n)", functions[17], "C(5,2)=10", "") };
			return new FunctionEntry[][] {
					arithmeticFunctions,
					trigonometricFunctions,
					expLogFunctions,
					combinatoricFunctions };
		}

		/**
		 * Draws count characters independently and uniformly from the 62 letters and digits using
		 * java.util.Random; a count of zero or less returns an empty string.
		 */
		public static String randomAlphanumeric(int count) {
			Random random = new Random();
			StringBuffer stringBuffer = new StringBuffer();
			String charactersStr = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
			for (int i = 0; i < count; i++) {
				stringBuffer.append(charactersStr.charAt(random
						.nextInt(charactersStr.length())));
			}
			return stringBuffer.toString();
		}

		/**
		 * Walks every interface and every address in enumeration order and returns the first
		 * address that is not loopback and whose text lacks "::", which skips compressed IPv6
		 * forms. When nothing matches, or when enumeration throws, the result is an empty string
		 * rather than null.
		 */
		public static String getLocalIpAddress(Context mContext) {
			try {
				for (Enumeration<NetworkInterface> en = NetworkInterface
						.getNetworkInterfaces(); en.hasMoreElements();) {
					NetworkInterface intf = en.nextElement();
					for (Enumeration<InetAddress> enumIpAddr = intf
							.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (!inetAddress.isLoopbackAddress()) {
							if (!inetAddress.getHostAddress().toString()
									.contains("::")) {
								return inetAddress.getHostAddress().toString();
							}
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return "";
		}

		public static String getEmptyPlaceholder(Context context) { 
			String str = ""; 
			return str;
		}

		/**
		 * Reads the string two hex digits at a time, so "0A1F" becomes {10, 31} and "FF" becomes
		 * (byte) 255, which is -1. An odd-length string drops its final digit, and a pair that is
		 * not hex makes parseInt throw NumberFormatException.
		 */
		public static byte[] hexToBytes(String hex) {
			byte[] bytes = new byte[hex.length() / 2];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) Integer.parseInt(
						hex.substring(2 * i, 2 * i + 2), 16);
			}
			return bytes;
		}

		/**
		 * Defers to Double.valueOf, so anything Java accepts as a double counts as numeric: "3",
		 * "-2.5", "1E-4", "NaN", "Infinity" and text with surrounding spaces. Operator tokens such
		 * as "×" or "(" return false, which is how the evaluator decides where implicit
		 * multiplication belongs.
		 */
		public static boolean isNumeric(String str) {
			try {

				Double.valueOf(str);
				return true;
			} catch (NumberFormatException e) {
				return false;
			}
		}

		public static boolean isNetworkAvailable(Context mContext) {
			ConnectivityManager manager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			if (networkInfo == null || !networkInfo.isAvailable()) {
				return false;
			}
			return true;
		}

		/**
		 * True when Integer.valueOf can parse the single character, which means a decimal digit
		 * (parseInt also accepts non-ASCII digit characters); a sign on its own such as '-' fails.
		 */
		static boolean isDigitChar(char c) {
			try {
				Integer.valueOf(String.valueOf(c));
				return true;
			} catch (NumberFormatException e) {
				return false;
			}
		}

		/**
		 * Tests whether d prints as a whole number that fits in an int: Double.toString(3.0) is
		 * "3.0", the trailing ".0" is cut, "3" parses, so true. 2.5 keeps its fraction and fails;
		 * whole values of 10^7 or more print in exponent form such as "1.0E7" and fail too, as do
		 * NaN and anything outside the int range. The power step checks this before calling
		 * parseWholeValue.
		 */
		static boolean isIntegerValue(double d) {
			try {

				String ds = Double.toString(d);
				if (ds.length() >= 2 && ds.charAt(ds.length() - 2) == '.'
						&& ds.charAt(ds.length() - 1) == '0') {
					ds = ds.substring(0, ds.length() - 2);
				}

				Integer.valueOf(ds);
				return true;
			} catch (NumberFormatException e) {
				return false;
			}
		}

		/**
		 * Gregorian rule: divisible by 400, or divisible by 4 but not by 100, so 2000 and 2024 are
		 * leap years and 1900 is not. && binds tighter than ||, which gives exactly that grouping.
		 */
		public static boolean isLeapYear(int year) {
			if ((year % 400 == 0) || (year % 4 == 0) && (year % 100 != 0)) {
				return true;
			}
			return false;

		}


		/**
		 * Returns true only when the string is non-empty and contains none of the listed
		 * characters, which cover arithmetic operators, brackets, punctuation, whitespace and
		 * control characters, quotes and several full-width punctuation marks. The scan does not
		 * stop at the first hit, but any hit leaves the result false; null, empty input or an
		 * exception also give false.
		 */
		public static boolean hasNoOperatorChars(String xStr) { 
			boolean result = true; 
			try {
				char[] operatorChars = { '+', '-', '\u00d7', '*', '\u00f7', '/', '\u221a', '^', '(', ')', '!', '%', '\u2030', ',', '=',
						':', '|', '.', '{', '}', '[', ']', ';', '<', '>', '?', '~', '&', '\u00b1', ' ', '\u00b0', '\u2032', '\u2033','\n','\b','\t','\f','\r','"','\'','\\','\uff01','\uff08','\uff09','\u300a','\u300b','\uff1f','\u201c','\u201d','\uff1a','\u3010','\u3011' };

				if (xStr == null || xStr.equals("") || xStr.matches("")) {
					return false;
				} else {
					int len = operatorChars.length;
					for (int i = 0; i < len; i++) {
						char c = operatorChars[i];
						if (xStr.indexOf(c) != -1) {
							result = false;
						}
					}
				}
			} catch (Exception e) {
				result = false;
				e.printStackTrace();
			}
			return result;
		}

		/**
		 * Checks funcName first against CalculatorConstants.MATH_FUNCTION_NAMES with both sides
		 * trimmed, then against the user-defined function names from CalcDatabase, compared
		 * exactly without trimming. Only function names are consulted; constants are not looked up
		 * here. evaluateTokens uses the answer to decide whether the token before an opening
		 * parenthesis is a function call.
		 */
		public static boolean isKnownFunctionOrConstant(Context context,
				String funcName) { 

			boolean found = false;

			for (int i = 0; i < CalculatorConstants.MATH_FUNCTION_NAMES.length; i++) {
				if (CalculatorConstants.MATH_FUNCTION_NAMES[i].trim().equals(
						funcName.trim())) {
					found = true;
					return found;
				}
			} 

			List<FunctionRecord> selfDefinedfunctionList = CalcDatabase
					.getFunctions();

			for (FunctionRecord functionRecord : selfDefinedfunctionList) {
				String function = functionRecord.getFunctionName();

				// A stored name such as "g(a,b)" contributes "g" to the comparison.
				String[] nameParts = function.split("\\(");

				if (nameParts[0].equals(funcName)) {
					found = true;  

					return found;
				}
			}

			return found;
		}

		/**
		 * Hashes the bytes of s, taken in the platform default charset, with the MessageDigest
		 * algorithm named below and renders the digest as uppercase hex, high nibble first, two
		 * characters per byte. Any exception, including an unknown algorithm name, is printed and
		 * null is returned.
		 */
		public static final String digestToHex(String s) {
			char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
					'9', 'A', 'B', 'C', 'D', 'E', 'F' };
			try {
				byte[] strTemp = s.getBytes();  
				
				String algorithm = "";
				
				MessageDigest mdTemp = MessageDigest.getInstance(algorithm); 
				mdTemp.update(strTemp);
				byte[] md = mdTemp.digest(); 
				int j = md.length;
				char str[] = new char[j * 2];
				int k = 0;
				for (int i = 0; i < j; i++) { 
					byte byte0 = md[i]; 
					// Masking with 0xf after the shift discards the sign bits a negative byte
					// brings when promoted to int: for byte -1 the shift gives 0x0FFFFFFF and the
					// mask leaves 15, which selects 'F'.
					str[k++] = hexDigits[byte0 >>> 4 & 0xf];
					str[k++] = hexDigits[byte0 & 0xf];
				}
				return new String(str); 
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		/**
		 * Undoes encodeKey in reverse order: hex to bytes, rotate each byte back by 5 bits with
		 * unmixByte, rebuild the string in the default charset, undo the pair swap and the
		 * interleave, then StringDecoder.decode. Any failure, such as malformed hex, yields null,
		 * so every caller must expect null.
		 */
		public static String decodeKey(String keyStr) {
			try {
			byte[] temp=hexToBytes(keyStr);
			 
			 byte[] dbuff = rotateBytesLeft(temp, 5);
			 keyStr= new String(dbuff); 
			 
			 keyStr=deinterleave(keyStr);
			 
			 return StringDecoder.decode(keyStr);
			}catch (Exception ex) {
				return null;
			}
		}
		
		/**
		 * Applies StringDecoder.encode, interleaveHalves, a 5-bit rotation of every
		 * default-charset byte and uppercase hex, in that order; decodeKey reverses exactly this
		 * sequence, so a change to one must be mirrored in the other.
		 */
		public static String encodeKey(String keyStr) {
			 
			String dbuff=StringDecoder.encode(keyStr);
			dbuff=CryptoUtils.interleaveHalves(dbuff); 
			 byte[] dbuff2 = rotateBytesRight(dbuff.getBytes(), 5);
			dbuff=bytesToHex(dbuff2);
			return dbuff;
		}

		/**
		 * Multiplies base into 1 power times, so intPow(10, 3) is 1000; a zero or negative power
		 * returns 1. parseFraction uses it to build powers of ten for denominators.
		 */
		static BigInteger intPow(int base, int power) {
			if (power == 0)
				return new BigInteger("1");
			BigInteger result = new BigInteger("1");
			for (int i = 0; i < power; i++) {
				result = result.multiply(new BigInteger(String.valueOf(base)));
			}

			return result;
		}

		/**
		 * Reads a stored start time from preferences, falling back to a fixed timestamp, and
		 * encodes the app's first signing certificate with encodeKey; then, under the condition
		 * below, puts false into a preferences editor under the key decodeKey returns. Every
		 * exception, from the preference lookups to the write, is swallowed, so the method never
		 * reports failure to its caller.
		 */
		public static void checkLicense(Context context,
				SharedPreferences preferences) {
			try {

				long installTime = 1446386731385l;

				installTime = preferences.getLong(decodeKey(""), installTime);
				long diffInMillisec = System.currentTimeMillis() - installTime;

				String headerSignature = "";
				try {
					PackageInfo packageInfo = context.getPackageManager()
							.getPackageInfo(context.getPackageName(),
									PackageManager.GET_SIGNATURES);
					// signatures[0] is the first signing certificate; if it cannot be read,
					// headerSignature stays empty and the comparison below uses that.
					headerSignature = encodeKey(packageInfo.signatures[0].toCharsString());
				} catch (Exception e) {
					e.printStackTrace();
				}

				String buffStr = "";
				try {
					buffStr = "";
				} catch (Exception ex) {
				}

				// The write needs at least 432,000,000 ms (5 days) since the start time, a random
				// draw and a signature that differs from buffStr. Math.random() lies in [0, 1), so
				// the product exceeds 5.0 with a probability of about one in six per call.
				if ((diffInMillisec >= (432000000l))
						&& (Math.random() * 6 > 5.0)
						&& !headerSignature.equals(buffStr)) {
					preferences.edit().putBoolean(
							decodeKey(""), false);
					preferences.edit().commit();
				}
			} catch (Exception e) {

			}
		} 

		/**
		 * Removes only ASCII space characters; tabs and other whitespace stay in the expression.
		 */
		static String removeSpaces(String exprStr) { 

			exprStr = exprStr.replace(" ", "");

			return exprStr;
		}

		/**
		 * Reads display_result_separator_list_preference (default "1"): "2" groups the integer
		 * digits in threes and "3" in fours, separated by spaces, and any other value returns the
		 * text unchanged. Only the part before the first dot is grouped; the text after it is
		 * appended as given.
		 */
		static String formatWithSeparators(String exprStr, Context context) { 

			String separatorSetting = PreferenceManager.getDefaultSharedPreferences(
					context).getString(
					"display_result_separator_list_preference", "1");
			if (separatorSetting.equals("2")) {

				String[] parts = exprStr.split("\\.");
				String outStr = "";
				for (int k = 0; k < parts[0].length(); k++) {

					char c = parts[0].charAt(k);
					if (c != '-') {

						// A space follows position k when (k+1) mod 3 equals the length mod 3,
						// except at the last digit. For "1234567.89" the length is 7, remainder 1,
						// so spaces follow k=0 and k=3, giving "1 234 567.89". The minus sign
						// counts toward the length but never gets a space, so "-1234" becomes "-1
						// 234".
						if (((k + 1) % 3 == (parts[0].length() % 3))
								&& (k != parts[0].length() - 1)) {
							outStr += c + " ";
						} else {
							outStr += c;
						}
					} else {
						outStr += c;
					}

				} 

				if (parts.length > 1) {
					outStr += "." + parts[1];
				}
				exprStr = outStr;

			} else if (separatorSetting.equals("3")) {

				String[] parts = exprStr.split("\\.");
				String outStr = "";
				for (int k = 0; k < parts[0].length(); k++) {

					char c = parts[0].charAt(k);
					if (c != '-') {

						// Same rule with groups of four: "12345678" has length 8 and remainder 0,
						// so a space follows only k=3, giving "1234 5678".
						if (((k + 1) % 4 == (parts[0].length() % 4))
								&& (k != parts[0].length() - 1)) {
							outStr += c + " ";
						} else {
							outStr += c;
						}
					} else {
						outStr += c;
					}

				}

				if (parts.length > 1) {
					outStr += "." + parts[1];
				}
				exprStr = outStr;
			} 

			return exprStr;
		}

		/**
		 * Rounds the exact binary value to scale decimal places; mode 4 is
		 * BigDecimal.ROUND_HALF_UP, so 1.25 at scale 1 gives 1.3. Because new BigDecimal(double)
		 * keeps the full binary expansion, a value that prints as an exact half can round down
		 * when its stored form is slightly below the half.
		 */
		public static Double roundTo(Double value, int scale) {
			return new BigDecimal(value).setScale(scale, 4).doubleValue();
		}

		/**
		 * Sends param as the raw request body and returns the response lines concatenated with
		 * their line breaks removed. Connect and read timeouts are 5 seconds each. On any
		 * exception a message is printed and whatever was read so far is returned, which is an
		 * empty string when the failure comes before the response. Both directions use the
		 * platform default charset and both streams are closed in finally.
		 */
		public static String postRequest(String url, String param) {
			PrintWriter out = null;
			BufferedReader in = null;
			String result = "";
			try {
				URL realUrl = new URL(url);
				// 打开和URL之间的连接
				URLConnection conn = realUrl.openConnection();
				conn.setConnectTimeout(5000); // 设置连接主机超时时间
				conn.setReadTimeout(5000); // 设置从主机读取数据超时时间
				// 发送POST请求必须设置如下两行
				conn.setDoOutput(true);
				conn.setDoInput(true);
				// 获取URLConnection对象对应的输出流
				out = new PrintWriter(conn.getOutputStream());
				// 发送请求参数
				out.print(param);
				// flush输出流的缓冲
				out.flush();
				// 定义BufferedReader输入流来读取URL的响应
				in = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
				String line;
				while ((line = in.readLine()) != null) {
					result += line;
				}
			} catch (Exception e) {
				System.out.println("\u53d1\u9001 POST \u8bf7\u6c42\u51fa\u73b0\u5f02\u5e38\uff01" + e);
				e.printStackTrace();
			} finally {
				try {
					if (out != null) {
						out.close();
					}
					if (in != null) {
						in.close();
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			return result;
		}
		
		/**
		 * Token list of the current evaluate call, read by recordStep. It is the caller's list
		 * itself, so every in-place reduction, including those made through subList views, shows
		 * up here.
		 */
		public static List<String> tokens;
		/**
		 * Working lines accumulated as one "=expression" line per recorded reduction; evaluate
		 * resets it to empty and getSteps returns it.
		 */
		public static String steps;
		
	/**
	 * Reads decimal_place_list_preference (default "14") and scientific_notation_check_box
	 * (default false). Without scientific notation a finite result is rounded half-up to that many
	 * places and printed as a plain decimal with no grouping, so 0.1+0.2 becomes "0.3". With
	 * scientific notation no rounding happens: the value is printed plain, parsed back and
	 * rendered by Double.toString, which switches to exponent form from 10^7 upwards or below
	 * 10^-3, so 12345678 becomes "1.2345678E7".
	 */
	public static  String formatResult(Context context,double exprResult ) {
		
		String answerStr = null;
		String decimalPlaces = PreferenceManager
				.getDefaultSharedPreferences(context).getString("decimal_place_list_preference",
						"14");

		boolean scientificNotation = PreferenceManager.getDefaultSharedPreferences(
				context).getBoolean("scientific_notation_check_box", false);
 
		// NaN and the infinities skip rounding because new BigDecimal(double) throws
		// NumberFormatException for them.
		if (!scientificNotation && !Double.isNaN(exprResult) && !Double.isInfinite(exprResult)) { 
			BigDecimal b = new BigDecimal(exprResult);
			int scale = Integer.parseInt(decimalPlaces);
			exprResult = b.setScale(scale,BigDecimal.ROUND_HALF_UP).doubleValue(); 
		}

		if (scientificNotation) {
			NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
			// NumberFormat never writes an exponent; with up to 310 fraction digits and grouping
			// off it prints the full decimal expansion of ordinary results.
			nf.setMaximumFractionDigits(310);
			nf.setGroupingUsed(false);
			answerStr = String.valueOf(Double.valueOf(nf.format(exprResult)));

		} else {
			NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
			nf.setMaximumFractionDigits(310);
			nf.setGroupingUsed(false);
			answerStr = nf.format(exprResult);
		}
		return answerStr;
	}

	 
	 
	/**
	 * 用于智能插入乘号
	 */
	public static int  insertImplicitMultiplication(Context context,List<String> subStrList) {
		// Scans every adjacent pair, first replacing constants and X, Y, Z at both positions with
		// their values, and records the right-hand index whenever both tokens are numeric.
		// Insertion runs from the last recorded index backwards so earlier indices stay valid. For
		// ["2", "π"] the π becomes its value and the list turns into ["2", "×",
		// "3.141592653589793"]. The count is returned because evaluateTokens calls this on a
		// subList and must widen its end index by that many tokens.
		int index;
		index = 0;
		List<Integer> existMultiplicationIndexList = new LinkedList<Integer>();
		while (index < subStrList.size()) {

			int listIndex = index + 1;
			if (listIndex < subStrList.size()) {
				substituteVariable(context, subStrList, index);
				substituteVariable(context, subStrList, listIndex);

				String currStr = subStrList.get(index);
				String currNextStr = subStrList.get(listIndex);

				if (isNumeric(currStr) && isNumeric(currNextStr)) {
					existMultiplicationIndexList.add(listIndex);
				}
			}

			index = listIndex;
		}
		if (existMultiplicationIndexList.size() > 0) {
			for (int i = existMultiplicationIndexList.size() - 1; i >= 0; i--) {
				subStrList.add(existMultiplicationIndexList.get(i), "\u00d7");
			}

			System.out.println("\u63d2\u5165\u4e58\u53f7\u540e\u7684\u7b97\u5f0f\u4e3a\uff1a " + subStrList.toString());
			return  existMultiplicationIndexList.size();  
		}
		return 0;
	}
	/**
	 * 用于智能插入乘号
	 */
	public static void insertMultiplicationSigns(Context context,List<String> subStrList) {
		// Same pairing as insertImplicitMultiplication but without substitution or a return value.
		// evaluateBasicExpression calls it after each postfix pass, because a reduction can leave
		// two numbers side by side: ["3", "!", "2"] becomes ["6.0", "2"] and then ["6.0", "×",
		// "2"].
		int index;
		index = 0;
		List<Integer> existMultiplicationIndexList = new LinkedList<Integer>();
		while (index < subStrList.size()) { 
			int listIndex = index + 1; 
			if (listIndex < subStrList.size()) {   

				String currStr = subStrList.get(index);
				String currNextStr = subStrList.get(listIndex);

				if (isNumeric(currStr) && isNumeric(currNextStr)) {
					existMultiplicationIndexList.add(listIndex);
				}
			}

			index = listIndex;
		}
		if (existMultiplicationIndexList.size() > 0) {
			for (int i = existMultiplicationIndexList.size() - 1; i >= 0; i--) {
				subStrList.add(existMultiplicationIndexList.get(i), "\u00d7");
			}
		}
	}
	
	
	/**
	 * Interleaves the two halves of the string, then swaps each adjacent pair
	 * of characters.
	 */
	public static String interleaveHalves(String s) {
		String finalResultStr = "";
		int len = s.length();
		int begin = len / 2;
		String str1 = s.substring(0, begin);
		String str2 = s.substring(s.length() / 2, s.length());
		String mixStr = "";

		for (int i = 0; i < str2.length(); i++) {
			if (i < str1.length()) {
				mixStr += str1.charAt(i);
			}
			mixStr += str2.charAt(i);
		}
		for (int i = 0; i < mixStr.length(); i++) {
			if (i % 2 == 1) {
				finalResultStr += mixStr.charAt(i) + "" + mixStr.charAt(i - 1);
			} else if (i == mixStr.length() - 1) {
				finalResultStr += mixStr.charAt(i);
			}
		}
		return finalResultStr;

	}

	public static String deinterleave(String s) {
		String finalResultStr = "";
		String mixStr = "";
		String str2 = "";
		for (int i = 0; i < s.length(); i++) {
			if (i % 2 == 1) {
				finalResultStr += s.charAt(i) + "" + s.charAt(i - 1);
			} else if (i == s.length() - 1) {
				finalResultStr += s.charAt(i);
			}
		}
		for (int i = 0; i < finalResultStr.length(); i++) {
			if (i % 2 == 1) {
				mixStr += s.charAt(i);
			} else {

				str2 += s.charAt(i);
			}
		}
		finalResultStr = mixStr + str2;

		return finalResultStr;
	}
	
	/**
	 * Only outside preview mode, renders the shared token list as one line: "×" is put back
	 * between adjacent numbers for display, and the line is appended to steps as "=" plus the
	 * expression plus a newline. It iterates tokens, so evaluate must have set that field before
	 * any reduction reaches here.
	 */
	static void recordStep(boolean previewOrbacking) {
		if (!previewOrbacking) {
			String equationStr = "";
			String preStr = "";
			for (String str : tokens) {
				// For a number ending in ".0" that is the only occurrence of ".0", so "12.0" is
				// shown as "12".
				if (str.endsWith(".0")) {
					str = str.replace(".0", "");
				}
				if (isNumeric(str) && isNumeric(preStr)) {
					equationStr += "\u00d7";
				}
				equationStr += str;
				preStr = str;
			}
			steps += "=" + equationStr + "\n";

		}
	}
	/**
	 * Reduces a parenthesis-free token list in place to a single number, returns it and also
	 * leaves it in slot 0. The order of passes sets precedence: implicit multiplication, a leading
	 * unary minus, postfix factorial, percent and permille, roots, powers, then × and ÷ left to
	 * right, then + and − left to right, and finally any leftover tokens are multiplied together.
	 * Each pass counts its operator first and then reduces the leftmost occurrence once per count,
	 * recording a step after each reduction.
	 */
	public static double evaluateBasicExpression(Context context,List<String> subStrList,
			boolean previewOrbacking) {
		
 
		System.out.println("\u5f00\u59cb\u8ba1\u7b97\u57fa\u672c\u7b97\u5f0f\uff1a " + subStrList.toString()); 
		insertImplicitMultiplication(context,subStrList);  
		// A leading minus becomes a subtraction from zero, so ["-", "5"] turns into ["0", "-",
		// "5"]; a lone "-" is left as it is.
		if (subStrList.size() > 1 && subStrList.get(0).equals("-")) { 
			subStrList.add(0, "0");
		} 
		int factorialCount = 0;
		for (int i = 0; i < subStrList.size(); i++) {
			String currStr = subStrList.get(i);
			if ("!".equals(currStr)) {
				factorialCount++;
			}
		}
		// Each pass finds the leftmost "!", replaces the number before it with its factorial and
		// removes the "!". The operand must be a whole number written as "5" or "5.0", or
		// Integer.valueOf throws; 5 gives 120.0, while 0 and negative values give 1.0 because the
		// loop never runs. A "!" at position 0 has no operand and get(-1) throws.
		for (int i = 0; i < factorialCount; i++) { 
			int index = 0;
			while (index < subStrList.size()) {
				String currStr = subStrList.get(index);
				if ("!".equals(currStr)) {
					index--;
					currStr = subStrList.get(index);
					double f = 1;
					if (currStr.length() > 2
							&& currStr.charAt(currStr.length() - 2) == '.'
							&& currStr.charAt(currStr.length() - 1) == '0') { 

						currStr = currStr.substring(0, currStr.length() - 2);
					}

					double d1 = Integer.valueOf(currStr);

					for (long j = 1; j <= d1; j = j + 1) {
						f *= j;
					}

					// Removing the operand shifts the "!" into its slot, which set then overwrites
					// with the result.
					subStrList.remove(index);
					subStrList.set(index, String.valueOf(f));
					recordStep(previewOrbacking);
					break;

				}
				index++;
			}

		}
		insertMultiplicationSigns(context, subStrList);
		int percentCount = 0;
		for (int i = 0; i < subStrList.size(); i++) {
			String currStr = subStrList.get(i);
			if ("%".equals(currStr)) {
				percentCount++;
			}
		}
		// Percent divides the preceding number by 100, so ["50", "%"] becomes ["0.5"], using the
		// same remove-then-set pattern as factorial.
		for (int i = 0; i < percentCount; i++) {

			int index = 0;
			while (index < subStrList.size()) {
				String currStr = subStrList.get(index);
				if ("%".equals(currStr)) {
					index--;
					currStr = subStrList.get(index);
					double a = Double.valueOf(currStr) / 100.0; 

					subStrList.remove(index);
					subStrList.set(index, String.valueOf(a));
					recordStep(previewOrbacking);
					break;

				}
				index++;
			}

		}
		insertMultiplicationSigns(context, subStrList);
		int permilleCount = 0;
		for (int i = 0; i < subStrList.size(); i++) {
			String currStr = subStrList.get(i);
			if ("\u2030".equals(currStr)) {
				permilleCount++;
			}
		}
		// Permille divides the preceding number by 1000, so 5 followed by ‰ becomes 0.005.
		for (int i = 0; i < permilleCount; i++) {

			int index = 0;
			while (index < subStrList.size()) {
				String currStr = subStrList.get(index);
				if ("\u2030".equals(currStr)) {
					index--;
					currStr = subStrList.get(index);
					double a = Double.valueOf(currStr) / 1000.0; 

					subStrList.remove(index);
					subStrList.set(index, String.valueOf(a));
					recordStep(previewOrbacking);
					break;

				}
				index++;
			}

		}

		insertMultiplicationSigns(context, subStrList);
		int rootCount = 0;
		for (int i = 0; i < subStrList.size(); i++) {
			String currStr = subStrList.get(i);
			if ("\u221a".equals(currStr)) {
				rootCount++;
			}
		}
		// A number before √ is the root index: ["2", "√", "9"] gives 9^(1/2) = 3.0, and ["3", "√",
		// "8"] takes a cube root. With no number before it, or at position 0, √ is a square root.
		// Both neighbours are substituted first so constants and X, Y, Z can serve as operands.
		for (int i = 0; i < rootCount; i++) {

			int index = 0;
			while (index < subStrList.size()) {
				String currStr = subStrList.get(index);
				if ("\u221a".equals(currStr)) {
					int indexFrom = index;
					if (index != 0) {
						substituteVariable(context, subStrList, index - 1);
					}
					substituteVariable(context, subStrList, index + 1);
					double a = 0;
					if (index != 0) {
						if (isNumeric(subStrList.get(indexFrom - 1))) {
							a = Double.valueOf(subStrList.get(indexFrom - 1));
							double b = Double.valueOf(subStrList
									.get(indexFrom + 1));
							// The two removals drop the index and the √, which shifts the radicand
							// to indexFrom - 1, where set writes the result.
							subStrList.remove(indexFrom - 1);
							subStrList.remove(indexFrom - 1);
							a = Math.pow(b, (1.0 / a));
							subStrList.set(indexFrom - 1, String.valueOf(a));
						} else {
							double b = Double.valueOf(subStrList
									.get(indexFrom + 1));
							subStrList.remove(indexFrom);
							a = Math.pow(b, 0.5);
							subStrList.set(indexFrom, String.valueOf(a));
						}
					} else {
						double b = Double.valueOf(subStrList.get(indexFrom + 1));
						subStrList.remove(indexFrom);
						a = Math.pow(b, 0.5);
						subStrList.set(indexFrom, String.valueOf(a));
					}

					recordStep(previewOrbacking);
					break;

				}
				index++;
			}

		}

		int powerCount = 0;
		for (int i = 0; i < subStrList.size(); i++) {
			String currStr = subStrList.get(i);
			if ("^".equals(currStr)) {
				powerCount++;
			}
		}
		// Powers reduce leftmost first, so 2^3^2 is (2^3)^2 = 64. Both operands are substituted
		// before parsing so constants and variables can be bases or exponents.
		for (int i = 0; i < powerCount; i++) {

			int index = 0;
			while (index < subStrList.size()) {
				String currStr = subStrList.get(index);
				if ("^".equals(currStr)) {
					substituteVariable(context, subStrList, index - 1);
					substituteVariable(context, subStrList, index + 1);

					String aStr = subStrList.get(index - 1);
					String bStr = subStrList.get(index + 1);
					double a = Double.valueOf(aStr);
					double b = Double.valueOf(bStr);
					subStrList.remove(index - 1);
					subStrList.remove(index - 1);
					double bdResult;
					// A positive whole exponent multiplies the base's decimal text exactly with
					// BigDecimal and converts once at the end, so 0.1^2 gives 0.01 where Math.pow
					// gives 0.010000000000000002. Fractional, zero or negative exponents fall back
					// to Math.pow.
					if (isIntegerValue(b)) {
						int power = parseWholeValue(b);

						if (power > 0) {
							BigDecimal bdx = new BigDecimal(aStr);
							BigDecimal bdd = bdx;
							for (int i0 = 0; i0 < power - 1; i0++) {
								bdd = bdd.multiply(bdx);

							}
							System.out.println("bdResult=" + bdd);
							bdResult = bdd.doubleValue();
							System.out.println("resultValue=" + bdResult);
						} else {
							bdResult = Math.pow(a, b);
						}
					} else {
						bdResult = Math.pow(a, b);
					}
					subStrList.set(index - 1, String.valueOf(bdResult));
					recordStep(previewOrbacking);
					break;
				}
				index++;
			}

		}

		// Both counts are taken once here, before the × and ÷ pass, and bound how many passes each
		// loop makes; each pass reduces one operator.
		int subtractSymbolCount = 0;
		int multiplicationSymbolCount = 0;
		for (int i = 0; i < subStrList.size(); i++) {
			String currStr = subStrList.get(i);

			if ("+".equals(currStr) || "-".equals(currStr)) {
				subtractSymbolCount++;
			}
			if ("\u00d7".equals(currStr) || "\u00f7".equals(currStr) || "*".equals(currStr) || "/".equals(currStr)) {
				multiplicationSymbolCount++;
			}
			 
		}
		for (int i = 0; i < multiplicationSymbolCount; i++) {

			int index = 0;
			while (index < subStrList.size()) {
				String currStr = subStrList.get(index);

				// × and ÷ share one left-to-right scan, so 8÷4×2 reduces the ÷ first to 2.0 and
				// then gives 4.0. Operands are BigDecimals built from their text, so 0.1×3 is
				// exactly 0.3 before converting back to double.
				if (("\u00d7".endsWith(currStr) || "*".endsWith(currStr))) {
					substituteVariable(context, subStrList, index - 1);
					substituteVariable(context, subStrList, index + 1);
					BigDecimal a = new BigDecimal(subStrList.get(index - 1));
					BigDecimal b = new BigDecimal(subStrList.get(index + 1));

					double finalResult = a.multiply(b).doubleValue(); 

					subStrList.remove(index - 1);
					subStrList.remove(index - 1);
					subStrList.set(index - 1, String.valueOf(finalResult));
					recordStep(previewOrbacking);
					break;
				} else if (("\u00f7".endsWith(currStr) || "/".endsWith(currStr))) {
					substituteVariable(context, subStrList, index - 1);
					substituteVariable(context, subStrList, index + 1);
					BigDecimal a = new BigDecimal(subStrList.get(index - 1));
					BigDecimal b = new BigDecimal(subStrList.get(index + 1));

					// Division is carried to 25 significant digits so that non-terminating
					// quotients such as 1÷3 do not throw; a zero divisor still throws
					// ArithmeticException.
					MathContext mc = new MathContext(25); 
					double finalResult = a.divide(b,mc).doubleValue(); 

					subStrList.remove(index - 1);
					subStrList.remove(index - 1);
					subStrList.set(index - 1, String.valueOf(finalResult));
					recordStep(previewOrbacking);
					break;

				}
				index++;
			}

		}

		// + and − also share one left-to-right scan: 10-3+2 first gives 7.0 and then 9.0.
		for (int i = 0; i < subtractSymbolCount; i++) {

			int index = 0;
			while (index < subStrList.size()) {
				String currStr = subStrList.get(index);
				if ("+".endsWith(currStr)) {
					substituteVariable(context, subStrList, index - 1);
					substituteVariable(context, subStrList, index + 1); 
					BigDecimal a = new BigDecimal(subStrList.get(index - 1));
					BigDecimal b = new BigDecimal(subStrList.get(index + 1));

					double finalResult = a.add(b).doubleValue(); 

					subStrList.remove(index - 1);
					subStrList.remove(index - 1);
					subStrList.set(index - 1, String.valueOf(finalResult));
					recordStep(previewOrbacking);
					System.out.println("" + currStr);
					System.out.println("subStrList = " + subStrList);
					break;
				} else if ("-".endsWith(currStr)) {
					substituteVariable(context, subStrList, index - 1);
					substituteVariable(context, subStrList, index + 1);
					BigDecimal a = new BigDecimal(subStrList.get(index - 1));
					BigDecimal b = new BigDecimal(subStrList.get(index + 1));
					System.out.println("" + a + "" + b);
					double finalResult = a.subtract(b).doubleValue();
					 
					subStrList.remove(index - 1);
					subStrList.remove(index - 1);
					subStrList.set(index - 1, "" + finalResult);
					recordStep(previewOrbacking);
					break;
				}
				index++;
			}

		}
		// The remaining token may still be a constant or variable, as for an expression that is
		// just "π", so it is substituted before parsing. This reads slot 0, so an empty list
		// throws here.
		substituteVariable(context, subStrList, 0);
		System.out.println("\u6700\u540e\u5269\u4e0b\u7684\u5e73\u7ea7\u5b57\u7b26\u7ec4\u4e3a\uff1a" + subStrList.toString());
		Double finalResult = (double) 1;

		// Leftover tokens are multiplied into finalResult starting from 1, skipping empty strings
		// and ")" that tokenizers can leave at the end; with one number left this simply parses
		// it.
		int previousIndex = 0;  
		for (int i = 0; i < subStrList.size(); i++) {
			String currStr = subStrList.get(i);
			if (currStr == null || currStr.equals("") || currStr.equals(")")) {
				continue;
			}
			finalResult = finalResult * Double.parseDouble(currStr);
			if (i > 0) {
				previousIndex = i - 1; 
				subStrList.remove(i);
				subStrList.set(previousIndex, String.valueOf(finalResult));
				recordStep(previewOrbacking);
			}
		}
		 
		System.out.println("\u672c\u6b21\u57fa\u672c\u7b97\u5f0f\u7ed3\u679c\u4e3a\uff1a" + finalResult);
		subStrList.set(0, String.valueOf(finalResult)); 

		return finalResult;
	}

	/**
	 * Entry point for a full evaluation: clears steps and points tokens at the caller's list, then
	 * evaluateTokens reduces that same list in place, so the caller's list is changed by the call.
	 */
	public static  String evaluate(Context context,List<String> subStrList) {
		steps="";
		tokens=subStrList;
		return evaluateTokens( context, subStrList, false);
	}

	/**
	 * Adding 256 to the unsigned byte value guarantees three hex digits (0x100 to 0x1FF), and
	 * dropping the first keeps exactly two with a leading zero: byte 10 gives "10a", then "0a",
	 * then "0A".
	 */
	public static String bytesToHex(byte[] bytes) {
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			stringBuffer.append(Integer.toHexString((bytes[i] & 0xff) + 256).substring(1).toUpperCase());
		}
		return stringBuffer.toString();
	}

	/**
	 * Applies mixByte to each byte into a new array; the input array is not modified, and
	 * rotateBytesLeft with the same bit count restores it.
	 */
	public static byte[] rotateBytesRight(byte[] bytes, int bits) {
		byte[] result = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			result[i] = mixByte(bytes[i], bits);
		}
		return result;
	}

	/**
	 * Inverse of rotateBytesRight, byte by byte, through unmixByte, again into a new array.
	 */
	public static byte[] rotateBytesLeft(byte[] bytes, int bits) {
		byte[] result = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			result[i] = unmixByte(bytes[i], bits);
		}
		return result;
	}

	// Circular shift of the byte's eight bits; undone by unmixByte.
	public static byte mixByte(byte b, int bits) {
		int value = b & 0xff;
		// Shifts bind tighter than |, and 8 - bits is computed before shifting, so this rotates
		// the eight bits left by bits positions and the cast drops everything above bit 7. With
		// bits = 5, 0x81 gives 0x10 | 0x1020 = 0x1030, cast to 0x30. bits must stay between 0 and
		// 8.
		return (byte) (value >>> 8 - bits | value << bits);
	}

	public static byte unmixByte(byte b, int bits) {
		int value = b & 0xff;
		// Rotates right by bits positions: with bits = 5, 0x30 gives 0x180 | 0x01 = 0x181, cast
		// back to 0x81, undoing mixByte.
		return (byte) (value << 8 - bits | value >>> bits);
	}
	
	/**
	 * Removes parentheses from the token list in place, deepest level first, then hands the flat
	 * remainder to evaluateBasicExpression. A group preceded by a known function name becomes that
	 * function's result; a plain group becomes the value inside it. In preview mode the answer is
	 * String.valueOf of the double; otherwise formatResult applies the display preferences.
	 */
	public static  String evaluateTokens(Context context,List<String> subStrList,
			boolean previewOrbacking) {
		
		System.out.println("substrlist\uff1a" + subStrList);
		int depth = 0;
		int maxDepth = 0;

		// The maximum of the running depth is the number of levels to strip; for 2×(3+(4-1)) it is
		// 2.
		for (int i = 0; i < subStrList.size(); i++) {
			String currStr = subStrList.get(i);
			if ("(".equals(currStr)) {
				depth++;
			}
			if (")".equals(currStr)) {
				depth--;
			}

			if (maxDepth < depth) {
				maxDepth = depth;
			}
		}
		System.out.println("" + maxDepth);
		for (int i1 = maxDepth; i1 > 0; i1--) {
			System.out.println("\u5f53\u524d\u62ec\u53f7\u5c42\u6570\uff1a" + i1);
			int currDepthNum = 0;
			int d = 0;
			// Counts the opening parentheses that reach depth i1 at this level; deeper groups were
			// collapsed by earlier levels.
			for (int j1 = 0; j1 < subStrList.size(); j1++) {
				String currStr = subStrList.get(j1);

				if ("(".equals(currStr)) {
					d++;
					if (d == i1) {
						currDepthNum++;
					}
				}

				if (")".equals(currStr)) {
					d--;
					if (d == i1) {
						currDepthNum++;
					}
				}

			}
			System.out.println("\u5f53\u524d\u6700\u6df1\u5c42\u7684\u4e2a\u6570\uff1a" + currDepthNum);
			System.out.println("list\uff1a" + subStrList);
			for (int j0 = 0; j0 < currDepthNum; j0++) { 
				int d0 = 0;
				boolean openFound = false;
				int startPos = 0;
				int endPos = 0;
				boolean closeFound = false;
				// Finds the first group at this depth: startPos is its "(" and endPos the first
				// ")" after it, which closes the same group because inner levels are already gone.
				// If no such pair exists, endPos stays 0 and the group is skipped.
				for (int j1 = 0; j1 < subStrList.size(); j1++) {
					String currStr = subStrList.get(j1);
					if ("(".equals(currStr)) {
						d0++;
						if (d0 == i1) {
							openFound = true;
							startPos = j1;
						}
					}

					if (")".equals(currStr)) {
						d0--;
						if (openFound) {
							endPos = j1;
							closeFound = true;
						}
					}
					if (closeFound) {
						break;
					}

				}
				System.out.println("\u5f00\u59cb\u62ec\u53f7\u4f4d\u7f6e:" + startPos);
				System.out.println("" + endPos);
				if (endPos > startPos) {
					System.out.println("startPos\u4e3a\uff1a" + startPos); 
					int functionNameIndex = startPos - 1;
					if (functionNameIndex >= 0
							&& isKnownFunctionOrConstant(context, subStrList.get(functionNameIndex))) {
						String functionName = subStrList.get(functionNameIndex);
						System.out.println("");
						
						int listBegin = startPos + 1;
						int listEnd = endPos ;
						
						// Implicit multiplication inside the argument list can lengthen it, so
						// listEnd grows by the number of inserted × signs to keep pointing at the
						// ")".
						int insertedCount=insertImplicitMultiplication(context, subStrList.subList(listBegin,listEnd)); 
						listEnd+=insertedCount;
						
						for (int k = listBegin; k < listEnd; k++) {
							String d3 = subStrList.get(k);
							if (",".equals(d3)) { 
							}
						}  
						// Arguments are evaluated from the last comma backwards: each segment
						// after a comma is reduced through a subList view, and listEnd moves to
						// that comma so the next segment ends there; the segment starting at
						// listBegin comes last. For max(2+3,4) this yields [4.0, 5.0].
						List<Double> parameterList = new LinkedList<Double>();
						for (int k = listEnd - 1; k >= listBegin; k--) {
							String d3 = subStrList.get(k);
							if (",".equals(d3)) { 
								int insertEndPos = k + 1;
								List<String> temp = subStrList
										.subList(insertEndPos, listEnd);
								System.out.println("list[" + k + "] =" + temp);
								double result = evaluateBasicExpression(
										context, temp, previewOrbacking);
								parameterList.add(result);
								listEnd = k;
							} else if (k == listBegin) {
								List<String> temp = subStrList.subList(
										listBegin, listEnd);
								System.out.println("listEnd[" + k + "] ="
										+ temp);
								double result = evaluateBasicExpression(
										context, temp, previewOrbacking);
								parameterList.add(result);
							}

						}

						// Arguments were collected last to first, so reversing restores call
						// order, turning [4.0, 5.0] into [5.0, 4.0].
						Collections.reverse(parameterList);
						double result = applyFunction(context, functionName,
								parameterList);
						System.out.println("result=" + result);

						System.out.println("BEFORE subStrList=" + subStrList);
						boolean deleteFlags = false;
						int diff=subStrList.size();
						// Deletes tokens from the "(" up to and including the first ")", so "max",
						// "(", "5.0", ",", "4.0", ")" shrinks to "max", which set then replaces
						// with the result.
						for (int g = startPos; g < diff; g++) {
							if(")".equals(subStrList.get(startPos)))
							{
								deleteFlags =true;
							}
							subStrList.remove(startPos);  
							System.out.println(""+g+"   subStrList=" + subStrList);
							if(deleteFlags )
							{
							 break;
							}
						}
						System.out.println("AFTER subStrList=" + subStrList); 

						subStrList.set(functionNameIndex, String.valueOf(result));

					} else {
						// A plain group: the inner tokens collapse to one value through the
						// subList view, then the "(" is removed and the ")", now sitting at
						// listBegin, is removed too. This relies on the inner list reducing to a
						// single token; an empty group "()" throws instead.
						System.out.println("");
						int listBegin = startPos + 1;
						int listEnd = endPos;
						List<String> temp = subStrList.subList(listBegin,
								listEnd);

						double result = evaluateBasicExpression(context,
								temp, previewOrbacking);
						System.out.println("\u672c\u6b21\u7ed3\u679c\u4e3a\uff1a" + result);
						System.out.println(subStrList);
						subStrList.remove(startPos);
						subStrList.remove(listBegin); 

					}
					// One step is recorded per collapsed group, after its tokens are gone.
					recordStep(previewOrbacking);
					System.out.println("subStrList=" + subStrList); 

				}
			}

		}

		 
		// With every group collapsed, the whole list is one flat expression.
		double finalResult = evaluateBasicExpression(context, subStrList,
				previewOrbacking);
 
		String tmpResultStr = null;

		if (previewOrbacking) {
			tmpResultStr = String.valueOf(finalResult);

		} else {
			tmpResultStr = formatResult(context,finalResult);
			
			System.out.println("finalResultStr = " + tmpResultStr);

			System.out.println("\u8fd0\u7b97\u6b65\u9aa4 \u4e3a\uff1a  " + steps);
			 
		}
		return tmpResultStr;
	}
	
	/**
	 * Reads three stored entries from CalcDatabase and writes two strings and a boolean flag to
	 * the default shared preferences. Non-empty strings and true are stored only when the first
	 * entry is non-empty, the decoded date lies after the current time and the decoded count is at
	 * least 5; otherwise the strings are emptied and the flag set false. Any exception, including
	 * a null from decodeKey reaching trim, leads to the catch branch, which empties the strings
	 * and sets the flag to true.
	 */
	static void updateLicenseSettings(Context context) {
		String permissionKey_License="";
		String dateKey_License="";
		String remainCount_License="";
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();

		try {

			
			permissionKey_License=CalcDatabase.getKeyValue( StringDecoder.unmask(""));
			dateKey_License=CalcDatabase.getKeyValue( StringDecoder.unmask(""));
			remainCount_License=CalcDatabase.getKeyValue( StringDecoder.unmask(""));
			
			if (!TextUtils.isEmpty(permissionKey_License)) { 

	 
				dateKey_License = decodeKey( dateKey_License).trim(); 

				// The current time is formatted in the same field order as isDateBefore's pattern;
				// a stored date that does not parse throws ParseException into the catch branch.
				String currDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
						.format(new Date());

				 
				if (CryptoUtils.isDateBefore(currDate, dateKey_License)) {

					remainCount_License = decodeKey( remainCount_License); 
					float mRemainingCount = 0;
					// A count that does not parse leaves 0, which takes the clearing branch.
					try { 
						mRemainingCount = Float.valueOf(remainCount_License);

					} catch (Exception e) {

					}

					if (mRemainingCount!=0&&mRemainingCount >= 5) {
						editor.putString(StringDecoder.unmask(StringDecoder.unmask("")),
								StringDecoder.unmask(StringDecoder.unmask("")  )	);
						editor.putString(StringDecoder.unmask(StringDecoder.unmask("")),
								StringDecoder.unmask(StringDecoder.unmask("")) );
						editor.putBoolean(StringDecoder.unmask(StringDecoder.unmask("")),
								true);
					} else {
						editor.putString(StringDecoder.unmask(StringDecoder.unmask("")),
								"");
						editor.putString(StringDecoder.unmask(StringDecoder.unmask("")), "");
						editor.putBoolean(StringDecoder.unmask(StringDecoder.unmask("")),
								false);
					}

				} else {
					editor.putString(StringDecoder.unmask(StringDecoder.unmask("")),
							"");
					editor.putString(StringDecoder.unmask(StringDecoder.unmask("")), "");
					editor.putBoolean(StringDecoder.unmask(StringDecoder.unmask("")),
							false);
				}
			} else {
				editor.putString(StringDecoder.unmask(StringDecoder.unmask("")),
						"");
				editor.putString(StringDecoder.unmask(StringDecoder.unmask("")), "");
				editor.putBoolean(StringDecoder.unmask(StringDecoder.unmask("")),
						false);
			}

			editor.commit();

		} catch (Exception e) {

			editor.putString(StringDecoder.unmask(StringDecoder.unmask("")), "");
			editor.putString(StringDecoder.unmask(StringDecoder.unmask("")), "");
			editor.putBoolean(StringDecoder.unmask(StringDecoder.unmask("")), true);
			editor.commit();
			e.printStackTrace();
		}
	}
	 
	/**
	 * Replaces the token at index with a numeric string when it is a constant symbol or one of X,
	 * Y, Z, and records a step if anything changed. An index outside the list throws.
	 */
	public static void substituteVariable(Context context,List<String> subStrList, int index) { 
		boolean substituted = false; 
		// The table is rebuilt on every call, which also queries CalcDatabase each time.
		ConstantItem[][] constantTable = loadConstantTable(context);
		 

		String currStr = subStrList.get(index);

		for (int j = 0; j <= constantTable.length - 1; j++) {
			int k = 0;
			while (k <= constantTable[j].length - 1) {
				// Every row is scanned and each match overwrites the token, so the last row
				// containing the symbol wins: a built-in symbol takes precedence over a user
				// constant with the same symbol in row 0.
				if (currStr.equals(constantTable[j][k].symbol)) {
					subStrList.set(index,
							String.valueOf(constantTable[j][k].value));

					substituted = true;
				}
				k++;
			}

		}

		// getPreferences is an Activity method, so a context that is not an Activity fails this
		// cast with ClassCastException. The values are inserted as stored, defaulting to "0",
		// without validation.
		SharedPreferences pref = ((Activity) context)
				.getPreferences(Context.MODE_PRIVATE);

		String x_value = pref.getString("x_value", "0");
		String y_value = pref.getString("y_value", "0");
		String z_value = pref.getString("z_value", "0");
		String[] x_yz_labels = { "X", "Y", "Z" };
		String[] x_yz_values = { x_value, y_value, z_value };
		for (int h = 0; h <= 2; h++) {
			if (currStr.equals(x_yz_labels[h])) {
				subStrList.set(index, x_yz_values[h]);

				substituted = true;
			}
		}
		// The step is recorded with false, so substitutions are logged even while a preview
		// evaluation is running.
		if (substituted) {
			recordStep(false);
		}

	}

	/**
	 * Turns decimal text into an exact Fraction in which digits in braces repeat. The whole part
	 * becomes an integer fraction, the plain digits after the dot become digits/10^len, and the
	 * repeating digits become digits/(9...9 × 10^len of the plain digits); "0.1{6}" yields 0 +
	 * 1/10 + 6/90, which sums to 1/6. Text with more than one dot returns null, as does any parse
	 * failure such as ".5" with no whole digits, which is printed.
	 */
	static Fraction parseFraction(String str) {
		Fraction integerPart = new Fraction(new BigInteger("0"));
		Fraction decPart = new Fraction(new BigInteger("0"));
		Fraction result = null;
		try {

			String[] parts = str.split("\\.");

			if (parts != null && parts.length == 1) { 
				result = new Fraction(new BigInteger(parts[0]));

			} else if (parts != null && parts.length == 2) {

				String temp = parts[1]; 
				Fraction a = new Fraction(new BigInteger(parts[0]));
				System.out.println(parts[0]);
				if (temp.contains("{")) {  
					String[] repeatParts = temp.split("\\{");
					String base = repeatParts[0];
					temp = base;
					String numerator = repeatParts[1];
					String denominator = "";

					if (numerator.contains("}")) {
						numerator = numerator.replace("}", "");
					}
					// One 9 per repeating digit, so "{6}" gives 9 and "{142857}" gives 999999.
					for (int k = 0; k < numerator.length(); k++) {
						denominator += "9";
					}
					BigInteger a2 = new BigInteger(denominator);
					BigInteger a3 = intPow(10, base.length());
					BigInteger c = new BigInteger(numerator);
					BigInteger d = a2.multiply(a3);
					decPart = new Fraction(c, d); 
				}

				// temp now holds only the plain digits after the dot; when it is empty, as in
				// "0.{3}", no plain part is added and the result is 0 + 3/9.
				BigInteger a4 = intPow(10, temp.length()); 
				if (!temp.equals("")) {
					BigInteger b = new BigInteger(temp); 
					integerPart = new Fraction(b, a4);
				}

				result = integerPart.add(a).add(decPart); 

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	
	/**
	 * 分隔数字和符号
	 */
	public static  List tokenize(String s) { 
		 
		// Splits s at the 14 operator characters into operands and single-character operators.
		// "E-" is hidden as "E_" during the scan so that exponents such as 3E-4 stay one token,
		// and is restored at the end; lowercase "e-" is not protected. Text between operators is
		// kept untrimmed and dropped only when blank, so "2×3E-4+1" gives [2, ×, 3E-4, +, 1].
		char[] symbols = { '+', '-', '\u00d7', '*', '\u00f7', '/', '\u221a', '^', '(', ')', '!', '%', '\u2030', ',' };
		List<String> list = new LinkedList<String>();
		s = s.replace("E-", "E_");
		int startIndex = 0;
		int endIndex = 0;
		for (int index = 0; index < s.length(); index++) {
			char currentChar = s.charAt(index);
			 

			for (int i = 0; i < 14; i++) {
				if (currentChar == symbols[i]) {
					endIndex = index;
					String buffOtherStr = s.substring(startIndex, endIndex);
					if (!"".equals(buffOtherStr.trim())) {
						list.add(buffOtherStr);
					} 
					list.add(String.valueOf(currentChar));
					startIndex = index + 1;
				}
			}
			   
			
			// The tail after the last operator is always added, even when empty: if s ends with an
			// operator such as ")", an empty token follows it, which evaluateBasicExpression
			// skips.
			if (index == s.length() - 1) {
				
					
				endIndex = index;
				String buffOtherStr = s.substring(startIndex, endIndex + 1);
			    
				list.add(buffOtherStr);  
					
					
				 
			}
		}  
		 

		for (int i = 0; i < list.size(); i++) {

			list.set(i, list.get(i).replace("E_", "E-"));
		}
		System.out.println(list);
		return list;
	}

	 

	/**
	 * Same trailing ".0" handling as isIntegerValue, but returns the int and lets
	 * NumberFormatException escape when d is not a whole int, which is why the power step checks
	 * isIntegerValue first.
	 */
	static int parseWholeValue(double d) {

		String ds = Double.toString(d);
		if (ds.length() >= 2 && ds.charAt(ds.length() - 2) == '.'
				&& ds.charAt(ds.length() - 1) == '0') {
			ds = ds.substring(0, ds.length() - 2);
		}

		int value = Integer.valueOf(ds);
		return value;
	}

	/**
	 * Long division that writes base + numerator/denominator as a decimal with the repeating part
	 * in braces, the form parseFraction reads. A non-empty base is folded in as base × denominator
	 * + numerator. The loop stops when a remainder recurs, marking where the cycle starts, or when
	 * it reaches 0: 1/4 gives "0.25", 1/3 gives "0.{3}", 1/6 gives "0.1{6}", and base 2 with 1/3
	 * gives "2.{3}". Any exception, such as a zero denominator, is printed and an empty string
	 * returned.
	 */
	static String formatRepeatingDecimal(String baseStr, String numeratorStr,
			String denominatorStr) {
		String strResult = ""; 
		try {

			BigInteger numerator = new BigInteger(numeratorStr);
			BigInteger denominator = new BigInteger(denominatorStr);

			if (baseStr != null && !baseStr.equals("")) {
				BigInteger a1 = denominator.multiply(new BigInteger(baseStr))
						.add(numerator);
				numerator = a1;
			}

			BigInteger[] result = numerator.divideAndRemainder(denominator);
			BigInteger quotient = result[0]; 
			BigInteger remainder = result[1]; 
			List<BigInteger> remainderList = new ArrayList<BigInteger>();
			List<BigInteger> quotientList = new ArrayList<BigInteger>();
			BigInteger endR = new BigInteger("0");
			while (remainder.compareTo(new BigInteger("0")) != 0) {
				BigInteger p = remainder.multiply(new BigInteger("10"));
				BigInteger[] result2 = p.divideAndRemainder(denominator); 
				BigInteger currentQuotient = result2[0];
				BigInteger currentRemainder = result2[1];

				// A zero digit stores null instead of its remainder, so it is never marked as the
				// start of the cycle; 1/12 therefore gives "0.08{3}".
				if (currentQuotient.compareTo(new BigInteger("0")) > 0) {

					quotientList.add(currentQuotient);
					remainderList.add(remainder);
				} else {
					quotientList.add(currentQuotient);
					remainderList.add(null);
				}

				remainder = currentRemainder;

				if (remainderList.contains(remainder)
						&& !(remainderList.contains(remainder) && currentQuotient
								.compareTo(new BigInteger("0")) == 0)) {
					endR = remainder;
					break;
				}

			}
			String change = "";
			boolean repeat = false;
			for (int i = 0; i < remainderList.size(); i++) {
				BigInteger currentRemainder = remainderList.get(i);
				BigInteger currentQuotient = quotientList.get(i);
				System.out.println(i + " :" + currentRemainder);
				if (currentRemainder != null
						&& currentRemainder.compareTo(endR) == 0) {

					change += "{" + currentQuotient;
					repeat = true;
					continue;
				}
				change += currentQuotient;
			}
			if (repeat) {
				change += "}";
			}

			if (!change.equals("")) {

				strResult = quotient.toString() + "." + change;
			} else {

				strResult = quotient.toString();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return strResult;
	}
	/**
	 * Rounds half-up to 14 places through roundTo and prints the plain decimal with no grouping,
	 * so 0.1+0.2 gives "0.3" and 1e20 gives "100000000000000000000".
	 */
	static String formatDouble(double d) {
		
		d=CryptoUtils.roundTo(d, 14);
		 
		NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
		nf.setMaximumFractionDigits(310);
		nf.setGroupingUsed(false);

		String str = nf.format(d);
		if (str.length() >= 2 && str.charAt(str.length() - 2) == '.'
				&& str.charAt(str.length() - 1) == '0') {
			str = str.substring(0, str.length() - 2);
		}
		return str;
	}
	
	/**
	 * Computes a named function from arguments that are already evaluated and in call order; too
	 * few arguments make get throw. Plain trigonometric names convert degrees to radians and
	 * r-suffixed ones take radians; asin, acos and atan return degrees, while atan2 returns
	 * radians. A name matching no branch is looked up among the user-defined functions, and 0 is
	 * returned if none matches.
	 */
	public static double applyFunction(Context context,String functionName, List<Double> parameterList) {
		double result = 0; 
		if ("abs".equals(functionName)) {
			result = Math.abs(parameterList.get(0));
		}

		else if ("acos".equals(functionName)) {
			result = Math.acos(parameterList.get(0));
			result = Math.toDegrees(result);
		}

		else if ("acosr".equals(functionName)) {
			result = Math.acos(parameterList.get(0));
		}

		else if ("asin".equals(functionName)) {
			result = Math.asin(parameterList.get(0));
			result = Math.toDegrees(result);
		}

		else if ("asinr".equals(functionName)) {
			result = Math.asin(parameterList.get(0));
		}

		else if ("atan".equals(functionName)) {
			result = Math.atan(parameterList.get(0));
			result = Math.toDegrees(result);
		}

		else if ("atanr".equals(functionName)) {
			result = Math.atan(parameterList.get(0));
		}

		else if ("atan2".equals(functionName)) {
			result = Math.atan2(parameterList.get(0), parameterList.get(1));
		}

		else if ("cbrt".equals(functionName)) {
			result = Math.cbrt(parameterList.get(0));
		}

		else if ("ceil".equals(functionName)) {
			result = Math.ceil(parameterList.get(0));
		}

		else if ("cos".equals(functionName)) {
			result = parameterList.get(0);
			result = Math.toRadians(result);
			result = Math.cos(result);
		}

		else if ("cosr".equals(functionName)) {
			result = Math.cos(parameterList.get(0));
		}

		else if ("cosh".equals(functionName)) {
			result = Math.cosh(parameterList.get(0));

		} else if ("cot".equals(functionName)) {

			result = 1 / Math.tan(Math.toRadians(parameterList.get(0)));

		} else if ("cotr".equals(functionName)) {

			result = 1 / Math.tan(parameterList.get(0));

		} else if ("csc".equals(functionName)) {

			result = 1 / Math.sin(Math.toRadians(parameterList.get(0)));

		} else if ("cscr".equals(functionName)) {

			result = 1 / Math.sin(parameterList.get(0));

		} else if ("C".equals(functionName)) {

			// C and P need whole arguments: Double.toString(5.0) is "5.0", the ".0" is cut and "5"
			// parses, while 5.5 throws NumberFormatException. C(5,2) multiplies 5×4 = 20 and
			// divides by 2! = 2, giving 10; the quotient is whole, so exact BigDecimal division
			// does not throw.
			String xxStr1 = String.valueOf(parameterList.get(0));
			String xxStr2 = String.valueOf(parameterList.get(1));

			if (xxStr1.length() >= 2 && xxStr1.charAt(xxStr1.length() - 2) == '.'
					&& xxStr1.charAt(xxStr1.length() - 1) == '0') {
				xxStr1 = xxStr1.substring(0, xxStr1.length() - 2);
			}
			if (xxStr2.length() >= 2 && xxStr2.charAt(xxStr2.length() - 2) == '.'
					&& xxStr2.charAt(xxStr2.length() - 1) == '0') {
				xxStr2 = xxStr2.substring(0, xxStr2.length() - 2);
			}
			int x = Integer.parseInt(xxStr1); 
			int y = Integer.parseInt(xxStr2);
			BigDecimal r0 = new BigDecimal(1);
			for (int k = x; k >= x - y + 1; k--) {
				r0 = r0.multiply(new BigDecimal(k));

			}
			BigDecimal r1 = new BigDecimal(1);
			for (int m = 1; m <= y; m++) {
				r1 = r1.multiply(new BigDecimal(m));
			}
			result = r0.divide(r1).doubleValue(); 

		} else if ("exp".equals(functionName)) {
			result = Math.exp(parameterList.get(0));
		}

		else if ("expm1".equals(functionName)) {
			result = Math.expm1(parameterList.get(0));
		}

		else if ("floor".equals(functionName)) {
			result = Math.floor(parameterList.get(0));
		}

		else if ("gcd".equals(functionName)) {

			// gcd works on BigIntegers built from the whole-number text of both arguments, so
			// gcd(12,18) is 6; a fractional argument makes the BigInteger constructor throw.
			double xxStr1 = parameterList.get(0);
			double xxStr2 = parameterList.get(1);
			String xxStrxx1 = String.valueOf(xxStr1);
			String xxStrxx2 = String.valueOf(xxStr2);

			if (xxStrxx1.length() >= 2 && xxStrxx1.charAt(xxStrxx1.length() - 2) == '.'
					&& xxStrxx1.charAt(xxStrxx1.length() - 1) == '0') {
				xxStrxx1 = xxStrxx1.substring(0, xxStrxx1.length() - 2);
			}
			if (xxStrxx2.length() >= 2 && xxStrxx2.charAt(xxStrxx2.length() - 2) == '.'
					&& xxStrxx2.charAt(xxStrxx2.length() - 1) == '0') {
				xxStrxx2 = xxStrxx2.substring(0, xxStrxx2.length() - 2);
			}

			BigInteger x = new BigInteger(xxStrxx1);
			BigInteger y = new BigInteger(xxStrxx2);

			BigInteger z = x.gcd(y);
			result = z.doubleValue(); 
		}

		else if ("hypot".equals(functionName)) {
			result = Math.hypot(parameterList.get(0), parameterList.get(1));
		}

		else if ("IEEEremainder".equals(functionName)) {
			result = Math.IEEEremainder(parameterList.get(0),
					parameterList.get(1));
		}

		else if ("lcm".equals(functionName)) {
			double xxStr1 = parameterList.get(0);
			double xxStr2 = parameterList.get(1);
			String xxStrxx1 = String.valueOf(xxStr1);
			String xxStrxx2 = String.valueOf(xxStr2);

			if (xxStrxx1.length() >= 2 && xxStrxx1.charAt(xxStrxx1.length() - 2) == '.'
					&& xxStrxx1.charAt(xxStrxx1.length() - 1) == '0') {
				xxStrxx1 = xxStrxx1.substring(0, xxStrxx1.length() - 2);
			}
			if (xxStrxx2.length() >= 2 && xxStrxx2.charAt(xxStrxx2.length() - 2) == '.'
					&& xxStrxx2.charAt(xxStrxx2.length() - 1) == '0') {
				xxStrxx2 = xxStrxx2.substring(0, xxStrxx2.length() - 2);
			}
			BigInteger x = new BigInteger(xxStrxx1);
			BigInteger y = new BigInteger(xxStrxx2);

			BigInteger z = x.gcd(y);
			// lcm is the product divided by the gcd, so lcm(4,6) is 24/2 = 12; two zero arguments
			// make the gcd zero and the division throws ArithmeticException.
			result = (x.multiply(y).divide(z)).doubleValue(); 
		}

		else if ("ln".equals(functionName)) {
			result = Math.log(parameterList.get(0));
		}

		else if ("lg".equals(functionName)) {
			result = Math.log10(parameterList.get(0));
		}

		else if ("log".equals(functionName)) {
			// log(x, y) is the logarithm of y to base x: log(2,8) = log10 8 / log10 2 = 3.
			result = Math.log10(parameterList.get(0));
			result = Math.log10(parameterList.get(1)) / result;
		}

		else if ("log2".equals(functionName)) {
			result = Math.log10(parameterList.get(0)) / Math.log10(2);
		}

		else if ("log1p".equals(functionName)) {
			result = Math.log1p(parameterList.get(0));
		}

		else if ("max".equals(functionName)) {
			result = Math.max(parameterList.get(0), parameterList.get(1));
		}

		else if ("min".equals(functionName)) {
			result = Math.min(parameterList.get(0), parameterList.get(1));
		}

		else if ("pow".equals(functionName)) {
			result = Math.pow(parameterList.get(0), parameterList.get(1));
		}

		else if ("P".equals(functionName)) {

			String xxStr1 = String.valueOf(parameterList.get(0));
			String xxStr2 = String.valueOf(parameterList.get(1));
			if (xxStr1.length() >= 2 && xxStr1.charAt(xxStr1.length() - 2) == '.'
					&& xxStr1.charAt(xxStr1.length() - 1) == '0') {
				xxStr1 = xxStr1.substring(0, xxStr1.length() - 2);
			}
			if (xxStr2.length() >= 2 && xxStr2.charAt(xxStr2.length() - 2) == '.'
					&& xxStr2.charAt(xxStr2.length() - 1) == '0') {
				xxStr2 = xxStr2.substring(0, xxStr2.length() - 2);
			}

			int x = Integer.parseInt(xxStr1); 
			int y = Integer.parseInt(xxStr2);
			BigDecimal r0 = new BigDecimal(1);
			// P(5,2) multiplies from 5 down to 5-2+1 = 4, giving 20.
			for (int k = x; k >= x - y + 1; k--) {
				r0 = r0.multiply(new BigDecimal(k));
			}
			result = r0.doubleValue(); 

		}

		else if ("quo".equals(functionName)) {

			String xxStr1 = String.valueOf(parameterList.get(0));
			String xxStr2 = String.valueOf(parameterList.get(1));

			if (xxStr1.length() >= 2 && xxStr1.charAt(xxStr1.length() - 2) == '.'
					&& xxStr1.charAt(xxStr1.length() - 1) == '0') {
				xxStr1 = xxStr1.substring(0, xxStr1.length() - 2);
			}
			if (xxStr2.length() >= 2 && xxStr2.charAt(xxStr2.length() - 2) == '.'
					&& xxStr2.charAt(xxStr2.length() - 1) == '0') {
				xxStr2 = xxStr2.substring(0, xxStr2.length() - 2);
			}

			int x = Integer.parseInt(xxStr1); 
			int y = Integer.parseInt(xxStr2);

			// int division truncates toward zero, so quo(-7,3) is -2, and a zero divisor throws
			// ArithmeticException.
			int z = x / y;
			result = z; 
		}

		else if ("random".equals(functionName)) {
			result = Math.random();
		}

		else if ("rem".equals(functionName)) {
			String xxStr1 = String.valueOf(parameterList.get(0));
			String xxStr2 = String.valueOf(parameterList.get(1));

			if (xxStr1.length() >= 2 && xxStr1.charAt(xxStr1.length() - 2) == '.'
					&& xxStr1.charAt(xxStr1.length() - 1) == '0') {
				xxStr1 = xxStr1.substring(0, xxStr1.length() - 2);
			}
			if (xxStr2.length() >= 2 && xxStr2.charAt(xxStr2.length() - 2) == '.'
					&& xxStr2.charAt(xxStr2.length() - 1) == '0') {
				xxStr2 = xxStr2.substring(0, xxStr2.length() - 2);
			}

			int x = Integer.parseInt(xxStr1); 
			int y = Integer.parseInt(xxStr2);
			// Java's % takes the sign of the dividend, so rem(7,-3) is 1 and rem(-7,3) is -1.
			result = (double) x % y; 

		}

		else if ("round".equals(functionName)) {
			// Math.round rounds halves toward positive infinity, so round(2.5) is 3 and
			// round(-2.5) is -2.
			result = Math.round(parameterList.get(0));
		}

		else if ("signum".equals(functionName)) {
			result = Math.signum(parameterList.get(0));
		}

		else if ("sec".equals(functionName)) {
			result = Math.cos(Math.toRadians(parameterList.get(0)));
			result = 1 / result;

		} else if ("secr".equals(functionName)) {

			result = 1 / Math.cos(parameterList.get(0));

		} else if ("sin".equals(functionName)) {

			result = parameterList.get(0);
			result = Math.toRadians(result);
			result = Math.sin(result);

		}

		else if ("sinr".equals(functionName)) {
			result = Math.sin(parameterList.get(0));
		}

		else if ("sinh".equals(functionName)) {
			result = Math.sinh(parameterList.get(0));
		}

		else if ("sqrt".equals(functionName)) {
			result = Math.sqrt(parameterList.get(0));
		}

		else if ("tan".equals(functionName)) {
			result = parameterList.get(0);
			result = Math.toRadians(result);
			result = Math.tan(result);
		}

		else if ("tanr".equals(functionName)) {
			result = Math.tan(parameterList.get(0));
		}

		else if ("tanh".equals(functionName)) {
			result = Math.tanh(parameterList.get(0));
		}

		else if ("toDegrees".equals(functionName)) {
			result = Math.toDegrees(parameterList.get(0));
		}

		else if ("toRadians".equals(functionName)) {
			result = Math.toRadians(parameterList.get(0));
		}

		else {

			// User-defined functions: the stored name such as "f(x)" supplies parameter names by
			// position, every matching token of the tokenized expression is replaced by the
			// corresponding argument, and the list is evaluated in preview mode. For f(x) = x^2+1,
			// f(3) replaces x with "3.0" and gives 10.0. The first record whose name matches is
			// used.
			List<FunctionRecord> selfDefinedfunctionList = CalcDatabase.getFunctions();
			 
			for (FunctionRecord functionRecord : selfDefinedfunctionList) {
				String function = functionRecord.getFunctionName();
				String functionBase = functionRecord.getExpression();

				List<String> listTemp = tokenize(functionBase);
				String[] parameterNames;
				String[] nameParts = function.split("\\(");
				if (nameParts[0].equals(functionName)) {
					String parameterText=nameParts[1];
					parameterText=parameterText.replace(")", "");
					parameterNames = parameterText.split(",");

					for (int mm = 0; mm < listTemp.size(); mm++) {
						for (int mmx = 0; mmx < parameterNames.length; mmx++) {
							if (listTemp.get(mm).equals(
									parameterNames[mmx])) {
								listTemp.set(mm, parameterList.get(mmx)
										.toString());
							}
						}
					}
					// In preview mode evaluateTokens returns String.valueOf of a double, which
					// Double.valueOf reads back here.
					double tempResult = Double.valueOf(evaluateTokens(context, listTemp,
							true));

					result = tempResult;
					return result;
				}
			}

		}
		return result;

	}
	
	/**
	 * Returns the canonical path of the files directory with its last path segment removed, which
	 * is its parent directory. Any exception, including a path without "/", returns null.
	 */
	public static  String getAppDataDir(Context mContext) {
		               
		try { 
			 
			String targetDirStr=mContext.getFilesDir().getCanonicalPath();
			 
			int posIndex=targetDirStr.lastIndexOf("/");
			String targetDir=targetDirStr.substring(0,posIndex); 
			return targetDir; 
			 
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Holds what the last evaluate call accumulated; before any evaluation the field is still
	 * null.
	 */
	public static String getSteps() {
		return steps;
	}
	 
	 
	public static void runStartupTasks() {

		System.out.println("");
		CalcDatabase.exportTexts();

		System.out.println("");
		CalcDatabase.exportFunctions();

		System.out.println("");
		CalcDatabase.exportConstants();

		System.out.println("");

	}

	/**
	 * A stricter tokenizer than tokenize: operator characters split the text as before, but each
	 * operand segment is trimmed and classified. Numbers, including exponent forms, pass through;
	 * a segment ended by "(" is matched against function names; otherwise constant symbols are
	 * matched at its start and then at its end; anything else must be a single word without
	 * whitespace. It returns null when a segment still holds several whitespace-separated words,
	 * so callers must handle null.
	 */
	public static List tokenizeExpression(String s,Context context) {
		 
		char[] symbols = { '+', '-', '\u00d7', '*', '\u00f7', '/', '\u221a', '^', '(', ')', '!', '%', '\u2030', ',' };
		
		CryptoUtils.listAllNames(context);
		 
		List<String> list = new LinkedList<String>();
		s = s.replace("E-", "E_");
		int startIndex = 0;
		int endIndex = 0;
		for (int index = 0; index < s.length(); index++) {
			char currentChar = s.charAt(index);
			 
			for (int i = 0; i < 14; i++) {
				if (currentChar == symbols[i]) {
					endIndex = index;
					String buffOtherStr = s.substring(startIndex, endIndex).trim();
					if (!"".equals(buffOtherStr)) {
						
						if(CryptoUtils.isNumeric(buffOtherStr)||buffOtherStr.contains("E_"))
						{
							list.add(buffOtherStr);
						}
						else
						{
						
						boolean followedByBracket=false;
						try{
							// True when the operator that ended this segment is "(", i.e. the
							// segment is written as a call.
							followedByBracket='(' == s.charAt(index);
						}catch (Exception ex) {} 
						List<String> functionList = CryptoUtils.getFunctionNames(context); 

						boolean foundFunction=false;
						if (followedByBracket ) {

							ArrayList<String> list01 = new ArrayList<String>();

							if (functionList != null && functionList.size() > 0) {
								// Every function name the segment ends with is collected and the
								// last one in list order is kept, not the longest; for "asin" both
								// "sin" and "asin" match, and "asin" wins because it comes later.
								// Only the matched name is added to the list.
								for (String tag : functionList) {
									if (buffOtherStr.endsWith(tag)) {
										list01.add(tag);
									}
								}
							}

							if (list01.size() > 0) {
								String tempStr01 = "";
								for (String xxtag : list01) {
									if (xxtag.length() > 0) {
										tempStr01 = xxtag;
									}
								}

								String xnameStr =tempStr01;
								 
	 
								list.add(xnameStr); 
								foundFunction=true;
							}

						}
						List<String> constantNames = CryptoUtils.getConstantNames(context); 
 
						boolean foundConstant=false;
						if (!foundFunction ) {

							ArrayList<String> list01 = new ArrayList<String>();

							// Prefix match against constant symbols, again keeping the last match
							// in list order. A longer segment counts only if the character after
							// the symbol is a space or above 'z', such as a Greek letter, so "c x"
							// yields "c" while "cx" does not match by this rule.
							for (String tag : constantNames) {
								if (buffOtherStr.startsWith(tag)) {
									list01.add(tag);
								}
							}

							String tempStr01 = "";
							if (list01.size() > 0) {

								for (String xxtag : list01) {
									if (xxtag.length() > 0) {
										tempStr01 = xxtag;
									}
								}

							}

							String constantName = tempStr01;

							 
							if (!"".equals(constantName)&&buffOtherStr.startsWith(constantName) ) {
								String nameStr = "";
								if(buffOtherStr.equals(constantName))
								{
									nameStr=buffOtherStr; 
									
									foundConstant=true;
									list.add(nameStr); 
								}
								else
								{
									char nextChar= buffOtherStr.charAt(constantName.length());
									if( ' '==nextChar||nextChar>'z' )
									{
										nameStr=constantName; 
										 
										
										if(!"".equals(nameStr))
										{
											foundConstant=true;
											list.add(nameStr); 
										}
									}
									else
									{
										
									}
								}


							}

							 
							if (!foundConstant) {
								 
								ArrayList<String> list1 = new ArrayList<String>();

								// Suffix match with the same rules, except that the character just
								// before the symbol must be a space or above 'z'.
								for (String tag : constantNames) {
									if (buffOtherStr.endsWith(tag)) {
										list1.add(tag);
									}
								}

								String tempStr = "";
								if (list1.size() > 0) {

									for (String xxtag : list1) {
										if (xxtag.length() > 0) {
											tempStr = xxtag;
										}
									}

								}

								constantName = tempStr;
							 
								if (!"".equals(constantName)&&buffOtherStr.endsWith(constantName) ) {
									String nameStr = "";
									
	 									if(buffOtherStr.equals(constantName))
									{
										nameStr=buffOtherStr;
										foundConstant=true;
										list.add(nameStr); 
									}
 									else
									{
										char nextChar=buffOtherStr.charAt(buffOtherStr.length()-1-constantName.length());
										if( ' '==nextChar||nextChar>'z' )
										{
											nameStr=constantName; 
											foundConstant=true;
											if(!"".equals(nameStr))
											{
												list.add(nameStr); 
											} 
										}
										else
										{
											
										}
									}


								}
								 
							}
						}
						 
						

						// Fallback: a segment with exactly one word is added as that word, and
						// more than one word aborts the whole tokenization with null.
						if (!foundFunction && !foundConstant) { 
							Pattern p = Pattern.compile("\\S+");
							Matcher m = p.matcher(buffOtherStr);

							String match="";
							int matchcount=0;
							while (m.find()) {
						 
								 
								if(match.equals(""))
								{
									match=m.group(); 
								}
								matchcount++;
							}
							
							if(matchcount==1)
							{
								list.add(match); 
							} 
							else if(matchcount>1 )
							{
								return null;
							}
							 
						}
						}
					}

					list.add(String.valueOf(currentChar));
					startIndex = index + 1;
				}
			}
			   
			
			// The tail after the last operator gets the same classification; here continue simply
			// ends the loop, since this is the last index. A blank tail adds nothing, unlike in
			// tokenize.
			if (index == s.length() - 1) {
				endIndex = index;
				String buffOtherStr = s.substring(startIndex, endIndex + 1).trim();  
					if (!"".equals(buffOtherStr)) {
						
						

						if(CryptoUtils.isNumeric(buffOtherStr)||buffOtherStr.contains("E_"))
						{
							list.add(buffOtherStr);
							continue;
						}
						
						
						boolean followedByBracket=false;
						try{
							followedByBracket='(' == s.charAt(index);
						}catch (Exception ex){}  
						
						List<String> functionList = CryptoUtils.getFunctionNames(context);

						boolean foundFunction=false;
						if (followedByBracket ) {

							ArrayList<String> list01 = new ArrayList<String>();

							if (functionList != null && functionList.size() > 0) {
								for (String tag : functionList) {
									if (buffOtherStr.endsWith(tag)) {
										list01.add(tag);
									}
								}
							}

							if (list01.size() > 0) {
								String tempStr01 = "";
								for (String xxtag : list01) {
									if (xxtag.length() > 0) {
										tempStr01 = xxtag;
									}
								}

								String xnameStr =tempStr01;
								 
	 
								list.add(xnameStr); 
								foundFunction=true;

							}

						}
						List<String> constantNames = CryptoUtils.getConstantNames(context);
 
						boolean foundConstant=false;
						if (!foundFunction ) {

							ArrayList<String> list01 = new ArrayList<String>();

							for (String tag : constantNames) {
								if (buffOtherStr.startsWith(tag)) {
									list01.add(tag);
								}
							}

							String tempStr01 = "";
							if (list01.size() > 0) {

								for (String xxtag : list01) {
									if (xxtag.length() > 0) {
										tempStr01 = xxtag;
									}
								}

							}

							String constantName = tempStr01;
							
							if (!"".equals(constantName)&&buffOtherStr.startsWith(constantName) ) {
								String nameStr = "";
								if(buffOtherStr.equals(constantName))
								{
									nameStr=buffOtherStr; 
									foundConstant=true;
									list.add(nameStr); 
								}
								else
								{
									char nextChar= buffOtherStr.charAt(constantName.length());
									if( ' '==nextChar||nextChar>'z' )
									{
										nameStr=constantName; 
										 
										
										if(!"".equals(nameStr))
										{
											list.add(nameStr);
											foundConstant=true;
										}
									}
									else
									{
										
									}
								}


							}
							 
							if (!foundConstant) { 
								ArrayList<String> list1 = new ArrayList<String>();

								for (String tag : constantNames) {
									if (buffOtherStr.endsWith(tag)) {
										list1.add(tag);
									}
								}

								String tempStr = "";
								if (list1.size() > 0) {

									for (String xxtag : list1) {
										if (xxtag.length() > 0) {
											tempStr = xxtag;
										}
									}

								}

								constantName = tempStr;
							 
								if (!"".equals(constantName)&&buffOtherStr.endsWith(constantName) ) {
									String nameStr = "";
									
	 									if(buffOtherStr.equals(constantName))
									{
										nameStr=buffOtherStr; 
										foundConstant=true;
										list.add(nameStr); 
									}
 									else
									{
										char nextChar=buffOtherStr.charAt(buffOtherStr.length()-1-constantName.length());
										if( ' '==nextChar||nextChar>'z' )
										{
											nameStr=constantName; 
											 
											
											if(!"".equals(nameStr))
											{
												foundConstant=true;
												list.add(nameStr); 
											} 
										}
										else
										{
											
										}
									}


								}
								 
							}
						}
						 
						

						if (!foundFunction && !foundConstant) { 
							Pattern p = Pattern.compile("\\S+");
							Matcher m = p.matcher(buffOtherStr);
 
							String match="";
							int matchcount=0;
							
							while (m.find()) {  
								if(match.equals(""))
								{
									match=m.group(); 
								}
								matchcount++;
							}
							
							if(matchcount==1)
							{
								list.add(match); 
							} 
							else if(matchcount>1 )
							{
								return null;
							}
							 
						}
					}  
			}
		}  
		 

		for (int i = 0; i < list.size(); i++) {

			// Restores the exponent signs hidden as "E_" before the scan.
			list.set(i, list.get(i).replace("E_", "E-"));
		}
		System.out.println("" + list);
		return list;
	}
	
	
	 

	/**
	 * Downloads url with a GET request into saveDir under the URL's last path segment, copying 4
	 * KiB at a time, then unpacks it as a zip into saveDir. On success the returned File points at
	 * cur.xml in saveDir and is not checked for existence; a failed unpack is printed and still
	 * returns it. Any other exception returns null.
	 */
	public static File downloadFile(String url, String saveDir) {

		String[] str = url.split("/");
		String fileName = str[str.length - 1]; 
		 
		try {
			File file = new File(saveDir + "//" + fileName);
			if (!file.exists()) {
				file.createNewFile();
			} 
			OutputStream os = new FileOutputStream(file);
			
			 
			String urlStr =url; 
			
			HttpURLConnection conn =
			        (HttpURLConnection)new URL(urlStr).openConnection();
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.setDoOutput(false);
			conn.setUseCaches(false);
			conn.addRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.0)");
			 
			conn.connect();

			InputStream is=conn.getInputStream();
			 
			byte[] bs = new byte[1024 * 4];
			int len;
			while ((len = is.read(bs)) != -1) {
				os.write(bs, 0, len);
			}
			os.flush();
			is.close();
			os.close();
			
			try {
				ZipUtils.extractZip(saveDir + "//" + fileName, saveDir);
			} catch (IOException e) {
				e.printStackTrace();
			}
			File fileTemp = new File(saveDir + "//cur.xml");
			return fileTemp;
		} catch (Exception e) {
			System.out.println(""); 
			e.printStackTrace();
			return null;
		}
	}

	 

	/**
	 * Constant symbols in table order, user constants first, followed by X, Y and Z;
	 * tokenizeExpression keeps the last match, so built-in symbols listed later take precedence.
	 */
	public static List<String> getConstantNames(Context context)
	{
		System.out.println("getDefinedConstantNameList");
		List<String> nameList = new LinkedList<String>();
		
		ConstantItem[][] constantTable = loadConstantTable(context);
 
			for (ConstantItem[] constantItem : constantTable) {
				for (ConstantItem k : constantItem) {
					nameList.add(k.symbol);
				}
			}
 	
		nameList.add("X");
		
		
		
		nameList.add("Y");
		nameList.add("Z");
		
		return nameList;
	}
	
	/**
	 * User-defined function names (the text before "(") followed by built-in names; an exception
	 * while reading user functions is printed and only skips them.
	 */
	public static List<String> getFunctionNames(Context context)
	{
		System.out.println("getDefinedFunctionsNameList");
		List<String> nameList = new LinkedList<String>();
		List<FunctionRecord> selfDefinedfunctionList = CalcDatabase
				.getFunctions();
		System.out.println("getDefinedFunctionsNameList 2");
		System.out.println("selfDefinedfunctionList =" + selfDefinedfunctionList);
		FunctionEntry[][] functionTable = loadFunctionTable(context);

		System.out.println("getFunctionNameList 21");
		try {
			for (FunctionRecord functionRecord : selfDefinedfunctionList) {
				String function = functionRecord.getFunctionName();
				String[] nameParts = function.split("\\(");

				nameList.add(nameParts[0]);
				System.out.println("" + nameParts[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		System.out.println("getFunctionAndConstantNameList 3");

		for (FunctionEntry[] functionItem : functionTable)
			for (FunctionEntry k : functionItem)
				nameList.add(k.name);
	 	
		return nameList;
	}

	/**
	 * The device's id (ANDROID_ID).
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Whether a request can be posted now: the network is up.
	 */
	public static boolean shouldPost(Context context) {
		return isNetworkAvailable(context);
	}

	/**
	 * The WeChat app id held in the given hidden literal.
	 */
	public static String getAppId(String keyStr) {
		// Returns null whenever decodeKey fails on the input.
		return decodeKey(keyStr);
	}

	/**
	 * The value rounded to the nearest whole number, such as a price in cents.
	 */
	public static long round(double value) {
		// Halves round toward positive infinity: 2.5 gives 3 and -2.5 gives -2.
		return Math.round(value);
	}

}
