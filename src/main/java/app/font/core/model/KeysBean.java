/*
 * Plain holder that e_2.G fills from one entry of the sets array in keys.json.
 */
package app.font.core.model;

/**
 * One key set: its characters stand under dataKey + "-0" (and "-1" shifted), as a string or, when
 * isArray, as a JSON array.
 */
public class KeysBean {
    public String name;

    public String dataKey;

    public boolean isArray;

    public boolean hasShift;
}
