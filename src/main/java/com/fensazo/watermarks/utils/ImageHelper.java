/*
 * Builds and transforms Android bitmaps: ZXing QR codes, colour-filtered copies, circular and
 * rounded crops, text rendered to bitmaps, and mirrored or rotated images. drawBitmap composites a
 * Photo onto a fitWidth by fitHeight canvas in a fixed order, so later layers cover earlier ones:
 * first the decoded, optionally GPUImage-filtered and rotated photo, then the brush layer, then
 * each PicEdit as a text or image sticker. The static pfd draw filter is shared by every
 * drawBitmap call. rotateBitmap recycles the bitmap it is given, so callers must not reuse that
 * input.
 */
package com.fensazo.watermarks.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.fensazo.watermarks.whole.easyphotos.models.album.entity.Photo;
import com.fensazo.watermarks.whole.editpic.marker.models.PicEdit;
import com.fensazo.watermarks.whole.editpic.marker.models.ViewType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class ImageHelper {

    /**
     * 生成二维码
     *
     * @param content
     * @param widthPix
     * @param heightPix
     * @param backgroundColor
     * @param foregroundColor
     * @return
     */
    public static Bitmap Create2DCode(String content, int widthPix, int heightPix,int backgroundColor,int foregroundColor) {
        // Stays null if encoding or drawing throws; the empty catch swallows the exception, so
        // callers get null instead of an error.
        Bitmap bitmap = null;
        try {
            /** 1.设置二维码相关配置 */
            Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");// 字符转码格式设置
            // Level H is the highest of the four QR error-correction levels, which makes the
            // symbol denser for the same content.
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);// 容错级别设置
            hst.put(EncodeHintType.MARGIN, 1);// 空白边距设置

            /** 2.将配置参数传入到QRCodeWriter的encode方法生成BitMatrix(位矩阵)对象 */
            QRCodeWriter writer = new QRCodeWriter();
            // The encoder scales the symbol to the requested size, so the matrix can carry blank
            // border around the modules.
            BitMatrix bm = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hst);
            // Trimming to the dark modules' bounding box means the returned bitmap can be smaller
            // than widthPix by heightPix.
            bm = deleteWhite(bm);
            // Reassigned so that the pixel array, the loop bounds and the bitmap all match the
            // trimmed matrix.
            widthPix = bm.getWidth();
            heightPix = bm.getHeight();

            /** 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值 */
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (bm.get(x, y)) {
                        // Row-major index y * width + x, which matches the stride of widthPix
                        // passed to setPixels.
                        pixels[y * widthPix + x] = foregroundColor;
                    } else {
                        pixels[y * widthPix + x] = backgroundColor;
                    }
                }
            }
            /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,之后返回Bitmap对象 */
            bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);

        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Tints a copy by multiplying each channel by the matching channel of the parsed colour; for
     * "#80FF0000" the factors are red 1, green 0, blue 0 and alpha 128/255 ≈ 0.5, so an opaque
     * white pixel becomes red at half alpha. Color.parseColor throws IllegalArgumentException for
     * strings it cannot parse.
     */
    public static Bitmap changeBitmapColor(Bitmap sourceBitmap, String colorStr){
        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),sourceBitmap.getHeight(), sourceBitmap.getConfig());
        int color = Color.parseColor(colorStr);

        float red = (float) (((color & 0xFF0000) >> 16) / 255.0);
        float green = (float) (((color & 0x00FF00) >> 8) / 255.0);
        float blue = (float) ((color & 0x0000FF) / 255.0);
        // The unsigned shift keeps alpha in 0..255; a signed shift would make any alpha of 0x80 or
        // more negative.
        float alpha = (float) ((color >>> 24) / 255.0);

        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        ColorMatrix cm  = new ColorMatrix();
        float[] array = {
                red,0,0,0,0,
                0, green,0,0,0,
                0,0, blue,0,0,
                0,0,0, alpha,0
        };

        cm.set(array);
        // The filter is built straight from the 4x5 row-major array, whose diagonal holds the
        // per-channel factors.
        paint.setColorFilter(new ColorMatrixColorFilter(array));
        Matrix matrix = new Matrix();
        canvas.drawBitmap(sourceBitmap,matrix,paint);
        return resultBitmap;
    }


    /**
     * Derives hue, saturation and value from the colour and applies them as a hue rotation in
     * degrees, a saturation factor and a brightness scale.
     */
    public static Bitmap changeBitmapColor(Bitmap sourceBitmap, String colorStr, float opacity){
        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),sourceBitmap.getHeight(), sourceBitmap.getConfig());

        int color = Color.parseColor(colorStr);
        float[] hsv=new float[3];
        Color.colorToHSV(color, hsv);

        Canvas canvas=new Canvas(resultBitmap);
        Paint paint=new Paint();
        ColorMatrix hueMatrix=new ColorMatrix();
        hueMatrix.setRotate(0, hsv[0]);
        hueMatrix.setRotate(1, hsv[0]);
        hueMatrix.setRotate(2, hsv[0]);

        ColorMatrix saturationMatrix=new ColorMatrix();
        saturationMatrix.setSaturation(hsv[1]);

        ColorMatrix lumMatrix=new ColorMatrix();
        // Scaling RGB by the value component (0..1) darkens the result, e.g. V = 0.5 halves every
        // channel; an alpha factor of 1 keeps transparency.
        lumMatrix.setScale(hsv[2],hsv[2],hsv[2],1);

        ColorMatrix imageMatrix=new ColorMatrix();
        // postConcat applies each added matrix after the ones already present, so hue runs first,
        // then saturation, then brightness.
        imageMatrix.postConcat(hueMatrix);
        imageMatrix.postConcat(saturationMatrix);
        imageMatrix.postConcat(lumMatrix);
        paint.setColorFilter(new ColorMatrixColorFilter(imageMatrix));
        canvas.drawBitmap(sourceBitmap,new Matrix(),paint);
        return resultBitmap;
    }



    // 按圆形裁切图片
    public static Bitmap convertCircleImage(Bitmap bitmap) {
        // 圆形的图片
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The radius comes from the shorter side, so a 200x100 bitmap gets a radius-50 circle
        // centred at (100, 50) and loses its left and right ends.
        int radius = Math.min(width, height) / 2;
        canvas.drawCircle(width / 2, height / 2, radius, paint);
        // With SRC_IN the bitmap survives only where the circle already put coverage, so the
        // circle must be drawn first.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        paint.setXfermode(null);
        return output;
    }

    // 按圆形裁切图片
    public static Bitmap convertCircleImageByShader(Bitmap bitmap) {
        // 圆形的图片
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // CLAMP aligns the bitmap at the canvas origin and repeats edge pixels beyond it, so
        // filling the circle with this shader crops without a second compositing pass.
        BitmapShader bs = new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        final Canvas canvas = new Canvas(output);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setShader(bs);
        int radius = Math.min(width, height) / 2;
        canvas.drawCircle(width / 2, height / 2, radius, paint);
        return output;
    }

    /**
     * Renders the PicEdit text at 18sp into a bitmap sized from the text's measured bounds,
     * horizontally when the direction is 0 and one character per row otherwise.
     */
    public static Bitmap convertText2Bitmap(Context mContext,PicEdit pic) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(pic.getTextColor());
        paint.setTextSize(Utils.sp2px(mContext, 18));
        paint.setDither(true); // 获取跟清晰的图像采样
        paint.setFilterBitmap(true);// 过滤一些
        // Only alpha values strictly between 0 and 1 change the paint, e.g. 0.5 gives 127; 0, 1
        // and out-of-range values leave the paint fully opaque.
        if( pic.getAlpha() > 0f && pic.getAlpha()<1){
            paint.setAlpha((int)(pic.getAlpha()*255));
        }
        Rect rect = new Rect();
        // The bounds measure the whole string and size both layouts; for empty text the width is
        // 0, and createBitmap rejects a zero dimension with IllegalArgumentException.
        paint.getTextBounds( pic.getText(), 0, pic.getText().length(), rect);
        Bitmap bitmap=null;
        if( pic.getTextDirection()==0){
             // The height gets 10 extra pixels below the text bounds.
             bitmap = Bitmap.createBitmap(rect.width(), rect.height()+10, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
             // 注意基线
            float baseline = -rect.top;
            // The baseline -rect.top and the start -rect.left put the text's own bounds at (0, 0),
            // so the bitmap sized from them holds it.
            canvas.drawText(pic.getText(), -rect.left, baseline, paint);
        }else{
            //垂直显示
            List<String> list=stringToList(pic.getText());
            // Each character gets a row of the full text's bounds height plus 10 pixels.
            int onelineHeight = rect.height()+10;
            int height = rect.width();
            // The bitmap is one row wide and as tall as the string's horizontal width plus 10 per
            // character; text with bounds 80x20 and 4 characters gives a 30 by 120 bitmap with
            // rows 30 pixels apart.
            bitmap = Bitmap.createBitmap(onelineHeight, height+list.size()*10, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // 注意基线: the first row's text top at y = 0, as the bounds that size the rows assume
            float baseline = -rect.top;

            for(int i=0;i<list.size();i++) {
                // Characters are drawn at x = 0 without offsetting their left bearing.
                canvas.drawText(list.get(i), 0, baseline, paint);
                baseline += onelineHeight ;
            }
        }
       return bitmap;
    }

    /**
     * Crops a ZXing matrix to its set bits. getEnclosingRectangle returns left, top, width and
     * height, in that order.
     */
    public static BitMatrix deleteWhite(BitMatrix matrix) {
        int[] rec = matrix.getEnclosingRectangle();
        // Each side is one larger than the enclosing box, so the copy reaches one bit past the
        // box's right and bottom edges.
        int resWidth = rec[2] + 1;
        int resHeight = rec[3] + 1;

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                // Source coordinates are offset by the box's left and top, so bit (0, 0) of the
                // result is the box's top-left corner.
                if (matrix.get(i + rec[0], j + rec[1]))
                    resMatrix.set(i, j);
            }
        }
        return resMatrix;
    }

    /**
     * Flags cleared 0, flags set antialias and bitmap filtering; drawBitmap installs this shared
     * filter on each canvas it creates.
     */
    public static PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public static Bitmap drawBitmap(Context mContext, Photo item) {

        // 创建合成的Bitmap对象
        Bitmap bitmap = Bitmap.createBitmap(item.getFitWidth(), item.getFitHeight(), Bitmap.Config.ARGB_8888);
        // 创建fitwidth * fitheight的画板
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // 设置画笔：更清晰的图像采样
        paint.setDither(true);
        // 滤波与平滑: paint.setFilterBitmap(true), 方法来设定。
        paint.setFilterBitmap(true);
        canvas.setDrawFilter(pfd);//加上：减少锯齿
        drawPhoto(mContext,canvas, item,paint );
        drawBrush(canvas, paint, item);
        // With no PicEdits the result holds only the photo and brush layers.
        if( item.getPicEdits()!=null&&item.getPicEdits().size()>0){

            for(int i=0;i<item.getPicEdits().size();i++){
                PicEdit pic=item.getPicEdits().get(i);
                // Only TEXT goes to the text path; every other view type is drawn as an image
                // sticker.
                if( pic.getViewType()==ViewType.TEXT){
                    drawTextSticker(mContext,canvas,pic, item,  paint);
                    continue;
                }
                drawImageSticker(canvas,pic, paint,  item);
            }
        }
        return bitmap;
    }


    /**
     * Decodes the brush bytes and stretches them independently in x and y to the fit size, e.g.
     * 540x960 into 1080x1920 gives a scale of 2 on both axes, then draws at the origin.
     */
    public static void drawBrush(Canvas canvas, Paint paint, Photo item) {
        if( item.getBrushPicData()!=null&&item.getBrushPicData().length>0){
            Bitmap  brush=BitmapFactory.decodeByteArray(item.getBrushPicData(), 0, item.getBrushPicData().length);
            float scaleWidth = ((float) item.getFitWidth()) / brush.getWidth();
            float scaleHeight = ((float) item.getFitHeight())/ brush.getHeight();

            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth , scaleHeight );
            Bitmap bitmap = Bitmap.createBitmap(brush, 0, 0, brush.getWidth(), brush.getHeight(),
                    matrix, true);
            canvas.drawBitmap(bitmap,0,0,paint);
            BitmapUtils.recycle(brush);
        }
    }


    /**
     * With move info the text bitmap is scaled and rotated about the origin, then translated so
     * its half scaled size lands on the canvas centre plus the stored offsets; without move info
     * it is drawn unscaled and centred.
     */
    public static void drawTextSticker(Context mContext, Canvas mCanvas, PicEdit item, Photo photo, Paint paint) {
        //创建位图
       Bitmap bitmap=convertText2Bitmap(mContext,item);
        if( item.getMoveInfo()!=null){
            Matrix matrix = new Matrix();
            matrix.postScale(item.getMoveInfo().getScaleX(), item.getMoveInfo().getScaleY());
            //根据获取到的旋转角度，对Matrix进行旋转，绕中点旋转
            matrix.postRotate(item.getMoveInfo().getRotation());
            //获取贴纸的中点
            //计算图片中点在画布中的位置
            float px;
            float py;
            // If either scale is 0, half the unscaled size is used instead.
            if(item.getMoveInfo().getScaleX() !=0&&item.getMoveInfo().getScaleY()!=0){
                px = bitmap.getWidth() * item.getMoveInfo().getScaleX() / 2f;//图片缩放后旋转的实际中心点
                py = bitmap.getHeight() * item.getMoveInfo().getScaleY() / 2f;
            }else{
                px = bitmap.getWidth()/2;//图片缩放后旋转的实际中心点
                py = bitmap.getHeight()/2;
            }

            // The vertical offset is getHp as a fraction of fit height, while the horizontal
            // offset is getTranslateX in pixels; for a 1000x800 canvas, a 200x50 bitmap at scale
            // 1, hp 0.25 and translateX 40, the translation is (440, 575).
            float py2 = item.getMoveInfo().getHp()*photo.getFitHeight();
            float px2 =item.getMoveInfo().getTranslateX();
            matrix.postTranslate((photo.getFitWidth() / 2 - px)+px2, (photo.getFitHeight()/ 2 - py)+py2);
            //贴图
            mCanvas.drawBitmap(bitmap, matrix, paint);
            //回收
            BitmapUtils.recycle(bitmap);
        }
        else {
            // Integer halves, so a fit width of 1001 centres at 500.
            int fx = photo.getFitWidth() / 2;
            int fy = photo.getFitHeight() / 2;

            int textWidth = bitmap.getWidth();
            int textHeight = bitmap.getHeight();

            int left = fx - textWidth / 2;
            int top = fy - textHeight / 2;

            // Source and destination rectangles are the same size, so the bitmap is only moved,
            // not scaled.
            mCanvas.drawBitmap(bitmap,
                    new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new Rect(left, top, left + textWidth, top + textHeight),
                    paint);
            BitmapUtils.recycle(bitmap);
        }

    }

    /**
     * Places decoded sticker bytes with the same scale, rotate, translate and centring rules as
     * drawTextSticker; with null or empty data nothing is drawn.
     */
    public static void drawImageSticker(Canvas mCanvas, PicEdit item,Paint paint, Photo photo) {
        if(item.getPicData() != null&& item.getPicData().length>0) {
              Bitmap bitmap = BitmapFactory.decodeByteArray(item.getPicData(), 0, item.getPicData().length);
              if( item.getMoveInfo()!=null){
                  Matrix matrix = new Matrix();
                  matrix.postScale(item.getMoveInfo().getScaleX(), item.getMoveInfo().getScaleY());
                  //根据获取到的旋转角度，对Matrix进行旋转，绕中点旋转
                  matrix.postRotate(item.getMoveInfo().getRotation());
                  //获取贴纸的中点
                  //计算图片中点在画布中的位置
                  float px;//图片缩放后旋转的实际中心点
                  float py;
                  if(item.getMoveInfo().getScaleX() !=0&&item.getMoveInfo().getScaleY()!=0){
                       px = bitmap.getWidth() * item.getMoveInfo().getScaleX() / 2f;//图片缩放后旋转的实际中心点
                       py = bitmap.getHeight() * item.getMoveInfo().getScaleY() / 2f;
                  }else{
                       px = bitmap.getWidth()/2;//图片缩放后旋转的实际中心点
                       py = bitmap.getHeight()/2;
                  }

                  float px2 =item.getMoveInfo().getTranslateX();
                  // As in the text path, hp is a fraction of fit height and translateX is in
                  // pixels.
                  float py2 =item.getMoveInfo().getHp()*photo.getFitHeight();
                  matrix.postTranslate((photo.getFitWidth() / 2 - px)+px2, (photo.getFitHeight() / 2 - py)+py2);
                  //贴图
                  mCanvas.drawBitmap(bitmap, matrix, paint);
                  //回收
                  BitmapUtils.recycle(bitmap);
              }else {
                  // 居中绘制原图
                  int fx = photo.getFitWidth() / 2;
                  int fy = photo.getFitHeight() / 2;

                  int imgwidth = bitmap.getWidth();
                  int imgheight = bitmap.getHeight();

                  int left = fx - imgwidth / 2;
                  int top = fy - imgheight / 2;

                  mCanvas.drawBitmap(bitmap,
                          new Rect(0, 0, imgwidth, imgheight),
                          new Rect(left, top, left + imgwidth, top + imgheight),
                          paint);
                  BitmapUtils.recycle(bitmap);
              }
        }
    }

    /**
     * Any exception, including a null bitmap from a file that fails to decode, is caught and
     * printed, and the canvas is left without the photo layer.
     */
    public static void drawPhoto(Context mContext,Canvas canvas, Photo item,Paint paint) {
        try {
            Bitmap photoBitmap;
            if( item.getFilter() != null ) {

                GPUImage mGPUImage = new GPUImage(mContext);
                // stringToBitmap decodes the file at half resolution in RGB_565 before the filter
                // runs.
                mGPUImage.setImage(stringToBitmap(item.path));
                mGPUImage.setFilter(item.getFilter());
                photoBitmap = mGPUImage.getBitmapWithFilterApplied();
            }
            else {
                photoBitmap = stringToBitmap(item.path);
            }
            // For a nonzero degree the pre-rotation bitmap is recycled and replaced by the rotated
            // one.
            photoBitmap = rotateBitmap(photoBitmap, item.degree);
            // Scale factors are taken after rotation, so a 90-degree turn swaps the dimensions
            // first; 1500x2000 into 1080x1440 gives 0.72 on both axes.
            float scaleWidth = ((float) item.getFitWidth()) / photoBitmap.getWidth();
            float scaleHeight = ((float) item.getFitHeight())/ photoBitmap.getHeight();

            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth , scaleHeight );
            Bitmap bitmap = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight(),
                    matrix, true);
            canvas.drawBitmap(bitmap,0,0,paint);
            BitmapUtils.recycle(photoBitmap);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Maps the EXIF orientation to 90, 180 or 270 degrees; normal, flipped or transposed
     * orientations, a missing tag and an IOException all give 0.
     */
    public static int  getBitmapDegree(String path) {
       int photo_suc_rotate  =0;
        try{
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    photo_suc_rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    photo_suc_rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    photo_suc_rotate = 270;
                    break;
            }
        }catch (IOException e){
            e.printStackTrace();
        }


        return photo_suc_rotate;
    }


    public static Bitmap stringToBitmap(String filePath) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        //设置图片可以被回收
        options.inPurgeable = true;
        //设置图片内容会发生相应变化
        options.inInputShareable = true;
        // A sample size of 2 halves each dimension, so a 4000x3000 file decodes to 2000x1500.
        options.inSampleSize = 2;
        //新申请的内存块和原内存块会有差异。Bitmap对象的性能是占内存比较大的，程序在运行时容易发生OOM
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        bitmap = BitmapFactory.decodeFile(filePath, options);
        //注意此处的bitmap可能为空，使用前需要判空
        return bitmap;
    }
    public static Bitmap rotateBitmap(Bitmap origin, int degree) {

        // A degree of 0 or a null input returns the same object without recycling it.
        if (degree == 0 || origin == null) {
            return origin;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degree, origin.getWidth() / 2, origin.getHeight() / 2);
        // createBitmap shifts the rotated result into positive coordinates and sizes it to the
        // rotated bounds.
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
        // The caller's bitmap is recycled here, so only the returned one may be used afterwards.
        origin.recycle();
        return newBM;
    }

    public static List<String> stringToList(String str){

        List<String> strList = new ArrayList<String>();
        // Splits by UTF-16 char, so a surrogate pair such as an emoji becomes two separate
        // entries.
        char[] chars = str.toCharArray();
        for(int i = 0; i < chars.length; i++){
            strList.add(String.valueOf(chars[i]));
        }
        return strList;

    }

    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        try {
            // 读取uri所在的图片
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap getCircularBitmap(Bitmap bm) {
        if (bm == null) {
            return null;
        }

        Bitmap output = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);//创建一个新的和SRC长度宽度一样的位图
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bm.getWidth(), bm.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.RED);
        // The oval fills the full bounds, so a non-square input yields an ellipse rather than a
        // circle.
        canvas.drawOval(rectF, paint);
        // With SRC_IN only the oval's coverage matters, so the red paint colour never reaches the
        // output.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bm, rect, rect, paint);

        return output;
    }

    public static Bitmap getRoundedEdgeBitmap(Bitmap bitmap, int pixels) {
        if (bitmap == null)
            return null;
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        // pixels is the corner radius, used for both x and y.
        int roundPx = pixels;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.RED);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        // SRC_IN is still set, so the 1-pixel dark grey outline shows only over pixels already
        // covered by the clipped image.
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(1);
        paint.setColor(Color.DKGRAY);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        return output;
    }

    public static Bitmap handleImageEffect(Bitmap bitmap, float hue, float saturation, float lum) {
        //创建一个与原始图片一样大的空白图片
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        //创建一张画布
        Canvas canvas = new Canvas(createBitmap);
        //创建一张画笔
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ColorMatrix hueMatrix = new ColorMatrix();
        hueMatrix.setRotate(0, hue);
        hueMatrix.setRotate(1, hue);
        hueMatrix.setRotate(2, hue);

        ColorMatrix saturationMatrix = new ColorMatrix();
        saturationMatrix.setSaturation(saturation);

        ColorMatrix lumMatrix = new ColorMatrix();
        lumMatrix.setScale(lum, lum, lum, 1);

        // postConcat multiplies the matrices rather than adding them, so hue runs first, then
        // saturation, then brightness; a saturation of 0 gives grey and 1 leaves it unchanged.
        ColorMatrix imageMatrix = new ColorMatrix();
        imageMatrix.postConcat(hueMatrix);//融合效果，并不是相加，而是相乘得到的结果。
        imageMatrix.postConcat(saturationMatrix);
        imageMatrix.postConcat(lumMatrix);

        paint.setColorFilter(new ColorMatrixColorFilter(imageMatrix));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return createBitmap;
    }

    public static Bitmap handleImageEffect(Bitmap bitmap, float[] array) {
        //创建一个与原始图片一样大的空白图片
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix imageMatrix = new ColorMatrix();
        // The array must be a 4x5 row-major matrix of 20 floats; the identity values 1, 0, 0, 0, 0
        // / 0, 1, 0, 0, 0 / 0, 0, 1, 0, 0 / 0, 0, 0, 1, 0 leave colours unchanged.
        imageMatrix.set(array);
        //创建一张画布
        Canvas canvas = new Canvas(createBitmap);
        //创建一张画笔
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(imageMatrix));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return createBitmap;
    }

    /**
     * 镜面反转图片
     *
     * @param source
     * @param orientation 0 为左右翻转，其他值为上下翻转
     */
    public static Bitmap mirrorBitmap(Bitmap source, int orientation) {
        Bitmap mirrorBitmap;
        Matrix matrix = new Matrix();
        if (orientation == 0) {
            matrix.setScale(-1, 1);
        } else {
            matrix.setScale(1, -1);
        } //产生新的翻转后的图片
        // The negative scale flips the image around the origin, and createBitmap moves it back
        // into view, so the output keeps the source size.
        mirrorBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        return mirrorBitmap;
    }

    public static Bitmap invertImage(Bitmap source) {
        // A 180-degree rotation turns the image both upside down and left to right.
        source = rotateImage(source, 180f);
        Canvas canvas = new Canvas(source);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Shader shader =
                new LinearGradient(0, 0, source.getWidth(), (float) (source.getHeight() * 0.5),
                        0xDD000000, 0x10000000, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        // DST_IN keeps the image's pixels scaled by the gradient's alpha, so about 87% survives at
        // the start and about 6% at the end.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, 0, source.getWidth(), source.getHeight(), paint);
        return source;
    }
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Bitmap mRotateBitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Rotation is about the origin, and createBitmap shifts the result into view, so 90
        // degrees turns 200x100 into 100x200.
        mRotateBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        return mRotateBitmap;
    }

}
