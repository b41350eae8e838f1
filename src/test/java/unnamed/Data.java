package unnamed;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Writes the tests' resource files (header I, G, L, a type and a version; big-endian numbers) and reads pixels back. */
final class Data {
    static final int WHITE = 0xFFFFFFFF;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    Data(int type, int version) throws IOException {
        out.writeBytes("IGL");
        b(type, version);
    }

    Data b(int... values) throws IOException {
        for (int v : values) {
            out.writeByte(v);
        }
        return this;
    }

    Data s(int... values) throws IOException {
        for (int v : values) {
            out.writeShort(v);
        }
        return this;
    }

    Data i(int value) throws IOException {
        out.writeInt(value);
        return this;
    }

    /** A name: its length in one byte, then its bytes. */
    Data name(String text) throws IOException {
        b(text.length());
        out.writeBytes(text);
        return this;
    }

    /** A string entry: its length in chars, then UTF-16LE text. */
    Data utf16(String text) throws IOException {
        s(text.length());
        for (char c : text.toCharArray()) {
            b(c & 0xFF, c >> 8);
        }
        return this;
    }

    void save(String file) throws Exception {
        Host.save(file, bytes.toByteArray());
    }

    /**
     * After Host has made the folder: p.png (8 x 4, every pixel its own colour), p.spr (five frames over it) and f.fnt, a font
     * of p.spr's frames: ' ' 1 wide, 'a' 2 wide and 1 down, 'b' 3 wide and 1 right, 'c' 2 wide; 4 high.
     */
    static void common() throws Exception {
        BufferedImage png = new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 8; x++) {
                png.setRGB(x, y, px(x, y));
            }
        }
        ImageIO.write(png, "png", new File(Host.DATA, "p.png"));
        new Data(9, 3).b(1, 0).name("p").s(5).s(0, 0, 4, 4, 0, 0).s(4, 0, 2, 2, 0, 1).s(6, 0, 2, 4, 0, 0)
            .s(0, 0, 1, 1, 0, 0).s(0, 0, 3, 3, 1, 0).save("p.spr");
        new Data(2, 3).b(1).name("p").s(4).s(' ', 3).s('a', 1).s('b', 4).s('c', 2).save("f.fnt");
    }

    /** The colour of p.png at (x, y). */
    static int px(int x, int y) {
        return 0xFF000000 | (x * 30 + 10) << 16 | (y * 60 + 10) << 8 | 0x40;
    }

    /** In the host: loads f.fnt as font 0 (its glyphs as sprite 0) and selects it. */
    static void font() {
        GameCanvas.initImages((short) 2);
        GameCanvas.initFonts((byte) 1);
        GameCanvas.loadFont("f.fnt");
        GameCanvas.setFont((byte) 0, (byte) 0);
    }

    /** In the host: fills the image with a colour and returns its Graphics. */
    static Graphics canvas(Image image, int rgb) {
        Graphics g = image.getGraphics();
        g.setColor(rgb);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        return g;
    }

    /** Where the first pixel of that colour is, as "x,y". */
    static String find(Image image, int rgb) {
        int[] pixels = rgb(image);
        int at = 0;
        while (at < pixels.length && rgb != pixels[at]) {
            at++;
        }
        return at % image.getWidth() + "," + at / image.getWidth();
    }

    static int[] rgb(Image image) {
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return pixels;
    }
}
