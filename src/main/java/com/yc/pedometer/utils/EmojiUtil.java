package com.yc.pedometer.utils;

/**
 * Takes emoji out of a message before it goes to the band, whose font has none.
 */
public class EmojiUtil {
    private static EmojiUtil instance;

    public static EmojiUtil getInstance() {
        if (instance == null) {
            instance = new EmojiUtil();
        }
        return instance;
    }

    /** The text without emoji: pictographs, symbols and dingbats, flags, and their joiners and variation selectors. */
    public String filterEmoji(String source) {
        if (source == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(source.length());
        int i = 0;
        while (i < source.length()) {
            int codePoint = source.codePointAt(i);
            i += Character.charCount(codePoint);
            if (!isEmoji(codePoint)) {
                sb.appendCodePoint(codePoint);
            }
        }
        return sb.toString();
    }

    private boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF) || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F) || codePoint == 0x200D || codePoint == 0x20E3
                || (codePoint >= 0xE0020 && codePoint <= 0xE007F);
    }
}
