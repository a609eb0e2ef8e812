// Stand-in for cn.itguy.zxingportrait.util.BarCodeUtil (zxing-portrait, not served here): encodes the
// text with the served zxing core as a CODE_128 barcode (bitmap1) or a QR code (bitmap2).
package cn.itguy.zxingportrait.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

public class BarCodeUtil {

    private final int width;
    private final int height;

    public BarCodeUtil(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * 条形码
     */
    public Bitmap bitmap1(String text) throws WriterException {
        return encode(text, BarcodeFormat.CODE_128, width, height);
    }

    /**
     * 二维码，边长取宽高中较小的一个
     */
    public Bitmap bitmap2(String text) throws WriterException {
        int size = Math.min(width, height);
        return encode(text, BarcodeFormat.QR_CODE, size, size);
    }

    private static Bitmap encode(String text, BarcodeFormat format, int w, int h) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new MultiFormatWriter().encode(text, format, w, h, hints);
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        int[] pixels = new int[matrixWidth * matrixHeight];
        for (int y = 0; y < matrixHeight; y++) {
            for (int x = 0; x < matrixWidth; x++) {
                pixels[y * matrixWidth + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
        return bitmap;
    }
}
