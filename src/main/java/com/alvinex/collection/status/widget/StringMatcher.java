package com.alvinex.collection.status.widget;

/**
 * Matching and Searching in Strings.
 * 
 * */
public class StringMatcher {

	/**
	 * Case-sensitive check whether startsWith occurs in src as a run of
	 * characters; once a partial match fails, the search stops.
	 * 
	 * */
	public static boolean match(String src, String startsWith) {

		boolean match = false;
		if (src != null && startsWith != null
				&& startsWith.length() <= src.length()) {

			int j = 0;
			int i = 0;
			// Example: src "abcabd", startsWith "abd". "ab" matches, 'c' differs with j > 0, and
			// the loop breaks, so the result is false. Leading mismatches only advance i, so "xab"
			// with "ab" gives true.
			while (i < src.length() && j < startsWith.length()) {
				if (startsWith.charAt(j) == src.charAt(i)) {
					i++;
					j++;
				} else if (j > 0)
					break;
				else
					i++;

			}

			match = j == startsWith.length();

		}

		return match;
	}

}
