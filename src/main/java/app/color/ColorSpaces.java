/*
 * Builds one shared b0_2 from three integer keys, each followed by its value: the default
 * standard's white reference to itself, white reference to primaries, and primaries back to white
 * reference, all keyed with the sRGB transfer id.
 */
package app.color;

import z.b0_2;
import z.p_2;

/**
 * Ids must stay below 64 so the 6-bit shifts cannot overlap; with ids 1 and 2 and transfer 3, the
 * second key is 1 | 2<<6 | 3<<12 = 12417.
 */
public abstract class ColorSpaces {
    // Keys pack a source id, a destination id (shifted by 6) and a transfer id (shifted by 12)
    public static final b0_2 DEFAULT_SPACE = p_2.c(
            ColorStandard.DEFAULT.whiteReference().getId() | ColorStandard.DEFAULT.whiteReference().getId() << 6 | TransferFunctions.SRGB.getId() << 12,
            ColorTransform.DEFAULT_ADAPTATION.adaptationFor(ColorStandard.DEFAULT.whiteReference()), ColorStandard.DEFAULT.whiteReference().getId() | ColorStandard.DEFAULT.primaries().getId() << 6 | TransferFunctions.SRGB.getId() << 12,
            new ColorTransform(ColorStandard.DEFAULT.whiteReference(), ColorStandard.DEFAULT.primaries(), TransferFunctions.SRGB.getId(), null),
            ColorStandard.DEFAULT.primaries().getId() | ColorStandard.DEFAULT.whiteReference().getId() << 6 | TransferFunctions.SRGB.getId() << 12,
            new ColorTransform(ColorStandard.DEFAULT.primaries(), ColorStandard.DEFAULT.whiteReference(), TransferFunctions.SRGB.getId(), null));

    public static final b0_2 getDefaultSpace() {
        return DEFAULT_SPACE;
    }
}
