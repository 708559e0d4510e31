/*
 * Builds a fixed palette of colors as public static int fields, each computed once by passing a
 * "#" plus six-hex-digit string to ColorUtil.pack. The first 150 fields form three families,
 * prefixed portra, ektar and gold. Each family has the same ten hues (Grey, Brown, Beige, Blue,
 * Yellow, Red, Orange, Green, Pink, Purple) in five named steps, so any color in one family has a
 * counterpart with the same hue and step in the other two. The last 75 fields are individually
 * named colors with no shared step scheme. There are no methods or mutable state, so callers just
 * read the fields and no call order applies.
 */
package com.zennolor.api.features.tinting;

/**
 * Turns off unused-member warnings for every field in the class, so any constant can stay in the
 * palette whether or not other code reads it.
 */
@SuppressWarnings("unused")
public class Colors {
    /**
     * The portra family begins here and runs to the blank line, ten hues times five steps, giving
     * 50 fields. Within each hue the fields always appear as Darkest, Dark, Base, Light, Lightest.
     * For example, portraGreyDarkest through portraGreyLightest take five consecutive lines before
     * portraBrownDarkest starts. A new hue added to one family needs all five steps to keep the
     * families in step with each other.
     */
    public static final int portraGreyDarkest = ColorUtil.pack("#3a3e40");
    public static final int portraGreyDark = ColorUtil.pack("#5d6466");
    public static final int portraGreyBase = ColorUtil.pack("#7d8485");
    public static final int portraGreyLight = ColorUtil.pack("#b3b9b9");
    public static final int portraGreyLightest = ColorUtil.pack("#e0e3e2");
    public static final int portraBrownDarkest = ColorUtil.pack("#41352c");
    public static final int portraBrownDark = ColorUtil.pack("#695243");
    public static final int portraBrownBase = ColorUtil.pack("#8c6d58");
    public static final int portraBrownLight = ColorUtil.pack("#c1ad9e");
    public static final int portraBrownLightest = ColorUtil.pack("#e9ded6");
    public static final int portraBeigeDarkest = ColorUtil.pack("#574f46");
    public static final int portraBeigeDark = ColorUtil.pack("#968673");
    public static final int portraBeigeBase = ColorUtil.pack("#d2bca0");
    public static final int portraBeigeLight = ColorUtil.pack("#ecdcc8");
    public static final int portraBeigeLightest = ColorUtil.pack("#f7f1e9");
    public static final int portraBlueDarkest = ColorUtil.pack("#384854");
    public static final int portraBlueDark = ColorUtil.pack("#5a778e");
    public static final int portraBlueBase = ColorUtil.pack("#7da1bf");
    public static final int portraBlueLight = ColorUtil.pack("#c1d2de");
    public static final int portraBlueLightest = ColorUtil.pack("#ebf1f5");
    public static final int portraYellowDarkest = ColorUtil.pack("#5e553f");
    public static final int portraYellowDark = ColorUtil.pack("#a5966a");
    public static final int portraYellowBase = ColorUtil.pack("#ead295");
    public static final int portraYellowLight = ColorUtil.pack("#f4e8ca");
    /**
     * This line passes ColorUtil.pack the same string as ektarBeigeLightest further down. If pack
     * is deterministic, the two fields hold equal ints, so an equality check on a packed value
     * cannot tell them apart.
     */
    public static final int portraYellowLightest = ColorUtil.pack("#faf6eb");
    public static final int portraRedDarkest = ColorUtil.pack("#523433");
    public static final int portraRedDark = ColorUtil.pack("#8f4d4a");
    public static final int portraRedBase = ColorUtil.pack("#c96a66");
    public static final int portraRedLight = ColorUtil.pack("#e4b5b3");
    public static final int portraRedLightest = ColorUtil.pack("#f7e4e3");
    public static final int portraOrangeDarkest = ColorUtil.pack("#584236");
    public static final int portraOrangeDark = ColorUtil.pack("#9b6c53");
    public static final int portraOrangeBase = ColorUtil.pack("#d99573");
    public static final int portraOrangeLight = ColorUtil.pack("#eccac2");
    public static final int portraOrangeLightest = ColorUtil.pack("#f9edeb");
    public static final int portraGreenDarkest = ColorUtil.pack("#394840");
    public static final int portraGreenDark = ColorUtil.pack("#597161");
    public static final int portraGreenBase = ColorUtil.pack("#7a9a82");
    public static final int portraGreenLight = ColorUtil.pack("#b7c6b8");
    public static final int portraGreenLightest = ColorUtil.pack("#e2e4dd");
    public static final int portraPinkDarkest = ColorUtil.pack("#594447");
    public static final int portraPinkDark = ColorUtil.pack("#9e7d81");
    public static final int portraPinkBase = ColorUtil.pack("#deb0b5");
    public static final int portraPinkLight = ColorUtil.pack("#eed7da");
    public static final int portraPinkLightest = ColorUtil.pack("#f8f1f2");
    public static final int portraPurpleDarkest = ColorUtil.pack("#463f4f");
    public static final int portraPurpleDark = ColorUtil.pack("#746a85");
    public static final int portraPurpleBase = ColorUtil.pack("#a294b8");
    public static final int portraPurpleLight = ColorUtil.pack("#d0c9dc");
    public static final int portraPurpleLightest = ColorUtil.pack("#f0edf4");

    /**
     * The ektar family follows the same hue order and the same five steps as the portra block
     * above, again 50 fields. Only the hex strings differ, so a lookup keyed by hue and step can
     * switch families by changing the prefix alone. The step names are the same in every family,
     * and the string values do not line up with each other across families.
     */
    public static final int ektarGreyDarkest = ColorUtil.pack("#21282c");
    public static final int ektarGreyDark = ColorUtil.pack("#374147");
    public static final int ektarGreyBase = ColorUtil.pack("#4f5d65");
    public static final int ektarGreyLight = ColorUtil.pack("#a2aeb2");
    public static final int ektarGreyLightest = ColorUtil.pack("#e3e7e9");
    public static final int ektarBrownDarkest = ColorUtil.pack("#29170b");
    public static final int ektarBrownDark = ColorUtil.pack("#432411");
    public static final int ektarBrownBase = ColorUtil.pack("#613318");
    public static final int ektarBrownLight = ColorUtil.pack("#b09483");
    public static final int ektarBrownLightest = ColorUtil.pack("#e7ded9");
    public static final int ektarBeigeDarkest = ColorUtil.pack("#605744");
    public static final int ektarBeigeDark = ColorUtil.pack("#a59675");
    public static final int ektarBeigeBase = ColorUtil.pack("#ead5a6");
    public static final int ektarBeigeLight = ColorUtil.pack("#f4eaca");
    public static final int ektarBeigeLightest = ColorUtil.pack("#faf6eb");
    public static final int ektarBlueDarkest = ColorUtil.pack("#002951");
    public static final int ektarBlueDark = ColorUtil.pack("#004381");
    public static final int ektarBlueBase = ColorUtil.pack("#005db3");
    public static final int ektarBlueLight = ColorUtil.pack("#7eade3");
    public static final int ektarBlueLightest = ColorUtil.pack("#d6e6f7");
    public static final int ektarYellowDarkest = ColorUtil.pack("#6b5700");
    public static final int ektarYellowDark = ColorUtil.pack("#b39200");
    /**
     * ektarYellowBase uses the lowercase spelling of the string that amber passes in uppercase.
     * Whether the two fields end up equal depends on how ColorUtil.pack handles letter case.
     */
    public static final int ektarYellowBase = ColorUtil.pack("#ffcc00");
    public static final int ektarYellowLight = ColorUtil.pack("#ffe57f");
    public static final int ektarYellowLightest = ColorUtil.pack("#fff7d4");
    public static final int ektarRedDarkest = ColorUtil.pack("#57070a");
    public static final int ektarRedDark = ColorUtil.pack("#940b0f");
    public static final int ektarRedBase = ColorUtil.pack("#d30f15");
    public static final int ektarRedLight = ColorUtil.pack("#e9878a");
    public static final int ektarRedLightest = ColorUtil.pack("#f9d9da");
    public static final int ektarOrangeDarkest = ColorUtil.pack("#6b2400");
    public static final int ektarOrangeDark = ColorUtil.pack("#b33c00");
    public static final int ektarOrangeBase = ColorUtil.pack("#ff5500");
    public static final int ektarOrangeLight = ColorUtil.pack("#ffaa7f");
    public static final int ektarOrangeLightest = ColorUtil.pack("#ffe6d4");
    public static final int ektarGreenDarkest = ColorUtil.pack("#003c18");
    public static final int ektarGreenDark = ColorUtil.pack("#006428");
    public static final int ektarGreenBase = ColorUtil.pack("#008f39");
    public static final int ektarGreenLight = ColorUtil.pack("#7ec79c");
    public static final int ektarGreenLightest = ColorUtil.pack("#d6ede1");
    public static final int ektarPinkDarkest = ColorUtil.pack("#6b1b37");
    public static final int ektarPinkDark = ColorUtil.pack("#b32d5c");
    public static final int ektarPinkBase = ColorUtil.pack("#ff4081");
    public static final int ektarPinkLight = ColorUtil.pack("#ff9fbf");
    public static final int ektarPinkLightest = ColorUtil.pack("#ffe3ec");
    public static final int ektarPurpleDarkest = ColorUtil.pack("#290063");
    public static final int ektarPurpleDark = ColorUtil.pack("#4500a4");
    public static final int ektarPurpleBase = ColorUtil.pack("#6200ea");
    public static final int ektarPurpleLight = ColorUtil.pack("#b07fff");
    public static final int ektarPurpleLightest = ColorUtil.pack("#e8d6ff");

    /**
     * The gold family is the third 50-field block, with the same hue order and steps as portra and
     * ektar. It has no blank line before the named colors start, so the block ends after
     * goldPurpleLightest, the last field carrying the gold prefix.
     */
    public static final int goldGreyDarkest = ColorUtil.pack("#2b2825");
    public static final int goldGreyDark = ColorUtil.pack("#47423d");
    public static final int goldGreyBase = ColorUtil.pack("#6e665e");
    public static final int goldGreyLight = ColorUtil.pack("#aba298");
    public static final int goldGreyLightest = ColorUtil.pack("#e6ded5");
    public static final int goldBrownDarkest = ColorUtil.pack("#3a2512");
    public static final int goldBrownDark = ColorUtil.pack("#5e3e20");
    public static final int goldBrownBase = ColorUtil.pack("#875e34");
    public static final int goldBrownLight = ColorUtil.pack("#be966c");
    public static final int goldBrownLightest = ColorUtil.pack("#ebd3b4");
    public static final int goldBeigeDarkest = ColorUtil.pack("#544b36");
    public static final int goldBeigeDark = ColorUtil.pack("#877958");
    public static final int goldBeigeBase = ColorUtil.pack("#bdae84");
    public static final int goldBeigeLight = ColorUtil.pack("#ded3b1");
    public static final int goldBeigeLightest = ColorUtil.pack("#f5eedc");
    public static final int goldBlueDarkest = ColorUtil.pack("#13293a");
    public static final int goldBlueDark = ColorUtil.pack("#264660");
    public static final int goldBlueBase = ColorUtil.pack("#416d91");
    public static final int goldBlueLight = ColorUtil.pack("#8cb5d6");
    public static final int goldBlueLightest = ColorUtil.pack("#d2e5f2");
    public static final int goldYellowDarkest = ColorUtil.pack("#6b5205");
    public static final int goldYellowDark = ColorUtil.pack("#ab8511");
    public static final int goldYellowBase = ColorUtil.pack("#e0b324");
    public static final int goldYellowLight = ColorUtil.pack("#f2d66b");
    public static final int goldYellowLightest = ColorUtil.pack("#fcf2b6");
    public static final int goldRedDarkest = ColorUtil.pack("#521a11");
    public static final int goldRedDark = ColorUtil.pack("#8c3426");
    public static final int goldRedBase = ColorUtil.pack("#bd4f3c");
    public static final int goldRedLight = ColorUtil.pack("#e08e7e");
    public static final int goldRedLightest = ColorUtil.pack("#f5cfc6");
    public static final int goldOrangeDarkest = ColorUtil.pack("#61320c");
    public static final int goldOrangeDark = ColorUtil.pack("#9c551c");
    public static final int goldOrangeBase = ColorUtil.pack("#cc7531");
    public static final int goldOrangeLight = ColorUtil.pack("#ebb07a");
    public static final int goldOrangeLightest = ColorUtil.pack("#f7dec3");
    public static final int goldGreenDarkest = ColorUtil.pack("#243314");
    public static final int goldGreenDark = ColorUtil.pack("#405727");
    public static final int goldGreenBase = ColorUtil.pack("#61823d");
    public static final int goldGreenLight = ColorUtil.pack("#9cb876");
    public static final int goldGreenLightest = ColorUtil.pack("#d6e6be");
    public static final int goldPinkDarkest = ColorUtil.pack("#592a35");
    public static final int goldPinkDark = ColorUtil.pack("#914b5c");
    public static final int goldPinkBase = ColorUtil.pack("#bd6c7f");
    public static final int goldPinkLight = ColorUtil.pack("#e0a8b5");
    public static final int goldPinkLightest = ColorUtil.pack("#f7dce2");
    public static final int goldPurpleDarkest = ColorUtil.pack("#32213d");
    public static final int goldPurpleDark = ColorUtil.pack("#593f6b");
    public static final int goldPurpleBase = ColorUtil.pack("#826399");
    public static final int goldPurpleLight = ColorUtil.pack("#b89ec9");
    public static final int goldPurpleLightest = ColorUtil.pack("#e8ddf0");
    /**
     * From here to the end of the class, each field is a standalone named color. These names carry
     * no family prefix and no step suffix, so nothing ties one to another by hue or lightness.
     * Related shades are grouped loosely by adjacent lines: lilac and lavender tones, pinks and
     * reds, oranges, yellows, greens, dry and faded tones, then frost and ice tones. They are all
     * packed in the same single pass at class initialization, after the three families.
     */
    public static final int lightLilac = ColorUtil.pack("#edc8ff");
    public static final int paleLilac = ColorUtil.pack("#e4cbff");
    public static final int lilac = ColorUtil.pack("#c8a2c8");
    public static final int richLilac = ColorUtil.pack("#b666d2");
    public static final int deepLilac = ColorUtil.pack("#9955bb");
    public static final int frenchLilac = ColorUtil.pack("#86608e");
    public static final int darkLilac = ColorUtil.pack("#5a3a60");
    public static final int brightLavender = ColorUtil.pack("#bf94e4");
    public static final int deepLavender = ColorUtil.pack("#f4bfff");
    public static final int lavenderMist = ColorUtil.pack("#e6e6fa");
    public static final int paleLavender = ColorUtil.pack("#dcd0ff");
    public static final int lavenderBlue = ColorUtil.pack("#ccccff");
    public static final int blueLavender = ColorUtil.pack("#9995db");
    public static final int lavenderPurple = ColorUtil.pack("#967bb6");
    public static final int darkLavender = ColorUtil.pack("#734f96");
    public static final int lavenderPink = ColorUtil.pack("#fbaed2");
    public static final int pastelBlossomPink = ColorUtil.pack("#ffd1dc");
    public static final int orchidPink = ColorUtil.pack("#f4bbff");
    public static final int wildRose = ColorUtil.pack("#e68fac");
    public static final int fuchsiaVibe = ColorUtil.pack("#ff1493");
    public static final int peonyRose = ColorUtil.pack("#c21e56");
    public static final int poppyRed = ColorUtil.pack("#ff3838");
    public static final int hibiscusRed = ColorUtil.pack("#d82b4a");
    public static final int crimsonVelvet = ColorUtil.pack("#990012");
    public static final int autumnBerry = ColorUtil.pack("#800020");
    public static final int coralBloom = ColorUtil.pack("#ff6f61");
    public static final int marigoldOrange = ColorUtil.pack("#fca727");
    /**
     * amber and the tangerine field below are the only strings in this block written in uppercase
     * hex digits. Every other field passes lowercase, so any change to how ColorUtil.pack parses
     * letters affects these two first.
     */
    public static final int amber = ColorUtil.pack("#FFCC00");
    public static final int tangerine = ColorUtil.pack("#F28500");
    public static final int tigerLilyOrange = ColorUtil.pack("#ff5400");
    public static final int sunsetPetal = ColorUtil.pack("#ff8b3d");
    public static final int copperGlow = ColorUtil.pack("#b85d19");
    public static final int primroseYellow = ColorUtil.pack("#fffdd0");
    public static final int buttercupYellow = ColorUtil.pack("#ffdf00");
    public static final int sunflowerGold = ColorUtil.pack("#e5a900");
    public static final int dahliaOchre = ColorUtil.pack("#cfa054");
    public static final int lotusWhite = ColorUtil.pack("#fbf9f5");
    public static final int nightshadeViolet = ColorUtil.pack("#4b0082");
    /**
     * amaranthPurple is named as a purple, but it sits among the flower colors and not in any
     * family's Purple step. Its name has no link to the goldPurple or ektarPurple fields.
     */
    public static final int amaranthPurple = ColorUtil.pack("#e03c8a");
    public static final int darkOliveGreen = ColorUtil.pack("#212a12");
    public static final int fern = ColorUtil.pack("#71bc78");
    public static final int fernGreen = ColorUtil.pack("#4f7942");
    public static final int springGreen = ColorUtil.pack("#03c03c");
    public static final int sapGreen = ColorUtil.pack("#507d2a");
    public static final int sproutShoot = ColorUtil.pack("#a9d158");
    public static final int stalkWoodyBrown = ColorUtil.pack("#705335");
    public static final int prairieYellow = ColorUtil.pack("#dac2b2");
    public static final int savannahStraw = ColorUtil.pack("#e4d96f");
    public static final int desertSage = ColorUtil.pack("#98a986");
    public static final int aridOchre = ColorUtil.pack("#b48247");
    public static final int tumbleweedTan = ColorUtil.pack("#deaa88");
    public static final int driedStalkGold = ColorUtil.pack("#a69849");
    public static final int witheredStem = ColorUtil.pack("#9e7f74");
    public static final int deadLeafBrown = ColorUtil.pack("#795825");
    public static final int burntGold = ColorUtil.pack("#d59929");
    public static final int darkTruffle = ColorUtil.pack("#503a32");
    public static final int frostBittenGrey = ColorUtil.pack("#8a795d");
    /**
     * necroticBlack passes the same string as blackIce at the end of the class. Reading either
     * field gives whatever ColorUtil.pack returns for that input, so the two names are
     * interchangeable wherever only the packed int matters.
     */
    public static final int necroticBlack = ColorUtil.pack("#1a2421");
    public static final int blightBrowning = ColorUtil.pack("#654320");
    public static final int mildewGrey = ColorUtil.pack("#b2beb5");
    public static final int rustFungusOrange = ColorUtil.pack("#cb410b");
    public static final int parasiteYellow = ColorUtil.pack("#c2b749");
    public static final int toxicVineGreen = ColorUtil.pack("#3a4840");
    public static final int tundraMoss = ColorUtil.pack("#625f27");
    public static final int alpineLichen = ColorUtil.pack("#cfcfc4");
    public static final int icyMintGreen = ColorUtil.pack("#ace5ee");
    public static final int frozenSage = ColorUtil.pack("#96c8a2");
    public static final int glacialPine = ColorUtil.pack("#49796b");
    public static final int winterBoreal = ColorUtil.pack("#355e3b");
    public static final int subZeroMoss = ColorUtil.pack("#4d5d53");
    /**
     * The frost and ice group runs from here to the last field. Like the rest of the named block,
     * these depend only on their own strings, so reordering, renaming or removing one affects no
     * other field.
     */
    public static final int frostGlazeWhite = ColorUtil.pack("#f0f8ff");
    public static final int arcticSkyBlue = ColorUtil.pack("#add8e6");
    public static final int frozenNeedleBlue = ColorUtil.pack("#6699cc");
    public static final int blizzardShadow = ColorUtil.pack("#536878");
    /**
     * blackIce is the last field initialized. Because the fields never reference each other, the
     * order of declarations affects only the order in which ColorUtil.pack runs, not any value.
     */
    public static final int blackIce = ColorUtil.pack("#1a2421");
}
