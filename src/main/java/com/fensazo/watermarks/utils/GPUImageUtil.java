/*
 * Maps an integer FilterType code to a newly built GPUImage filter. createFilterForType switches
 * on the code. Most cases construct one filter with fixed strengths, one case chains three filters
 * into a group, and every blend case goes through tone, which attaches a one-colour bitmap as the
 * filter's second input. Nothing is kept between calls, so each call returns a new filter, and a
 * new bitmap for blends. A null result has to be handled by the caller as no filter.
 */
package com.fensazo.watermarks.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import com.fensazo.watermarks.constant.FilterType;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3ConvolutionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCGAColorspaceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageChromaKeyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDilationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDirectionalSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminosityBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageNonMaximumSuppressionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBDilationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSourceOverBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSphereRefractionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWeakPixelInclusionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * GPUImage filters for the FilterType codes.
 */
public class GPUImageUtil {

    /**
     * The filter for a FilterType code, or null for FilterType.DEFAUT (the original picture) and
     * unknown codes. Blend filters blend the picture with a warm light tone.
     */
    public static GPUImageFilter createFilterForType(int type) {
        // Case labels are compile-time constants, so FilterType's codes must stay distinct or this
        // will not compile. Any code without a case here falls to default.
        switch (type) {
            case FilterType.CONTRAST:
                // The shader computes (colour - 0.5) * contrast + 0.5, so 1.0 changes nothing, and
                // 1.5 pushes e.g. a channel at 0.7 out to 0.8.
                return new GPUImageContrastFilter(1.5f);
            case FilterType.GAMMA:
                // Each channel is raised to this power, so for values between 0 and 1 the
                // mid-tones darken: 0.5 becomes about 0.35.
                return new GPUImageGammaFilter(1.5f);
            case FilterType.INVERT:
                // Each channel becomes 1 minus itself, e.g. (0.2, 0.5, 1.0) turns into (0.8, 0.5,
                // 0.0).
                return new GPUImageColorInvertFilter();
            case FilterType.PIXELATION:
                // No argument, so the library's default block size is used.
                return new GPUImagePixelationFilter();
            case FilterType.HUE:
                // The hue is rotated in degrees, so 90 turns each colour a quarter of the way
                // round the colour wheel.
                return new GPUImageHueFilter(90f);
            case FilterType.BRIGHTNESS:
                // The value is added to each channel, so 0 changes nothing and 0.2 lifts a channel
                // at 0.5 to 0.7, with values near white clipping at 1.
                return new GPUImageBrightnessFilter(0.2f);
            case FilterType.GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case FilterType.SEPIA:
                return new GPUImageSepiaToneFilter();
            case FilterType.SHARPEN:
                // At 0 the picture is unchanged; positive values strengthen the contrast across
                // edges.
                return new GPUImageSharpenFilter(1.0f);
            case FilterType.SOBEL_EDGE_DETECTION:
                // Edges come out light on a dark background.
                return new GPUImageSobelEdgeDetectionFilter();
            case FilterType.THREE_X_THREE_CONVOLUTION:
                // The kernel is read row by row: negative weights in the left column and positive
                // weights in the right, with the middle row doubled. The weights sum to 0, so an
                // even area goes to black, and brightness that rises from left to right shows as a
                // light edge.
                return new GPUImage3x3ConvolutionFilter(new float[]{-1f, 0f, 1f, -2f, 0f, 2f, -1f, 0f, 1f});
            case FilterType.EMBOSS:
                return new GPUImageEmbossFilter();
            case FilterType.POSTERIZE:
                return new GPUImagePosterizeFilter();
            case FilterType.FILTER_GROUP:
                // The group runs its filters in list order: contrast at the library default, then
                // directional edge detection, then greyscale. Reordering the list changes the
                // look.
                List<GPUImageFilter> filters = new ArrayList<>();
                filters.add(new GPUImageContrastFilter());
                filters.add(new GPUImageDirectionalSobelEdgeDetectionFilter());
                filters.add(new GPUImageGrayscaleFilter());
                return new GPUImageFilterGroup(filters);
            case FilterType.SATURATION:
                // 1.0 leaves saturation as it is and 0 gives grey, so 1.5 makes colours half again
                // as strong.
                return new GPUImageSaturationFilter(1.5f);
            case FilterType.EXPOSURE:
                // The colour is multiplied by 2 raised to this value, so 0.5 brightens by about
                // 1.41 times.
                return new GPUImageExposureFilter(0.5f);
            case FilterType.HIGHLIGHT_SHADOW:
                // In the library, 0 for shadows and 1 for highlights leave the picture unchanged,
                // so 0.5 for each lifts the dark areas and pulls the bright ones down.
                return new GPUImageHighlightShadowFilter(0.5f, 0.5f);
            case FilterType.MONOCHROME:
                return new GPUImageMonochromeFilter();
            case FilterType.OPACITY:
                // Alpha is multiplied by 0.8; the colour channels are kept.
                return new GPUImageOpacityFilter(0.8f);
            case FilterType.RGB:
                // Per-channel multipliers: white (1, 1, 1) becomes (1, 0.9, 0.8), a warmer cast.
                return new GPUImageRGBFilter(1.0f, 0.9f, 0.8f);
            case FilterType.WHITE_BALANCE:
                return new GPUImageWhiteBalanceFilter(5000f, 0f);
            case FilterType.VIGNETTE:
                // The centre (0.5, 0.5) is the middle of the picture in 0-to-1 texture
                // coordinates. The darkening colour is black, starting at a distance of 0.3 from
                // the centre and at full strength by 0.75.
                return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f}, 0.3f, 0.75f);
            case FilterType.BLEND_DIFFERENCE:
                // Each blend case builds a new filter, and through tone it gets its own new tone
                // bitmap.
                return tone(new GPUImageDifferenceBlendFilter());
            case FilterType.BLEND_SOURCE_OVER:
                return tone(new GPUImageSourceOverBlendFilter());
            case FilterType.BLEND_COLOR_BURN:
                return tone(new GPUImageColorBurnBlendFilter());
            case FilterType.BLEND_COLOR_DODGE:
                return tone(new GPUImageColorDodgeBlendFilter());
            case FilterType.BLEND_DARKEN:
                return tone(new GPUImageDarkenBlendFilter());
            case FilterType.BLEND_DISSOLVE:
                return tone(new GPUImageDissolveBlendFilter());
            case FilterType.BLEND_EXCLUSION:
                return tone(new GPUImageExclusionBlendFilter());
            case FilterType.BLEND_HARD_LIGHT:
                return tone(new GPUImageHardLightBlendFilter());
            case FilterType.BLEND_LIGHTEN:
                return tone(new GPUImageLightenBlendFilter());
            case FilterType.BLEND_ADD:
                return tone(new GPUImageAddBlendFilter());
            case FilterType.BLEND_DIVIDE:
                return tone(new GPUImageDivideBlendFilter());
            case FilterType.BLEND_MULTIPLY:
                return tone(new GPUImageMultiplyBlendFilter());
            case FilterType.BLEND_OVERLAY:
                return tone(new GPUImageOverlayBlendFilter());
            case FilterType.BLEND_SCREEN:
                return tone(new GPUImageScreenBlendFilter());
            case FilterType.BLEND_ALPHA:
                return tone(new GPUImageAlphaBlendFilter());
            case FilterType.BLEND_COLOR:
                return tone(new GPUImageColorBlendFilter());
            case FilterType.BLEND_HUE:
                return tone(new GPUImageHueBlendFilter());
            case FilterType.BLEND_SATURATION:
                return tone(new GPUImageSaturationBlendFilter());
            case FilterType.BLEND_LUMINOSITY:
                return tone(new GPUImageLuminosityBlendFilter());
            case FilterType.BLEND_LINEAR_BURN:
                return tone(new GPUImageLinearBurnBlendFilter());
            case FilterType.BLEND_SOFT_LIGHT:
                return tone(new GPUImageSoftLightBlendFilter());
            case FilterType.BLEND_SUBTRACT:
                return tone(new GPUImageSubtractBlendFilter());
            case FilterType.BLEND_CHROMA_KEY:
                return tone(new GPUImageChromaKeyBlendFilter());
            case FilterType.BLEND_NORMAL:
                return tone(new GPUImageNormalBlendFilter());
            case FilterType.GAUSSIAN_BLUR:
                // A blur size of 2; larger values spread the blur wider.
                return new GPUImageGaussianBlurFilter(2f);
            case FilterType.CROSSHATCH:
                return new GPUImageCrosshatchFilter();
            case FilterType.BOX_BLUR:
                return new GPUImageBoxBlurFilter();
            case FilterType.CGA_COLORSPACE:
                return new GPUImageCGAColorspaceFilter();
            case FilterType.DILATION:
                return new GPUImageDilationFilter();
            case FilterType.KUWAHARA:
                return new GPUImageKuwaharaFilter();
            case FilterType.RGB_DILATION:
                return new GPUImageRGBDilationFilter();
            case FilterType.SKETCH:
                return new GPUImageSketchFilter();
            case FilterType.TOON:
                return new GPUImageToonFilter();
            case FilterType.SMOOTH_TOON:
                return new GPUImageSmoothToonFilter();
            case FilterType.BULGE_DISTORTION:
                return new GPUImageBulgeDistortionFilter();
            case FilterType.GLASS_SPHERE:
                return new GPUImageGlassSphereFilter();
            case FilterType.HAZE:
                return new GPUImageHazeFilter();
            case FilterType.NON_MAXIMUM_SUPPRESSION:
                return new GPUImageNonMaximumSuppressionFilter();
            case FilterType.SPHERE_REFRACTION:
                return new GPUImageSphereRefractionFilter();
            case FilterType.SWIRL:
                return new GPUImageSwirlFilter();
            case FilterType.WEAK_PIXEL_INCLUSION:
                return new GPUImageWeakPixelInclusionFilter();
            case FilterType.FALSE_COLOR:
                return new GPUImageFalseColorFilter();
            case FilterType.COLOR_BALANCE:
                return new GPUImageColorBalanceFilter();
            default:
                // Null means no filter, so it must not be passed on as if it were one.
                return null;
        }
    }

    /**
     * Gives a blend filter its second input: a small bitmap of a warm light tone.
     */
    private static GPUImageFilter tone(GPUImageTwoInputFilter filter) {
        // Two by two pixels are enough, because eraseColor fills every pixel with the same colour,
        // so the second input looks alike wherever the blend samples it.
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // The arguments are alpha, red, green and blue. An alpha of 160 out of 255 is about 63%
        // opaque, so blends that weigh by the second input's alpha, such as source over, mix in
        // about that share of the tone.
        bitmap.eraseColor(Color.argb(160, 255, 224, 178));
        // The filter keeps the bitmap as its second texture, so it must not be recycled while the
        // filter is in use.
        filter.setBitmap(bitmap);
        return filter;
    }
}
