/*
 * Reads a splits XML stream into a KeyMapFilter. It walks four nested levels: splits, then module
 * (needs a name), then language, then entry (needs key and split). Each complete entry is added to
 * the builder under its module name. Unknown elements are skipped whole with skipElement, and
 * events other than start tags are ignored. Any parse, I/O or state error is logged and gives null
 * in place of a partial result.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.Nullable;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析splits.xml中的信息
 */
public final class SplitXmlParser {

    private static final String SPLITS_TAG = "splits";
    private static final String SPLITS_MODULE_TAG = "module";
    private static final String SPLITS_LANGUAGE_TAG = "language";
    private static final String SPLITS_ENTRY_TAG = "entry";
    private static final String SPLITS_NAME_ATTRIBUTE = "name";
    private static final String SPLITS_KEY_ATTRIBUTE = "key";
    private static final String SPLITS_SOURCE_ATTRIBUTE = "split";

    public final XmlPullParser parser;
    /**
     * Collects entries across the whole parse; build is called once at the end.
     */
    public final KeyMapFilterBuilder splitsBuilder = new KeyMapFilterBuilder();

    public SplitXmlParser(XmlPullParser xmlPullParser) {
        this.parser = xmlPullParser;
    }

    @Nullable
    public KeyMapFilter parseSplits() {
        try {
            // The top-level loop reads until the end of the document, so every splits element is
            // merged into the same builder.
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }

                if (!parser.getName().equals(SPLITS_TAG)) {
                    skipElement();
                    continue;
                }

                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }

                    if (!parser.getName().equals(SPLITS_MODULE_TAG)) {
                        skipElement();
                        continue;
                    }

                    // A module with no name is skipped with all its languages and entries.
                    String moduleName = findAttribute(SPLITS_NAME_ATTRIBUTE);
                    if (moduleName == null) {
                        skipElement();
                        continue;
                    }

                    while (parser.next() != XmlPullParser.END_TAG) {
                        if (parser.getEventType() != XmlPullParser.START_TAG) {
                            continue;
                        }

                        if (!parser.getName().equals(SPLITS_LANGUAGE_TAG)) {
                            skipElement();
                            continue;
                        }

                        // The attributes of the language element are not read, so entries from
                        // every language are added under the module name alone.
                        while (parser.next() != XmlPullParser.END_TAG) {
                            if (parser.getEventType() != XmlPullParser.START_TAG) {
                                continue;
                            }

                            if (!parser.getName().equals(SPLITS_ENTRY_TAG)) {
                                skipElement();
                                continue;
                            }

                            String entryKey = findAttribute(SPLITS_KEY_ATTRIBUTE);
                            String entrySource = findAttribute(SPLITS_SOURCE_ATTRIBUTE);
                            // Consumes the entry's end tag (and any children) after reading its
                            // attributes, so the next call to next() continues with its siblings.
                            // An entry missing either attribute is dropped.
                            skipElement();

                            if (entryKey != null && entrySource != null) {
                                splitsBuilder.add(moduleName, entryKey, entrySource);
                            }
                        }
                    }
                }
            }
            return splitsBuilder.build();
        } catch (XmlPullParserException | IOException | IllegalStateException e) {
            Log.e("SplitInstall", "Error while parsing splits.xml", e);
            return null;
        }
    }

    @Nullable
    public String findAttribute(String key) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (parser.getAttributeName(i).equals(key)) {
                return parser.getAttributeValue(i);
            }
        }
        return null;
    }

    /**
     * 跳过当前元素及其全部子元素
     */
    public void skipElement() throws IOException, XmlPullParserException {
        // The depth starts at 1 because the parser must be on the element's start tag. For
        // example, on <a> with content <b/></a>: the start of b gives 2, the end of b gives 1, and
        // the end of a gives 0, which stops the loop.
        for (int i = 1; i != 0; ) {
            switch (parser.next()) {
                case XmlPullParser.START_TAG:
                    i++;
                    break;
                case XmlPullParser.END_TAG:
                    i--;
                    break;
            }
        }
    }
}
