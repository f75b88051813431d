/*
 * Builds one regular expression, lazily and once, that alternates each word found before '=' on
 * the lines of the bundled dictionary resource. Every call returns a fresh Matcher over the given
 * text. Because the method is synchronized, concurrent first calls load the file only once, and
 * later calls reuse the compiled Pattern.
 */
package toolkit.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the words of jpinyin's own dictionary of words with several readings.
 */
public class PolyphonicPattern {
    private static Pattern pattern;

    public static synchronized Matcher matcher(String text) {
        if (pattern == null) {
            List<String> words = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    PolyphonicPattern.class.getResourceAsStream("/data/mutil_pinyin.dict"), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    int eq = line.indexOf('=');
                    // eq > 0 skips lines with no '=' and lines that start with it.
                    if (eq > 0) {
                        // quote makes characters such as '.' or '(' inside a word match literally.
                        words.add(Pattern.quote(line.substring(0, eq).trim()));
                    }
                }
            } catch (IOException e) {
                // A read error is rethrown unchecked and leaves pattern null, so the next call
                // tries the load again.
                throw new IllegalStateException(e);
            }
            // longer words first, so a word wins over a word it starts with
            words.sort((a, b) -> b.length() - a.length());
            pattern = Pattern.compile(String.join("|", words));
        }
        return pattern.matcher(text);
    }
}
