package stub.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Part of the server stand-in (stubs/server): image URLs in the data point at the server itself
 * (http://img.example/UploadFiles/...); any such path is answered with a small generated PNG
 * (colour from the path, size from a "WxH" part of the name, else 600x400), and
 * "?x-oss-process=image/info" with the Aliyun-OSS-style info JSON (bean/ImageBean). The image captcha
 * /cactus/captchas/apply_v1/{uuid} is such a picture too; its code is issued by {@link AccountApi#issueCaptcha}.
 */
final class Images {
    private static final Pattern SIZE = Pattern.compile("(\\d{2,4})x(\\d{2,4})");

    private Images() {
    }

    static boolean isImage(Req r) {
        String p = r.path.toLowerCase();
        return p.startsWith("/uploadfiles/") || p.startsWith(AccountApi.CAPTCHA) || p.endsWith(".png") || p.endsWith(".jpg")
                || p.endsWith(".jpeg") || p.endsWith(".gif") || p.endsWith(".webp");
    }

    private static int[] size(String path) {
        Matcher m = SIZE.matcher(path);
        int w = 600;
        int h = 400;
        if (m.find()) {
            w = Math.min(2000, Integer.parseInt(m.group(1)));
            h = Math.min(2000, Integer.parseInt(m.group(2)));
        }
        return new int[]{w, h};
    }

    /**
     * Width and height here come only from a "WxH" part of the path (else 600x400), and Format is
     * always png, even when png() returns stored upload bytes. Aliyun OSS's image/info instead
     * reports the stored image's own width, height and format.
     */
    static JsonObject info(Req r) {
        int[] s = size(r.path);
        JsonObject o = new JsonObject();
        o.add("FileSize", v(String.valueOf(png(r).length)));
        o.add("Format", v("png"));
        o.add("ImageHeight", v(String.valueOf(s[1])));
        o.add("ImageWidth", v(String.valueOf(s[0])));
        return o;
    }

    private static JsonObject v(String value) {
        JsonObject o = new JsonObject();
        o.addProperty("value", value);
        return o;
    }

    static byte[] png(Req r) {
        if (r.path.startsWith(AccountApi.CAPTCHA)) {
            AccountApi.issueCaptcha(r);
        }
        byte[] up = Store.get().upload(r.path);
        if (up != null) {
            return up;
        }
        int[] s = size(r.path);
        int h = r.path.hashCode();
        int red = 80 + (h & 0x7f);
        int green = 100 + ((h >> 8) & 0x7f);
        int blue = 80 + ((h >> 16) & 0x7f);
        return png(s[0], s[1], red, green, blue);
    }

    /** A solid-colour RGB PNG with a darker frame. */
    static byte[] png(int w, int hgt, int red, int green, int blue) {
        try {
            byte[] raw = new byte[(w * 3 + 1) * hgt];
            int i = 0;
            for (int y = 0; y < hgt; y++) {
                raw[i++] = 0;
                for (int x = 0; x < w; x++) {
                    boolean frame = x < 4 || y < 4 || x >= w - 4 || y >= hgt - 4;
                    raw[i++] = (byte) (frame ? red / 2 : red);
                    raw[i++] = (byte) (frame ? green / 2 : green);
                    raw[i++] = (byte) (frame ? blue / 2 : blue);
                }
            }
            Deflater d = new Deflater();
            d.setInput(raw);
            d.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!d.finished()) {
                z.write(buf, 0, d.deflate(buf));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(out);
            o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream ih = new DataOutputStream(ihdr);
            ih.writeInt(w);
            ih.writeInt(hgt);
            ih.write(new byte[]{8, 2, 0, 0, 0});
            chunk(o, "IHDR", ihdr.toByteArray());
            chunk(o, "IDAT", z.toByteArray());
            chunk(o, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        o.writeInt(data.length);
        byte[] t = type.getBytes("US-ASCII");
        o.write(t);
        o.write(data);
        CRC32 c = new CRC32();
        c.update(t);
        c.update(data);
        o.writeInt((int) c.getValue());
    }
}
