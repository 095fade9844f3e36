package com.Ralvolin.wallpaper.image.background.wallpaper;

/**
 * One ad placement of the config (an impressionNN string), written as
 * "network,unitId,extraId,dailyShowCap,dailyClickCap,startFrom,everyNthPage,maxTries".
 * A missing part reads as "" or 0, so "" gives caps of 0 and a placement that never shows.
 */
public class AdPlacement {
    public String networkType;
    public String unitId;
    public long extraId;
    public long dailyShowCap;
    public long dailyClickCap;
    public long startFrom;
    public long everyNthPage;
    public long maxTries;

    public AdPlacement(String placement) {
        String[] parts = placement.split(",");
        networkType = part(parts, 0);
        unitId = part(parts, 1);
        extraId = number(parts, 2);
        dailyShowCap = number(parts, 3);
        dailyClickCap = number(parts, 4);
        startFrom = number(parts, 5);
        everyNthPage = number(parts, 6);
        maxTries = number(parts, 7);
    }

    private static String part(String[] parts, int index) {
        return index < parts.length ? parts[index].trim() : "";
    }

    private static long number(String[] parts, int index) {
        String part = part(parts, index);
        return part.isEmpty() ? 0 : Long.parseLong(part);
    }
}
