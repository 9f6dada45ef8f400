/*
 * Maps the text type names stored on survey elements to SurveyElement.ElementType and back, using
 * one static table filled once at class load. The table is a TreeMap ordered by
 * String.CASE_INSENSITIVE_ORDER, so lookups ignore letter case.
 */
package app.model;

import java.util.Map;
import java.util.TreeMap;

public class ElementTypes {
    private static Map<String, SurveyElement.ElementType> typesByName;

    static {
        // Case-insensitive ordering makes "GPS", "Gps" and "gps" the same key; a null name reaches
        // the comparator and throws NullPointerException.
        ElementTypes.typesByName = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        ElementTypes.typesByName.put("information", SurveyElement.ElementType.Information);
        ElementTypes.typesByName.put("interval", SurveyElement.ElementType.Interval);
        ElementTypes.typesByName.put("scale", SurveyElement.ElementType.Scale);
        ElementTypes.typesByName.put("select", SurveyElement.ElementType.Select);
        ElementTypes.typesByName.put("text", SurveyElement.ElementType.Text);
        ElementTypes.typesByName.put("datetime", SurveyElement.ElementType.DateTime);
        ElementTypes.typesByName.put("matrix", SurveyElement.ElementType.Matrix);
        ElementTypes.typesByName.put("signature", SurveyElement.ElementType.Signature);
        ElementTypes.typesByName.put("media", SurveyElement.ElementType.Media);
        ElementTypes.typesByName.put("barcode", SurveyElement.ElementType.Barcode);
        ElementTypes.typesByName.put("loopcontainer", SurveyElement.ElementType.LoopContainer);
        ElementTypes.typesByName.put("gps", SurveyElement.ElementType.Gps);
        ElementTypes.typesByName.put("sectioncontainer", SurveyElement.ElementType.SectionContainer);
        ElementTypes.typesByName.put("ranking", SurveyElement.ElementType.Ranking);
        ElementTypes.typesByName.put("dropdown", SurveyElement.ElementType.DropDown);
    }

    /**
     * Unimplemented has no entry in the table, so that type has no name to find here.
     */
    public static String nameOf(SurveyElement.ElementType type) {
        return DataUtils.keyForValue(ElementTypes.typesByName, type);
    }

    /**
     * Any name not in the table, including "", maps to Unimplemented; SurveyElement.getType relies
     * on this for unknown type names.
     */
    public static SurveyElement.ElementType fromName(String name) {
        if (ElementTypes.typesByName.containsKey(name)) {
            return ElementTypes.typesByName.get(name);
        }
        return SurveyElement.ElementType.Unimplemented;
    }
}
