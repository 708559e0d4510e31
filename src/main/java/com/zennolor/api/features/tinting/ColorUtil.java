/*
 * Integer ARGB color helpers: pack builds 0xAARRGGBB values from channels or a hex string, and
 * blend, overlay, softLight and glassFilter mix a base color with a second color channel by
 * channel. Each mixer has a float overload that scales its 0..1 input by 255 into an int weight
 * through MathUtil.round, and every mixer keeps the base color's alpha byte. Division by 255 is
 * approximated with >>8 throughout, so results can land a step below the exact value.
 */
package com.zennolor.api.features.tinting;

import com.zennolor.math.MathUtil;

public class ColorUtil {

    public static int pack(int r,int g,int b,int a) {
        // Each channel is masked to 8 bits before shifting, so out-of-range inputs wrap instead of
        // spilling into the next byte; e.g. r=300 keeps only 44.
        return  (( a&0xFF)<<24) | ((r&0xFF)<<16) | ((g&0xFF)<<8) |  ((b&0xFF)<<0) ;
    }
    public static int pack(int r,int g,int b) {
        return pack( r, g, b,0xFF );
    }
    public static int pack(String hex) {
        // Integer.decode accepts forms such as "0xRRGGBB" or "#RRGGBB" and throws
        // NumberFormatException on malformed text; any alpha bits in the string are dropped and
        // alpha is forced to 0xFF.
        int i = Integer.decode(hex);
        return pack( (i >> 16)&0x000000FF, (i >> 8)&0x000000FF, (i >> 0)&0x000000FF,0xFF );
    }

    public static int blend(int tint, int tint2,float tangent) {
        // The tangent is not clamped, so inputs outside 0..1 give weights outside 0..255; tangent
        // 1 gives 255.
        return blend(tint,tint2, MathUtil.round(tangent*255));
    }

    public static int blend(int tint, int tint2,int weight) {
        int r0=(tint >> 16)&0x000000FF;
        int g0=(tint >> 8)&0x000000FF;
        int b0=(tint >> 0)&0x000000FF;
        int r1=(tint2 >> 16)&0x000000FF;
        int g1=(tint2 >> 8)&0x000000FF;
        int b1=(tint2 >> 0)&0x000000FF;
        // Weighted average using 255-weight and weight, divided via >>8; e.g. r0=255, r1=0, weight
        // 0 gives 65025>>8 = 254, and unlike the other mixers there is no early return for weight
        // 0.
        int r= (r0* (255-weight) + r1* weight)>>8;
        int g= (g0* (255-weight) + g1* weight)>>8;
        int b= (b0* (255-weight) + b1* weight)>>8;

        return (tint & 0xFF000000) | (r<<16) | (g<<8) | b;
    }

    public static int overlay(int tint, int tint2,float tangent) {
        return overlay(tint,tint2, MathUtil.round(tangent*255));
    }
    public static int overlay(int tint, int overlay, int weight) {
        if (weight <= 0) return tint;          // no-op

        int r0 = (tint    >> 16) & 0xFF;
        int g0 = (tint    >>  8) & 0xFF;
        int b0 =  tint           & 0xFF;

        int r1 = (overlay >> 16) & 0xFF;
        int g1 = (overlay >>  8) & 0xFF;
        int b1 =  overlay        & 0xFF;

        // Overlay blend (per channel)
        int tr = (r0 < 128) ? (2 * r0 * r1 >> 8)
                : 255 - (2 * (255 - r0) * (255 - r1) >> 8);
        // Base channels below 128 are multiplied with the overlay, brighter ones are screened;
        // e.g. g0=100, g1=200 gives 2*100*200>>8 = 156.
        int tg = (g0 < 128) ? (2 * g0 * g1 >> 8)
                : 255 - (2 * (255 - g0) * (255 - g1) >> 8);
        int tb = (b0 < 128) ? (2 * b0 * b1 >> 8)
                : 255 - (2 * (255 - b0) * (255 - b1) >> 8);

        // Lerp toward blended result
        int r = r0 + (((tr - r0) * weight) >> 8);
        // Each channel moves from the base toward the overlay result by weight/256 of the gap,
        // e.g. g0=100, tg=156, weight 255 gives 100 + (56*255>>8) = 155.
        int g = g0 + (((tg - g0) * weight) >> 8);
        int b = b0 + (((tb - b0) * weight) >> 8);

        return (tint & 0xFF000000) | (r << 16) | (g << 8) | b;
    }

    public static int softLight(int tint, int tint2,float tangent) {
        return softLight(tint,tint2, MathUtil.round(tangent*255));
    }

    public static int softLight(int baseColor, int filterColor, int weight) {
        if (weight <= 0) return baseColor;                 // no visible influence

        int a  = baseColor & 0xFF000000;

        int br = (baseColor   >> 16) & 0xFF;
        int bg = (baseColor   >>  8) & 0xFF;
        int bb =  baseColor          & 0xFF;

        int fr = (filterColor >> 16) & 0xFF;
        int fg = (filterColor >>  8) & 0xFF;
        int fb =  filterColor        & 0xFF;

        // Fast "soft light" approximation:
        // result = base * (filter*2 + base*(1 - filter*2/255))
        // All in the [0,255] domain using >>8 in place of /255.

        int tr = (br * ((fr << 1) + (br * (255 - (fr << 1)) >> 8))) >> 8;
        int tg = (bg * ((fg << 1) + (bg * (255 - (fg << 1)) >> 8))) >> 8;
        int tb = (bb * ((fb << 1) + (bb * (255 - (fb << 1)) >> 8))) >> 8;

        // Lerp between base (0) and soft-light result (255)
        int R = br + (((tr - br) * weight) >> 8);
        int G = bg + (((tg - bg) * weight) >> 8);
        int B = bb + (((tb - bb) * weight) >> 8);

        return a | (R << 16) | (G << 8) | B;
    }

    public static int glassFilter(int tint, int tint2, float tangent) {
        return glassFilter(tint, tint2, MathUtil.round(tangent * 255));
    }

    public static int glassFilter(int baseColor, int filterColor, int weight) {
        if (weight <= 0) return baseColor;     // no influence

        int a  = baseColor & 0xFF000000;

        int br = (baseColor   >> 16) & 0xFF;
        int bg = (baseColor   >>  8) & 0xFF;
        int bb =  baseColor          & 0xFF;

        int fr = (filterColor >> 16) & 0xFF;
        int fg = (filterColor >>  8) & 0xFF;
        int fb =  filterColor        & 0xFF;

        // Multiply (glass filter): (base * filter) / 255 -> fast via >> 8
        int tr = (br * fr) >> 8;
        // A white filter still darkens slightly because of >>8, e.g. bg=200, fg=255 gives 51000>>8
        // = 199.
        int tg = (bg * fg) >> 8;
        int tb = (bb * fb) >> 8;

        // Lerp between base and multiplied result by weight
        int R = br + (((tr - br) * weight) >> 8);
        int G = bg + (((tg - bg) * weight) >> 8);
        int B = bb + (((tb - bb) * weight) >> 8);

        return a | (R << 16) | (G << 8) | B;
    }




}
