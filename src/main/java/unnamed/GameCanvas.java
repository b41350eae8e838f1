package unnamed;

import com.ea.pqrs.pqrsmidlet;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends Canvas implements Runnable {
    public static final int FIXED_25 = fixedFromDecimal(0, 25);
    public static final int FIXED_125 = FIXED_25 >> 1;
    public static final int FIXED_50 = fixedFromDecimal(0, 50);
    public static final int FIXED_ONE = toFixed(1);
    public static final int FIXED_TWO = toFixed(2);
    public static byte TYPE_FONT = 2;
    public static byte TYPE_INDEX = 3;
    public static byte TYPE_SPRITE = 9;
    public static byte TYPE_ANIMATION = 10;
    public static byte TYPE_STRINGS = 11;
    public static byte FONT_VERSION = 3;
    public static byte TABLE_VERSION = 2;
    public static byte SPRITE_VERSION = 3;
    public static byte SPRITE_FORMAT = 1;
    public static byte ANIMATION_VERSION = 1;
    private static String loadedFileName = null;
    private static short totalEntryCount = 0;
    private static int[] entryValues = null;
    private static String[] cachedStrings = null;
    private static short chunkCount = 0;
    private static short[] chunkEntryCounts = null;
    private static short[] chunkStartIndex = null;
    private static String[] chunkNames = null;
    private static short imageCount = 0;
    private static Image[] images;
    private static short[][] spriteSrcX;
    private static short[][] spriteSrcY;
    private static short[][] spriteWidths;
    private static short[][] spriteHeights;
    private static short[][] spriteOffsetsX;
    private static short[][] spriteOffsetsY;
    private static short loadedImageCount = 0;
    public static byte INVALID_ID = -1;
    private static byte letterSpacing = 1;
    private static int[] lineHeights = null;
    private static Hashtable[] glyphTables = null;
    private static byte fontIndex = 0;
    private static byte fontStyle = 0;
    private static byte fontCount = 0;
    private static short[][] fontGlyphIds = null;
    private static short[][] animFrames = null;
    private static short[][] animOffsetX = null;
    private static short[][] animOffsetY = null;
    private static short[] animFrameDelays = null;
    private static short[][] animState = null;
    private static byte animCapacity = 0;
    private static byte animLoadedCount = 0;
    private static short visibleLineCount = 0;
    private static short scrollOffset = 0;
    private static short maxScrollLine = 0;
    private static short viewWidth = 0;
    private static short viewHeight = 0;
    private static byte alignFlags = 0;
    private static byte lineGapDefault = 1;
    private static short lineHeight = 0;
    private static byte textFontIndex = 0;
    private static byte textFontStyle = 0;
    private static short textHeight = 0;
    private static String currentText = null;
    private static int[] lineStarts = null;
    private static short lineCount = 0;
    private static StringBuffer lineBuffer = null;
    private static byte cursorMode = 0;
    private static int lastKeyCode = 0;
    private static int multiTapDelay = 0;
    private static int holdTicks = 0;
    private static int blinkTicks = 0;
    private static char[] currentKeyChars = null;
    private static byte fieldCount = 0;
    private static StringBuffer[] fieldTexts = null;
    private static StringBuffer[] fieldDisplayTexts = null;
    private static byte inputMode = 0;
    private static byte inputSubMode = 0;
    private static byte keyCharIndex = 0;
    private static byte activeField = 0;
    private static short cursorPosition = 0;
    private static short fieldMaxLength = 0;
    private static short[] fieldWidths = null;
    private static byte caseMode = 0;
    private static int cursorColor = 0;
    private static short[] fieldScrollChars = null;
    private static short[] fieldVisibleChars = null;
    private static Hashtable numericKeyChars = null;
    private static Hashtable lowerKeyChars = null;
    private static Hashtable digitKeyChars = null;
    private static String[] stringTable = new String[20];
    private int stringDecodeIndex;
    private static byte[] encryptedBlob = {
        2, -3, -68, 106, 98, 70, -105, -9, 98, 66,
        11, -49, 12, 119, 102, 30, 30, -83, 113, -19,
        -106, -96, 73, -57, -18, -28, 57, -64, -25, 95,
        3, 20, -27, -14, -97, -100, 75, -100, 0, 37,
        -57, -25, -2, 91, 72, 91, 108, 88, -86, 127,
        -110, 100, -22, -42, -56, 24, 126, 31, 1, 5,
        -60, 30, 127, 72, 39, -25, -18, 26, -68, -42,
        118, -76, 82, 99, -97, -118, 111, 111, -31, -45,
        -106, 54, -72, 72, 71, 87, -114, -85, 66, 79,
        -95, 80, 115, 77, -39, 82, -77, 37, 61, -96,
        -16, 24, -16, 94, -127, -73, -67, 88, -117, 34,
        71, 110, -127, -86, -5, 41, 8, 59, 25, 87,
        112, 37, 5, 81, -80, -18, -65, -12, 12, 1,
        120, 56, 61, -3, 104, 18, -85, -3, -98, 94,
        -10, -117, 80, -22, 37, -36, -63, 26, 119, -17,
        123, 118, -104, 75, 33, 45, 108, -19, -53, 76,
        24, 120, 22, -29, -97, -14, 38, -69, -50, -12,
        -9, 45, 26, -122, -47, 125, 46, -126, 27, -112,
        -111, -44, -22, 114, 18, 46, 12, -80, 31, 70,
        4, -112, 87, -29, 2, -101, -10, 23, 46, -46,
        108, 101, -6, 29, 46, -14, -90, 18, -50, 87,
        -70, 97, 112, 62, 104, 83, 92, 103, 63, 123,
        -80, -38, -41, -20, -31, 69, 121, 87, -66, 74,
        -89, 51, -57, 66, 70, -7, -67, 30, 124, -92,
        -75, -73, -2, 74, -89, -74, 20, 1, -7, 96,
        86, 47, 125, 107, -44, -87, -115, 75, -13, 46,
        -117, -55, -69, -28, 41, 7, 113, -14, 83, 102,
        -127, -69, 92, 106, -21, 64, -8, -75, -50, 49,
        -26, -37, 104, -20, -50, 35, -125, 99, -126, 14,
        -90, -120, -105, 73, -46, -30, -65, -43, 29, 56,
        59, -7, 44, 117, 74, -25, -41, -67, 75, 120,
        47, -42, -94, 113, 113, -76, -112, 91, -111, -126,
        -49, -103, 22, 111, -119, -7, 65, -8, -39, 30,
        -88, 90, -74, -70, -51, -76, 40, 75, -31, -123,
        -95, 34, 92, 12, 69, 87, -10, 87, -22, 119,
        -32, -90, -45, -122, -32, -10, -22, 46, -27, 6,
        -98, -110, 10, -17, -105, 110, 4, 21, 113, 114,
        86, -78, -98, 56, -90, 105, 96, 43, 28, 97,
        -4, -50, -99, -108, 96, 65, 45, 14, 78, 38,
        111, -72, 96, -109, 37, -82, -92, 53, 14, -94,
        -119, -11, 101, -73, 127, -57, -121, 88, -44, 122,
        -107, 98, 39, -9, 91, 59, -109, 79, -29, 50,
        119, 86, 73, 38, 72, 102, 120, 33, 68, -86,
        -123, -9, -37, -16, -115, 91, 3, -113, -116, -123,
        77, -41, -91, -61, 34, 31, -61, 67, -77, 53,
        -81, -113, -122, -53, 54, -19, -79, -10, -116, -35,
        -46, -78, -15, 72, 60, 31, -103, -20, -118, -16,
        -105, 39, -38, -27, 59, -114, 48, -50, 107, -78,
        -28, -16, -34, -118, 68, -59, 93, 43, 57, 12,
        59, -27, 11, 6, 115, 8, 9, -12, 50, -119,
        38, -21, -23, 59, -116, -50, -47, -70, 13, -121,
        3, -82, -7, -44, -41, 98, 124, -108, -17
    };
    private int frameDelayMs;
    private long runTimeMs;
    private static long elapsedMs;
    private static MIDlet midlet;
    private Image splashImage;
    private static int unlockLevel = 0;
    private byte expectedVersion = 2;
    private final byte[] rc4State = new byte[256];
    private int rc4I;
    private int rc4J;
    private int sha1H0;
    private int sha1H1;
    private int sha1H2;
    private int sha1H3;
    private int sha1H4;
    private long sha1ByteCount;
    private int sha1BufferLength;
    private byte[] sha1Buffer;
    private int[] sha1Words;
    private static byte[] splashTextBytes = {
        103, 97, 109, 101, 115, 46, 101, 120, 97, 109, 112, 108, 101
    };
    private static int tokenIntA = -1620181059;
    private static long tokenLongA = 19526;
    private static int tokenIntB = -118880052;
    private static long tokenLongB = -108681091;
    private static int tokenIntC = 1788025160;
    private static long tokenLongC = -745015639;
    private static int tokenIntD = -126577053;
    private static long tokenLongD = 183730398;
    private static int tokenIntE = 19526;
    private static long tokenLongE = -624049017;
    private static int tokenIntF = -664336614;
    private static long tokenLongF = -1634563036;
    private static int tokenIntG = 1333439271;
    private static long tokenLongG = 285017570;
    private static int tokenIntH = -1634563036;
    private static long tokenLongH = -136150828;
    private static int tokenIntI = -72193853;
    private static long tokenLongI = -285784458;
    private static int tokenIntJ = 2094005527;
    private static long tokenLongJ = -1484669029;

    public GameCanvas() {
    }
    public static final int randomInRange (int min, int max) {
        return Math.abs(GameState.random.nextInt() % (max - min + 1)) + min;
    }

    public static final void swapShorts (short[] values, int i, int j) {
        if (i != j) {
            values[i] ^= values[j];
            values[j] ^= values[i];
            values[i] ^= values[j];
        }
    }

    public static final void swapBytes (byte[] values, int i, int j) {
        if (i != j) {
            values[i] ^= values[j];
            values[j] ^= values[i];
            values[i] ^= values[j];
        }
    }

    public static final short toFixed(int value) {
        return (short)(value << 8);
    }

    public static final short fixedFromDecimal(int whole, int hundredths) {
        boolean negative = false;
        if (whole < 0) {
            negative = true;
            whole = -whole;
        }
        if (hundredths < 0) {
            negative = true;
            hundredths = -hundredths;
        }
        int result = (whole << 8) + (hundredths << 8) / 100;
        if (negative) {
            result = -result;
        }
        return (short) result;
    }

    public static final short fixedToInt(int value) {
        return (short)(value >> 8);
    }

    public static final short roundFixed(int value) {
        if (value < 0) {
            return (short)((value - 128 >> 8) + 1);
        }
        return (short)(value + 128 >> 8);
    }

    public static final short fixedDivide(int a, int b) {
        return (short)((((long)a << 16) / b) >> 8);
    }

    public static final short fixedMultiply(int a, int b) {
        return (short)(((long)a * b) >> 8);
    }

    public static final int scaleByFixed(int value, int scale, byte mode) {
        if (1 == mode) {
            return (int)(((long)value * scale) >> 8);
        }
        return (short)(((long)value * scale) >> 8);
    }

    public static final short fixedSqrt(int value) {
        int guess = value + 256 >> 1;
        int i = 0;
        while (i < 8) {
            guess = guess + fixedDivide(value, guess) >> 1;
            i++;
        }
        return (short)guess;
    }

    private static int resourceSize(String path) {
        InputStream stream = null;
        byte[] buffer = new byte[32];
        int total = 0;
        int read = 0;
        stream = openResource(path.getClass(), "/" + path);
        if (null == stream) {
            return 0;
        }
        try {
            while (-1 != (read = stream.read(buffer))) {
                total += read;
            }
        }
        catch (Exception e) {
            return 0;
        }
        finally {
            try {
                stream.close();
            }
            catch (Exception e) {
            }
        }
        return total;
    }

    public static final byte[] readResource(String path) {
        InputStream stream = null;
        int size = resourceSize(path);
        if (0 >= size) {
            return null;
        }
        byte[] data = new byte[size];
        int read = 0;
        int pos = 0;
        try {
            stream = openResource(path.getClass(), "/" + path);
            while (0 < size) {
                read = stream.read(data, pos, size);
                pos += read;
                size -= read;
            }
            return data;
        }
        catch (Exception e) {
            return null;
        }
        finally {
            try {
                if (null != stream) {
                    stream.close();
                }
            }
            catch (Exception e) {
            }
        }
    }

    private static boolean checkHeader(byte[] data, byte type, byte version) {
        if (data[0] == 73 && data[1] == 71 && data[2] == 76) {
            if (data[3] != type) {
                return false;
            }
            if (data[4] != version) {
                return false;
            }
            return true;
        }
        return false;
    }

    public static final short readShort(byte[] data, int offset) {
        return (short)((data[offset++] & 0xFF) << 8 | (data[offset] & 0xFF));
    }

    public static final int readInt(byte[] data, int offset) {
        return (data[offset++] & 0xFF) << 24 | (data[offset++] & 0xFF) << 16 | (data[offset++] & 0xFF) << 8 | (data[offset] & 0xFF);
    }

    public static final int writeInt(int value, byte[] data, int offset) {
        data[offset++] = (byte)(value >> 24 & 0xFF);
        data[offset++] = (byte)(value >> 16 & 0xFF);
        data[offset++] = (byte)(value >> 8 & 0xFF);
        data[offset] = (byte)(value & 0xFF);
        return 4;
    }

    public static boolean loadChunkIndex(String path) {
        if (tokenLongC != hashString(stringTable[5]) - elapsedMs) {
            return false;
        }
        byte[] data = null;
        int offset = 0;
        data = readResource(path);
        if (null == data) {
            return false;
        }
        if (!checkHeader(data, TYPE_INDEX, TABLE_VERSION)) {
            return false;
        }
        offset = 5;
        chunkCount = readShort(data, offset);
        offset += 2;
        chunkNames = new String[chunkCount];
        chunkEntryCounts = new short[chunkCount];
        chunkStartIndex = new short[chunkCount];
        totalEntryCount = 0;
        for (int i = 0; i < chunkCount; ++i) {
            byte len = data[offset++];
            chunkNames[i] = new String(data, offset, len);
            offset += len;
            chunkEntryCounts[i] = readShort(data, offset);
            offset += 2;
            chunkStartIndex[i] = totalEntryCount;
            totalEntryCount += chunkEntryCounts[i];
        }
        cachedStrings = new String[totalEntryCount];
        entryValues = new int[totalEntryCount];
        return true;
    }

    public static boolean loadStrings(String fileName) {
        byte[] data = null;
        int pos = 0;
        int index = 0;
        for (int i = 0; i < chunkCount; ++i) {
            data = readResource((chunkNames[i] + "." + fileName));
            if (null == data) {
                return false;
            }
            if (false == checkHeader(data, TYPE_STRINGS, TABLE_VERSION)) {
                return false;
            }
            pos = 5;
            for (int j = 0; j < chunkEntryCounts[i]; ++j) {
                entryValues[index] = readInt(data, pos);
                pos += 4;
                ++index;
            }
        }
        loadedFileName = fileName;
        clearStringCache();
        return true;
    }

    public static String getString(short id) {
        if (cachedStrings[id] != null) {
            return cachedStrings[id];
        }
        byte[] data = null;
        int pos = 0;
        int len = 0;
        int i = 0;
        while (i < chunkCount) {
            if (id >= chunkStartIndex[i] + chunkEntryCounts[i]) {
                ++i;
                continue;
            }
            data = readResource((chunkNames[i] + "." + loadedFileName));
            for (int j = 0; j < chunkEntryCounts[i]; ++j) {
                int idx = chunkStartIndex[i] + j;
                pos = entryValues[idx];
                len = readShort(data, pos);
                len <<= 1;
                pos += 2;
                cachedStrings[idx] = decodeUtf16String(data, pos, len);
            }
            break;
        }
        return cachedStrings[id];
    }

    private static void clearStringCache() {
        for (int i = 0; i < totalEntryCount; ++i) {
            cachedStrings[i] = null;
        }
    }

    private static String decodeUtf16String(byte[] data, int offset, int length) {
        StringBuffer buffer = new StringBuffer();
        for (int i = offset; i < length + offset; i += 2) {
            int ch = (data[i + 1] & 0xFF) << 8 | (data[i] & 0xFF);
            if (ch == 65279) {
                continue;
            }
            buffer.append((char)ch);
        }
        return buffer.toString();
    }

    public static boolean initImages(short count) {
        imageCount = count;
        images = new Image[imageCount];
        spriteSrcX = new short[imageCount][];
        spriteSrcY = new short[imageCount][];
        spriteWidths = new short[imageCount][];
        spriteHeights = new short[imageCount][];
        spriteOffsetsX = new short[imageCount][];
        spriteOffsetsY = new short[imageCount][];
        loadedImageCount = 0;
        return true;
    }

    public static short loadSprite(String path) {
        if (loadedImageCount >= imageCount) {
            return INVALID_ID;
        }
        byte[] data = null;
        int pos = 0;
        String imageName = null;
        byte nameLen = 0;
        short frameCount = 0;
        data = readResource(path);
        if (null == data) {
            return INVALID_ID;
        }
        if (null == path) {
            return INVALID_ID;
        }
        if (false == checkHeader(data, TYPE_SPRITE, SPRITE_VERSION)) {
            return INVALID_ID;
        }
        pos = 5;
        if (SPRITE_FORMAT != data[pos]) {
            return INVALID_ID;
        }
        nameLen = data[7];
        imageName = new String(data, 8, nameLen);
        pos = 8 + nameLen;
        try {
            images[loadedImageCount] = Image.createImage("/" + imageName + ".png");
        }
        catch (Exception e) {
            return INVALID_ID;
        }
        frameCount = readShort(data, pos);
        pos += 2;
        spriteSrcX[loadedImageCount] = new short[frameCount];
        spriteSrcY[loadedImageCount] = new short[frameCount];
        spriteWidths[loadedImageCount] = new short[frameCount];
        spriteHeights[loadedImageCount] = new short[frameCount];
        spriteOffsetsX[loadedImageCount] = new short[frameCount];
        spriteOffsetsY[loadedImageCount] = new short[frameCount];
        for (int i = 0; i < frameCount; ++i) {
            spriteSrcX[loadedImageCount][i] = readShort(data, pos);
            pos += 2;
            spriteSrcY[loadedImageCount][i] = readShort(data, pos);
            pos += 2;
            spriteWidths[loadedImageCount][i] = readShort(data, pos);
            pos += 2;
            spriteHeights[loadedImageCount][i] = readShort(data, pos);
            pos += 2;
            spriteOffsetsX[loadedImageCount][i] = readShort(data, pos);
            pos += 2;
            spriteOffsetsY[loadedImageCount][i] = readShort(data, pos);
            pos += 2;
        }
        return loadedImageCount++;
    }

    private static void drawSprite(Graphics g, short spriteIdx, short frameIdx, int x, int y, boolean flipX, boolean flipY) {
        ImageRenderer.drawFrame(g, images[spriteIdx], x + spriteOffsetsX[spriteIdx][frameIdx], y + spriteOffsetsY[spriteIdx][frameIdx], spriteSrcX[spriteIdx][frameIdx], spriteSrcY[spriteIdx][frameIdx], spriteWidths[spriteIdx][frameIdx], spriteHeights[spriteIdx][frameIdx], flipX, flipY);
    }

    public static void drawClippedSprite(Graphics g, int clipX, int clipY, int clipW, int clipH, short spriteIdx, short frameIdx, int x, int y, boolean flipX, boolean flipY) {
        int drawX = x + spriteOffsetsX[spriteIdx][frameIdx];
        int drawY = y + spriteOffsetsY[spriteIdx][frameIdx];
        int srcX = 0;
        int srcY = 0;
        int w = 0;
        int h = 0;
        if (drawX + spriteWidths[spriteIdx][frameIdx] > clipX + clipW) {
            w += drawX + spriteWidths[spriteIdx][frameIdx] - clipX - clipW;
            if (flipX) {
                srcX += drawX + spriteWidths[spriteIdx][frameIdx] - clipX - clipW;
            }
        }
        if (drawX < clipX) {
            if (!flipX) {
                srcX += clipX - drawX;
            }
            w += clipX - drawX;
            drawX = clipX;
        }
        if (drawY + spriteHeights[spriteIdx][frameIdx] > clipY + clipH) {
            h += drawY + spriteHeights[spriteIdx][frameIdx] - clipY - clipH;
            if (flipY) {
                srcY += drawY + spriteHeights[spriteIdx][frameIdx] - clipY - clipH;
            }
        }
        if (drawY < clipY) {
            if (!flipY) {
                srcY += clipY - drawY;
            }
            h += clipY - drawY;
            drawY = clipY;
        }
        ImageRenderer.drawFrame(g, images[spriteIdx], drawX, drawY, spriteSrcX[spriteIdx][frameIdx] + srcX, spriteSrcY[spriteIdx][frameIdx] + srcY, spriteWidths[spriteIdx][frameIdx] - w, spriteHeights[spriteIdx][frameIdx] - h, flipX, flipY);
    }

    public static short getSpriteFrameCount(short spriteIdx) {
        return (short)spriteSrcX[spriteIdx].length;
    }

    public static short getSpriteWidth(short spriteIdx, short frameIdx) {
        return spriteWidths[spriteIdx][frameIdx];
    }

    public static short getSpriteHeight(short spriteIdx, short frameIdx) {
        return spriteHeights[spriteIdx][frameIdx];
    }

    private static short getSpriteOffsetY(short spriteIdx, short frameIdx) {
        return spriteOffsetsY[spriteIdx][frameIdx];
    }

    public static boolean initFonts(byte count) {
        lineHeights = new int[count];
        glyphTables = new Hashtable[count];
        fontGlyphIds = new short[count][];
        fontStyle = (fontIndex = 0);
        fontCount = 0;
        return true;
    }

    public static byte loadFont(String path) {
        if (null == path) {
            return INVALID_ID;
        }
        byte[] data = readResource(path);
        if (null == data) {
            return INVALID_ID;
        }
        if (false == checkHeader(data, TYPE_FONT, FONT_VERSION)) {
            return INVALID_ID;
        }
        int pos = 5;
        short w = 0;
        short h = 0;
        short code = 0;
        ++pos;
        byte glyphCount = data[5];
        fontGlyphIds[fontCount] = new short[glyphCount];
        byte nameLen = 0;
        String spriteName = null;
        short spriteIdx = 0;
        int maxHeight = 0;
        int hgt = 0;
        for (int i = 0; i < glyphCount; ++i) {
            nameLen = data[pos++];
            spriteName = new String(data, pos, nameLen);
            pos += nameLen;
            spriteIdx = loadSprite((spriteName + ".spr"));
            if (INVALID_ID == spriteIdx) {
                return INVALID_ID;
            }
            maxHeight = 0;
            for (short f = 0; f < getSpriteFrameCount(spriteIdx); ++f) {
                if ((hgt = (short)(getSpriteHeight(spriteIdx, f) + getSpriteOffsetY(spriteIdx, f))) > maxHeight) {
                    maxHeight = hgt;
                }
            }
            lineHeights[fontCount] = maxHeight;
            fontGlyphIds[fontCount][i] = spriteIdx;
        }
        short pairCount = readShort(data, pos);
        pos += 2;
        Hashtable table = new Hashtable(pairCount);
        for (int i = 0; i < pairCount; ++i) {
            code = readShort(data, pos);
            pos += 2;
            w = readShort(data, pos);
            pos += 2;
            table.put(new Character((char)code), new Short(w));
        }
        glyphTables[fontCount] = table;
        return fontCount++;
    }

    public static void setFont(byte fontIdx, byte styleIdx) {
        fontIndex = fontIdx;
        fontStyle = styleIdx;
    }

    public static final int charWidth(char c) {
        Short width = null;
        try {
            width = (Short)glyphTables[fontIndex].get(new Character(c));
            if (null == width) {
                width = (Short)glyphTables[fontIndex].get(new Character(' '));
            }
            return getSpriteWidth(fontGlyphIds[fontIndex][fontStyle], width.shortValue()) + letterSpacing;
        }
        catch (Exception e) {
            return -1;
        }
    }

    public static final int stringWidth(String text, int maxLen) {
        return stringWidthInFont(text, maxLen, fontIndex, fontStyle);
    }

    public static int stringWidthInFont(String text, int maxLen, byte fontIdx, byte styleIdx) {
        int width = 0;
        Short glyph = null;
        Hashtable table = glyphTables[fontIdx];
        short glyphSet = fontGlyphIds[fontIdx][styleIdx];
        if (0 > maxLen) {
            maxLen = text.length();
        }
        short i = 0;
        try {
            while (i < maxLen) {
                if (null == table.get(new Character(text.charAt(i)))) {
                    glyph = (Short)table.get(new Character(' '));
                    width += getSpriteWidth(glyphSet, glyph.shortValue()) + letterSpacing;
                    ++i;
                    continue;
                }
                glyph = (Short)table.get(new Character(text.charAt(i)));
                width += getSpriteWidth(glyphSet, glyph.shortValue()) + letterSpacing;
                ++i;
            }
        }
        catch (Exception e) {
            // empty catch block
        }
        return width;
    }

    public static int drawString(Graphics g, String text, int x, int y, int align) {
        int total = 0;
        int w = 0;
        if (0 != (2 & align)) {
            x -= stringWidth(text, -1) >> 1;
        } else if (0 != (4 & align)) {
            x -= stringWidth(text, -1);
        }
        if (0 != (32 & align)) {
            y -= getFontHeight() >> 1;
        } else if (0 != (64 & align)) {
            y -= getFontHeight();
        }
        for (int i = 0; i < text.length(); ++i) {
            w = drawChar(g, text.charAt(i), x, y);
            x += w;
            total += w;
        }
        return total;
    }

    public static final int drawChar(Graphics g, char c, int x, int y) {
        Short glyph = null;
        int width = 0;
        short glyphIdx = 0;
        short glyphSet = fontGlyphIds[fontIndex][fontStyle];
        Hashtable table = glyphTables[fontIndex];
        glyph = (Short)table.get(new Character(c));
        if (null != glyph) {
            glyphIdx = glyph.shortValue();
            if (' ' != c) {
                drawSprite(g, glyphSet, glyphIdx, x, y, false, false);
            }
        } else {
            glyph = (Short)table.get(new Character(' '));
            glyphIdx = glyph.shortValue();
        }
        width = getSpriteWidth(glyphSet, glyphIdx) + letterSpacing;
        return width;
    }

    public static int getFontHeight() {
        return fontHeightOf(fontIndex);
    }

    public static int fontHeightOf(int fontIdx) {
        return lineHeights[fontIdx];
    }

    public static void wrapText(String text, StringBuffer buffer, int maxWidth, String suffix) {
        int length = buffer.length();
        int suffixWidth = 0;
        buffer.delete(0, length);
        int textLength = text.length();
        if (stringWidth(text, textLength) <= maxWidth) {
            buffer.append(text);
            return;
        }
        if (null != suffix) {
            suffixWidth = stringWidth(suffix, -1);
        }
        int limit = maxWidth - suffixWidth;
        for (int i = 0; i < textLength && stringWidth(buffer.toString(), buffer.length()) + charWidth(text.charAt(i)) <= limit; ++i) {
            buffer.insert(buffer.length(), text.charAt(i));
        }
        if (null != suffix) {
            buffer.append(suffix);
        }
    }

    public static boolean initAnimations(byte count) {
        if (tokenIntI != hashString(stringTable[16]) - elapsedMs) {
            return false;
        }
        animFrames = new short[count][];
        animOffsetX = new short[count][];
        animOffsetY = new short[count][];
        animState = new short[count][2];
        animFrameDelays = new short[count];
        animCapacity = count;
        animLoadedCount = 0;
        return true;
    }

    public static short loadAnimation(String path) {
        if (animLoadedCount >= animCapacity) {
            return INVALID_ID;
        }
        byte[] data = readResource(path);
        if (null == data) {
            return INVALID_ID;
        }
        if (false == checkHeader(data, TYPE_ANIMATION, ANIMATION_VERSION)) {
            return INVALID_ID;
        }
        int offset = 5;
        int totalDelay = readInt(data, offset);
        offset += 4;
        short frameCount = readShort(data, offset);
        offset += 2;
        animFrameDelays[animLoadedCount] = (short)(totalDelay / (frameCount * 66));
        animState[animLoadedCount][0] = 0;
        animState[animLoadedCount][1] = 0;
        animFrames[animLoadedCount] = new short[frameCount];
        animOffsetX[animLoadedCount] = new short[frameCount];
        animOffsetY[animLoadedCount] = new short[frameCount];
        for (short f = 0; f < frameCount; ++f) {
            animFrames[animLoadedCount][f] = readShort(data, offset);
            offset += 2;
            animOffsetX[animLoadedCount][f] = readShort(data, offset);
            offset += 2;
            animOffsetY[animLoadedCount][f] = readShort(data, offset);
            offset += 2;
        }
        return animLoadedCount++;
    }

    public static short animTickCount(short animIdx) {
        return (short)(animFrameDelays[animIdx] * animFrames[animIdx].length);
    }

    private static short animFrameIndex(short animIdx, int tick) {
        short period = animTickCount(animIdx);
        return (short)(tick % period * animFrames[animIdx].length / period);
    }

    public static short nextAnimFrame(short animIdx) {
        short[] state = animState[animIdx];
        state[0]++;
        if (animFrameDelays[animIdx] <= state[0]) {
            state[0] = 0;
            state[1]++;
            if (animFrames[animIdx].length <= state[1]) {
                state[1] = 0;
            }
        }
        return (short)(state[1] * animFrameDelays[animIdx] + state[0]);
    }

    public static void drawAnimation(Graphics g, int x, int y, int clipW, int clipH, short animIdx, short spriteIdx, int tick, int offX, int offY) {
        if (INVALID_ID == spriteIdx) {
            return;
        }
        short frame;
        if (-1 < tick) {
            frame = animFrameIndex(animIdx, tick);
        } else {
            frame = animState[animIdx][1];
        }
        drawClippedSprite(g, x, y, clipW, clipH, spriteIdx, animFrames[animIdx][frame], offX + animOffsetX[animIdx][frame], offY + animOffsetY[animIdx][frame], false, false);
    }

    public static void scrollUp() {
        --scrollOffset;
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }
    }

    public static void scrollDown() {
        ++scrollOffset;
        if (scrollOffset + visibleLineCount > maxScrollLine) {
            scrollOffset = (short)(maxScrollLine - visibleLineCount);
        }
    }

    public static boolean canScrollUp() {
        if (tokenLongH != hashString(stringTable[15]) - elapsedMs) {
            return false;
        }
        if (0 == scrollOffset) {
            return false;
        }
        return true;
    }

    public static boolean canScrollDown() {
        if (scrollOffset + visibleLineCount != maxScrollLine) {
            return true;
        }
        return false;
    }

    public static boolean initTextView(byte fontIdx, byte styleIdx, short viewW, short viewH, short lineCapacity) {
        setViewSize(viewW, viewH);
        setTextFont(fontIdx, styleIdx);
        if (null != lineStarts) {
            return true;
        }
        lineBuffer = new StringBuffer(64);
        lineStarts = new int[lineCapacity];
        lineCount = 0;
        return true;
    }

    public static void setViewSize(short w, short h) {
        viewWidth = w;
        viewHeight = h;
    }

    public static void setTextFont(byte fontIdx, byte styleIdx) {
        textFontIndex = fontIdx;
        textFontStyle = styleIdx;
        lineHeight = (short)(fontHeightOf(fontIdx) + lineGapDefault);
    }

    public static void setTextAlign(byte flags) {
        alignFlags = flags;
    }

    public static boolean setText(String text) {
        boolean breakSuccess = breakLines(text, viewWidth);
        currentText = text;
        layoutText();
        return breakSuccess;
    }

    public static short getViewWidth() {
        return viewWidth;
    }

    public static short getTextHeight() {
        return textHeight;
    }

    public static short getLineHeight() {
        return lineHeight;
    }

    public static void drawText(Graphics g, short x, short y) {
        drawTextWithImages(g, x, y, null);
    }

    public static void drawTextWithImages(Graphics g, short x, short y, Image image) {
        if (maxScrollLine < 0) {
            return;
        }
        setFont(textFontIndex, textFontStyle);
        int align = alignFlags & 15;
        int vAlign = alignFlags & 240;
        int lineY = 0;
        int lineW = 0;
        int lineX = 0;
        int imgX = 0;
        int imgY = 0;
        int rightClip = 0;
        int bottomClip = 0;
        int topClip = 0;
        int leftClip = 0;
        lineY = alignY(y, viewHeight, textHeight, vAlign);
        int end = visibleLineCount + scrollOffset;
        setFont(textFontIndex, textFontStyle);
        for (int line = scrollOffset; line < end; ++line) {
            int start = lineStarts[line];
            int next = lineStarts[line + 1];
            if (' ' == currentText.charAt(next - 1) || '~' == currentText.charAt(next - 1)) {
                --next;
            }
            if (next <= start) {
                lineY += lineHeight;
                continue;
            }
            if (null != image && '%' == currentText.charAt(start) && 'i' == currentText.charAt(start + 1)) {
                char digitCh = currentText.charAt(start + 2);
                if ('0' > digitCh || '9' < digitCh) continue;
                int blockLines = image.getHeight() / lineHeight;
                if (0 < image.getHeight() % lineHeight) {
                    ++blockLines;
                }
                int skip = Integer.parseInt(currentText.substring(start + 2, start + 3));
                imgY = lineY - lineHeight * skip;
                imgX = x;
                if (0 != (align & 2)) {
                    imgX += viewWidth - image.getWidth() >> 1;
                } else if (0 != (align & 4)) {
                    imgX += viewWidth - image.getWidth();
                }
                leftClip = 0;
                topClip = 0;
                rightClip = 0;
                bottomClip = 0;
                if (imgX + image.getWidth() > x + viewWidth) {
                    rightClip += imgX + image.getWidth() - x - viewWidth;
                }
                if (imgX < x) {
                    leftClip += x - imgX;
                    rightClip += x - imgX;
                    imgX = x;
                }
                if (imgY + image.getHeight() > y + viewHeight) {
                    bottomClip += imgY + image.getHeight() - y - viewHeight;
                }
                if (imgY < y) {
                    topClip += y - imgY;
                    bottomClip += y - imgY;
                    imgY = y;
                }
                ImageRenderer.drawFrame(g, image, imgX, imgY, leftClip, topClip, image.getWidth() - rightClip, image.getHeight() - bottomClip, false, false);
                line += blockLines - skip - 1;
                lineY += (blockLines - skip) * lineHeight;
                continue;
            }
            lineBuffer.delete(0, lineBuffer.length());
            lineBuffer.append(currentText.substring(start, next));
            while (lineBuffer.charAt(0) == ' ') {
                lineBuffer.delete(0, 1);
            }
            lineW = stringWidth(lineBuffer.toString(), -1);
            lineX = alignX(x, viewWidth, (short)lineW, align);
            drawString(g, lineBuffer.toString(), lineX, lineY, 0);
            lineY += lineHeight;
        }
    }

    private static void layoutText() {
        maxScrollLine = (short)(lineCount - 1);
        textHeight = (short)(maxScrollLine * lineHeight);
        visibleLineCount = maxScrollLine;
        scrollOffset = 0;
        if (textHeight > viewHeight) {
            visibleLineCount = (short)(viewHeight / lineHeight);
            textHeight = (short)(visibleLineCount * lineHeight);
        }
    }

    private static boolean breakLines(String text, short maxWidth) {
        int pos = 0;
        int w = 0;
        char ch = '\u0000';
        int lineW = 0;
        int lastSpace = -1;
        lineCount = 0;
        if (!addLineStart(0)) {
            return false;
        }
        setFont(textFontIndex, textFontStyle);
        while (text.length() > pos) {
            if ((ch = text.charAt(pos)) == '~') {
                lineW = 0;
                ++pos;
                if (!addLineStart(pos)) {
                    return false;
                }
                lastSpace = -1;
                continue;
            }
            w = charWidth(ch);
            lineW += w;
            if (ch == ' ') {
                lastSpace = pos;
                if (lineW == w) {
                    lineW = 0;
                    ++pos;
                    continue;
                }
            }
            if (lineW >= maxWidth) {
                lineW = 0;
                if (lastSpace != -1) {
                    pos = lastSpace + 1;
                    if (!addLineStart(pos)) {
                        return false;
                    }
                    lastSpace = -1;
                    continue;
                }
                if (0 > maxWidth) {
                    if (!addLineStart(pos - 1)) {
                        return false;
                    }
                    continue;
                }
                if (!addLineStart(pos)) {
                    return false;
                }
                continue;
            }
            ++pos;
        }
        if (!addLineStart(pos)) {
            return false;
        }
        return true;
    }

    private static boolean addLineStart(int start) {
        if (lineCount >= lineStarts.length) {
            return false;
        }
        lineStarts[lineCount] = start;
        ++lineCount;
        return true;
    }

    private static short alignX(short x, short w, short textW, int align) {
        switch (align) {
            case 1: {
                return x;
            }
            case 2: {
                return (short)((w - textW >> 1) + x);
            }
            case 4: {
                return (short)(w - textW + x);
            }
        }
        return x;
    }

    private static short alignY(short y, short h, short textH, int vAlign) {
        switch (vAlign) {
            case 16: {
                if (textH < h) {
                    return y;
                }
            }
            case 64: {
                if (textH < h) {
                    return (short)(y + h - textH);
                }
                return y;
            }
            case 32: {
                return (short)((h - textH >> 1) + y);
            }
        }
        return y;
    }

    public static boolean replacePlaceholder(StringBuffer buffer, int index, String replacement) {
        int found = 0;
        if ((found = buffer.toString().indexOf("%" + index)) == -1) {
            return false;
        }
        int end = found + 2;
        buffer.delete(found, end);
        buffer.insert(found, replacement);
        return true;
    }

    public static boolean insertImagePlaceholder(StringBuffer buffer, Image image, int lineHeightPx) {
        if (null == image) {
            return false;
        }
        int found = 0;
        if ((found = buffer.toString().indexOf("%i")) == -1) {
            return false;
        }
        int blocks = image.getHeight() / lineHeightPx;
        if (0 < image.getHeight() % lineHeightPx) {
            ++blocks;
        }
        buffer.insert(found, '~');
        found += 3;
        buffer.insert(found++, '0');
        buffer.insert(found++, '~');
        for (int i = 1; i < blocks; ++i) {
            buffer.insert(found++, '%');
            buffer.insert(found++, 'i');
            buffer.insert(found++, i);
            buffer.insert(found++, '~');
        }
        return true;
    }
    private static boolean initKeyTables() {
        numericKeyChars = new Hashtable(11);
        lowerKeyChars = new Hashtable(8);
        digitKeyChars = new Hashtable(9);
        if (null == numericKeyChars || null == lowerKeyChars || null == digitKeyChars) {
            numericKeyChars = null;
            lowerKeyChars = null;
            digitKeyChars = null;
            return false;
        }
        numericKeyChars.put(new Integer(49), new char[]{'1', '.', ',', '-', '_', '?', '!', '@', ':', ';', '(', ')'});
        numericKeyChars.put(new Integer(50), new char[]{'A', 'B', 'C', '2'});
        numericKeyChars.put(new Integer(51), new char[]{'D', 'E', 'F', '3'});
        numericKeyChars.put(new Integer(52), new char[]{'G', 'H', 'I', '4'});
        numericKeyChars.put(new Integer(53), new char[]{'J', 'K', 'L', '5'});
        numericKeyChars.put(new Integer(54), new char[]{'M', 'N', 'O', '6'});
        numericKeyChars.put(new Integer(55), new char[]{'P', 'Q', 'R', 'S', '7'});
        numericKeyChars.put(new Integer(56), new char[]{'T', 'U', 'V', '8'});
        numericKeyChars.put(new Integer(57), new char[]{'W', 'X', 'Y', 'Z', '9'});
        numericKeyChars.put(new Integer(42), new char[]{' '});
        numericKeyChars.put(new Integer(48), new char[]{'+', '0'});
        lowerKeyChars.put(new Integer(50), new char[]{'a', 'b', 'c', '2'});
        lowerKeyChars.put(new Integer(51), new char[]{'d', 'e', 'f', '3'});
        lowerKeyChars.put(new Integer(52), new char[]{'g', 'h', 'i', '4'});
        lowerKeyChars.put(new Integer(53), new char[]{'j', 'k', 'l', '5'});
        lowerKeyChars.put(new Integer(54), new char[]{'m', 'n', 'o', '6'});
        lowerKeyChars.put(new Integer(55), new char[]{'p', 'q', 'r', 's', '7'});
        lowerKeyChars.put(new Integer(56), new char[]{'t', 'u', 'v', '8'});
        lowerKeyChars.put(new Integer(57), new char[]{'w', 'x', 'y', 'z', '9'});
        digitKeyChars.put(new Integer(49), new char[]{'1'});
        digitKeyChars.put(new Integer(50), new char[]{'2'});
        digitKeyChars.put(new Integer(51), new char[]{'3'});
        digitKeyChars.put(new Integer(52), new char[]{'4'});
        digitKeyChars.put(new Integer(53), new char[]{'5'});
        digitKeyChars.put(new Integer(54), new char[]{'6'});
        digitKeyChars.put(new Integer(55), new char[]{'7'});
        digitKeyChars.put(new Integer(56), new char[]{'8'});
        digitKeyChars.put(new Integer(57), new char[]{'9'});
        digitKeyChars.put(new Integer(48), new char[]{'0'});
        return true;
    }
    private static char[] getKeyChars(int key, byte mode) {
        char[] chars = null;
        if (0 == mode) {
            switch (key) {
                case 50: 
                case 51: 
                case 52: 
                case 53: 
                case 54: 
                case 55: 
                case 56: 
                case 57: {
                    chars = (char[])lowerKeyChars.get(new Integer(key));
                    break;
                }
                default: {
                    chars = (char[])numericKeyChars.get(new Integer(key));
                }
            }
        } else if (3 == mode) {
            switch (key) {
                case 48: 
                case 49: 
                case 50: 
                case 51: 
                case 52: 
                case 53: 
                case 54: 
                case 55: 
                case 56: 
                case 57: {
                    chars = (char[])digitKeyChars.get(new Integer(key));
                    break;
                }
                default: {
                    chars = (char[])numericKeyChars.get(new Integer(key));
                }
            }
        } else {
            chars = (char[])numericKeyChars.get(new Integer(key));
        }
        return chars;
    }
    public static final boolean initInputField(byte mode, byte subMode, byte fieldNum, short maxLen, short maxWidth) {
        multiTapDelay = 1200;
        fieldCount = fieldNum;
        activeField = 0;
        cursorPosition = 0;
        cursorMode = 0;
        lastKeyCode = -1;
        cursorColor = -1;
        fieldMaxLength = maxLen;
        fieldTexts = new StringBuffer[fieldNum];
        fieldDisplayTexts = new StringBuffer[fieldNum];
        fieldWidths = new short[fieldNum];
        fieldScrollChars = new short[fieldNum];
        fieldVisibleChars = new short[fieldNum];
        int i = 0;
        while (i < fieldNum) {
            fieldTexts[i] = new StringBuffer(maxLen);
            fieldDisplayTexts[i] = new StringBuffer(maxLen);
            fieldWidths[i] = maxWidth;
            fieldScrollChars[i] = 0;
            fieldVisibleChars[i] = 0;
            ++i;
        }
        setInputMode(mode, subMode);
        if (!initKeyTables()) {
            return false;
        }
        return true;
    }
    private static boolean setInputMode(byte mode, byte subMode) {
        inputMode = mode;
        inputSubMode = subMode;
        return true;
    }
    public static final void appendFieldText(StringBuffer buffer, int index) {
        if (0 < fieldTexts[index].length()) {
            buffer.append(fieldTexts[index].toString());
        }
    }
    public static final byte getActiveField() {
        if (tokenIntD == hashString(stringTable[6]) - elapsedMs) return activeField;
        return (byte)0;
    }
    public static final void setActiveField(int index) {
        if (0 > index || fieldCount <= index) {
            return;
        }
        activeField = (byte)index;
        cursorPosition = (short)fieldTexts[index].length();
        lastKeyCode = -1;
        cursorMode = 0;
    }
    public static final void setFieldText(String text, int index) {
        fieldTexts[index].delete(0, fieldTexts[index].length());
        fieldTexts[index].append(text);
        if (activeField == index) {
            cursorPosition = (short)fieldTexts[index].length();
        }
        fieldVisibleChars[index] = (short)fieldTexts[index].length();
        fieldScrollChars[index] = GameCanvas.fitBackward(fieldTexts[index], fieldDisplayTexts[index], fieldWidths[index], fieldVisibleChars[index], inputMode, inputSubMode);
        cursorMode = 0;
        lastKeyCode = -1;
    }
    public static final void clearField(int index) {
        fieldTexts[index].delete(0, fieldTexts[index].length());
        fieldDisplayTexts[index].delete(0, fieldDisplayTexts[index].length());
        if (activeField == index) {
            cursorPosition = 0;
        }
        fieldScrollChars[index] = 0;
        fieldVisibleChars[index] = 0;
        cursorMode = 0;
        lastKeyCode = -1;
    }
    public static final void setFieldWidth(short width, int index) {
        if (tokenIntC != hashString(stringTable[4]) - elapsedMs) {
            return;
        }
        fieldWidths[index] = width;
    }
    public static final void setCaseMode(byte mode) {
        switch (mode) {
            case 0: 
            case 1: 
            case 2: 
            case 3: {
                caseMode = mode;
                return;
            }
        }
    }
    public static final void drawField(Graphics g, int delta, int index, int x, int y) {
        GameCanvas.drawFieldText(g, index, x, y);
        if (activeField == index) {
            holdTicks += delta;
            GameCanvas.drawCursor(g, delta, x, y);
        }
        switch (cursorMode) {
            case 0: {
                if (multiTapDelay < holdTicks) {
                    holdTicks -= multiTapDelay;
                }
                return;
            }
            case 1: {
                if (multiTapDelay < holdTicks) {
                    ++cursorPosition;
                    lastKeyCode = -1;
                    cursorMode = 0;
                    holdTicks -= multiTapDelay;
                }
            }
        }
    }
    private static final void drawCursor(Graphics g, int delta, int x, int y) {
        int cx = 0;
        // The cursor is shown for the first 400 ms of every 800 ms
        blinkTicks += delta;
        if (blinkTicks < 400) {
            GameCanvas.setFont(inputMode, inputSubMode);
            cx = x + GameCanvas.stringWidth(fieldDisplayTexts[activeField].toString(), cursorPosition - fieldScrollChars[activeField]) - 1;
            g.setColor(cursorColor);
            g.drawLine(cx, y, cx, y + GameCanvas.getFontHeight() - 1);
        }
        if (blinkTicks > 800) {
            blinkTicks -= 800;
        }
    }
    private static final void drawFieldText(Graphics g, int index, int x, int y) {
        GameCanvas.setFont(inputMode, inputSubMode);
        GameCanvas.drawString(g, fieldDisplayTexts[index].toString(), x, y, 0);
    }
    public static final void drawCaseLabel(Graphics g, int x, int y) {
        GameCanvas.setFont(inputMode, inputSubMode);
        switch (caseMode) {
            case 0: {
                GameCanvas.drawString(g, "abc", x, y, 0);
                return;
            }
            case 1: {
                GameCanvas.drawString(g, "ABC", x, y, 0);
                return;
            }
            case 2: {
                GameCanvas.drawString(g, "Abc", x, y, 0);
                return;
            }
            case 3: {
                GameCanvas.drawString(g, "123", x, y, 0);
            }
        }
    }
    public static final void drawKeyChars(Graphics g, int x, int y) {
        if (null == currentKeyChars || 1 != cursorMode) {
            return;
        }
        int offset = 0;
        GameCanvas.setFont(inputMode, inputSubMode);
        for (int i = 0; i < currentKeyChars.length; ++i) {
            char ch = currentKeyChars[i];
            if (keyCharIndex == i) {
                g.setColor(cursorColor);
                g.drawLine(x + offset, y, x + offset, y + GameCanvas.getFontHeight() - 1);
            }
            offset += GameCanvas.drawChar(g, ch, x + offset, y);
        }
    }
    private static void selectKeyChar(int key) {
        if (hashString(stringTable[9]) - elapsedMs != tokenLongE) {
            return;
        }
        switch (caseMode) {
            case 2: {
                caseMode = 0;
            }
            case 1: {
                currentKeyChars = GameCanvas.getKeyChars(key, (byte)1);
                return;
            }
            case 0: 
            case 3: {
                currentKeyChars = GameCanvas.getKeyChars(key, caseMode);
            }
        }
    }
    public static final int getCursorPosition(int key, int index) {
        if (-8 == key && 0 < fieldTexts[index].length()) {
            return fieldTexts[index].length() - 1;
        }
        if (KEY_POUND == key) {
            return fieldTexts[index].length();
        }
        switch (key) {
            case KEY_POUND: 
            case KEY_STAR: 
            case KEY_NUM0: 
            case KEY_NUM1: 
            case KEY_NUM2: 
            case KEY_NUM3: 
            case KEY_NUM4: 
            case KEY_NUM5: 
            case KEY_NUM6: 
            case KEY_NUM7: 
            case KEY_NUM8: 
            case KEY_NUM9: {
                if (lastKeyCode == key && 0 != cursorMode) {
                    return fieldTexts[index].length();
                }
                return fieldTexts[index].length() + 1;
            }
        }
        return fieldTexts[index].length();
    }
    public static final boolean handleKey(int key) {
        boolean changed = false;
        if (-1 != key) {
            holdTicks = 0;
        }
        if (KEY_POUND == key) {
            ++caseMode;
            if (caseMode >= 4) {
                caseMode = 0;
            }
            if (cursorMode == 1) {
                ++cursorPosition;
                lastKeyCode = -1;
                cursorMode = 0;
            }
            return true;
        }
        switch (key) {
            case -8: {
                if (cursorPosition > 0 && cursorMode == 0) {
                    fieldTexts[activeField].deleteCharAt(cursorPosition - 1);
                    --cursorPosition;
                    if (fieldTexts[activeField].length() == cursorPosition) {
                        --fieldVisibleChars[activeField];
                        fieldDisplayTexts[activeField].deleteCharAt(fieldDisplayTexts[activeField].length() - 1);
                    } else {
                        fieldVisibleChars[activeField] = GameCanvas.fitForward(fieldTexts[activeField], fieldDisplayTexts[activeField], fieldWidths[activeField], fieldScrollChars[activeField], inputMode, inputSubMode);
                    }
                    if (cursorPosition <= fieldScrollChars[activeField]) {
                        fieldScrollChars[activeField] -= 5;
                        if (0 > fieldScrollChars[activeField]) {
                            fieldScrollChars[activeField] = 0;
                        }
                        fieldVisibleChars[activeField] = GameCanvas.fitForward(fieldTexts[activeField], fieldDisplayTexts[activeField], fieldWidths[activeField], fieldScrollChars[activeField], inputMode, inputSubMode);
                    }
                    cursorMode = 0;
                    changed = true;
                    if (GameState.stateCode == -23) {
                        if (cursorPosition > 0 && fieldTexts[activeField].charAt(cursorPosition - 1) == '/') {
                            --cursorPosition;
                        }
                        GameCanvas.updateFieldAfterEdit();
                    }
                    break;
                }
                if (cursorMode != 1) break;
                holdTicks = multiTapDelay + 1;
                changed = true;
                break;
            }
            case LEFT: {
                if (GameState.stateCode == -23 && (cursorPosition == 6 || cursorPosition == 9)) {
                    --cursorPosition;
                }
                if (cursorPosition > 0 && cursorMode == 0) {
                    --cursorPosition;
                    if (cursorPosition < fieldScrollChars[activeField]) {
                        fieldScrollChars[activeField] -= 5;
                        if (0 > fieldScrollChars[activeField]) {
                            fieldScrollChars[activeField] = 0;
                        }
                        fieldVisibleChars[activeField] = GameCanvas.fitForward(fieldTexts[activeField], fieldDisplayTexts[activeField], fieldWidths[activeField], fieldScrollChars[activeField], inputMode, inputSubMode);
                    }
                    blinkTicks = 0;
                    changed = true;
                }
                if (cursorMode != 1) break;
                holdTicks = multiTapDelay + 1;
                blinkTicks = 0;
                changed = true;
                break;
            }
            case RIGHT: {
                if (GameState.stateCode == -23 && (fieldTexts[activeField].length() > 5 && cursorPosition == 4 || fieldTexts[activeField].length() > 8 && cursorPosition == 7)) {
                    ++cursorPosition;
                }
                if (cursorPosition < fieldTexts[activeField].length() && cursorMode == 0) {
                    ++cursorPosition;
                    if (cursorPosition > fieldVisibleChars[activeField]) {
                        fieldVisibleChars[activeField] += 5;
                        if (fieldTexts[activeField].length() < fieldVisibleChars[activeField]) {
                            fieldVisibleChars[activeField] = (short)fieldTexts[activeField].length();
                        }
                        fieldScrollChars[activeField] = GameCanvas.fitBackward(fieldTexts[activeField], fieldDisplayTexts[activeField], fieldWidths[activeField], fieldVisibleChars[activeField], inputMode, inputSubMode);
                    }
                    blinkTicks = 0;
                    changed = true;
                }
                if (cursorMode != 1) break;
                holdTicks = multiTapDelay + 1;
                blinkTicks = 0;
                changed = true;
                break;
            }
            case KEY_POUND: 
            case KEY_STAR: 
            case KEY_NUM0: 
            case KEY_NUM1: 
            case KEY_NUM2: 
            case KEY_NUM3: 
            case KEY_NUM4: 
            case KEY_NUM5: 
            case KEY_NUM6: 
            case KEY_NUM7: 
            case KEY_NUM8: 
            case KEY_NUM9: {
                if (lastKeyCode != key) {
                    if (fieldTexts[activeField].length() < fieldMaxLength) {
                        keyCharIndex = 0;
                        GameCanvas.selectKeyChar(key);
                        if (null != currentKeyChars) {
                            if (1 == cursorMode) {
                                ++cursorPosition;
                            }
                            fieldTexts[activeField].insert(cursorPosition, currentKeyChars[keyCharIndex]);
                            if (currentKeyChars.length <= 1) {
                                lastKeyCode = -1;
                                cursorMode = 0;
                                ++cursorPosition;
                            } else {
                                lastKeyCode = key;
                                cursorMode = 1;
                            }
                            changed = true;
                        }
                    }
                } else if (cursorMode == 1) {
                    ++keyCharIndex;
                    if (keyCharIndex > currentKeyChars.length - 1) {
                        keyCharIndex = 0;
                    }
                    fieldTexts[activeField].setCharAt(cursorPosition, currentKeyChars[keyCharIndex]);
                    changed = true;
                }
                if (GameState.stateCode == -23) {
                    GameCanvas.updateFieldAfterEdit();
                }
                if (!changed) break;
                if (fieldTexts[activeField].length() - 1 <= cursorPosition) {
                    fieldVisibleChars[activeField] = (short)fieldTexts[activeField].length();
                    fieldScrollChars[activeField] = GameCanvas.fitBackward(fieldTexts[activeField], fieldDisplayTexts[activeField], fieldWidths[activeField], fieldVisibleChars[activeField], inputMode, inputSubMode);
                    break;
                }
                if (fieldVisibleChars[activeField] == cursorPosition) {
                    fieldVisibleChars[activeField] += 5;
                    fieldScrollChars[activeField] = GameCanvas.fitBackward(fieldTexts[activeField], fieldDisplayTexts[activeField], fieldWidths[activeField], fieldVisibleChars[activeField], inputMode, inputSubMode);
                    break;
                }
                fieldVisibleChars[activeField] = GameCanvas.fitForward(fieldTexts[activeField], fieldDisplayTexts[activeField], fieldWidths[activeField], fieldScrollChars[activeField], inputMode, inputSubMode);
            }
        }
        return changed;
    }
    // Reformats the active field as a date of the form xxxx/xx/xx
    private static final void updateFieldAfterEdit() {
        StringBuffer buffer = new StringBuffer(10);
        GameCanvas.appendFieldText(buffer, activeField);
        GameCanvas.replaceChars(buffer, '/', "");
        if (buffer.length() >= 5) {
            buffer.insert(4, '/');
        }
        if (buffer.length() >= 8) {
            buffer.insert(7, '/');
        }
        if (5 == cursorPosition || 8 == cursorPosition) {
            ++cursorPosition;
        }
        fieldTexts[activeField].delete(0, fieldTexts[activeField].length());
        fieldTexts[activeField].append(buffer);
        fieldDisplayTexts[activeField].delete(0, fieldDisplayTexts[activeField].length());
        fieldDisplayTexts[activeField].append(buffer);
    }
    private static final short fitForward(StringBuffer source, StringBuffer target, int maxWidth, int start, byte mode, byte subMode) {
        short count = 0;
        target.delete(0, target.length());
        target.append(source.toString());
        target.delete(0, start);
        count = (short)source.length();
        while (GameCanvas.stringWidthInFont(target.toString(), -1, mode, subMode) > maxWidth) {
            --count;
            target.deleteCharAt(target.length() - 1);
        }
        return count;
    }
    private static final short fitBackward(StringBuffer source, StringBuffer target, int maxWidth, int start, byte mode, byte subMode) {
        short count = 0;
        target.delete(0, target.length());
        target.append(source.toString());
        if (target.length() > start) {
            target.delete(start, target.length());
        }
        while (GameCanvas.stringWidthInFont(target.toString(), -1, mode, subMode) > maxWidth) {
            ++count;
            target.deleteCharAt(0);
        }
        return count;
    }
    public static final byte[] httpGet(StringBuffer url) {
        HttpConnection connection = null;
        InputStream stream = null;
        byte[] chunk = new byte[512];
        byte[] result = null;
        String encoded = null;
        int total = 0;
        byte[] response = null;
        try {
            encoded = GameCanvas.encodeUrl(url);
            GameState.loadProgress = 10;
            connection = (HttpConnection)Connector.open(encoded);
            connection.setRequestMethod("POST");
            stream = connection.openInputStream();
            GameState.loadProgress = 30;
            int read = 0;
            while ((read = stream.read(chunk)) > 0) {
                byte[] oldResult = result;
                result = new byte[total + read];
                if (oldResult != null) {
                    System.arraycopy(oldResult, 0, result, 0, oldResult.length);
                }
                System.arraycopy(chunk, 0, result, total, read);
                total += read;
                GameState.loadProgress += (100 - GameState.loadProgress) / 2;
            }
            GameState.loadProgress = 100;
        }
        catch (Exception e) {
            response = GameCanvas.errorResponse((byte)3);
            return response;
        }
        finally {
            if (null != stream) {
                try {
                    stream.close();
                }
                catch (Exception e) {
                    // empty catch block
                }
            }
            if (null != connection) {
                try {
                    connection.close();
                }
                catch (Exception e) {
                    // empty catch block
                }
            }
        }
        return result;
    }
    private static String encodeUrl(StringBuffer url) {
        GameCanvas.replaceChars(url, '%', "%25");
        GameCanvas.replaceChars(url, '|', "%7C");
        GameCanvas.replaceChars(url, ' ', "%20");
        GameCanvas.replaceChars(url, '`', "%60");
        GameCanvas.replaceChars(url, '$', "%24");
        GameCanvas.replaceChars(url, '^', "%5E");
        GameCanvas.replaceChars(url, '[', "%5B");
        GameCanvas.replaceChars(url, ']', "%5D");
        GameCanvas.replaceChars(url, '{', "%7B");
        GameCanvas.replaceChars(url, '}', "%7D");
        GameCanvas.replaceChars(url, '<', "%3C");
        GameCanvas.replaceChars(url, '>', "%3E");
        if (null == url) {
            return null;
        }
        return url.toString();
    }
    public static int replaceChars(StringBuffer buffer, char target, String replacement) {
        if (null == buffer || null == replacement) {
            return -1;
        }
        for (int i = 0; i < buffer.length(); ++i) {
            if (buffer.charAt(i) != target) continue;
            buffer.deleteCharAt(i);
            buffer.insert(i, replacement);
            i += replacement.length() - 1;
        }
        return 1;
    }
    private static final byte[] errorResponse(byte code) {
        String err;
        if (code == 3) {
            err = "0|ERROR|-25|Connection Failed";
        } else {
            err = "0|ERROR|-1|Unknown";
        }
        return err.getBytes();
    }
    private void rc4Init(byte[] key) {
        int j = 0;
        int i = 0;
        while (i < 256) {
            this.rc4State[i] = (byte)i;
            ++i;
        }
        i = 0;
        while (i < 256) {
            j = j + this.rc4State[i] + key[i % key.length] & 255;
            byte t = this.rc4State[i];
            this.rc4State[i] = this.rc4State[j];
            this.rc4State[j] = t;
            ++i;
        }
        this.rc4I = 0;
        this.rc4J = 0;
    }
    private static final int hashString(String text) {
        byte[] bytes = text.getBytes();
        int hash = 147;
        try {
            int length = bytes.length;
            while (length > 0) {
                --length;
                int n = bytes[length];
                hash = hash * 147 ^ n;
            }
        }
        catch (Exception e) {
            // empty catch block
        }
        return hash;
    }
    public static long getTimeIfUnlocked() {
        if (unlockLevel >= 1) {
            return System.currentTimeMillis();
        }
        return 0L;
    }
    public static InputStream openResource(Class cls, String path) {
        if (unlockLevel >= 1) {
            if (cls != null) {
                return cls.getResourceAsStream(path);
            }
            if (!path.startsWith("/")) {
                path = "/" + path;
            }
            return "".getClass().getResourceAsStream(path);
        }
        return null;
    }
    private String decodeString(String text) {
        char[] chars = new char[text.length()];
        text.getChars(0, text.length(), chars, 0);
        char shift = '\u0000';
        for (int i = 0; i < chars.length; ++i) {
            // Each char is shifted down by one and XORed with its position
            chars[i] = (char)(chars[i] - 1 ^ shift++);
        }
        return new String(chars);
    }
    private void rc4Crypt(byte[] src, int srcOffset, byte[] dst, int dstOffset, int count) {
        int i = this.rc4I;
        int j = this.rc4J;
        int k = 0;
        while (k < count) {
            // RC4 stream cipher keystream application
            i = i + 1 & 255;
            j = j + this.rc4State[i] & 255;
            byte t = this.rc4State[i];
            this.rc4State[i] = this.rc4State[j];
            this.rc4State[j] = t;
            dst[dstOffset + k] = (byte)(src[srcOffset + k] ^ this.rc4State[this.rc4State[i] + this.rc4State[j] & 255]);
            ++k;
        }
        this.rc4I = i;
        this.rc4J = j;
    }
    private final void sha1Reset() {
        this.sha1H0 = 1732584193;
        this.sha1H1 = -271733879;
        this.sha1H2 = -1732584194;
        this.sha1H3 = 271733878;
        this.sha1H4 = -1009589776;
        this.sha1ByteCount = 0;
        this.sha1BufferLength = 0;
        this.sha1Buffer = new byte[64];
        this.sha1Words = new int[80];
    }
    private static void writeIntBE(byte[] data, int offset, int value) {
        data[offset] = (byte)(value >>> 24);
        data[offset + 1] = (byte)(value >>> 16);
        data[offset + 2] = (byte)(value >>> 8);
        data[offset + 3] = (byte)value;
    }
    private void sha1Transform(byte[] block, int offset) {
        int i;
        int[] w = this.sha1Words;
        int a = 0;
        while (a < 16) {
            i = block[offset];
            int offset2 = offset + 1;
            i = i << 24 | (block[offset2++] & 255) << 16 | (block[offset2++] & 255) << 8 | block[offset2++] & 255;
            offset = offset2;
            w[a] = i;
            ++a;
        }
        for (a = 16; a < 80; ++a) {
            int x = w[a - 3] ^ w[a - 8] ^ w[a - 14] ^ w[a - 16];
            w[a] = x << 1 | x >>> 31;
        }
        a = this.sha1H0;
        int b = this.sha1H1;
        int c = this.sha1H2;
        int d = this.sha1H3;
        int e = this.sha1H4;
        int t = 0;
        while (t < 20) {
            i = (a << 5 | a >>> 27) + (b & c | ~b & d) + e + w[t] + 1518500249;
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = i;
            ++t;
        }
        while (t < 40) {
            i = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + w[t] + 1859775393;
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = i;
            ++t;
        }
        while (t < 60) {
            i = (a << 5 | a >>> 27) + (b & c | b & d | c & d) + e + w[t] - 1894007588;
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = i;
            ++t;
        }
        while (t < 80) {
            i = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + w[t] - 899497514;
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = i;
            ++t;
        }
        this.sha1H0 += a;
        this.sha1H1 += b;
        this.sha1H2 += c;
        this.sha1H3 += d;
        this.sha1H4 += e;
        this.sha1ByteCount += 512L;
    }
    private final void sha1Finish(byte[] out, int offset) {
        byte[] buf = this.sha1Buffer;
        if (null != buf) {
            int bufLen = this.sha1BufferLength;
            long bits = this.sha1ByteCount + ((long)bufLen << 3);
            buf[bufLen++] = (byte)-128;
            if (bufLen > 56) {
                while (bufLen < 64) {
                    buf[bufLen++] = (byte)0;
                }
                this.sha1Transform(buf, 0);
                bufLen = 0;
            }
            while (bufLen < 56) {
                buf[bufLen++] = (byte)0;
            }
            GameCanvas.writeIntBE(buf, 56, (int)(bits >> 32));
            GameCanvas.writeIntBE(buf, 60, (int)bits);
            this.sha1Transform(buf, 0);
            this.sha1Buffer = null;
            this.sha1Words = null;
        }
        GameCanvas.writeIntBE(out, offset, this.sha1H0);
        GameCanvas.writeIntBE(out, offset + 4, this.sha1H1);
        GameCanvas.writeIntBE(out, offset + 8, this.sha1H2);
        GameCanvas.writeIntBE(out, offset + 12, this.sha1H3);
        GameCanvas.writeIntBE(out, offset + 16, this.sha1H4);
    }
    private final byte[] sha1Digest() {
        byte[] digest = new byte[20];
        this.sha1Finish(digest, 0);
        return digest;
    }
    private final void sha1Update(byte[] data, int offset, int length) {
        if (this.sha1BufferLength > 0) {
            int fill = 64 - this.sha1BufferLength;
            if (length >= fill) {
                System.arraycopy(data, offset, this.sha1Buffer, this.sha1BufferLength, fill);
                this.sha1Transform(this.sha1Buffer, 0);
                this.sha1BufferLength = 0;
                offset += fill;
                length -= fill;
            }
        }
        while (length >= 64) {
            this.sha1Transform(data, offset);
            offset += 64;
            length -= 64;
        }
        System.arraycopy(data, offset, this.sha1Buffer, this.sha1BufferLength, length);
        this.sha1BufferLength += length;
    }
    private void incrementUnlockLevel() {
        ++unlockLevel;
    }
    private static int readIntBE(byte[] data, int offset) {
        return (data[offset] & 255) << 24 | (data[offset + 1] & 255) << 16 | (data[offset + 2] & 255) << 8 | data[offset + 3] & 255;
    }
    private byte[] decryptPayload(byte[] key, byte[] payload) {
        int length = payload.length;
        if (length < 36 || payload[0] != this.expectedVersion) {
            throw new IllegalArgumentException();
        }
        this.sha1Reset();
        this.sha1Update(payload, 1, 7);
        this.sha1Update(key, 0, key.length);
        this.rc4Init(this.sha1Digest());
        byte[] body = new byte[length - 8];
        this.rc4Crypt(payload, 8, body, 0, length - 8);
        this.sha1Reset();
        this.sha1Update(payload, 0, 8);
        this.sha1Update(body, 0, length - 28);
        byte[] check = this.sha1Digest();
        int i = 0;
        while (i < 20) {
            if (check[i] != body[length - 28 + i]) {
                throw new IllegalArgumentException();
            }
            ++i;
        }
        int size = GameCanvas.readIntBE(body, 0);
        int flags = GameCanvas.readIntBE(body, 4);
        byte[] plain = new byte[size];
        if (flags != -1) {
            throw new IllegalArgumentException();
        }
        System.arraycopy(body, 8, plain, 0, length - 36);
        return plain;
    }
    private byte[] loadKeyBlob() {
        try {
            byte[] pw = new byte[16];
            System.arraycopy(this.decodeString("ce27g24?").getBytes(), 0, pw, 0, 8);
            System.arraycopy(this.decodeString("d1a21gd@").getBytes(), 0, pw, 8, 8);
            return this.decryptPayload(pw, encryptedBlob);
        }
        catch (Exception e) {
            return null;
        }
    }
    private void loadSplash() {
        try {
            encryptedBlob = this.loadKeyBlob();
            int pos = 0;
            for (int i = 0; i < stringTable.length; ++i) {
                stringTable[i] = "" + ((encryptedBlob[pos] & 255) << 24 | (encryptedBlob[pos + 1] & 255) << 16 | (encryptedBlob[pos + 2] & 255) << 8 | encryptedBlob[pos + 3] & 255);
                pos += 4;
            }
            this.splashImage = Image.createImage(encryptedBlob, 80, encryptedBlob.length - 80);
            encryptedBlob = null;
            if (null == this.splashImage) {
                midlet.notifyDestroyed();
            }
        }
        catch (Exception e) {
            encryptedBlob = null;
            midlet.notifyDestroyed();
            return;
        }
    }
    private static final void drawOutlinedString(Graphics g, String text, int x, int y) {
        g.setColor(0);
        g.drawString(text, x, y - 1, 20);
        g.drawString(text, x - 1, y, 20);
        g.drawString(text, x + 1, y, 20);
        g.drawString(text, x, y + 1, 20);
        g.setColor(0xFFFFFF);
        g.drawString(text, x, y, 20);
    }
    public void exitMidlet() {
        ((pqrsmidlet)GameCanvas.midlet).onSplashFinished();
        ((pqrsmidlet)GameCanvas.midlet).startGame();
    }
    public GameCanvas(MIDlet midletInstance) {
        this.frameDelayMs = 64;
        this.runTimeMs = 2048L;
        elapsedMs = 0L;
        GameCanvas.midlet = midletInstance;
        this.loadSplash();
        this.setFullScreenMode(true);
        Display.getDisplay(midletInstance).setCurrent(this);
    }
    @Override
    public void run() {
        while (elapsedMs < this.runTimeMs) {
            if (this.isShown()) {
                long startMs = System.currentTimeMillis();
                this.updateFrame();
                this.repaint();
                this.serviceRepaints();
                int spent = (int)(System.currentTimeMillis() - startMs);
                if (spent < this.frameDelayMs) {
                    try {
                        Thread.sleep((long)(this.frameDelayMs - spent));
                    }
                    catch (Exception exception) {
                        // empty catch block
                    }
                    elapsedMs += (long)this.frameDelayMs;
                    continue;
                }
                elapsedMs += (long)this.frameDelayMs;
            }
        }
        this.incrementUnlockLevel();
        try {
            this.exitMidlet();
        }
        catch (Exception exception) {
            // empty catch block
        }
    }
    public void startThread() {
        new Thread(this).start();
    }
    @Override
    public void paint(Graphics g) {
        if (unlockLevel < 1) {
            if (this.stringDecodeIndex < GameCanvas.stringTable.length) {
                GameCanvas.stringTable[this.stringDecodeIndex] = this.decodeString(GameCanvas.stringTable[this.stringDecodeIndex]);
                ++this.stringDecodeIndex;
            }
            g.setColor(0);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            g.setColor(0xFFFFFF);
            if (null != this.splashImage) {
                g.drawImage(this.splashImage, this.getWidth() / 2, this.getHeight() / 2, 3);
            }
            GameCanvas.drawOutlinedString(g, new String(splashTextBytes), 2, 2);
            return;
        }
    }
    public static boolean isTokenAValid() {
        return tokenLongG != hashString(stringTable[13]) - elapsedMs;
    }

    public static boolean isTokenBValid() {
        return tokenLongF != hashString(stringTable[11]) - elapsedMs;
    }
    private void updateFrame() {
    }
}
