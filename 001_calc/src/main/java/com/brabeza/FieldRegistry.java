package com.brabeza;

/**
 * The catalogue of the 200 portfolio fields: each field's number, name and type.
 * The types are those the list and the views read each field as; the fields
 * read in no other way are the list's right-aligned hour columns, durations.
 */
public final class FieldRegistry {

    /** Number of fields a portfolio has. */
    public static final int COUNT = 200;

    /**
     * The table is built once, so byIndex returns the same instance for a number every time.
     */
    private static final FieldRegistry[] fields = new FieldRegistry[COUNT];

    static {
        for (int i = 0; i < COUNT; i++) {
            fields[i] = new FieldRegistry(i, typeOf(i));
        }
    }

    private final int index;
    private final FieldType type;

    private FieldRegistry(int index, FieldType type) {
        this.index = index;
        this.type = type;
    }

    /**
     * @return the field with the given number, 0 to 199
     * @throws IllegalArgumentException for any other number
     */
    public static FieldRegistry byIndex(int index) {
        // The range is checked before the array is read, so a bad number gives
        // IllegalArgumentException.
        if (index < 0 || index >= COUNT) {
            throw new IllegalArgumentException("no field " + index);
        }
        return fields[index];
    }

    /** The field's display name, made from its number. */
    public String getName() {
        // Example: field 5 is named "Field 5".
        return "Field " + index;
    }

    public FieldType getType() {
        return type;
    }

    private static FieldType typeOf(int i) {
        // This range is tested before the switch, so 150..179 are TEXT whatever the cases below
        // say.
        if (i >= 150 && i <= 179) {
            return FieldType.TEXT;
        }
        switch (i) {
            case 1:
            case 6:
            case 10:
            case 182:
            case 184:
            case 185:
            case 186:
            case 190:
                return FieldType.TEXT;
            case 0:
            case 4:
            case 8:
            case 181:
                return FieldType.INTEGER;
            case 5:
                return FieldType.NUMBER;
            case 2:
            case 3:
                return FieldType.DATE;
            case 7:
            case 11:
            case 60:
            case 61:
            case 139:
            case 189:
            case 191:
                return FieldType.BOOLEAN;
            case 9:
            case 188:
                return FieldType.LINKS;
            case 25:
                return FieldType.RATING;
            case 180:
                return FieldType.QUALITY;
            default:
                // Example: field 80 is BOOLEAN, while fields 12 and 100 are DURATION.
                return (i >= 74 && i <= 96) ? FieldType.BOOLEAN : FieldType.DURATION;
        }
    }
}
