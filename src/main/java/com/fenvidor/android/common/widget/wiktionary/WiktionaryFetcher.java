/*
 * Looks up a word on the Wiktionary edition for a chosen language and turns its wikitext into a
 * small styled HTML page. lookup first fills four fields with per-language settings: a section
 * regex, a part-of-speech regex, a stub line and an ordered list of rewrites. It then calls
 * fetchUrl for the MediaWiki query API, joins the returned page texts and hands them to buildHtml.
 * buildHtml reads those same fields, so it depends on lookup having set them for the current
 * language in the same call. fetchUrl locks on the instance while it fills the shared read buffer.
 */
package com.fenvidor.android.common.widget.wiktionary;

import android.net.Uri;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WiktionaryFetcher implements IDicContentHelper {
	/**
	 * Read buffer shared by every fetchUrl call; fetchUrl holds the instance lock while using it,
	 * so one response is copied through it at a time.
	 */
	private byte[] buffer = new byte[4096];

	/**
	 * Ordered rewrites that buildHtml applies one after another, each to the previous one's
	 * output; rebuilt from scratch on every lookup.
	 */
	private List<Replacement> replacements;
	/**
	 * Line appended after the fetched text so the section regex, whose lookahead needs a following
	 * heading or blank line, can close the last real section.
	 */
	private String stubSection;
	/**
	 * Matched against the whole captured section heading; only sections whose heading fits it
	 * completely are kept.
	 */
	private Pattern posPattern;
	/**
	 * Captures one section per match, with group 1 as the heading text and the match running up to
	 * the next heading-like line.
	 */
	private Pattern sectionPattern;

	/**
	 * Returns HTML for the entry, or null when no wanted section survives; a null or empty key
	 * ends in a ParseException with an empty message, JSON errors become a ParseException and
	 * transport errors an ApiException.
	 */
	@Override
	public String lookup(IDicContentHelper.Languages lang, String key) throws IDicContentHelper.ApiException,
			IDicContentHelper.ParseException {
        IDicContentHelper.Languages locale = lang;
		try {
			if (key != null && key.length() > 0) {
				// Query both the lower-case and the capitalised title
				String keyLower = key.toLowerCase();
				// Builds a capitalised variant, e.g. "cAT" gives "cat" and "Cat"; for a one-letter
				// key the second substring is empty, so "a" gives "A".
				String keyUpper = key.substring(0, 1).toUpperCase()+keyLower.substring(1);
				// The API accepts several titles separated by "|", so "cat|Cat" asks for both
				// spellings in one request.
				keyUpper = keyLower + "|" + keyUpper;
                // The settings below go into fields because buildHtml reads them later; order
                // within each list matters, as each rewrite sees the previous one's output.
                this.replacements = new ArrayList<Replacement>();
                switch (locale) {
                    // French headings are templates like {{-nom-|fr}}; group 1 takes the text
                    // between the dashes, "nom" here, and a section ends at the first blank line.
                    case FRENCH:
                        this.stubSection = "\n*'''Stub section'''";
                        this.posPattern = Pattern.compile("(nom|verb|flex-verb|adj|adv|pr\u00e9p)", Pattern.CASE_INSENSITIVE);
                        this.sectionPattern = Pattern.compile("^\\{+-(.+?)(-\\||-\\}).+?(?=^$)", Pattern.MULTILINE
                                | Pattern.DOTALL);
                        // The heading template, including the rest of its braces, becomes an h3
                        // between closing and reopening list tags, e.g. {{-nom-|fr}} gives
                        // </ol><h3>nom</h3><ol>.
                        this.replacements.add(new Replacement("^\\{+-(.+?)(-\\||-\\}).+?\\}+", "</ol><h3>$1</h3><ol>",
                                Pattern.MULTILINE));
                        // The two marker-specific "#" rules must run before the plain "#" rule
                        // below, which would otherwise turn these lines into ordinary list items;
                        // "#:" lines become blockquotes and "#*" lines nested bullets.
                        this.replacements.add(new Replacement("^#+\\*?:(.+?)$", "<blockquote>$1</blockquote>",
                                Pattern.MULTILINE));
                        this.replacements.add(new Replacement("^#+:?\\*(.+?)$", "<ul><li>$1</li></ul>",
                                Pattern.MULTILINE));
                        this.replacements
                                .add(new Replacement("^#+(.+?)$", "<li>$1</li>", Pattern.MULTILINE));

                        // Plain links keep their target and piped links their label, e.g. [[chat]]
                        // gives chat and [[chats|chat]] gives chat; links containing a colon are
                        // left for the removal rule.
                        this.replacements.add(new Replacement("\\[\\[([^:\\|\\]]+)\\]\\]",
                                "$1"));
                        this.replacements.add(new Replacement("\\[\\[([^:\\|\\]]+)\\|([^\\]]+)\\]\\]",
                                "$2"));
                        // Bold runs before italic so that ''' is not read as a pair of italic
                        // quotes; the italic rule consumes one non-quote character on each side
                        // and puts it back through $1 and $3.
                        this.replacements.add(new Replacement("'''(.+?)'''", "<b>$1</b>"));
                        this.replacements.add(new Replacement("([^'])''([^'].*?[^'])''([^'])",
                                "$1<i>$2</i>$3"));

                        // Strips templates (across lines, thanks to DOTALL), prefixed links such
                        // as interwiki or category links, external [http ...] links and, for
                        // French only, lines starting with quote marks.
                        this.replacements
                                .add(new Replacement("(\\{+.+?\\}+|\\[\\[[^:]+:[^\\\\|\\]]+\\]\\]|^'+.+?'+|\\[http.+?\\]|\\[\\[Category:.+?\\]\\])",
                                        "", Pattern.MULTILINE | Pattern.DOTALL));
                        // Catches any link still left, keeping only the part after an optional
                        // pipe.
                        this.replacements.add(new Replacement("\\[\\[([^\\|\\]]+\\|)?(.+?)\\]\\]", "$2",
                                Pattern.MULTILINE));
                        break;
                    case JAPANESE:
                        this.stubSection = "\n=*'''Stub section'''=";
                        this.posPattern = Pattern
                                .compile(
                                        "(\u56fa\u6709\u540d\u8a5e|\u540d\u8a5e|\u52d5\u8a5e|\u4ed6\u52d5\u8a5e|\u52a9\u8a5e|\u51a0\u8a5e|\u524d\u7f6e\u8a5e)",
                                        Pattern.CASE_INSENSITIVE);
                        // Sections run from a line starting with "=" to the next such line; group
                        // 1 is the heading text between the equals signs.
                        this.sectionPattern = Pattern.compile("^=+(.+?)=+.+?(?=^=)", Pattern.MULTILINE
                                | Pattern.DOTALL);
                        // Headings of any level become an h3 between closing and reopening ol
                        // tags.
                        this.replacements.add(new Replacement("^=+(.+?)=+", "</ol><h3>$1</h3><ol>",
                                Pattern.MULTILINE));
                        this.replacements.add(new Replacement("^#+\\*?:(.+?)$", "<blockquote>$1</blockquote>",
                                Pattern.MULTILINE));
                        this.replacements.add(new Replacement("^#+:?\\*(.+?)$", "<ul><li>$1</li></ul>",
                                Pattern.MULTILINE));
                        this.replacements.add(new Replacement("^#+(.+?)$", "<li>$1</li>", Pattern.MULTILINE));

                        this.replacements.add(new Replacement("\\[\\[([^:\\|\\]]+)\\]\\]",
                                "$1"));
                        this.replacements.add(new Replacement("\\[\\[([^:\\|\\]]+)\\|([^\\]]+)\\]\\]",
                                "$2"));
                        this.replacements.add(new Replacement("'''(.+?)'''", "<b>$1</b>"));
                        this.replacements.add(new Replacement("([^'])''([^'].*?[^'])''([^'])",
                                "$1<i>$2</i>$3"));
                        this.replacements
                                .add(new Replacement("(\\{+.+?\\}+|\\[\\[[^:]+:[^\\\\|\\]]+\\]\\]|\\[http.+?\\]|\\[\\[Category:.+?\\]\\])",
                                        "", Pattern.MULTILINE | Pattern.DOTALL));
                        this.replacements.add(new Replacement("\\[\\[([^\\|\\]]+\\|)?(.+?)\\]\\]", "$2",
                                Pattern.MULTILINE));
                        break;
                    // Korean sections start at lines of the form *'''…''' and run to the next such
                    // line; the part-of-speech regex only accepts a heading made of exactly one
                    // digit and a dot, such as "1.".
                    case KOREAN:
                        this.stubSection = "\n*'''Stub section'''";
                        this.posPattern = Pattern.compile("\\d\\.");
                        this.sectionPattern = Pattern.compile("^\\*'''(.+?)'''.+?(?=^\\*''')", Pattern.MULTILINE
                                | Pattern.DOTALL);
                        // The heading line becomes an h3 built from the text after the bold part,
                        // minus the line's last character.
                        this.replacements.add(new Replacement("\\*'''(.+?)'''(.+?).$", "</ol><h3>$2</h3><ol>",
                                Pattern.MULTILINE));
                        // Links are flattened before the tag rules, so their labels are plain text
                        // by the time those rules copy a line's content.
                        this.replacements.add(new Replacement("\\[\\[([^\\|\\]]+\\|)?(.+?)\\]\\]", "$2",
                                Pattern.MULTILINE));
                        // Each rule below turns one named {{…}} tag into a list item; some keep
                        // the tag name, one keeps only the text after it, and some keep both.
                        this.replacements.add(new Replacement("\\{\\{(\uad00\uc6a9\uad6c)\\}\\}(.+?).$",
                                "<li>($1)$2</li>", Pattern.MULTILINE));
                        this.replacements.add(new Replacement("\\{\\{(\ud0c0\ub3d9\uc0ac)\\}\\}",
                                "<li>$1</li>", Pattern.MULTILINE));
                        this.replacements.add(new Replacement("\\{\\{(\ub3d9\uc0ac)\\}\\}",
                                "<li>$1</li>", Pattern.MULTILINE));
                        this.replacements.add(new Replacement("\\{\\{(\uba85\uc0ac)\\}\\}",
                                "<li>$1</li>", Pattern.MULTILINE));
                        this.replacements.add(new Replacement("\\{\\{(\uc608\ubb38)\\}\\}(.+?)(\\{\\{(.+?)\\}\\})*.$",
                                "<li>$2</li>", Pattern.MULTILINE));
                        this.replacements.add(new Replacement("\\{\\{(\ucc38\uc870)\\}\\}(.+?).$",
                                "<li>($1)$2</li>", Pattern.MULTILINE));
                        this.replacements.add(new Replacement("\\{\\{(\ud30c\uc0dd\uc5b4)\\}\\}(.+?)(\\]\\])*$",
                                "<li>($1)$2</li>", Pattern.MULTILINE));
                        this.replacements.add(new Replacement("'''(.+?)'''",
                                "<b>$1</b>"));
                        // Drops any brace group the rules above left.
                        this.replacements.add(new Replacement("\\{+(.+?)\\}+", "", Pattern.MULTILINE));
                        // Clears lines holding a colon with at least one character on each side,
                        // from the start of the line to its end.
                        this.replacements.add(new Replacement(".+?\\:.+?$", "", Pattern.MULTILINE));
                        break;
                    // Spanish headings may wrap their name in braces; for ==={{verbo}}=== group 1
                    // is "verbo", since the optional closing braces match before the equals signs.
                    case SPANISH:
                        this.stubSection = "\n=*'''Stub section'''=";
                        this.posPattern = Pattern
                                .compile(
                                        "(sustantivo masculino|sustantivo femenino|verbo|verbo intransitivo|verbo transitivo|preposici\u00f3n|adverbio|adjetivo)",
                                        Pattern.CASE_INSENSITIVE);
                        this.sectionPattern = Pattern.compile("^=+\\{?\\{?(.+?)\\}?\\}?=+.+?(?=^=)", Pattern.MULTILINE
                                | Pattern.DOTALL);
                        this.replacements.add(new Replacement("^=+\\{?\\{?(.+?)\\}?\\}?=+",
                                "</ol><h3>$1</h3><ol>", Pattern.MULTILINE));
                        // Definition lines start with ";"; the text after a colon and space
                        // becomes a list item, and the next rule takes the ";" lines left over.
                        this.replacements.add(new Replacement("^;+.+?:[ ](.+?)$", "<li>$1</li>",
                                Pattern.MULTILINE
                                | Pattern.DOTALL));
                        this.replacements.add(new Replacement("^;+.+?:(.+?)$", "<li>$1</li>",
                                Pattern.MULTILINE));

                        this.replacements.add(new Replacement("\\[\\[([^:\\|\\]]+)\\]\\]",
                                "$1"));
                        this.replacements.add(new Replacement("\\[\\[([^:\\|\\]]+)\\|([^\\]]+)\\]\\]",
                                "$2"));
                        this.replacements.add(new Replacement("'''(.+?)'''", "<b>$1</b>"));
                        this.replacements.add(new Replacement("([^'])''([^'].*?[^'])''([^'])",
                                "$1<i>$2</i>$3"));

                        this.replacements
                                .add(new Replacement("(\\{+.+?\\}+|\\[\\[[^:]+:[^\\\\|\\]]+\\]\\]|\\[http.+?\\]|\\[\\[Category:.+?\\]\\])",
                                        "", Pattern.MULTILINE | Pattern.DOTALL));
                        this.replacements.add(new Replacement("\\[\\[([^\\|\\]]+\\|)?(.+?)\\]\\]", "$2",
                                Pattern.MULTILINE));
                        break;
                    // Portuguese uses the same "=" heading layout and the same rewrite list as
                    // Japanese, with its own part-of-speech names.
                    case PORTUGUESE:
                        this.stubSection = "\n=*'''Stub section'''=";
                        this.posPattern = Pattern.compile("(Substantivo|verbo|preposi\u00e7\u00e3o|adv\u00e9rbio)", Pattern.CASE_INSENSITIVE);
                        this.sectionPattern = Pattern.compile("^=+(.+?)=+.+?(?=^=)", Pattern.MULTILINE
                                | Pattern.DOTALL);
                        this.replacements.add(new Replacement("^=+(.+?)=+", "</ol><h3>$1</h3><ol>",
                                Pattern.MULTILINE));
                        this.replacements.add(new Replacement("^#+\\*?:(.+?)$", "<blockquote>$1</blockquote>",
                                Pattern.MULTILINE));
                        this.replacements.add(new Replacement("^#+:?\\*(.+?)$", "<ul><li>$1</li></ul>",
                                Pattern.MULTILINE));
                        this.replacements
                                .add(new Replacement("^#+(.+?)$", "<li>$1</li>", Pattern.MULTILINE));

                        this.replacements.add(new Replacement("\\[\\[([^:\\|\\]]+)\\]\\]",
                                "$1"));
                        this.replacements.add(new Replacement("\\[\\[([^:\\|\\]]+)\\|([^\\]]+)\\]\\]",
                                "$2"));
                        this.replacements.add(new Replacement("'''(.+?)'''", "<b>$1</b>"));
                        this.replacements.add(new Replacement("([^'])''([^'].*?[^'])''([^'])",
                                "$1<i>$2</i>$3"));
                        this.replacements
                                .add(new Replacement("(\\{+.+?\\}+|\\[\\[[^:]+:[^\\\\|\\]]+\\]\\]|\\[http.+?\\]|\\[\\[Category:.+?\\]\\])",
                                        "", Pattern.MULTILINE | Pattern.DOTALL));
                        this.replacements.add(new Replacement("\\[\\[([^\\|\\]]+\\|)?(.+?)\\]\\]", "$2",
                                Pattern.MULTILINE));
                        break;
                    // Chinese also shares the Japanese layout and rewrite list; only its heading
                    // names, given as Unicode escapes, differ.
                    case CHINESE:
                        this.stubSection = "\n=*'''Stub section'''=";
                        this.posPattern = Pattern
                                .compile(
                                        "(\u91cb\u7fa9|\u76f8\u95dc\u8a5e\u5f59)",
                                        Pattern.CASE_INSENSITIVE);
                        this.sectionPattern = Pattern.compile("^=+(.+?)=+.+?(?=^=)", Pattern.MULTILINE
                                | Pattern.DOTALL);
                        this.replacements.add(new Replacement("^=+(.+?)=+", "</ol><h3>$1</h3><ol>", Pattern.MULTILINE));
                        this.replacements.add(new Replacement("^#+\\*?:(.+?)$", "<blockquote>$1</blockquote>",
                                Pattern.MULTILINE));
                        this.replacements.add(new Replacement("^#+:?\\*(.+?)$", "<ul><li>$1</li></ul>",
                                Pattern.MULTILINE));
                        this.replacements.add(new Replacement("^#+(.+?)$", "<li>$1</li>", Pattern.MULTILINE));

                        this.replacements.add(new Replacement("\\[\\[([^:\\|\\]]+)\\]\\]", "$1"));
                        this.replacements.add(new Replacement("\\[\\[([^:\\|\\]]+)\\|([^\\]]+)\\]\\]", "$2"));
                        this.replacements.add(new Replacement("'''(.+?)'''", "<b>$1</b>"));
                        this.replacements.add(new Replacement("([^'])''([^'].*?[^'])''([^'])", "$1<i>$2</i>$3"));
                        this.replacements
                                .add(new Replacement(
                                        "(\\{+.+?\\}+|\\[\\[[^:]+:[^\\\\|\\]]+\\]\\]|\\[http.+?\\]|\\[\\[Category:.+?\\]\\])",
                                        "", Pattern.MULTILINE | Pattern.DOTALL));
                        this.replacements.add(new Replacement("\\[\\[([^\\|\\]]+\\|)?(.+?)\\]\\]", "$2",
                                Pattern.MULTILINE));
                        break;
                    // Covers English and any other enum value; "#*" quotation lines are removed
                    // instead of becoming bullets, and extra rules strip pieces of English
                    // templates.
                    default:
                        this.stubSection = "\n=*'''Stub section'''=";
                        // Case-insensitive, so ===Noun=== and ===Proper noun=== are kept but
                        // ===Etymology=== is not.
                        this.posPattern = Pattern.compile("(verb|noun|adjective|pronoun|proper noun|interjection)",
                                Pattern.CASE_INSENSITIVE);
                        this.sectionPattern = Pattern.compile("^=+(.+?)=+.+?(?=^=)", Pattern.MULTILINE
                                | Pattern.DOTALL);
                        this.replacements.add(new Replacement("^=+(.+?)=+", "</ol><h3>$1</h3><ol>",
                                Pattern.MULTILINE));
                        this.replacements.add(new Replacement("^#+\\*?:(.+?)$", "<blockquote>$1</blockquote>",
                                Pattern.MULTILINE));
                        this.replacements.add(new Replacement("^#+:?\\*(.+?)$", "", Pattern.MULTILINE));
                        this.replacements
                                .add(new Replacement("^#+(.+?)$", "<li>$1</li>", Pattern.MULTILINE));


                        // These cut the opening of known templates, leaving the rest to later
                        // rules, or for quote, title and passage parts remove everything to the
                        // end of the line.
                        this.replacements.add(new Replacement("(\\{+non-gloss.+?\\|)", "", Pattern.MULTILINE));

                        this.replacements.add(new Replacement("(\\{+usex\\|.+?\\|)", "", Pattern.MULTILINE));

                        this.replacements.add(new Replacement("(\\{+quote.+.)", "", Pattern.MULTILINE));
                        this.replacements.add(new Replacement("(\\|title=.+.)", "", Pattern.MULTILINE));
                        this.replacements.add(new Replacement("(\\|passage=.+.)", "", Pattern.MULTILINE));
                        // A brace group of exactly three characters plus the rest of its line is
                        // removed; the same rule runs again near the end.
                        this.replacements.add(new Replacement("(\\{+...\\}+.+)", "", Pattern.MULTILINE));
                        this.replacements.add(new Replacement("(\\{+alternative capitalization of\\|)", "", Pattern.MULTILINE));
                        // Cuts only the opening of {{l|en|…}}, so {{l|en|cat}} becomes cat}}; the
                        // final brace rule then removes the leftover braces.
                        this.replacements.add(new Replacement("(\\{+l\\|en\\|)", "", Pattern.MULTILINE));

                        this.replacements.add(new Replacement("\\[\\[([^:\\|\\]]+)\\]\\]",
                                "$1"));
                        this.replacements.add(new Replacement("\\[\\[([^:\\|\\]]+)\\|([^\\]]+)\\]\\]",
                                "$2"));
                        this.replacements.add(new Replacement("'''(.+?)'''", "<b>$1</b>"));
                        this.replacements.add(new Replacement("([^'])''([^'].*?[^'])''([^'])",
                                "$1<i>$2</i>$3"));
                        this.replacements
                                .add(new Replacement("(\\{+.+?\\}+|\\[\\[[^:]+:[^\\\\|\\]]+\\]\\]|\\[http.+?\\]|\\[\\[Category:.+?\\]\\])",
                                        "", Pattern.MULTILINE | Pattern.DOTALL));
                        this.replacements.add(new Replacement("\\[\\[([^\\|\\]]+\\|)?(.+?)\\]\\]", "$2",
                                Pattern.MULTILINE));
                        // Clean-up after the general rules: leftover "|lang=en}}" endings, "----"
                        // lines, three-character brace groups and any stray closing braces.
                        this.replacements.add(new Replacement("(\\|lang\\=en\\}+)", "", Pattern.MULTILINE));

                        this.replacements.add(new Replacement("(\\-\\-\\-\\-)", "", Pattern.MULTILINE));
                        this.replacements.add(new Replacement("(\\{+...\\}+.+)", "", Pattern.MULTILINE));
                        this.replacements.add(new Replacement("(\\}+)", "", Pattern.MULTILINE));

                        break;
                }
				// Percent-encodes the titles, turning the "|" separator into %7C, before they go
				// into the query string.
				keyUpper = Uri.encode(keyUpper);
                // Only the listed languages get their own subdomain; every other enum value keeps
                // the English edition.
                String wLang = "en";
                switch (locale) {
                    case FRENCH:
                        wLang = "fr";
                        break;
                    case JAPANESE:
                        wLang = "ja";
                        break;
                    case KOREAN:
                        wLang = "ko";
                        break;
                    case SPANISH:
                        wLang = "es";
                        break;
                    case PORTUGUESE:
                        wLang = "pt";
                        break;
                    case CHINESE:
                        wLang = "zh";
                        break;
                }
                // Asks the MediaWiki API for the current wikitext of each title, in JSON.
                String resp = this.fetchUrl("https://"+ wLang +".wiktionary.org/w/api.php?action=query&prop=revisions&titles="+keyUpper+"&rvprop=content&format=json");
				JSONObject jsonResp = new JSONObject(resp);
				JSONObject qu = jsonResp.getJSONObject("query");
				JSONObject pages = qu.getJSONObject("pages");
				StringBuilder sb = new StringBuilder();
				// Pages are keyed by id; entries without a pageid are skipped, and the first
				// revision text under "*" of each found page is appended with a blank line, which
				// also ends a French section.
				Iterator<String> it = pages.keys();
				while (it.hasNext()) {
					String nextKey = it.next();
					JSONObject curObj = pages.getJSONObject(nextKey);

					if (curObj.has("pageid")) {
						JSONArray revArray = curObj.getJSONArray("revisions");
						sb.append(revArray.getJSONObject(0).getString("*")).append("\n\n");
					}
				}

				String preExtract = sb.toString();

				// Passes the original key, not the lower-cased one, so the page heading keeps the
				// caller's spelling.
				return this.buildHtml(key, preExtract);
			}
		} catch (IDicContentHelper.ApiException e) {
			// Rewrapped so the message and cause reach the caller under the same exception type.
			throw new IDicContentHelper.ApiException(e.getMessage(), e);
		} catch (JSONException e) {
			throw new IDicContentHelper.ParseException("Problem parsing API response", e);
		}

		// Reached only when the key is null or empty.
		throw new IDicContentHelper.ParseException("", new Throwable());
	}

    /**
     * Returns the response body as text; any status other than 200 becomes an ApiException, and
     * I/O failures are printed and wrapped in one as well.
     */
    private String fetchUrl(String url) throws IDicContentHelper.ApiException {
        // Holds the instance lock for the whole request because the read loop fills the shared
        // buffer field.
        synchronized(this) {
            try {
                URL wUrl = new URL(url);
                // Firebase Performance wraps the connection so the request is recorded; the result
                // is still used as an HttpURLConnection.
                HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(wUrl.openConnection());
                try {
                conn.setRequestMethod("GET");
                conn.setDoOutput(true);

                conn.connect();

                if (conn.getResponseCode() != 200) {
                    throw new IDicContentHelper.ApiException("Invalid resoponse : "+conn.getResponseCode());
                }

                InputStream inputStream = conn.getInputStream();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                int bytesRead = 0;
                // Copies the stream in chunks of up to 4096 bytes until read returns -1 at end of
                // stream.
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, bytesRead);
                }

                // Decodes with the platform default charset.
                return new String(byteArrayOutputStream.toByteArray());
                } finally {
                    // Runs on every path, including the non-200 throw, so the connection is
                    // released.
                    conn.disconnect();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw new IDicContentHelper.ApiException("Problem communicating with API", e);
            }
        }
    }

    /**
     * Keeps only the wanted sections, rewrites them to HTML with the ordered rules and prefixes a
     * style block and the key as heading; returns null for null input or when nothing is left.
     */
    private String buildHtml(String keyOrig, String preExtract) {
		if (preExtract == null) {
			return null;
		}
		// Without the stub, the last real section would have no following line for the lookahead
		// and would be dropped.
		preExtract = preExtract.concat(this.stubSection);
		// Keep only the sections whose heading names a wanted part of speech
		StringBuilder sb = new StringBuilder();
		Matcher m = this.sectionPattern.matcher(preExtract);
		while (m.find()) {
			// matches() needs the whole heading to fit, e.g. "Noun" passes in English but "Noun
			// forms" does not.
			if (this.posPattern.matcher(m.group(1)).matches()) {
				sb.append(m.group());
			}
		}
		preExtract = sb.toString();
		// Each rule works on the previous rule's output, so reordering the list changes the
		// result.
		for (int i = 0; i < this.replacements.size(); i++) {
			Replacement r = this.replacements.get(i);
			m = r.pattern.matcher(preExtract);
			preExtract = m.replaceAll(r.replacement);
		}

		// An empty result after all rewrites yields null rather than a page with only a heading.
		if (!TextUtils.isEmpty(preExtract)) {
			// The key is HTML-escaped before going into the h2, while the converted body is
			// inserted as it is.
			return "<style>"
					+ "h2 {font-size:1.1em;font-weight:bold;} "
					+ "h3 {font-size:0.9em;font-weight:normal;text-decoration:underline;} "
					+ "a {color:#6688cc;} "
					+ "ol {font-size:0.9em; padding-left:1.5em;} "
					+ "blockquote {font-size:0.9em; margin-left:0em;} "
					+ ".interProject, .noprint {display:none;} "
					+ "li, blockquote {font-size:0.9em; margin-top:0.5em;margin-bottom:0.5em;}"
					+ "</style>" + "<h2>" + TextUtils.htmlEncode(keyOrig) + "</h2>" + preExtract;
		}
		return null;
	}
}
